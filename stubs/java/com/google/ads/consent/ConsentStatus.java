package com.google.ads.consent;

/**
 * Stand-in for the consent library's statuses.
 */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
