package com.sentiel.bannermob;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for BannerMob's banner (no ad service here): a plain strip with the word "Ad" whose
 * startBanner answers onMyBannerLoaded on the main looper.
 */
public class BannerMob extends TextView {
    private OnMyBannerListener listener;

    public BannerMob(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 213, 79));
    }

    public void startBanner(String bannerId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onMyBannerLoaded();
            }
        });
    }

    public void setnMyBannerEventListener(OnMyBannerListener listener) {
        this.listener = listener;
    }

    public interface OnMyBannerListener {
        void onMyBannerFailedToLoad();

        void onMyBannerLoaded();
    }
}
