/*
 * Loads one interstitial ad when constructed and shows it on demand. The constructor stores the
 * context and calls adInit, which applies the request configuration, initializes the Mobile Ads
 * SDK and starts an asynchronous load. The load callback fills mInterstitialAd on success or
 * clears it on failure. displayAd shows the held ad only if one has arrived, and can start loading
 * the next one. The show callback and destroyAd clear the shared field.
 */
package com.eldarel.crackthecode;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;

public class AdDisplay {

    /**
     * Shared by the load callback, the show callback and destroyAd; null means no ad is ready, and
     * displayAd then does nothing.
     */
    InterstitialAd mInterstitialAd;


    Context context;

    /**
     * The context must be an Activity, because displayAd casts it to one to show the ad.
     */
    AdDisplay(Context context) {
        this.context = context;
      adInit();

    }

    private void adInit() {
        String actualId=context.getResources().getString(R.string.actual_add_unit_inter);

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("YOUR_TEST_DEVICE_ID")).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous, so calling displayAd right after construction finds the field
        // still null and shows nothing.
        InterstitialAd.load(context, actualId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });

    }

    /**
     * With loadNext true, adInit runs again right after show so that a later call can find a new
     * ad; with false, the field stays null once the ad has appeared.
     */
    public void displayAd(boolean loadNext) {

        if (mInterstitialAd != null) {

            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the field here keeps the same ad object from being shown twice.
                    mInterstitialAd=null;

                }
            });
            mInterstitialAd.show((Activity) context);

            if(loadNext) {
                // This re-runs the configuration and SDK initialization as well as the load.
                adInit();
            }
        }
    }


    /**
     * Only drops the reference; a load that is still pending can set the field again afterwards.
     */
    public void destroyAd() {
        mInterstitialAd = null;
    }
}
