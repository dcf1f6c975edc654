package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad SDK's mediation adapter: only the class that names a request's extras.
 */
public class AdMobAdapter {
}
