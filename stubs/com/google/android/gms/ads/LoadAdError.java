// Stand-in for the Google Mobile Ads SDK's LoadAdError: handed to a load callback when an ad fails.
package com.google.android.gms.ads;

/**
 * Carries no code or message, unlike the SDK's error.
 */
public class LoadAdError {
}
