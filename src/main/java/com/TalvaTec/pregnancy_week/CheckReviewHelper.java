/*
 * Decides on each launch whether to show a rate-the-app dialog, keeping its state in the default
 * SharedPreferences. That state is a launch count, a threshold count, the last showing time, and
 * the isVoted and isLater flags. checkReview runs once per launch: it reads all of this state, may
 * show the dialog built by onCreateDialogcheckReview, and writes back the count and the time. The
 * dialog's buttons change the flags or raise the threshold, then dismiss the dialog, so the next
 * checkReview sees the new values.
 */
package com.TalvaTec.pregnancy_week;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class CheckReviewHelper {
    SharedPreferences appMainSetting;
    private AlertDialog dialogReviews;
    /**
     * Days after the last showing before a reminder; a value of zero or less turns reminders off.
     */
    private int dayAfterShow = 5;
    /**
     * The threshold used until a button raises it.
     */
    private int countStartedShow = 7;
    /**
     * The amount that each Later, No or Newer press adds to the threshold.
     */
    private int countStartedShowIncrem = 7;
    private Context context;

    public CheckReviewHelper(Context context) {
        this.context = context;
    }

    public void checkReview() {
        // The preferences are loaded here, so the button handlers can only run after checkReview.
        this.appMainSetting = PreferenceManager.getDefaultSharedPreferences(this.context);
        int countLaunching = this.appMainSetting.getInt("countLaunching", 0);
        int countLaunchingTest = this.appMainSetting.getInt("countLaunchingTest", this.countStartedShow);
        boolean isVoted = this.appMainSetting.getBoolean("isVoted", false);
        boolean isLater = this.appMainSetting.getBoolean("isLater", true);
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // Defaults to now, so on the first launch days is 0 and no reminder fires.
        long lastDialogShowingTime = this.appMainSetting.getLong("lastDialogShowingTime", currentTimeMillis);
        // For example, if the dialog was last shown 6 days ago and dayAfterShow is 5, days is 6
        // and a reminder can fire.
        long days = TimeUnit.MILLISECONDS.toDays(currentTimeMillis - lastDialogShowingTime);
        int newCountLaunching = countLaunching + 1;
        boolean shown;
        // Once the count reaches the threshold, the dialog appears on every launch until the user
        // votes or another button raises the threshold.
        if (!isVoted && newCountLaunching >= countLaunchingTest) {
            this.dialogReviews = onCreateDialogcheckReview().show();
            lastDialogShowingTime = currentTimeMillis;
            shown = true;
        } else {
            shown = false;
        }
        // Remind again after enough days if the user postponed the review
        if (!shown && isLater && this.dayAfterShow > 0 && days >= this.dayAfterShow) {
            this.dialogReviews = onCreateDialogcheckReview().show();
        } else {
            // Keeps the stored time unless a dialog was shown in this call, so days are always
            // counted from the last showing; on the first launch this records the launch time.
            currentTimeMillis = lastDialogShowingTime;
        }
        SharedPreferences.Editor editor = this.appMainSetting.edit();
        editor.putInt("countLaunching", newCountLaunching);
        editor.putLong("lastDialogShowingTime", currentTimeMillis);
        editor.apply();
    }

    /**
     * Clearing isLater stops the reminders, and isVoted stops the count-based dialog.
     */
    private void setIsVoted() {
        SharedPreferences.Editor editor = this.appMainSetting.edit();
        editor.putBoolean("isVoted", true);
        editor.putBoolean("isLater", false);
        editor.apply();
    }

    private void setIsLater() {
        SharedPreferences.Editor editor = this.appMainSetting.edit();
        editor.putBoolean("isLater", true);
        editor.apply();
    }

    /**
     * dialogReviews is the dialog shown by checkReview; every button ends here.
     */
    private void closeDialogReviews() {
        this.dialogReviews.dismiss();
    }

    private void incrementCountLaunchingTest() {
        // Reads with the same default as checkReview, so the first Later or No moves the threshold
        // to 14.
        int countStartedShowNew = this.appMainSetting.getInt("countLaunchingTest", this.countStartedShow) + this.countStartedShowIncrem;
        SharedPreferences.Editor editor = this.appMainSetting.edit();
        editor.putInt("countLaunchingTest", countStartedShowNew);
        editor.apply();
    }

    /**
     * All four buttons share one listener. Later only raises the threshold, No and Newer also keep
     * reminders on, and Yes marks the user as voted and opens the store page.
     */
    protected AlertDialog.Builder onCreateDialogcheckReview() {
        final View viewDialogReviews = LayoutInflater.from(this.context).inflate(R.layout.dialog_reviews, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(viewDialogReviews);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnDialogReviewsLater:
                        CheckReviewHelper.this.incrementCountLaunchingTest();
                        break;
                    case R.id.btnDialogReviewsNewer:
                    case R.id.btnDialogReviewsNo:
                        CheckReviewHelper.this.setIsLater();
                        CheckReviewHelper.this.incrementCountLaunchingTest();
                        break;
                    case R.id.btnDialogReviewsYes:
                        CheckReviewHelper.this.setIsVoted();
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=nano.lab.app.pregnancy_week"));
                        CheckReviewHelper.this.context.startActivity(marketIntent);
                        break;
                }
                CheckReviewHelper.this.closeDialogReviews();
            }
        };
        viewDialogReviews.findViewById(R.id.btnDialogReviewsYes).setOnClickListener(onClickListener);
        viewDialogReviews.findViewById(R.id.btnDialogReviewsLater).setOnClickListener(onClickListener);
        viewDialogReviews.findViewById(R.id.btnDialogReviewsNo).setOnClickListener(onClickListener);
        viewDialogReviews.findViewById(R.id.btnDialogReviewsNewer).setOnClickListener(onClickListener);
        // The dialog cannot be cancelled, so it closes only through one of the four buttons.
        builder.setCancelable(false);
        TextView titleTextView = viewDialogReviews.findViewById(R.id.imageDialogTitle);
        titleTextView.setTextSize(28.0f);
        builder.create();
        return builder;
    }
}
