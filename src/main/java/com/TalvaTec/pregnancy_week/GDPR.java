/*
 * Handles ad consent through the Google consent SDK. updateConsentStatus requests the consent
 * status for the publisher id held in BannersHelper, and when that status is UNKNOWN it loads a
 * form offering personalized and non-personalized ads, then shows the form once it has loaded.
 * BannersHelper calls getBundleAd for each ad request to turn the current status into AdMob
 * network extras.
 */
package com.TalvaTec.pregnancy_week;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class GDPR {
    private static String policyUrl = "http://policy.example/privacy-policy/";

    // Asks for non-personalized ads when the user has not consented to personalized ones
    public static Bundle getBundleAd(Activity act) {
        Bundle extras = new Bundle();
        // "npa" = "1" is AdMob's extra for non-personalized ads. Only PERSONALIZED sends an empty
        // bundle.
        if (!ConsentInformation.getInstance(act).getConsentStatus().equals(ConsentStatus.PERSONALIZED)) {
            extras.putString("npa", "1");
        }
        return extras;
    }

    /**
     * Holds the form between building it and its loaded callback, which needs the field to show
     * it.
     */
    private static class GDPRForm {
        private Activity activity;
        private ConsentForm consentForm;

        private GDPRForm(Activity activity) {
            this.activity = activity;
        }

        private void displayConsentForm() {
            // getUrlPrivacyPolicy returns null only when the policy address is malformed.
            ConsentForm.Builder builder = new ConsentForm.Builder(this.activity, getUrlPrivacyPolicy());
            builder.withPersonalizedAdsOption();
            builder.withNonPersonalizedAdsOption();
            builder.withListener(new ConsentFormListener() {
                public void onConsentFormLoaded() {
                    // consentForm is assigned before load() is called, so it is already set when
                    // this callback runs.
                    GDPRForm.this.consentForm.show();
                }

                public void onConsentFormOpened() {
                }

                public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                    Log.e("GDPR", "Status : " + consentStatus);
                }

                public void onConsentFormError(String errorDescription) {
                    Log.e("GDPR", errorDescription);
                }
            });
            this.consentForm = builder.build();
            this.consentForm.load();
        }

        private URL getUrlPrivacyPolicy() {
            try {
                return new URL(GDPR.policyUrl);
            } catch (MalformedURLException e) {
                Log.e("GDPR", e.getMessage());
                return null;
            }
        }
    }

    /**
     * The request runs asynchronously; only an UNKNOWN status leads to the form, so a user whose
     * status is already known is not asked again.
     */
    public static void updateConsentStatus(final Activity act) {
        ConsentInformation.getInstance(act).requestConsentInfoUpdate(new String[]{BannersHelper.admobAppId}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    new GDPRForm(act).displayConsentForm();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.e("GDPR", errorDescription);
            }
        });
    }
}
