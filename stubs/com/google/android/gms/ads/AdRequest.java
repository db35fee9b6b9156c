// Stand-in for the Google Mobile Ads SDK's AdRequest (not served by Maven Central): a request that
// the ad stand-ins take; it carries nothing, since no real ad is fetched.
package com.google.android.gms.ads;

public class AdRequest {
}
