/*
 * Places ads in the host activity's layout using one of two providers. Provider 1 is AdMob, with a
 * smart banner and an interstitial; provider 2 is BannerMob, with a top banner and a full-screen
 * BannerFull. The activity calls loadAdmob once, then calls showAllBanners wherever a full-screen
 * ad may appear, and forwards its pause, resume and destroy callbacks. Ad unit ids come from the
 * fields below or, when useBuildInBannerId is false, from a JSON reply fetched on an AsyncTask,
 * which also sets countSkip and provider before loadBanners runs. Flags shared with the ad
 * listeners record what was added, loaded or failed, so later calls only retry what is missing.
 */
package com.TalvaTec.pregnancy_week;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sentiel.bannermob.BannerFull;
import com.sentiel.bannermob.BannerMob;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class BannersHelper {
    public static final String TAG = "admobfree";
    /**
     * Public so that GDPR can pass it as the publisher id when it requests consent info.
     */
    public static String admobAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    BannerMob bannerMob;
    Context context;
    Activity activity;
    AdView mAdView;
    ProgressDialog progressDialog;
    RelativeLayout relativeLayout;
    boolean isBannerAdd = false;
    boolean isBannerLoaded = false;
    boolean isBannerBigLoaded = false;
    /**
     * Counts showAllBanners calls since the last AdMob interstitial and is compared against
     * countSkip.
     */
    int currentShow = 0;
    boolean showingAdmobInterstitial = false;
    boolean isFailedLoadAdmob = false;
    boolean isFailedLoadMyBanner = false;
    private boolean admobEnabled = false;
    boolean isMyBannerLoaded = false;
    boolean isMyBannerBigLoaded = false;
    boolean isFirstShow = true;
    boolean isMyBannerAdd = false;
    int myCurrentShow = 0;
    /**
     * The number of calls skipped between full-screen ads. With the default -1, currentShow is at
     * least 1 after its increment and so always exceeds it, so every call shows a loaded ad. With
     * 2, the third call after a show displays one, since currentShow goes 1, 2, 3 and only 3 is
     * greater than 2. A server reply can replace this value.
     */
    int countSkip = -1;
    /**
     * When true, the ids in the fields below are used; when false, loadJSONObject fetches them.
     */
    boolean useBuildInBannerId = true;
    /**
     * 1 selects AdMob and 2 selects BannerMob; any other value makes loadBanners do nothing.
     */
    int provider = 1;
    String admobBannerId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    String admobInterstitialId = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    String myBannerId = "10";
    String myBigBannerId = "11";
    protected InterstitialAd mInterstitialAd;

    /**
     * The context must be an Activity whose layout holds a RelativeLayout with id layout, because
     * the cast and the lookup run here and every banner is added to that layout.
     */
    public BannersHelper(Context context) {
        this.context = context;
        this.activity = (Activity) context;
        this.relativeLayout = this.activity.findViewById(R.id.layout);
    }

    /**
     * A dialog that cannot be cancelled, shown just before the interstitial; the interstitial's
     * listener cancels it when the ad closes or fails to load.
     */
    private void showProgressDialog() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("Please wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    public void onPause() {
        if (this.mAdView != null) {
            this.mAdView.pause();
        }
    }

    public void onResume() {
        if (this.mAdView != null) {
            this.mAdView.resume();
        }
        if (this.admobEnabled && !this.mInterstitialAd.isLoaded()) {
            requestNewInterstitial();
        }
    }

    public void onDestroy() {
        if (this.mAdView != null) {
            this.mAdView.destroy();
        }
    }

    /**
     * Shows the AdMob interstitial by the countSkip rule and retries a failed AdMob or BannerMob
     * banner. It also shows a BannerFull by the same rule and starts loading if no banner path has
     * begun.
     */
    public void showAllBanners() {
        if (this.showingAdmobInterstitial) {
            this.currentShow++;
            Log.e(TAG, "currentShow " + this.currentShow);
            if (this.currentShow > this.countSkip) {
                if (this.mInterstitialAd != null && this.mInterstitialAd.isLoaded()) {
                    showProgressDialog();
                    this.mInterstitialAd.show();
                    this.currentShow = 0;
                } else {
                    // When the ad is not loaded yet, this requests one for a later call;
                    // currentShow keeps counting, so the next call tries again.
                    requestNewInterstitial();
                }
            }
        }
        // Retries after showBanner's listener recorded a failure. The new listener replaces the
        // old one and handles only success, so a repeated failure leaves the flag set and the next
        // call retries again.
        if (this.isFailedLoadAdmob && this.mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, GDPR.getBundleAd((Activity) this.context)).build();
            this.mAdView.loadAd(adRequest);
            this.mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    BannersHelper.this.mAdView.setVisibility(View.VISIBLE);
                    BannersHelper.this.isFailedLoadAdmob = false;
                }
            });
        }
        // The same retry for BannerMob; the replacement listener ignores failures, so the flag
        // stays set until a load succeeds.
        if (this.isFailedLoadMyBanner && this.bannerMob != null) {
            this.bannerMob.startBanner(this.myBannerId);
            this.bannerMob.setnMyBannerEventListener(new BannerMob.OnMyBannerListener() {
                @Override
                public void onMyBannerFailedToLoad() {
                }

                @Override
                public void onMyBannerLoaded() {
                    BannersHelper.this.bannerMob.setVisibility(View.VISIBLE);
                    BannersHelper.this.isFailedLoadMyBanner = false;
                }
            });
        }
        // Only loadBanners sets this flag, and only for provider 2.
        if (this.isMyBannerBigLoaded) {
            showMyBigBanner();
        }
        // A plain | on booleans gives the same result as ||. Neither banner path has started here,
        // for example when a server fetch has not returned or gave nothing parsable.
        if (!(this.isBannerLoaded | this.isMyBannerLoaded)) {
            if (this.useBuildInBannerId) {
                loadBanners(null);
            } else {
                loadJSONObject();
            }
        }
    }

    /**
     * The entry point. With built-in ids and provider 1, loadBanners runs synchronously and sets
     * showingAdmobInterstitial, so the interstitial block below runs in the same call.
     */
    public void loadAdmob() {
        if (!(this.isBannerLoaded | this.isMyBannerLoaded)) {
            if (this.useBuildInBannerId) {
                loadBanners(null);
            } else {
                loadJSONObject();
            }
        }
        if (this.showingAdmobInterstitial) {
            // This forces the next showAllBanners to show a loaded interstitial at once. For
            // example, with countSkip 3, currentShow becomes 4, then 5 after the increment, and 5
            // > 3.
            this.currentShow = this.countSkip + 1;
            requestNewInterstitial();
        }
    }

    /**
     * A null argument means the ids come from the fields; otherwise the server reply supplies the
     * banner id and the interstitial id. For provider 2, showMyBigBanner runs right away, so while
     * isFirstShow is true the first BannerFull appears at load time.
     */
    private void loadBanners(ResultFromServer resultFromServer) {
        if (this.provider != 1) {
            if (this.provider == 2) {
                this.isMyBannerLoaded = true;
                this.isMyBannerBigLoaded = true;
                if (resultFromServer == null) {
                    showBannerMob(this.myBannerId);
                } else {
                    this.myBigBannerId = resultFromServer.interstitial;
                    showBannerMob(resultFromServer.banner);
                }
                showMyBigBanner();
                return;
            }
            return;
        }
        if (resultFromServer == null) {
            loadBanner(this.admobBannerId);
            loadBigBanner(this.admobInterstitialId);
        } else {
            loadBanner(resultFromServer.banner);
            loadBigBanner(resultFromServer.interstitial);
        }
        // Enables the interstitial block of showAllBanners; only provider 1 sets it.
        this.showingAdmobInterstitial = true;
    }

    /**
     * The first call shows at once; later calls count myCurrentShow in the same way as
     * currentShow. For example, with countSkip 1 the first call shows, the next reaches 1 and
     * shows nothing, and the one after reaches 2, shows and resets to 0.
     */
    private void showMyBigBanner() {
        if (this.isFirstShow) {
            new BannerFull().startBanner(this.context, this.myBigBannerId);
            this.isFirstShow = false;
            return;
        }
        this.myCurrentShow++;
        if (this.myCurrentShow > this.countSkip) {
            new BannerFull().startBanner(this.context, this.myBigBannerId);
            this.myCurrentShow = 0;
        }
    }

    /**
     * Adds the BannerMob view only once, centred at the top of the layout and hidden until its
     * listener reports a load. A failure sets isFailedLoadMyBanner so that showAllBanners retries.
     */
    private void showBannerMob(String bannerId) {
        if (!this.isMyBannerAdd) {
            this.bannerMob = new BannerMob(this.context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            this.bannerMob.setId(R.id.reservedNamedId);
            this.bannerMob.startBanner(bannerId);
            this.bannerMob.setVisibility(View.GONE);
            this.relativeLayout.addView(this.bannerMob, layoutParams);
            this.isMyBannerAdd = true;
            this.bannerMob.setnMyBannerEventListener(new BannerMob.OnMyBannerListener() {
                @Override
                public void onMyBannerFailedToLoad() {
                    BannersHelper.this.isFailedLoadMyBanner = true;
                }

                @Override
                public void onMyBannerLoaded() {
                    BannersHelper.this.bannerMob.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void loadJSONObject() {
        // Runs the fetch off the main thread; the reply is handled in onPostExecute, back on the
        // main thread.
        new HttpAsyncTaskAdmob().execute("http://");
    }

    /**
     * showBanner sets isBannerLoaded, so repeated calls never add a second AdMob view.
     */
    private void loadBanner(String adUnitId) {
        if (!this.isBannerLoaded) {
            showBanner(adUnitId);
        }
    }

    /**
     * Creates the interstitial only once, guarded by isBannerBigLoaded; its listener cancels the
     * progress dialog on close or on a load failure.
     */
    private void loadBigBanner(String adUnitId) {
        if (!this.isBannerBigLoaded) {
            this.isBannerBigLoaded = true;
            this.mInterstitialAd = new InterstitialAd(this.context);
            this.mInterstitialAd.setAdUnitId(adUnitId);
            requestNewInterstitial();
            Log.e(TAG, "onSuccess");
            this.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e(BannersHelper.TAG, "onAdLoaded");
                }

                @Override
                public void onAdClosed() {
                    if (BannersHelper.this.progressDialog != null) {
                        BannersHelper.this.progressDialog.cancel();
                    }
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (BannersHelper.this.progressDialog != null) {
                        BannersHelper.this.progressDialog.cancel();
                    }
                    Log.d(BannersHelper.TAG, String.format("Failed to load add : " + BannersHelper.this.getErrorReason(errorCode)));
                }
            });
        }
    }

    /**
     * Does nothing until loadBigBanner has created the interstitial. Each request carries the
     * GDPR.getBundleAd extras, so the consent status is read again on every load.
     */
    private void requestNewInterstitial() {
        if (this.mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, GDPR.getBundleAd((Activity) this.context)).build();
            this.mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Builds the AdMob smart banner hidden and centred at the top, then shows it from the listener
     * when it loads. A failure sets isFailedLoadAdmob so that showAllBanners retries.
     */
    private void showBanner(String adUnitId) {
        if (!this.isBannerAdd) {
            this.isBannerLoaded = true;
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, GDPR.getBundleAd((Activity) this.context)).build();
            this.mAdView = new AdView(this.context);
            this.mAdView.setAdSize(AdSize.SMART_BANNER);
            this.mAdView.setAdUnitId(adUnitId);
            this.mAdView.setId(R.id.reservedNamedId);
            this.mAdView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            this.relativeLayout.addView(this.mAdView, layoutParams);
            this.mAdView.loadAd(adRequest);
            this.isBannerAdd = true;
            this.mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    BannersHelper.this.mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    BannersHelper.this.isFailedLoadAdmob = true;
                    super.onAdFailedToLoad(errorCode);
                }
            });
        }
    }

    /**
     * A blocking GET that joins the reply's lines with no separators. Any exception is printed,
     * and whatever was read so far, possibly an empty string, is returned, so callers never see an
     * exception.
     */
    public String request(String address) {
        StringBuilder stringBuilder = new StringBuilder("");
        try {
            URL url = new URL(address);
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setRequestMethod("GET");
            http.connect();
            InputStream in = http.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            while (true) {
                String inputLine = bufferedReader.readLine();
                if (inputLine == null) {
                    break;
                }
                stringBuilder.append(inputLine);
            }
            bufferedReader.close();
            http.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private class HttpAsyncTaskAdmob extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            return BannersHelper.this.request(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // When parsing yields null, nothing is loaded, so a later showAllBanners call fetches
            // again.
            ResultFromServer resultFromServer = ResultFromServer.ParseJSON(result);
            if (resultFromServer != null) {
                try {
                    // The reply's id field becomes countSkip. If it fails to parse, provider is
                    // not parsed either and keeps its value, but loadBanners still runs.
                    BannersHelper.this.countSkip = Integer.parseInt(resultFromServer.id);
                    BannersHelper.this.provider = Integer.parseInt(resultFromServer.provider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(BannersHelper.TAG, " onPostExecute currentShow " + BannersHelper.this.currentShow);
                BannersHelper.this.loadBanners(resultFromServer);
            }
        }
    }

    /**
     * Maps AdMob error codes 0 to 3 to text for the log.
     */
    private String getErrorReason(int errorCode) {
        switch (errorCode) {
            case 0:
                return "internal error";
            case 1:
                return "invalid request";
            case 2:
                return "network Error";
            case 3:
                return "no fill";
            default:
                return "unknown error";
        }
    }
}
