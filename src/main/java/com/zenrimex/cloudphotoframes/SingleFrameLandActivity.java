/*
 * Displays one photo frame over a photo the user picks, then saves or shares the combined view,
 * with ads from several networks shown along the way. onCreate sets up the ad networks and views,
 * then DownloadFrame loads the frame either from a drawable id or from a URL, chosen by
 * Shared.int_screen_num. The bottom navigation works only once the frame is shown (int_image_load
 * == 1): GoNext opens the photo picker, saves, or shares. Picked photos come back through
 * onActivityResult into bindItem, which may hand a bitmap to PrismaActivity through static Shared
 * fields. Saving and sharing snapshot frame_layout to a JPEG and publish its path and URI in
 * Shared for later steps.
 */
package com.zenrimex.cloudphotoframes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.bumptech.glide.Glide;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.zenrimex.cloudphotoframes.ImageView.MultiTouchListener;
import com.zenrimex.cloudphotoframes.Utility.ConnectionDetector;
import com.zenrimex.cloudphotoframes.Utility.Shared;
import com.zenrimex.cloudphotoframes.Utility.TouchImageView;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.misc.Utilities;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;
import com.werb.permissionschecker.PermissionChecker;
import com.werb.pickphotoview.PickPhotoView;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SingleFrameLandActivity extends AppCompatActivity implements BottomNavigation.OnMenuItemSelectionListener {
    private Toolbar toolbar;
    private ConnectionDetector cd;
    private ProgressDialog progress_dialog;
    private ImageView img_frame;
    private BottomNavigation mBottomNavigation;
    /**
     * int_image_load stays 0 until the frame image is on screen, then becomes 1 and enables the
     * menu; int_back_press becomes 1 only in OnBackTask, so the AdMob close callback finishes the
     * activity instead of loading another ad.
     */
    private int int_image_load = 0, int_back_press = 0;
    private TouchImageView img_gallery_one;
    private ProgressBar pb_image;
    private LinearLayout ll_image_view;
    private InterstitialAd interstitial;
    private static final String IMAGE_DIRECTORY_NAME = "CloudPF";
    private AdView adView;
    private VunglePub vunglePub;
    /**
     * Set true only by the AdColony listener's onRequestFilled, which also stores the filled
     * interstitial in ad; StartAdVideo relies on the two agreeing.
     */
    private Boolean isAdColonyReady = false;
    private AdColonyInterstitial ad;
    private AdColonyAdOptions ad_options;
    private AdColonyInterstitialListener listener;
    /**
     * Label appended to the AdMob opened/closed analytics; StartAdVideo and bindItem set it just
     * before calling load_ads so the event names the placement.
     */
    private String str_adsPlacement = "";
    private InMobiBanner mBanner;
    private InMobiInterstitial mInterstitialAd;
    /**
     * Path of the last picked photo, kept so the artistic-effect dialog can decode it again after
     * bindItem returns.
     */
    private String str_image_path = "";
    private PermissionChecker permissionChecker;
    /**
     * Request code for PrismaActivity; its result bitmap comes back through
     * Shared.bm_result_prisma, not through the Intent.
     */
    public static final int PRISMA_REQUEST_CODE_ONE = 1001;
    private String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * While true, hasPermissions may start a system permission request; it is cleared when the
     * go-to-settings dialog appears so the denial loop stops asking, and set again when the user
     * taps Settings.
     */
    boolean dailogueShow = true;
    /**
     * Request code that links requestPermissions to the check in onRequestPermissionsResult.
     */
    int PERMISSION_ALL = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_land_frame);

        // All setup sits in one try, so an exception reports to FirebaseCrash and leaves the
        // screen with whatever was set up before the failing step.
        try {
            // Called for its side effect of starting the system request when something is missing;
            // the boolean it returns is not used here.
            hasPermissions(SingleFrameLandActivity.this, PERMISSIONS);
            int_back_press = 0;
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title comes from the static category name in Shared, not from the launching
            // Intent.
            this.setTitle(Shared.str_cat_name);
            cd = new ConnectionDetector(getApplicationContext());

            InMobiSdk.init(this, getResources().getString(R.string.ad_mobi_sdk_id));
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
            mBanner = (InMobiBanner) findViewById(R.id.banner);
            mBanner.load();

            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // This AdMob interstitial serves both the placement ads in load_ads and the exit ad in
            // OnBackTask; its listener decides between reloading and closing.
            interstitial = new InterstitialAd(SingleFrameLandActivity.this);
            interstitial.setAdUnitId(getResources().getString(R.string.admob_full_single));
            requestNewInterstitial();

            interstitial.setAdListener(new AdListener() {
                public void onAdImpression() {
                    super.onAdImpression();
                }

                public void onAdClicked() {
                    super.onAdClicked();
                    sendGoogleAdsAnalytic("SingleFLandA: AdClicked");
                }

                public void onAdLoaded() {
                    sendGoogleAdsAnalytic("SingleFLandA: AdLoaded");
                }

                public void onAdFailedToLoad(int errorCode) {
                    sendGoogleAdsErrorAnalytic("SingleFLandA: AdFailedToLoad Code: " + errorCode);
                }

                public void onAdOpened() {
                    sendGoogleAdsAnalytic("SingleFLandA: AdOpened : " + str_adsPlacement);
                }

                public void onAdLeftApplication() {
                }

                // After a normal placement ad a new one is requested so load_ads has one ready
                // next time; after the back-press ad the activity ends.
                public void onAdClosed() {
                    sendGoogleAdsAnalytic("SingleFLandA: AdClosed : " + str_adsPlacement);
                    if (int_back_press != 1) {
                        requestNewInterstitial();
                    } else {
                        finish();
                    }
                }
            });

            // VideoAds starts the video and reward networks and the InMobi interstitial before any
            // view is looked up.
            VideoAds();
            ll_image_view = (LinearLayout) findViewById(R.id.image_layout);

            img_gallery_one = (TouchImageView) findViewById(R.id.gallery_image_one);
            // The photo view gets its multi-touch listener now but stays disabled until bindItem
            // enables it after a photo is chosen.
            img_gallery_one.setOnTouchListener(new MultiTouchListener());
            img_gallery_one.setClickable(false);
            img_gallery_one.setEnabled(false);
            img_frame = (ImageView) findViewById(R.id.frame_view);
            pb_image = (ProgressBar) findViewById(R.id.pb_image);

            // Not cancelable, and shown only by OnBackTask during its wait, so the user cannot
            // interrupt the exit flow.
            progress_dialog = new ProgressDialog(SingleFrameLandActivity.this);
            progress_dialog.setMessage("Please wait...");
            progress_dialog.setCancelable(false);
            mBottomNavigation = (BottomNavigation) findViewById(R.id.BottomNavigation);
            if (mBottomNavigation != null) {
                /* Cool font */
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
                mBottomNavigation.setOnMenuItemClickListener(this);
                mBottomNavigation.setDefaultTypeface(face);
            }
            // Reset before DownloadFrame so menu taps do nothing until a frame has really loaded.
            int_image_load = 0;

            DownloadFrame();

        } catch (Exception e) {
            FirebaseCrash.logcat(Log.ERROR, "SingleFLActivity", "Exception caught");
            FirebaseCrash.report(e);
        }
    }

    /**
     * On API 23 and above with non-null arguments, returns false at the first permission not
     * granted, and while dailogueShow is true it requests the whole PERMISSIONS array again, not
     * just the missing entry. Below API 23, or with a null argument, it returns true without
     * checking.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (dailogueShow) {
                        ActivityCompat.requestPermissions(SingleFrameLandActivity.this, PERMISSIONS, PERMISSION_ALL);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each denied entry is handled in turn. If requests are still allowed and the system gives
        // no rationale for storage, a one-time settings dialog appears; otherwise hasPermissions
        // asks again. Example: camera denied, storage granted, so the rationale for storage is
        // false and the dialog shows. A second denied entry in the same loop then finds
        // dailogueShow false and reaches hasPermissions, which makes no request.
        if (requestCode == PERMISSION_ALL) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    if (dailogueShow && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        dailogueShow = false;

                        new AlertDialog.Builder(SingleFrameLandActivity.this).
                                setMessage("You need to enable permissions to use this feature").
                                setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Re-arms requests before leaving for the app's system
                                        // settings page.
                                        dailogueShow = true;
                                        dialog.dismiss();
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("Back", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Without the permissions the user leaves this screen.
                                finish();
                            }
                        }).show().setCancelable(false);
                    } else {
                        hasPermissions(SingleFrameLandActivity.this, PERMISSIONS);
                    }
                }
            }
        }
    }

    /**
     * Starts Unity Ads, Vungle, Chartboost (rewarded "Main Menu" and interstitial "Default"
     * cached), Heyzap and AdColony, then InMobi. StartAdVideo and load_ads read each network's
     * ready state later.
     */
    private void VideoAds() {
        IUnityAdsListener unityAdsListener = new UnityAdsListener();
        UnityAds.initialize(SingleFrameLandActivity.this, getResources().getString(R.string.ad_unity_id), unityAdsListener);

        vunglePub = VunglePub.getInstance();
        vunglePub.init(this, getResources().getString(R.string.ad_vungle_id));
        vunglePub.setEventListeners(vungleListener);

        Chartboost.startWithAppId(this, getResources().getString(R.string.chartboost_appId), getResources().getString(R.string.chartboost_appSignature));
        Chartboost.onCreate(this);
        Chartboost.cacheRewardedVideo("Main Menu");
        Chartboost.setDelegate(ChartboostAdsListener);
        Chartboost.cacheInterstitial("Default");

        HeyzapAds.start(getResources().getString(R.string.ad_heyzap_id), this, 1);
        IncentivizedAd.fetch();
        setupCallbacks();

        // AdColony is only configured here; the first interstitial request happens in onResume,
        // which runs after onCreate, so listener and ad_options must already be set when this
        // method returns.
        AdColony.configure(this, new AdColonyAppOptions(), getResources().getString(R.string.adColony_APP_ID),
                getResources().getString(R.string.adColony_ZONE_ID));
        ad_options = new AdColonyAdOptions()
                .enableConfirmationDialog(true)
                .enableResultsDialog(true);

        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward adColonyReward) {
            }
        });

        // Keeps the filled interstitial for StartAdVideo; on expiry it requests a replacement with
        // itself as the listener, so the ready flag stays current.
        listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                SingleFrameLandActivity.this.ad = ad;
                isAdColonyReady = true;
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                isAdColonyReady = false;
            }

            @Override
            public void onExpiring(AdColonyInterstitial interstitial) {
                // Inside the anonymous class, this is the AdColony listener, not the activity.
                AdColony.requestInterstitial(getResources().getString(R.string.adColony_ZONE_ID), this, ad_options);
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
            }
        };
        setupInMobiInterstitial();
    }

    private void setupInMobiInterstitial() {
        // Only onAdDismissed does anything: it reloads, so load_ads can show InMobi again on a
        // later placement.
        mInterstitialAd = new InMobiInterstitial(this, 1510715138453L,
                new InMobiInterstitial.InterstitialAdListener2() {
                    @Override
                    public void onAdLoadSucceeded(InMobiInterstitial interstitial) {
                    }

                    @Override
                    public void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus status) {
                    }

                    @Override
                    public void onAdReceived(InMobiInterstitial interstitial) {
                    }

                    @Override
                    public void onAdDisplayed(InMobiInterstitial interstitial) {
                    }

                    @Override
                    public void onAdInteraction(InMobiInterstitial interstitial, Map<Object, Object> params) {
                    }

                    @Override
                    public void onAdWillDisplay(InMobiInterstitial interstitial) {
                    }

                    @Override
                    public void onAdDisplayFailed(InMobiInterstitial interstitial) {
                    }

                    @Override
                    public void onAdDismissed(InMobiInterstitial interstitial) {
                        mInterstitialAd.load();
                    }

                    @Override
                    public void onUserLeftApplication(InMobiInterstitial interstitial) {
                    }

                    @Override
                    public void onAdRewardActionCompleted(InMobiInterstitial interstitial, Map<Object, Object> rewards) {
                    }
                }
        );
        // First load, so isReady can be true by the time load_ads runs.
        mInterstitialAd.load();
    }

    /**
     * Mostly keeps Chartboost's default behaviour; the one addition caches a new "Default"
     * interstitial after each close so hasInterstitial can be true again.
     */
    private ChartboostDelegate ChartboostAdsListener = new ChartboostDelegate() {
        @Override
        public boolean shouldRequestInterstitial(String location) {
            return super.shouldRequestInterstitial(location);
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return super.shouldDisplayInterstitial(location);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            super.didDisplayInterstitial(location);
        }

        @Override
        public void didCacheInterstitial(String location) {
            super.didCacheInterstitial(location);
        }

        @Override
        public void didDismissInterstitial(String location) {
            super.didDismissInterstitial(location);
        }

        @Override
        public void didCloseInterstitial(String location) {
            super.didCloseInterstitial(location);
            // Without re-caching, load_ads would skip Chartboost after its first interstitial.
            Chartboost.cacheInterstitial("Default");
        }

        @Override
        public void didClickInterstitial(String location) {
            super.didClickInterstitial(location);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            super.didCompleteRewardedVideo(location, reward);
        }
    };

    /**
     * Registers the Heyzap incentive listener; both outcomes are ignored, so no reward is granted
     * whether or not the video was finished.
     */
    protected void setupCallbacks() {

        IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {
            @Override
            public void onComplete(String tag) {
            }

            @Override
            public void onIncomplete(String tag) {
            }

        });
    }

    /**
     * Records the Unity placement id when a placement with one of three reward-style names becomes
     * ready; other ids leave it unchanged. Until one arrives incentivizedPlacementId is null, and
     * StartAdVideo passes that to UnityAds.isReady.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(final String zoneId) {
            // Posting to the UI thread keeps the field write on the same thread as StartAdVideo,
            // which reads it.
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (zoneId) {
                        case "rewardedVideoZone":
                        case "rewardedVideo":
                        case "incentivizedZone":
                            incentivizedPlacementId = zoneId;
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
        }

        @Override
        public void onUnityAdsFinish(String zoneId, final UnityAds.FinishState result) {
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }
    }

    /**
     * Written only by the Unity listener; holds the last ready reward placement id.
     */
    private String incentivizedPlacementId;
    /**
     * Vungle callbacks do nothing; the listener is detached in onDestroy.
     */
    private final EventListener vungleListener = new EventListener() {
        @Override
        public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        }

        @Override
        public void onAdStart() {
        }

        @Deprecated
        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        }

        @Override
        public void onAdUnavailable(String reason) {
        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Chartboost and Vungle each need the lifecycle calls forwarded here and in
        // onStop/onDestroy.
        Chartboost.onPause(this);
        vunglePub.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        Chartboost.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);
        vunglePub.clearEventListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests an AdColony interstitial only when none is held or it has expired, for example
        // on the first resume when ad is still null.
        if (ad == null || ad.isExpired()) {
            AdColony.requestInterstitial(this.getResources().getString(R.string.adColony_ZONE_ID), listener, ad_options);
        }
    }

    /**
     * Tries the reward-video networks in a fixed order and shows the first one ready: Chartboost,
     * Unity, Vungle, AdColony, Heyzap. If none is ready it refetches Heyzap and Chartboost and
     * falls back to an interstitial through load_ads, labelled as the save placement.
     */
    private void StartAdVideo() {
        if (Chartboost.hasRewardedVideo("Main Menu")) {
            Chartboost.showRewardedVideo("Main Menu");
        } else if (UnityAds.isReady(incentivizedPlacementId)) {
            UnityAds.show(SingleFrameLandActivity.this, incentivizedPlacementId);
        } else if (vunglePub.isAdPlayable()) {
            vunglePub.playAd();
        } else if (isAdColonyReady) {
            // Reached only after onRequestFilled, so ad is non-null here.
            ad.show();
        } else if (IncentivizedAd.isAvailable()) {
            IncentivizedAd.display(SingleFrameLandActivity.this);
        } else {
            IncentivizedAd.fetch();
            Chartboost.cacheRewardedVideo("Main Menu");
            str_adsPlacement = "Placement : (Save)StartVideo";
            load_ads();
        }
    }

    /**
     * Shows at most one interstitial, preferring AdMob, then InMobi, then Chartboost; if none is
     * ready nothing appears.
     */
    private void load_ads() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else if (mInterstitialAd.isReady()) {
            mInterstitialAd.show();
        } else if (Chartboost.hasInterstitial("Default")) {
            Chartboost.showInterstitial("Default");
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    /**
     * On screen 1 the frame link holds a drawable resource id as a decimal string; a non-numeric
     * value makes parseInt throw, which reaches onCreate's catch. On screen 2 it is a URL loaded
     * by Picasso and needs a connection. An empty link on screen 1 leaves the spinner and the
     * disabled menu in place. Any other screen number does nothing.
     */
    private void DownloadFrame() {
        // The connectivity result is stored in Shared as well as used below.
        Shared.isInternetPresent = cd.isConnectingToInternet();
        if (Shared.int_screen_num == 1) {
            if (Shared.str_cat_frame_link.length() == 0 || Shared.str_cat_frame_link == null) {
            } else {
                img_frame.setImageResource(Integer.parseInt(Shared.str_cat_frame_link));
                ll_image_view.setVisibility(View.VISIBLE);
                pb_image.setVisibility(View.GONE);
                int_image_load = 1;
            }
        } else if (Shared.int_screen_num == 2) {
            ll_image_view.setVisibility(View.GONE);
            if (Shared.isInternetPresent) {
                pb_image.setVisibility(View.VISIBLE);
                if (Shared.str_cat_frame_link.length() == 0 || Shared.str_cat_frame_link == null) {
                    // With no frame to load, the screen is left through onBackPressed, which may
                    // show the exit ad first.
                    onBackPressed();
                } else {
                    Picasso.with(this)
                            .load(Shared.str_cat_frame_link)
                            .into(img_frame, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    // Only a successful download enables the menu; on error the
                                    // spinner stays and menu taps are ignored.
                                    int_image_load = 1;
                                    ll_image_view.setVisibility(View.VISIBLE);
                                    pb_image.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                }
                            });
                }
            } else {
                ShowMessageSnackBar("No internet connection!");
                // The toast still appears because it uses the application context.
                finish();
            }
        }
    }

    @Override
    public void onMenuItemSelect(int itemId, int position, boolean fromUser) {
        // Ignored until a frame is loaded, so saving or sharing cannot capture an empty layout.
        if (int_image_load == 1) {
            GoNext(position);
        }
    }

    @Override
    public void onMenuItemReselect(int itemId, int position, boolean fromUser) {
        // Reselecting the same item repeats its action, so saving twice in a row works.
        if (int_image_load == 1) {
            GoNext(position);
        }
    }

    /**
     * Position 0 picks a photo, 1 saves and 2 shares; other positions do nothing. Each action is
     * logged first with the category and frame number.
     */
    private void GoNext(int position) {
        if (position == 0) {
            TrackEvent(Shared.str_cat_name, "Frame No: " + Shared.str_frame_number, "Camera Button 1 Pressed");

            // Single-photo picker with a camera entry and three columns; the chosen path returns
            // to onActivityResult.
            new PickPhotoView
                    .Builder(SingleFrameLandActivity.this)
                    .setPickPhotoSize(1)
                    .setShowCamera(true)
                    .setSpanCount(3)
                    .setLightStatusBar(true)
                    .setStatusBarColor("#2f3c4f")
                    .setToolbarColor("#2f3c4f")
                    .setToolbarIconColor("#FFFFFF")
                    .setClickSelectable(true)
                    .setShowGif(false)
                    .start();

        } else if (position == 1) {
            TrackEvent(Shared.str_cat_name, "Frame No: " + Shared.str_frame_number, "Save Button Pressed");
            new saves().execute();
        } else if (position == 2) {
            TrackEvent(Shared.str_cat_name, "Frame No: " + Shared.str_frame_number, "Share Button Pressed");
            new shares().execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or data-less results are dropped.
        if (resultCode == RESULT_CANCELED) return;
        if (data == null) return;

        // The result is read as a list of paths, and only entry 0 is used because the picker
        // allows one photo.
        if (requestCode == 21793) {
            ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
            str_image_path = list.get(0);
            bindItem(str_image_path, img_gallery_one);
        } else if (requestCode == PRISMA_REQUEST_CODE_ONE && resultCode == Activity.RESULT_OK) {
            // PrismaActivity returns its bitmap through Shared, since the Intent carries none.
            img_gallery_one.setImageBitmap(Shared.bm_result_prisma);
        }
    }

    /**
     * Loads the file path into the view, switches to MATRIX scaling so the image is positioned by
     * its matrix rather than fitted, and enables touch. It then shows a placement interstitial and
     * asks about the artistic effect, so the dialog appears with the ad.
     */
    void bindItem(String imageurl, ImageView imgCopy) {
        Glide.with(this)
                .load(Uri.parse("file://" + imageurl))
                .into(imgCopy);
        imgCopy.setScaleType(ImageView.ScaleType.MATRIX);
        imgCopy.setClickable(true);
        imgCopy.setEnabled(true);
        str_adsPlacement = "Placement : onSetImageResultActivity";
        load_ads();
        ShowPrismaDialog();
    }

    /**
     * Not cancelable, so the user must pick. Yes decodes the saved path into Shared.bm_prisma and
     * opens PrismaActivity for a result; No only closes the dialog.
     */
    public void ShowPrismaDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(false);

        builder1.setMessage("Do you want Artistic Effect on your selected image?");
        builder1.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Shared.bm_prisma = CreateBitmap(str_image_path);
                        Intent prismaIntent = new Intent(SingleFrameLandActivity.this, PrismaActivity.class);
                        startActivityForResult(prismaIntent, PRISMA_REQUEST_CODE_ONE);
                    }
                });
        builder1.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder1.show();
    }

    /**
     * Decodes the file through MediaStore and passes 500 to Shared.getResizedBitmap. Any error,
     * including OutOfMemoryError, finishes the activity and returns null, and the caller still
     * stores that null and starts PrismaActivity.
     */
    private Bitmap CreateBitmap(String imageurl) {

        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse("file://" + imageurl));
            bitmap = Shared.getResizedBitmap(bitmap, 500);
        } catch (OutOfMemoryError e) {
            finish();
            bitmap = null;
        } catch (Exception e) {
            finish();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Captures frame_layout, the frame with the photo under it, from the view's drawing cache. The
     * bitmap belongs to that cache, so saveBitmap has to finish before the cache is disabled and
     * destroyed.
     */
    void getScreenSnapShot() {
        View v1 = findViewById(R.id.frame_layout);
        v1.setDrawingCacheEnabled(true);
        v1.buildDrawingCache(true);
        Bitmap b = v1.getDrawingCache();
        saveBitmap(b);
        v1.setDrawingCacheEnabled(false);
        v1.destroyDrawingCache();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG under Pictures/CloudPF. A failed mkdirs is only
     * logged, and the write that follows then fails into the IOException branch. On success the
     * file path and file URI go to Shared and a media scan is broadcast so the gallery lists the
     * image.
     */
    public void saveBitmap(Bitmap bitmap) {
        File imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!imagePath.exists()) {
            if (!imagePath.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
            }
        }
        // The name is IMG_ plus the local time to the second, so two saves within one second reuse
        // the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String strFilePath = imagePath.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        File fileImage = new File(strFilePath);

        try (FileOutputStream fos = new FileOutputStream(fileImage)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            // Nothing was saved: no share path or URI stays published.
            Shared.share_image_path = null;
            Shared.image_shareUri = null;
            return;
        }
        // Shared is updated before the broadcast because the saves and shares tasks read
        // Shared.image_shareUri right after this returns.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Shared.share_image_path = fileImage.getAbsolutePath();
        Shared.image_shareUri = Uri.fromFile(fileImage);
        mediaScanIntent.setData(Shared.image_shareUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Shows a short Toast; no Snackbar is used.
     */
    private void ShowMessageSnackBar(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The background step does nothing; the work happens in onPreExecute on the UI thread. The
     * result message depends only on whether saveBitmap left a URI in Shared, and a reward or
     * interstitial ad follows every save attempt.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // The drawing cache belongs to the UI thread, so the snapshot is taken here.
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            ShowMessageSnackBar(Shared.image_shareUri != null ? "Your image has been saved successfully"
                    : "Your image could not be saved");
            StartAdVideo();
        }
    }

    /**
     * Takes a fresh snapshot like saves, but opens ShareBarActivity only when the write succeeded;
     * a failed write leaves the screen unchanged with no message.
     */
    private class shares extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Shared.image_shareUri != null) {
                Intent in = new Intent(SingleFrameLandActivity.this, ShareBarActivity.class);
                startActivity(in);
            }
        }
    }

    /**
     * Shows the progress dialog for about two seconds off the UI thread, then shows the exit
     * interstitial. int_back_press is set before show() so the close callback finishes the
     * activity; if the ad is no longer loaded the activity finishes directly.
     */
    private class OnBackTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progress_dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progress_dialog.dismiss();
            int_back_press = 1;
            if (interstitial.isLoaded()) {
                interstitial.show();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (interstitial.isLoaded()) {
            // The exit flow runs only when an AdMob ad is loaded, so back press never waits for
            // nothing.
            new OnBackTask().execute();
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);
        // Each start, including a return from the picker or PrismaActivity, logs a screen event.
        TrackEvent("SingleFrameLandActivity");
    }

    /**
     * Sends the same screen name to Firebase as a "screen" event and to Flurry as a timed event
     * that is ended right away.
     */
    private void TrackEvent(String screen_name) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screen_name);
        mFirebaseAnalytics.logEvent("screen", bundle);

        Map<String, String> params = new HashMap<>();
        params.put("screen_name", screen_name);
        FlurryAgent.logEvent("screen", params, true);
        FlurryAgent.endTimedEvent("screen");
    }

    /**
     * Logs an "editor" event with category, frame number and action to both Firebase and Flurry,
     * in the same shape as the screen event.
     */
    private void TrackEvent(String cat_name, String frame_number, String option) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", cat_name);
        bundle.putString("frame_no", frame_number);
        bundle.putString("option", option);
        mFirebaseAnalytics.logEvent("editor", bundle);

        Map<String, String> params = new HashMap<>();
        params.put("category_name", cat_name);
        params.put("frame_no", frame_number);
        params.put("option", option);
        FlurryAgent.logEvent("editor", params, true);
        FlurryAgent.endTimedEvent("editor");
    }

    /**
     * Logs AdMob interstitial events under "ads_analytics" with this activity as the category.
     */
    private void sendGoogleAdsAnalytic(String option) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", "SingleFrameLandActivity");
        bundle.putString("option", option);
        mFirebaseAnalytics.logEvent("ads_analytics", bundle);

        Map<String, String> params = new HashMap<>();
        params.put("category_name", "SingleFrameLandActivity");
        params.put("option", option);
        FlurryAgent.logEvent("ads_analytics", params, true);
        FlurryAgent.endTimedEvent("ads_analytics");
    }

    /**
     * Same as sendGoogleAdsAnalytic but under "ads_error", used only for failed loads with their
     * error code.
     */
    private void sendGoogleAdsErrorAnalytic(String option) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", "SingleFrameLandActivity");
        bundle.putString("option", option);
        mFirebaseAnalytics.logEvent("ads_error", bundle);

        Map<String, String> params = new HashMap<>();
        params.put("category_name", "SingleFrameLandActivity");
        params.put("option", option);
        FlurryAgent.logEvent("ads_error", params, true);
        FlurryAgent.endTimedEvent("ads_error");
    }
}
