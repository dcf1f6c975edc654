package com.sentiel.bannermob;

import android.content.Context;

/**
 * Stand-in for BannerMob's full-screen banner (no ad service here): it shows nothing.
 */
public class BannerFull {
    public void startBanner(Context context, String bannerId) {
    }
}
