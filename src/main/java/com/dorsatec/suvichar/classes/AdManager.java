/*
 * Keeps one interstitial ad in a static field shared by every AdManager. createAd builds it with
 * the unit ID from string resources and starts loading a request that lists a test device. getAd
 * on the lazily made singleton then returns that ad, or null until createAd has run.
 */
package com.dorsatec.suvichar.classes;

import android.content.Context;

import com.dorsatec.suvichar.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    /**
     * Static, so each createAd call replaces the ad that every instance returns.
     */
    static InterstitialAd ad;




    private static AdManager adManager;

    Context context;



    public static AdManager getInstance(){

        if(adManager == null){

            adManager = new AdManager();

        }

        return adManager;
    }


    public static void createAd(Context context){

        ad = new InterstitialAd(context);
        // set the ad unit ID
        ad.setAdUnitId(context.getResources().getString(R.string.INTERSTITIAL));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        // Load ads into Interstitial Ads
        ad.loadAd(adRequest);

    }


    public InterstitialAd getAd(){

      return  ad;

    }


}
