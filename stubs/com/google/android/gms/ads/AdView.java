// Stand-in for the Google Mobile Ads service's banner, which is not served here: an empty view
// whose every load succeeds, heard by the listener on the main thread after loadAd has returned.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // View.post holds the callback until the view is attached, so the listener fires only once
        // the view is in a window. The real AdView may instead report a failure through
        // onAdFailedToLoad.
        post(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
