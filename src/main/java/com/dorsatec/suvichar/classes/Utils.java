/*
 * Shows interstitial ads on a count of user actions. Each onClick method advances its own static
 * counter and, on chosen counts, calls loadInterstitial. That builds a fresh ad, starts loading it
 * and shows it from its listener. The counters last for the process and are shared by all callers.
 */
package com.dorsatec.suvichar.classes;

import android.content.Context;

import com.dorsatec.suvichar.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Utils {

    private static InterstitialAd mInterstitialAd;

    public static int wapp = 0, copy = 0, share = 0;

    public static void loadInterstitial(Context context){

        mInterstitialAd = new InterstitialAd(context);

        mInterstitialAd.setAdUnitId(context.getString(R.string.INTERSTITIAL));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Showing from onAdLoaded means an ad appears only once its load succeeds; a failed load
        // shows nothing.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        }
        );
    }


    /**
     * From 0, clicks 2, 5 and 6 load an ad: click 5 sees 4 and resets to 1, so click 6 sees 1 and
     * loads too. The cycle then repeats every four clicks.
     */
    public static void onClickCopy(Context context){

        if(copy == 1){
            loadInterstitial(context);

            copy++;

        }else if (copy == 4){

            loadInterstitial(context);

            copy = 1;

        }else {

            copy++;
        }


    }

    /**
     * From 0, click 1 loads an ad, then every other click does, since 2 resets to 1.
     */
    public static void onClickWapp(Context context){

        if(wapp == 0){

            loadInterstitial(context);

            wapp++;

        }else if (wapp==2){
            loadInterstitial(context);

            wapp=1;

        }else wapp++;


    }

    /**
     * From 0, ads load on clicks 2, 4 and 5, then on two of every three clicks.
     */
    public static void onClickShare(Context context){
        if(share == 1){

            loadInterstitial(context);

            share++;

        }else if (share==3){
            loadInterstitial(context);

            share=1;

        }else share++;

    }

}
