/*
 * Keeps at most one app-open ad for the process and shows it once. loadAd starts a single request
 * and records either the loaded ad or the failure flag. showAdIfAvailable hands the held ad to the
 * screen and calls the listener after the ad closes, or right away when none is held, so a caller
 * can continue from the listener in both cases.
 */
package com.melsatix.carkeysimulator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Holds the app-open ad that the splash loads and shows before the start screen.
 */
public class MyApplication extends Application {
    public static boolean needToShow;
    public AppOpenAdManager appOpenAdManager;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so activities always find a manager here;
        // it lives as long as the process.
        appOpenAdManager = new AppOpenAdManager();
    }

    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        // Only forwards to the manager, which owns the ad and its state.
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    public class AppOpenAdManager {
        private AppOpenAd appOpenAd;
        private boolean isLoadingAd;
        // Set when the last load failed; the splash reads it to move on without the ad.
        public boolean isFaildLoadingAd;

        public void loadAd(Context context) {
            // A call while a request is pending or an ad is held does nothing, so there is never
            // more than one request and a loaded ad is not replaced.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            // The unit id is read from the splash's static field when the call runs, so that field
            // must be set before loadAd.
            AppOpenAd.load(context, COM_MELSATIX_SplashActivity.appopen, ConsentSDK.getAdRequest(context),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Clearing the loading flag only after storing the ad means a loadAd
                            // call made in between still returns early.
                            appOpenAd = ad;
                            isLoadingAd = false;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoadingAd = false;
                            isFaildLoadingAd = true;
                        }
                    });
        }

        public boolean isAdAvailable() {
            return appOpenAd != null;
        }

        public boolean isFaildLoadingAd() {
            return isFaildLoadingAd;
        }

        // Shows the loaded ad once; the listener runs when it closes, or at once when none is loaded.
        public void showAdIfAvailable(Activity activity, final OnShowAdCompleteListener onShowAdCompleteListener) {
            if (!isAdAvailable()) {
                onShowAdCompleteListener.onShowAdComplete();
                return;
            }
            // The callback is attached before show, so a dismissal reported during show itself
            // still reaches the listener.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    onShowAdCompleteListener.onShowAdComplete();
                }
            });
            AppOpenAd ad = appOpenAd;
            // The field is cleared before showing, so isAdAvailable turns false and the same ad
            // can never be shown twice; a later loadAd may fetch a new one.
            appOpenAd = null;
            ad.show(activity);
        }
    }
}
