package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner (no ad service here): a plain solid strip with the word "Ad".
 * loadAd answers onAdLoaded on the main looper after the call has returned, as a filled banner
 * would; pause, resume and destroy change nothing visible.
 */
public class AdView extends TextView {
    private AdListener adListener;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 213, 79));
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding * 4, padding, padding * 4, padding);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The request of the last loadAd, or null. */
    public AdRequest getLastRequest() {
        return request;
    }

    /**
     * Always answers onAdLoaded and never onAdFailedToLoad; the real AdView throws
     * IllegalStateException when loadAd comes before the ad size and ad unit id are set, a check
     * this stub lacks.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
