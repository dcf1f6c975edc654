/*
 * Drives MainActivity through repeated launches under Robolectric and checks the review reminder,
 * the consent form and the AdMob requests. It does so by reading shared preferences, the latest
 * dialog and each ad's last request. Launch counts and flags are seeded in the default preferences
 * before start(), so each start() adds one launch to whatever was stored. The stored consent
 * status decides whether the form becomes the latest dialog and whether requests carry the npa
 * extra.
 */
package com.TalvaTec.pregnancy_week;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** The rating dialog, ad consent and ads. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndReviewTest {
    /**
     * The application's default preferences, the store from which the reminder reads its counters
     * and flags in these tests.
     */
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * setup() runs create, start and resume, so every call is one more launch of a new activity.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * With a choice already stored no consent form opens, so getLatestDialog can only return the
     * reminder.
     */
    private void consentGiven() {
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
    }

    @Test
    public void theRatingDialogShowsFromTheSeventhLaunchAndYesOpensTheStore() {
        consentGiven();
        // Stored 5: the first start makes it 6 and shows nothing, and the second makes it 7 and
        // shows the reminder.
        settings.edit().putInt("countLaunching", 5).commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btnDialogReviewsYes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(settings.getBoolean("isVoted", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        // Clears the last dialog so the null check below sees only what the next start shows;
        // isVoted now keeps the reminder away.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterAndNoMoveTheThresholdBySevenLaunchesAndNoKeepsTheReminder() {
        consentGiven();
        // Launch 7 shows the reminder; Later stores 7 + 7 = 14 as the next threshold, so launch 8
        // shows nothing.
        settings.edit().putInt("countLaunching", 6).commit();
        start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogReviewsLater).performClick();
        assertEquals(14, settings.getInt("countLaunchingTest", 0));
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());

        // Launch 14 reaches that threshold again with isLater cleared; after No sets isLater,
        // launch 15 shows nothing.
        settings.edit().putInt("countLaunching", 13).putBoolean("isLater", false).commit();
        start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogReviewsNo).performClick();
        assertTrue(settings.getBoolean("isLater", false));
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theReminderComesBackFiveDaysAfterTheLastDialog() {
        MainActivity activity = start();
        long now = System.currentTimeMillis();
        // Four days and 23 hours is just short of five days, so checkReview, called directly
        // without a launch, shows nothing; exactly five days shows the reminder.
        settings.edit().putLong("lastDialogShowingTime", now - TimeUnit.HOURS.toMillis(4 * 24 + 23)).commit();
        // The start above had no stored consent and opened the consent form, which must not be
        // taken for the reminder.
        ShadowDialog.reset();
        new CheckReviewHelper(activity).checkReview();
        assertNull(ShadowDialog.getLatestDialog());
        settings.edit().putLong("lastDialogShowingTime", now - TimeUnit.DAYS.toMillis(5)).commit();
        new CheckReviewHelper(activity).checkReview();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theConsentFormAsksFirstAndANonPersonalizedChoiceMarksTheAdRequests() {
        MainActivity activity = start();
        // While the status is still UNKNOWN, the first banner request already asks for
        // non-personalized ads.
        assertEquals("1", npa(((AdView) activity.findViewById(R.id.reservedNamedId)).getLastRequest()));
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // In the consent form the negative button is the non-personalized choice; its status is
        // stored before the form closes.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.await(() -> !form.isShowing());
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());

        ShadowDialog.reset();
        // The second launch finds the stored choice, opens no form, and marks both the banner and
        // the interstitial requests.
        MainActivity next = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("1", npa(((AdView) next.findViewById(R.id.reservedNamedId)).getLastRequest()));
        assertEquals("1", npa(next.bannersHelper.mInterstitialAd.getLastRequest()));
    }

    @Test
    public void theBannerSitsAboveTheArticlesAndAnArticleTapShowsTheInterstitial() {
        consentGiven();
        MainActivity activity = start();
        View banner = activity.findViewById(R.id.reservedNamedId);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A personalized request carries no npa value.
        assertNull(npa(((AdView) banner).getLastRequest()));
        assertEquals(0, banner.getTop());
        // The banner starts at the top, and the article container begins where the banner ends.
        assertEquals(banner.getBottom(), activity.findViewById(R.id.container).getTop());

        Screens.rows(activity, R.id.recyclerView).get(0).itemView.performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        // The progress dialog closes by itself, and the interstitial is then not reported as
        // loaded.
        Screens.await(() -> !wait.isShowing());
        assertFalse(wait.isShowing());
        assertFalse(activity.bannersHelper.mInterstitialAd.isLoaded());
    }

    @Test
    public void interstitialsAreSpacedByCountSkipAndAFailedBannerIsRetried() {
        consentGiven();
        MainActivity activity = start();
        BannersHelper ads = activity.bannersHelper;
        // With countSkip = 1 the first call only counts, and the second brings up a dialog.
        ads.countSkip = 1;
        ads.showAllBanners();
        assertNull(ShadowDialog.getLatestDialog());
        ads.showAllBanners();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A banner marked failed and hidden, with consent switched to non-personalized, is
        // requested again with npa set. It stays hidden until that load completes, then shows and
        // clears the flag.
        ads.isFailedLoadAdmob = true;
        ads.mAdView.setVisibility(View.GONE);
        ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        ads.showAllBanners();
        assertEquals("1", npa(ads.mAdView.getLastRequest()));
        assertEquals(View.GONE, ads.mAdView.getVisibility());
        Screens.await(() -> ads.mAdView.getVisibility() == View.VISIBLE);
        assertFalse(ads.isFailedLoadAdmob);
    }

    @Test
    public void serverSettingsParseOnlyWhenComplete() {
        // ParseJSON yields a result only when all six keys are present; a partial object or an
        // empty string gives null.
        ResultFromServer result = ResultFromServer.ParseJSON("{\"type\":\"t\",\"banner\":\"b\",\"id\":\"2\","
                + "\"testing\":\"0\",\"interstitial\":\"i\",\"provider\":\"1\"}");
        assertEquals("b", result.banner);
        assertEquals("i", result.interstitial);
        assertEquals("2", result.id);
        assertNull(ResultFromServer.ParseJSON("{\"type\":\"t\",\"banner\":\"b\"}"));
        assertNull(ResultFromServer.ParseJSON(""));
    }

    /**
     * Reads the npa value from the AdMob adapter's extras bundle; "1" asks for non-personalized
     * ads.
     */
    private static String npa(AdRequest request) {
        return request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }
}
