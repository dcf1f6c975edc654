package com.google.ads.consent;

/**
 * Stand-in for the consent library's answer to a status request.
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
