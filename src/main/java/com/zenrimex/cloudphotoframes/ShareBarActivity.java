/*
 * Shows the image that was produced for sharing, offers buttons that send it to other apps, and
 * monetizes the screen with banner and interstitial ads from several networks. onCreate sets up
 * the ad networks first, then the buttons, and finally calls SetImageonImageView, which loads the
 * image and tries to show an interstitial. The image path, URI, category and frame number come
 * from static fields on Shared. int_back_press is shared between onBackPressed and the AdMob close
 * listener: it decides whether closing an ad loads a new one or leaves the screen. Shares and ad
 * lifecycle events are logged to Firebase Analytics and Flurry.
 */
package com.zenrimex.cloudphotoframes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.zenrimex.cloudphotoframes.Utility.Shared;

import in.championswimmer.libsocialbuttons.FabSocial;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareBarActivity extends AppCompatActivity implements View.OnClickListener {


    private Toolbar toolbar;
    private ImageView img_share;

    private FabSocial btn_facebook;
    private FabSocial btn_whatsapp;
    private FabSocial btn_twitter;
    private FabSocial btn_googlePlus;
    private FabSocial btn_instagram;
    private FabSocial btn_pinterest;
    private FabSocial btn_tumbler;
    private FabSocial btn_dropbox;
    private FabSocial btn_flickr;

    /**
     * These target app package names are passed to getLaunchIntentForPackage, to check that the
     * app is installed, and to setPackage, to address the share intent directly.
     */
    private String Facebook = "com.facebook.katana";
    private String Whatsapp = "com.whatsapp";
    private String Twitter = "com.twitter.android";
    private String GooglePlus = "com.google.android.apps.plus";
    private String Instagram = "com.instagram.android";
    private String Pinterest = "com.pinterest";
    private String Tumbler = "com.tumblr";
    private String Dropbox = "com.dropbox.android";
    private String Flickr = "com.yahoo.mobile.client.android.flickr";

    /**
     * The AdMob interstitial is the first choice in load_ads and the only one shown on back press.
     */
    private InterstitialAd interstitial;
    private AdView adView;

    /**
     * The InMobi interstitial is the second choice in load_ads, used when the AdMob one is not
     * loaded.
     */
    private InMobiInterstitial mInterstitialAd; //InMobi Interstitial Ad var

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Share");

            // Reset here so that an ad closed before any back press requests a replacement instead
            // of finishing.
            int_back_press = 0;

            // The InMobi SDK is initialized before the banner load and the interstitial setup
            // below, both of which use it.
            InMobiSdk.init(this, getResources().getString(R.string.ad_mobi_sdk_id));
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
//			InMobi code for banner Ad
            mBanner = (InMobiBanner) findViewById(R.id.banner);
            mBanner.load();

//		InMobi code for interstitial
            setupInMobiInterstitial();/* Seting Ad Load and listeners */


            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("78A50A3EED131895D9F7799E939EFC89").build();
            adView.loadAd(adRequest);



                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(getResources().getString(R.string.admob_full_share));
                requestNewInterstitial();

                // Most callbacks only log an "ads_analytics" event with a label; the impression
                // and left-application callbacks log nothing.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        sendGoogleAdsAnalytic("ShareBarA: AdClicked");
                    }

                    @Override
                    public void onAdLoaded() {
                        sendGoogleAdsAnalytic("ShareBarA: AdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        sendGoogleAdsAnalytic("ShareBarA: AdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        sendGoogleAdsAnalytic("ShareBarA: AdOpened");
                    }

                    @Override
                    public void onAdClosed() {
                        sendGoogleAdsAnalytic("ShareBarA: AdClosed");
                        // After a back press the closed ad is not replaced, and the screen is
                        // left.
                        if (int_back_press == 0)
                            requestNewInterstitial();
                        else
                            finish();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });


            // This view is filled by SetImageonImageView at the end of onCreate.
            img_share = (ImageView) findViewById(R.id.share_image);

            btn_facebook = (FabSocial) findViewById(R.id.btn_facebook);
            btn_whatsapp = (FabSocial) findViewById(R.id.btn_whatsapp);
            btn_twitter = (FabSocial) findViewById(R.id.btn_twitter);
            btn_googlePlus = (FabSocial) findViewById(R.id.btn_googleplus);
            btn_instagram = (FabSocial) findViewById(R.id.btn_instagram);
            btn_pinterest = (FabSocial) findViewById(R.id.btn_pinterest);
            btn_tumbler = (FabSocial) findViewById(R.id.btn_tumblr);
            btn_dropbox = (FabSocial) findViewById(R.id.btn_dropbox);
            btn_flickr = (FabSocial) findViewById(R.id.btn_fliker);

//        Set on Click Listener
            btn_facebook.setOnClickListener(this);
            btn_whatsapp.setOnClickListener(this);
            btn_twitter.setOnClickListener(this);
            btn_googlePlus.setOnClickListener(this);
            btn_instagram.setOnClickListener(this);
            btn_pinterest.setOnClickListener(this);
            btn_tumbler.setOnClickListener(this);
            btn_dropbox.setOnClickListener(this);
            btn_flickr.setOnClickListener(this);


            // This runs last because load_ads reads both interstitial objects created above.
            SetImageonImageView();

        }
        catch (Exception e){
            // Any setup failure is reported to Firebase Crash and then swallowed, so fields
            // assigned after the failing line stay null.
            FirebaseCrash.logcat(Log.ERROR, "ShareBarActivity", "Exception caught");
            FirebaseCrash.report(e);
        }

    }

    /**
     * The listener is built before the first load request is sent at the end. Most callbacks only
     * log under TAG; dismissal starts a new load so that a fresh ad can be ready for the next
     * load_ads call.
     */
    private void setupInMobiInterstitial() {

        // InMobi placement id placeholder
        mInterstitialAd = new InMobiInterstitial(this, 0L, new InMobiInterstitial.InterstitialAdListener2() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                //called when the ad is successfully loaded.
                Log.d(TAG,"onAdLoadSuccessful");

            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                //called when an ad fails to load.
                Log.d(TAG,"Unable to load interstitial ad (error message: " + inMobiAdRequestStatus.getMessage());
            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                //called when an ad has been received and is about to load.
                Log.d(TAG,"onAdReceived");
            }

            @Override
            public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                //called when a reward action has completed during ad display (passed in as a Map of reward parameters).
                Log.d(TAG,"onAdRewardActionCompleted " + map.size());
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                //called when the ad fails to display.
                Log.d(TAG,"onAdDisplayFailed FAILED");
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                //called just before the ad is about to be displayed.
                Log.d(TAG,"onAdWillDisplay " + inMobiInterstitial);
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                //called when the ad is displayed successfully.
                Log.d(TAG,"onAdDisplayed " + inMobiInterstitial);
            }

            @Override
            public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                //called when an action is based on an interaction with the content of the ad.
                Log.d(TAG,"onAdInteraction " + inMobiInterstitial);
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                //called when the ad is dismissed and the control is given back to the application.
                mInterstitialAd.load();
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                //called if a user's action leads to them exiting the application.
                Log.d(TAG,"onUserWillLeaveApplication " + inMobiInterstitial);
            }
        });

        mInterstitialAd.load();//Sends Ad Request
    }


    private final String TAG = "InMobi";
    /**
     * Holds 0 until Back or Up is pressed, then 1; onAdClosed reads it to choose between reloading
     * and finishing.
     */
    private int int_back_press = 0;

    private InMobiBanner mBanner; // inMobi Banner Ad var


    /**
     * Shows at most one interstitial, checked in this order: AdMob if loaded, else InMobi if
     * ready, else Chartboost at its "Default" location. If none is ready, nothing is shown and
     * nothing is queued.
     */
    private void load_ads() {

        if (interstitial.isLoaded())
        {
            interstitial.show();
        }
        else if(mInterstitialAd.isReady())
        {
            mInterstitialAd.show();
        }

        else if(Chartboost.hasInterstitial("Default"))
        {
            Chartboost.showInterstitial("Default");
        }

    }

    /**
     * A plain request with no test device; it is used for the first load and again after each
     * close while Back has not been pressed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {

        // Each branch logs an "editor" event with the category, the frame number and the button
        // name, then shares to the matching package.
        if (v == btn_facebook) {
            TrackEvent(Shared.str_cat_name, "Frame No: "+Shared.str_frame_number,"Facebook Share Pressed");
            Shareintent(Facebook, Shared.image_shareUri);
        } else if (v == btn_whatsapp) {
            TrackEvent(Shared.str_cat_name, "Frame No: "+Shared.str_frame_number,"Whatsapp Share Pressed");
            Shareintent(Whatsapp, Shared.image_shareUri);
        } else if (v == btn_twitter) {
            TrackEvent(Shared.str_cat_name, "Frame No: "+Shared.str_frame_number,"Twitter Share Pressed");
            Shareintent(Twitter, Shared.image_shareUri);
        } else if (v == btn_googlePlus) {
            TrackEvent(Shared.str_cat_name, "Frame No: "+Shared.str_frame_number,"GooglePlus Share Pressed");
            Shareintent(GooglePlus, Shared.image_shareUri);
        } else if (v == btn_instagram) {
            TrackEvent(Shared.str_cat_name, "Frame No: "+Shared.str_frame_number,"Instagram Share Pressed");
            Shareintent(Instagram, Shared.image_shareUri);
        } else if (v == btn_pinterest) {
            TrackEvent(Shared.str_cat_name, "Frame No: "+Shared.str_frame_number,"Pinterest Share Pressed");
            Shareintent(Pinterest, Shared.image_shareUri);
        } else if (v == btn_tumbler) {
            TrackEvent(Shared.str_cat_name, "Frame No: "+Shared.str_frame_number,"Tumbler Share Pressed");
            Shareintent(Tumbler, Shared.image_shareUri);
        } else if (v == btn_dropbox) {
            TrackEvent(Shared.str_cat_name, "Frame No: "+Shared.str_frame_number,"Dropbox Share Pressed");
            Shareintent(Dropbox, Shared.image_shareUri);
        } else if (v == btn_flickr) {
            TrackEvent(Shared.str_cat_name, "Frame No: "+Shared.str_frame_number,"Flicker Share Pressed");
            Shareintent(Flickr, Shared.image_shareUri);
        }

    }

    private void Shareintent(String packageName, Uri image) {

        String shareImagePath = Shared.share_image_path;
        shareImagePath = "file://"+shareImagePath;
        try {
            if (Shared.share_image_path == null) {
                TrackEvent(Shared.str_cat_name, "Frame No: "+Shared.str_frame_number,"Default Share Pressed");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, Shared.image_shareUri);
                startActivity(Intent.createChooser(intent, "Share"));
            } else {
                Uri shareImageFileUri = Uri.parse(shareImagePath);
                if (shareImageFileUri != null) {
                    // share straight to the app if it is installed, otherwise show a chooser
                    if (getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("image/png");
                        // Setting the package skips the chooser, so only the named app can receive
                        // the image.
                        share.setPackage(packageName);
                        share.putExtra(Intent.EXTRA_TITLE, "Share Image");
                        share.putExtra(Intent.EXTRA_STREAM, shareImageFileUri);
                        startActivity(share);
                    } else {
                        TrackEvent(Shared.str_cat_name, "Frame No: "+Shared.str_frame_number,"Default Share Pressed");
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/png");
                        intent.putExtra(Intent.EXTRA_STREAM, shareImageFileUri);
                        startActivity(Intent.createChooser(intent, "Share"));

                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as startActivity finding no app for the intent, ends here as a
            // short toast instead of a crash.
            Toast.makeText(this, "Unable to share the image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Glide loads the file at the URI's path into img_share, and an interstitial is then tried. If
     * the path is null, neither happens; a null Shared.image_shareUri throws and is caught by
     * onCreate's handler.
     */
    void SetImageonImageView() {
        if (Shared.image_shareUri.getPath() != null) {
            Glide.with(this).load(new File(Shared.image_shareUri.getPath())).into(img_share);
            load_ads();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
         // Routing Up through onBackPressed gives it the same ad-then-finish behaviour as the Back
         // key.
         onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Set before showing the ad, so onAdClosed leaves the screen instead of requesting a
        // replacement.
        int_back_press =1;
        if (interstitial.isLoaded())
        {
            // The screen stays open until the ad is closed; onAdClosed then sees int_back_press as
            // 1 and finishes.
            interstitial.show();
        }
        else {
            // Reached only when no AdMob interstitial is loaded. Otherwise the ad is shown and
            // closing it finishes.
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including when the user returns from a share target, so one visit
        // can log several "screen" events.
        TrackEvent("ShareBarActivity");
    }
    /**
     * Logs a "screen" event with the screen name to Firebase and to Flurry; the Flurry timed event
     * is ended at once.
     */
    private void TrackEvent(String screen_name) {

        FirebaseAnalytics mFirebaseanalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("screen_name", screen_name);
        mFirebaseanalytics.logEvent("screen",params);
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("screen_name", screen_name);
        FlurryAgent.logEvent("screen", params1, true);
        FlurryAgent.endTimedEvent("screen");
    }

    /**
     * Logs an "editor" event carrying the category, the frame label and the chosen option to both
     * analytics services.
     */
    private void TrackEvent(String category_name, String frame_no, String option) {

        FirebaseAnalytics mFirebaseanalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("category_name", category_name);
        params.putString("frame_no", frame_no);
        params.putString("option", option);
        mFirebaseanalytics.logEvent("editor",params);
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("category_name", category_name);
        params1.put("frame_no", frame_no);
        params1.put("option", option);
        FlurryAgent.logEvent("editor", params1, true);
        FlurryAgent.endTimedEvent("editor");
    }

    /**
     * Logs an ad lifecycle label such as "ShareBarA: AdClicked" as "option".
     */
    private void sendGoogleAdsAnalytic(String option){
        // The category is fixed to "ShareBarActivity", so every ad event from this screen is
        // grouped under that name.
        FirebaseAnalytics mFirebaseanalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("category_name", "ShareBarActivity");
        params.putString("option", option);
        mFirebaseanalytics.logEvent("ads_analytics",params);
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("category_name", "ShareBarActivity");
        params1.put("option", option);
        FlurryAgent.logEvent("ads_analytics", params1, true);
        FlurryAgent.endTimedEvent("ads_analytics");
    }


}
