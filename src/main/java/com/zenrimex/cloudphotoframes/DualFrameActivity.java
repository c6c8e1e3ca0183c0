/*
 * Lets the user place two photos behind a frame overlay, decorate the result with emoji and text
 * stickers, and save or share a snapshot of the composed view, while loading and showing
 * interstitial ads from several networks. onCreate sets up the ads and views first and then loads
 * the frame described by the static Shared fields; until that frame has loaded, every bottom-menu
 * tap is ignored. Menu positions lead to a photo-slot picker, the emoji strip, the text dialog, or
 * the save and share tasks, and most of these also try to show an ad. A picked photo comes back
 * through onActivityResult, where the static int_image_type decides which of the two slots
 * receives it. An optional artistic pass goes out to PrismaActivity and back through bitmaps held
 * in Shared, and save and share both write a JPEG of the frame layout and publish its path and Uri
 * in Shared.
 */
package com.zenrimex.cloudphotoframes;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Acts as the bottom-menu listener itself, so selecting a tab and tapping the same tab again both
 * end up in GoNext.
 */
public class DualFrameActivity extends AppCompatActivity implements BottomNavigation.OnMenuItemSelectionListener {

    /**
     * Name of the folder that saveBitmap creates under the public Pictures directory; every saved
     * JPEG is written there.
     */
    private static final String IMAGE_DIRECTORY_NAME = "CloudPF";
    /**
     * The two photo slots. They start disabled and unclickable, and bindItem enables a slot once a
     * photo has been loaded into it.
     */
    private TouchImageView img_gallery_one, img_gallery_two;
    private ImageView img_frame;
    /**
     * Which slot, 1 or 2, the current pick targets. The slot buttons in ImageSection set it before
     * the picker starts, and onActivityResult and ShowPrismaDialog read it afterwards. Because it
     * is static, the value is shared by every instance of this activity in the process.
     */
    private static int int_image_type;
    private LinearLayout ll_image_view;
    private ProgressBar pb_image;
    private BottomNavigation mBottomNavigation;
    /**
     * Path of the last picked photo. ShowPrismaDialog decodes it again when the artistic effect is
     * chosen.
     */
    private String str_image_path;
    private Toolbar toolbar;
    private ProgressDialog progress_dialog;
    /**
     * Set to 1 once the frame image is shown and 0 before that. Both menu callbacks ignore taps
     * while it is 0, and a failed remote load keeps it at 0.
     */
    private int int_image_load = 0;
    private InterstitialAd interstitial;
    private VunglePub vunglePub;

    //Sticker section
    private LinearLayout ll_frames;
    private StickerView stickerView;
    /**
     * Holds the most recently inflated sticker row; each pass of the loop in SetStickerButton
     * reassigns it.
     */
    private LinearLayout image_row;
    /**
     * Together with str_sticker_name this sets which drawables appear in the strip. With 20 and
     * "e", the strip shows e1 through e20.
     */
    private int int_image_count;
    private String str_sticker_name;

    //ADS INMOBI section
    private AdView adView;
    private InMobiBanner mBanner;
    private InMobiInterstitial mInterstitialAd;

    //ADS ADCOLONY
    private AdColonyInterstitial ad;
    private AdColonyInterstitialListener listener;
    /**
     * Set to true when an AdColony request is filled and to false when it is not filled.
     */
    private Boolean isAdColonyReady = false;
    private AdColonyAdOptions ad_options;

    //ADs Unity
    private String incentivizedPlacementId;

    //Check Ads Count
    private String str_adsPlacement = "";
    /**
     * Becomes 1 once OnBackTask has shown the exit interstitial. onAdClosed then finishes the
     * activity instead of loading the next ad.
     */
    private int int_back_press = 0;

    //Text section
    private String text;
    /**
     * Style flags, each only ever 0 or 1. The dialog buttons toggle them, and they persist between
     * dialogs, so the next dialog and the next text sticker reuse them.
     */
    private int int_blod = 0, int_italic = 0, int_underline = 0;
    /**
     * ARGB int, opaque white until a colour is picked.
     */
    private int int_color = Color.WHITE;
    /**
     * s_typeface is the font picked with a style button and stays null until one is chosen.
     * typeface is the Roboto Light face applied to the bottom menu and to the picker dialog
     * labels.
     */
    private Typeface s_typeface = null, typeface;

    //Internet Detector
    private ConnectionDetector cd;

    //Result Prisma
    public static final int PRISMA_REQUEST_CODE_ONE = 1001;
    public static final int PRISMA_REQUEST_CODE_TWO = 1002;

    /**
     * Created in onCreate. It requests any missing entries of PERMISSIONS and handles the result
     * in onRequestPermissionsResult.
     */
    private PermissionChecker permissionChecker;
    //Permission
    private String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //Chartboost Ads interface listener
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
     * Every callback is a no-op. VideoAds registers this listener and onDestroy clears it.
     */
    private final EventListener vungleListener = new EventListener() {
        @Override
        public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        }

        @Override
        public void onAdStart() {
        }

        @Override
        public void onAdUnavailable(String reason) {
        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
        }

        @Deprecated
        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dual_frame);
        // All of the setup runs inside one try. Any exception, including a NumberFormatException
        // thrown from DownloadFrame, is reported to Firebase Crash Reporting, and the setup steps
        // after the failing one are skipped.
        try {
            permissionChecker = new PermissionChecker(this);
            // when you need two permissions.
            if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                // The grant or denial arrives later in onRequestPermissionsResult; setup continues
                // without waiting for it.
                permissionChecker.requestPermissions();
            }

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(Shared.str_cat_name);
            // Reset for each new screen, so closing an ad keeps loading new interstitials until
            // the user leaves through OnBackTask.
            int_back_press = 0;

            //INMOBI ADS INITiALISATION
            InMobiSdk.init(this, getResources().getString(R.string.ad_mobi_sdk_id));
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
            mBanner = (InMobiBanner) findViewById(R.id.banner);
            mBanner.load();

            //Google ADS Initialisation
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            interstitial = new InterstitialAd(DualFrameActivity.this);
            interstitial.setAdUnitId(getResources().getString(R.string.admob_full_dual));
            // First AdMob load. After that, onAdClosed requests each further ad unless the user is
            // leaving.
            requestNewInterstitial();


            // Sends loads, clicks, load failures, opens and closes to analytics. Only onAdClosed
            // changes control flow: it either reloads or finishes.
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    sendGoogleAdsAnalytic("DualFA: AdClicked");
                }

                @Override
                public void onAdLoaded() {
                    sendGoogleAdsAnalytic("DualFA: AdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    sendGoogleAdsErrorAnalytic("DualFA: AdFailedToLoad Code: " + errorCode);
                }

                @Override
                public void onAdOpened() {
                    sendGoogleAdsAnalytic("DualFA: AdOpened : " + str_adsPlacement);
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    sendGoogleAdsAnalytic("DualFA: AdClosed :" + str_adsPlacement);
                    // On the back path, OnBackTask has already set int_back_press to 1 before
                    // showing the ad, so closing the ad finishes the activity. In every other case
                    // the next ad is requested.
                    if (int_back_press != 1) {
                        requestNewInterstitial();
                    } else {
                        finish();
                    }
                }
            });

            // VideoAds creates mInterstitialAd, which load_ads, StartAdVideo and shares all
            // dereference, so it must run before the menu becomes usable.
            VideoAds();
            cd = new ConnectionDetector(getApplicationContext());
            ll_image_view = (LinearLayout) findViewById(R.id.image_layout);
            typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
            // Both slots start inert so touch gestures do nothing until bindItem loads a photo and
            // enables them.
            img_gallery_one = (TouchImageView) findViewById(R.id.gallery_image_one);
            img_gallery_one.setClickable(false);
            img_gallery_one.setEnabled(false);
            img_gallery_two = (TouchImageView) findViewById(R.id.gallery_image_two);
            img_gallery_two.setClickable(false);
            img_gallery_two.setEnabled(false);
            img_frame = (ImageView) findViewById(R.id.frame_view);
            pb_image = (ProgressBar) findViewById(R.id.pb_image);
            mBottomNavigation = (BottomNavigation) findViewById(R.id.BottomNavigation);

            // The menu listener and typeface are attached only when the view exists in the layout.
            if (mBottomNavigation != null) {
                mBottomNavigation.setOnMenuItemClickListener(this);
                mBottomNavigation.setDefaultTypeface(typeface);
            }

            // Shown by OnBackTask during its two-second wait. Because it is not cancelable, the
            // user cannot dismiss it early.
            progress_dialog = new ProgressDialog(this);
            progress_dialog.setMessage("Please wait...");
            progress_dialog.setCancelable(false);

            //Sticker section
            ll_frames = (LinearLayout) findViewById(R.id.rl_stickers);
            stickerView = (StickerView) findViewById(R.id.sticker_view);
            stickerView.setLocked(false);

            // The sticker icons are configured before any sticker can be added from the emoji
            // strip or the text dialog.
            StickerComponent();

            // Reset before DownloadFrame, which runs last because it needs cd and the frame views
            // looked up above.
            int_image_load = 0;
            DownloadFrame();
        }
        catch (Exception e) {
            // This sends a log to Firebase Crash Reporting
            FirebaseCrash.logcat(Log.ERROR, "DualFrameActivity", "Exception caught");
            // This sends a non-fatal exception, check your Firebase console
            FirebaseCrash.report(e);
        }
    }

    /**
     * Gives the sticker view three corner handles: delete at top left, scale at bottom right and
     * horizontal flip at top right. It then leaves the view unlocked and turns on its constrained
     * mode.
     */
    private void StickerComponent() {
        // currently you can config your own icons and icon event
        // the event you can custom
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_flip_white_18dp),
                BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());


        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    /**
     * Rebuilds the emoji strip. The Runnable runs on a new thread, but it only posts work to
     * handler, which was created on the UI thread, so the inflation and addView calls happen on
     * the UI thread.
     */
    private void SetStickerButton() {
        int_image_count = 20;
        str_sticker_name = "e";
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ll_frames != null) {
                                // Clearing the strip first keeps repeated taps on the emoji tab
                                // from stacking duplicate rows.
                                ll_frames.removeAllViews();
                            }

                            for (int i = 1; i <= int_image_count; i++) {
                                image_row = (LinearLayout) getLayoutInflater().inflate(R.layout.image_view, null);
                                ImageView imageView = (ImageView) image_row.findViewById(R.id.image_gallery);
                                // Resolves the drawable by name; for example, i = 7 looks up "e7".
                                // getIdentifier returns 0 when no drawable has that name.
                                int image = getResources().getIdentifier(str_sticker_name + i, "drawable", getPackageName());
                                imageView.setImageResource(image);
                                // Row ids run from 2 to 21 for the 20 stickers.
                                image_row.setId(i + 1);
                                // Final copy of the index, captured by the click listener, which
                                // looks the drawable up again when tapped.
                                final int index = i;

                                image_row.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int image = getResources().getIdentifier(str_sticker_name + index, "drawable", getPackageName());
                                        Drawable drawable = getResources().getDrawable(image);
                                        stickerView.setLocked(false);
                                        // Each tap adds a new sticker and keeps the ones already
                                        // placed.
                                        stickerView.addSticker(new DrawableSticker(drawable));
                                    }
                                });
                                ll_frames.addView(image_row);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(r).start();
    }


    /**
     * Starts every video and interstitial network in a fixed order. Unity Ads comes first with the
     * listener below, then Vungle, then Chartboost, which caches a rewarded video and the
     * "Default" interstitial and gets its delegate. Heyzap follows with an incentivized fetch,
     * then AdColony is configured with its listener, and the InMobi interstitial is created last.
     * The AdColony request itself is made in onResume.
     */
    private void VideoAds() {
        UnityAdsListener listener = new UnityAdsListener();

        UnityAds.initialize(this, getResources().getString(R.string.ad_unity_id), listener);

        vunglePub = VunglePub.getInstance();
        vunglePub.init(this, getResources().getString(R.string.ad_vungle_id));
        vunglePub.setEventListeners(vungleListener);

        Chartboost.startWithAppId(this,
                getResources().getString(R.string.chartboost_appId),
                getResources().getString(R.string.chartboost_appSignature));
        Chartboost.onCreate(this);
        Chartboost.cacheRewardedVideo("Main Menu");
        Chartboost.cacheInterstitial("Default");
        Chartboost.setDelegate(ChartboostAdsListener);
        HeyzapAds.start(getResources().getString(R.string.ad_heyzap_id), DualFrameActivity.this, 1);
        IncentivizedAd.fetch();
        setupCallbacks();

        AdColony.configure(DualFrameActivity.this, new AdColonyAppOptions(),
                getResources().getString(R.string.adColony_APP_ID),
                getResources().getString(R.string.adColony_ZONE_ID)
        );

        // Options reused by every AdColony interstitial request, both in onResume and in
        // onExpiring.
        ad_options = new AdColonyAdOptions()
                .enableConfirmationDialog(true)
                .enableResultsDialog(true);

        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward adColonyReward) {
            }
        });
        // A filled request stores the ad and marks it ready. An expiring ad triggers a new request
        // for the same zone with the same options.
        this.listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                DualFrameActivity.this.ad = ad;
                isAdColonyReady = true;
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                isAdColonyReady = false;
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {

            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                AdColony.requestInterstitial(getResources().getString(R.string.adColony_ZONE_ID), this, ad_options);
            }
        };
        setupInMobiInterstitial();
    }

    /**
     * Creates the InMobi interstitial for a fixed placement and loads it at once. onAdDismissed
     * loads it again, so isReady can become true after each showing.
     */
    private void setupInMobiInterstitial() {
        mInterstitialAd = new InMobiInterstitial(DualFrameActivity.this, 1510715138453L,
                new InMobiInterstitial.InterstitialAdListener2() {
                    @Override
                    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {

                    }

                    @Override
                    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                    }

                    @Override
                    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                    }

                    @Override
                    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                    }

                    @Override
                    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                    }

                    @Override
                    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

                    }

                    @Override
                    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                        mInterstitialAd.load();
                    }

                    @Override
                    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

                    }

                    @Override
                    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

                    }

                    @Override
                    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

                    }
                });
        mInterstitialAd.load();
    }

    /**
     * Registers a Heyzap incentive listener whose callbacks do nothing.
     */
    protected void setupCallbacks() {
        // Sets up the callback for incentive result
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
     * Chartboost is told about every lifecycle step from onCreate to onDestroy. Vungle is paused
     * here, and its listeners are cleared in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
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
        // A request is made only when no AdColony ad is held or the held one has expired, so
        // returning to the screen does not stack requests.
        if (ad == null || ad.isExpired()) {
            AdColony.requestInterstitial(getResources().getString(R.string.adColony_ZONE_ID), listener, ad_options);
        }
        Chartboost.onResume(this);
    }

    //Load and show ads is any one is available
    private void load_ads() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else if (mInterstitialAd.isReady()) {
            mInterstitialAd.show();
        } else if (Chartboost.hasInterstitial("Default")) {
            Chartboost.showInterstitial("Default");
        }
    }

    /**
     * Same priority as load_ads but without AdMob. The saves task uses it, so the AdMob
     * interstitial is never shown right after a save.
     */
    private void StartAdVideo() {
        if (mInterstitialAd.isReady()) {
            mInterstitialAd.show();
        } else if (Chartboost.hasInterstitial("Default")) {
            Chartboost.showInterstitial("Default");
        }
    }

    /**
     * Each new request replaces the previous AdMob ad. It is called from onCreate and after each
     * close, except on the exit path.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results with request code 0 are handled. If any permission in the result was
        // denied, the checker shows its dialog.
        if (requestCode == 0) {
            if (!permissionChecker.hasAllPermissionsGranted(grantResults)) {
                permissionChecker.showDialog();
            }
        }
    }


    /**
     * Shared.int_screen_num chooses where the frame comes from. With 1, str_cat_frame_link holds a
     * drawable resource id as decimal text. With 2, it holds an address that Picasso loads. Any
     * other value loads nothing, so int_image_load stays 0 and the menu stays inert.
     */
    private void DownloadFrame() {
        // The connectivity check is stored in Shared.isInternetPresent and read right below.
        Shared.isInternetPresent = cd.isConnectingToInternet();
        if (Shared.int_screen_num == 1) {
            //IMAGE Loading
            if (Shared.str_cat_frame_link == null || Shared.str_cat_frame_link.length() == 0) {
            } else {
                // parseInt throws NumberFormatException on non-numeric text. Because DownloadFrame
                // runs inside onCreate's try, that handler reports the exception.
                int img_resource = Integer.parseInt(Shared.str_cat_frame_link);
                img_frame.setImageResource(img_resource);
                ll_image_view.setVisibility(View.VISIBLE);
                pb_image.setVisibility(View.GONE);
                int_image_load = 1;
            }
        } else if (Shared.int_screen_num == 2) {
            // The image layout stays hidden until Picasso reports success.
            ll_image_view.setVisibility(View.GONE);
            if (Shared.isInternetPresent) {
                pb_image.setVisibility(View.VISIBLE);
                if (Shared.str_cat_frame_link == null || Shared.str_cat_frame_link.length() == 0) {
                    // With no link, the screen leaves through onBackPressed, which may first show
                    // the AdMob interstitial.
                    onBackPressed();
                } else {
                    Picasso.with(this).load(Shared.str_cat_frame_link).into(img_frame, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            ll_image_view.setVisibility(View.VISIBLE);
                            pb_image.setVisibility(View.GONE);
                            int_image_load = 1;
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
            } else {
                // Offline in remote mode: a toast is shown and the activity closes.
                ShowMessageSnackBar("No internet connection!");
                finish();
            }
        }
    }

    //########################Bottom Menu############################
    @Override
    public void onMenuItemSelect(int itemId, int position, boolean fromUser) {
        // Taps are ignored until the frame has loaded.
        if (int_image_load == 1) {
            GoNext(position);
        }
    }

    @Override
    public void onMenuItemReselect(int itemId, int position, boolean fromUser) {
        // A reselect is handled like a select, so tapping the current tab again reopens its
        // action.
        if (int_image_load == 1) {
            GoNext(position);
        }
    }

    /**
     * Positions 0 to 4 map to photo, emoji, text, save and share; any other position does nothing.
     * The sticker view is locked for photo, save and share, and unlocked for emoji and text.
     */
    private void GoNext(int position) {

        if (position == 0) {
            stickerView.setLocked(true);
            ImageSection(DualFrameActivity.this);
        } else if (position == 1) {
            stickerView.setLocked(false);
            EmojiSection();
            // An ad attempt follows opening the emoji strip and the text dialog.
            load_ads();
        } else if (position == 2) {
            stickerView.setLocked(false);
            dialog_Text();
            load_ads();
        } else if (position == 3) {
            TrackEvent(Shared.str_cat_name, "Frame No: " + Shared.str_frame_number, "Save Button Pressed");
            stickerView.setLocked(true);
            // saves and shares capture the view in onPreExecute, on the UI thread, before
            // reporting or sharing.
            new saves().execute();
        } else if (position == 4) {
            stickerView.setLocked(true);
            TrackEvent(Shared.str_cat_name, "Frame No: " + Shared.str_frame_number, "Share Button Pressed");
            new shares().execute();
        }
    }


    /**
     * Shows the emoji strip and fills it again.
     */
    private void EmojiSection() {
        ll_frames.setVisibility(View.VISIBLE);
        SetStickerButton();
    }

    /**
     * Offers two choices, one per slot. Each records its slot in int_image_type before starting
     * the picker, because onActivityResult relies on that field to know where the photo goes.
     */
    private void ImageSection(Context ctx) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.camer_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout ll_image_one = (LinearLayout) dialog.findViewById(R.id.ll_one);
        LinearLayout ll_image_two = (LinearLayout) dialog.findViewById(R.id.ll_two);
        TextView txt_one = (TextView) dialog.findViewById(R.id.txt_one);
        txt_one.setTypeface(typeface);
        TextView txt_two = (TextView) dialog.findViewById(R.id.txt_two);
        txt_two.setTypeface(typeface);
        ll_image_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int_image_type = 1;
                TrackEvent(Shared.str_cat_name, "Frame No: " + Shared.str_frame_number, "Camera Button 1 Pressed");
                // Picks a single photo with a camera tile, three columns and no GIFs. The result
                // comes back to onActivityResult under the picker's request code.
                new PickPhotoView.Builder(DualFrameActivity.this)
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
                dialog.dismiss();
            }
        });
        ll_image_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int_image_type = 2;
                TrackEvent(Shared.str_cat_name, "Frame No: " + Shared.str_frame_number, "Camera Button 2 Pressed");
                new PickPhotoView.Builder(DualFrameActivity.this)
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
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or result carrying no data leaves both slots unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (data == null) {
            return;
        }

        // request code of the photo picker
        if (requestCode == 21793) {
            // List of selected paths stored under this extra key. Only the first entry is used, so
            // the list is expected to hold at least one path.
            ArrayList<String> imageList = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
            str_image_path = imageList.get(0);
            // int_image_type chooses the slot; any other value drops the picked photo.
            if(int_image_type == 1) {
                bindItem(str_image_path, img_gallery_one);
            }
            else if(int_image_type == 2) {
                bindItem(str_image_path, img_gallery_two);
            }
        } else if (requestCode == PRISMA_REQUEST_CODE_ONE) {
            // Only RESULT_OK applies the processed bitmap, which is read from
            // Shared.bm_result_prisma.
            if (resultCode == RESULT_OK) {
                img_gallery_one.setImageBitmap(Shared.bm_result_prisma);
            }
        }
        else if (requestCode == PRISMA_REQUEST_CODE_TWO) {
            if (resultCode == RESULT_OK) {
                img_gallery_two.setImageBitmap(Shared.bm_result_prisma);
            }
        }
    }

    /**
     * Decodes the file at path through the content resolver and passes it to
     * Shared.getResizedBitmap with a target of 500. On OutOfMemoryError or any other exception it
     * finishes the activity and returns null, and callers receive that null.
     */
    private Bitmap CreateBitmap(String path) {
        Bitmap bm_temp = null;
        try {
            bm_temp = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                    Uri.parse("file://" + path));

            int int_width = 500;
            bm_temp = Shared.getResizedBitmap(bm_temp, int_width);
        } catch (OutOfMemoryError error) {
            finish();
            bm_temp = null;
        } catch (Exception e) {
            finish();
            bm_temp = null;
        }
        return bm_temp;
    }

    /**
     * Glide loads the file into the slot asynchronously. The slot is switched to MATRIX scaling
     * and enabled for touch. The placement label is set so the ad analytics name this step, then
     * an ad attempt is made and the artistic-effect prompt is shown.
     */
    void bindItem(String image_path, ImageView image) {
        Glide.with(this)
                .load(Uri.parse("file://" + image_path))
                .into(image);
        image.setScaleType(ImageView.ScaleType.MATRIX);
        image.setClickable(true);
        image.setEnabled(true);
        str_adsPlacement = "Placement : onSetImageResultActivity";
        load_ads();
        ShowPrismaDialog();
    }

    /**
     * The prompt cannot be cancelled, so the user must answer. Yes decodes the picked path into
     * Shared.bm_prisma and starts PrismaActivity with the request code for the current slot. No
     * just closes the prompt.
     */
    public void ShowPrismaDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(DualFrameActivity.this);
        alert.setCancelable(false);
        alert.setMessage("Do you want Artistic Effect on your selected image?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Shared.bm_prisma = CreateBitmap(str_image_path);
                if(int_image_type == 1) {
                    Intent intent = new Intent(DualFrameActivity.this, PrismaActivity.class);
                    startActivityForResult(intent, PRISMA_REQUEST_CODE_ONE);
                }
                else if(int_image_type == 2) {
                    Intent intent = new Intent(DualFrameActivity.this, PrismaActivity.class);
                    startActivityForResult(intent, PRISMA_REQUEST_CODE_TWO);
                }
            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();
    }


    /**
     * The order matters: the cache is enabled and built, the bitmap is read and written to disk,
     * and only then is the cache disabled and destroyed. The bitmap must be saved before
     * destroyDrawingCache releases it.
     */
    void getScreenSnapShot() {
        View viewTop = findViewById(R.id.frame_layout);
        viewTop.setDrawingCacheEnabled(true);

        viewTop.buildDrawingCache(true);

        Bitmap temp_bm = viewTop.getDrawingCache();
        saveBitmap(temp_bm);
        viewTop.setDrawingCacheEnabled(false);
        viewTop.destroyDrawingCache();
    }

    /**
     * Writes the bitmap as a JPEG under Pictures/CloudPF. A failed mkdirs is only logged; the
     * write that follows then throws, and the catch clears the share fields.
     */
    public void saveBitmap(Bitmap bitmap) {

        File bitmapFile = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
        if (!bitmapFile.exists()) {
            if (!bitmapFile.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
            }
        }
        // The name has one-second resolution. Two saves in the same second produce the same path,
        // and the second write replaces the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String path = bitmapFile.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg";
        File file = new File(path);
        // Try-with-resources closes the stream whether or not the write succeeds. Quality 100 is
        // the highest JPEG setting.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            // Nothing was saved: no share path or Uri stays published.
            Shared.share_image_path = null;
            Shared.image_shareUri = null;
            return;
        }

        // The media scanner broadcast makes the new file visible to gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        // Static fields read by shares and ShareBarActivity. They are set only once the write above
        // succeeded.
        Shared.share_image_path = file.getAbsolutePath();
        Shared.image_shareUri = Uri.fromFile(file);

        intent.setData(Shared.image_shareUri);
        this.sendBroadcast(intent);
    }

    /**
     * Shows a short Toast built from the application context. DownloadFrame uses it just before
     * finish.
     */
    private void ShowMessageSnackBar(String str_msg) {
        Toast.makeText(
                getApplicationContext()
                , str_msg
                , Toast.LENGTH_SHORT
        ).show();
    }

    //Text section
    private void dialog_Text() {
        // Builds the text dialog each time it opens. This includes loading all 16 style fonts from
        // assets.
        final Dialog b = new Dialog(DualFrameActivity.this);
        b.requestWindowFeature(Window.FEATURE_NO_TITLE);
        b.setContentView(R.layout.text_layout);
        b.getWindow().setBackgroundDrawableResource(R.drawable.dialog_cornor);
        final Button color_btn = (Button) b.findViewById(R.id.color_btn);
        Button bold_btn = (Button) b.findViewById(R.id.bold_btn);
        Button italic_btn = (Button) b.findViewById(R.id.italic_btn);
        Button underline_btn = (Button) b.findViewById(R.id.underline_btn);
        Button btn_yes = (Button) b.findViewById(R.id.btn_yes);
        Button btn_cancle = (Button) b.findViewById(R.id.btn_cancle);
        Button style_btn1 = (Button) b.findViewById(R.id.style_btn1);
        Button style_btn2 = (Button) b.findViewById(R.id.style_btn2);
        Button style_btn3 = (Button) b.findViewById(R.id.style_btn3);
        Button style_btn4 = (Button) b.findViewById(R.id.style_btn4);
        Button style_btn5 = (Button) b.findViewById(R.id.style_btn5);
        Button style_btn6 = (Button) b.findViewById(R.id.style_btn6);
        Button style_btn7 = (Button) b.findViewById(R.id.style_btn7);
        Button style_btn8 = (Button) b.findViewById(R.id.style_btn8);
        Button style_btn9 = (Button) b.findViewById(R.id.style_btn9);
        Button style_btn10 = (Button) b.findViewById(R.id.style_btn10);
        Button style_btn11 = (Button) b.findViewById(R.id.style_btn11);
        Button style_btn12 = (Button) b.findViewById(R.id.style_btn12);
        Button style_btn13 = (Button) b.findViewById(R.id.style_btn13);
        Button style_btn14 = (Button) b.findViewById(R.id.style_btn14);
        Button style_btn15 = (Button) b.findViewById(R.id.style_btn15);
        Button style_btn16 = (Button) b.findViewById(R.id.style_btn16);

        // Each style button previews its own face, so the user sees the font before choosing it.
        final Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf");
        final Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/Allura-Regular.otf");
        final Typeface font3 = Typeface.createFromAsset(getAssets(), "fonts/black_jack.ttf");
        final Typeface font4 = Typeface.createFromAsset(getAssets(), "fonts/cac_champagne.ttf");
        final Typeface font5 = Typeface.createFromAsset(getAssets(), "fonts/DancingScript-Regular.otf");
        final Typeface font6 = Typeface.createFromAsset(getAssets(), "fonts/daniel.ttf");
        final Typeface font7 = Typeface.createFromAsset(getAssets(), "fonts/GoodDog.otf");
        final Typeface font8 = Typeface.createFromAsset(getAssets(), "fonts/GrandHotel-Regular.otf");
        final Typeface font9 = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.otf");
        final Typeface font10 = Typeface.createFromAsset(getAssets(), "fonts/horrendo.ttf");
        final Typeface font11 = Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.otf");
        final Typeface font12 = Typeface.createFromAsset(getAssets(), "fonts/LearningCurve_OT.otf");
        final Typeface font13 = Typeface.createFromAsset(getAssets(), "fonts/Pacifico-Regular.ttf");
        final Typeface font14 = Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf");
        final Typeface font15 = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Regular.otf");
        final Typeface font16 = Typeface.createFromAsset(getAssets(), "fonts/Windsong.ttf");
        style_btn1.setTypeface(font1);
        style_btn2.setTypeface(font2);
        style_btn3.setTypeface(font3);
        style_btn4.setTypeface(font4);
        style_btn5.setTypeface(font5);
        style_btn6.setTypeface(font6);
        style_btn7.setTypeface(font7);
        style_btn8.setTypeface(font8);
        style_btn9.setTypeface(font9);
        style_btn10.setTypeface(font10);
        style_btn11.setTypeface(font11);
        style_btn12.setTypeface(font12);
        style_btn13.setTypeface(font13);
        style_btn14.setTypeface(font14);
        style_btn15.setTypeface(font15);
        style_btn16.setTypeface(font16);

        final EditText ed_text_main = (EditText) b.findViewById(R.id.main_edittext);
        // The edit field has no background of its own.
        ed_text_main.setBackgroundColor(Color.TRANSPARENT);
        // DroidSans is used only when the dialog opens for the first time, while text is still
        // null.
        final Typeface tf_d = Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf");
        // Restores the previous state. For example, with int_blod 1 and int_italic 1, the field
        // gets s_typeface as BOLD_ITALIC, plus an underline if int_underline is 1.
        if (text != null) {
            ed_text_main.setText(text);
            ed_text_main.setTextColor(int_color);
            if (int_blod == 1 && int_italic == 0) {
                ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
            } else if (int_italic == 1 && int_blod == 0) {
                ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
            } else if (int_blod == 1 && int_italic == 1) {
                ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
            } else {
                ed_text_main.setTypeface(s_typeface);
            }
            if (int_underline == 1) {
                ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

        } else {
            ed_text_main.setTypeface(tf_d);
        }

        // The dialog cannot be cancelled; it closes only through OK or Cancel.
        b.setCancelable(false);
        b.show();
        color_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorpicker(ed_text_main);

            }
        });
        // Flips int_blod and applies the face again with the combined style. When no font has been
        // picked, the null face makes the field use the platform default family. Example: with
        // italic on, turning bold on gives BOLD_ITALIC.
        bold_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 0) {
                    int_blod = 1;
                    if (s_typeface != null) {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
                        } else {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
                        }
                    } else {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(null, Typeface.BOLD_ITALIC);
                        } else {
                            ed_text_main.setTypeface(null, Typeface.BOLD);
                        }
                    }

                } else if (int_blod == 1) {
                    int_blod = 0;
                    if (s_typeface != null) {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
                        } else {
                            ed_text_main.setTypeface(s_typeface, Typeface.NORMAL);
                        }
                    } else {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(null, Typeface.ITALIC);
                        } else {
                            ed_text_main.setTypeface(null, Typeface.NORMAL);
                        }
                    }

                }
            }
        });
        // Mirror of the bold toggle for int_italic, keeping the bold flag in the combined style.
        italic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_italic == 0) {
                    int_italic = 1;
                    if (s_typeface != null) {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
                        } else {
                            ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
                        }
                    } else {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(null, Typeface.BOLD_ITALIC);
                        } else {
                            ed_text_main.setTypeface(null, Typeface.ITALIC);
                        }
                    }

                } else if (int_italic == 1) {
                    int_italic = 0;
                    if (s_typeface != null) {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
                        } else {
                            ed_text_main.setTypeface(s_typeface, Typeface.NORMAL);
                        }
                    } else {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(null, Typeface.BOLD);
                        } else {
                            ed_text_main.setTypeface(null, Typeface.NORMAL);
                        }
                    }

                }
            }
        });
        // ORing adds the underline flag and ANDing with its complement removes it, leaving the
        // other paint flags of the field intact.
        underline_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_underline == 0) {
                    int_underline = 1;
                    ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else if (int_underline == 1) {
                    int_underline = 0;
                    ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }
            }
        });

        // Applies font1 with the current bold and italic flags and records it in s_typeface, so
        // later toggles and TextSticker use it. Buttons 2 to 16 repeat this with their own fonts.
        style_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font1, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font1, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font1, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font1);
                }
                s_typeface = font1;
            }
        });

        style_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font2, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font2, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font2, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font2);
                }
                s_typeface = font2;
            }
        });

        style_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font3, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font3, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font3, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font3);
                }
                s_typeface = font3;
            }
        });

        style_btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font4, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font4, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font4, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font4);
                }
                s_typeface = font4;
            }
        });

        style_btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font5, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font5, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font5, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font5);
                }
                s_typeface = font5;
            }
        });
        style_btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font6, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font6, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font6, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font6);
                }
                s_typeface = font6;
            }
        });
        style_btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font7, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font7, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font7, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font7);
                }
                s_typeface = font7;
            }
        });
        style_btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font8, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font8, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font8, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font8);
                }
                s_typeface = font8;
            }
        });
        style_btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font9, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font9, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font9, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font9);
                }
                s_typeface = font9;
            }
        });
        style_btn10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font10, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font10, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font10, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font10);
                }
                s_typeface = font10;
            }
        });

        style_btn11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font11, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font11, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font11, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font11);
                }
                s_typeface = font11;
            }
        });

        style_btn12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font12, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font12, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font12, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font12);
                }
                s_typeface = font12;
            }
        });
        style_btn13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font13, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font13, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font13, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font13);
                }
                s_typeface = font13;
            }
        });
        style_btn14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font14, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font14, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font14, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font14);
                }
                s_typeface = font14;
            }
        });
        style_btn15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font15, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font15, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font15, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font15);
                }
                s_typeface = font15;
            }
        });
        style_btn16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font16, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font16, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font16, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font16);
                }
                s_typeface = font16;
            }
        });

        // Closes the dialog and stores the text for the next opening. An empty entry produces a
        // "Sample Text" sticker instead.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                b.dismiss();
                text = ed_text_main.getText().toString();
                if (text.length() == 0 || text == null) {
                    TextSticker("Sample Text");
                } else {
                    TextSticker(text);
                }
            }
        });
        // Cancel adds nothing. Font, colour and style changes made in the dialog were already
        // written to the fields, so they stay in effect.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                b.dismiss();
            }
        });
    }

    /**
     * Builds a text sticker from the current colour, font and style flags, centres and sizes the
     * text, and adds it to the sticker view.
     */
    private void TextSticker(String str) {
        TextSticker tv_sticker = new TextSticker(this);
        tv_sticker.setText(str);
        // int_color starts as opaque white. Fully transparent black is replaced by white.
        if (int_color != Color.TRANSPARENT) {
            tv_sticker.setTextColor(int_color);
        } else {
            tv_sticker.setTextColor(Color.WHITE);

        }

        // Branch choice by flags: bold only gives BOLD and italic only gives ITALIC. The third
        // branch is reached only when both flags are 1, because the single-flag cases are checked
        // first, and it gives BOLD_ITALIC. With neither flag the result is NORMAL.
        if (s_typeface != null) {
            if (int_blod == 1 && int_italic == 0) {
                tv_sticker.setTypeface(Typeface.create(s_typeface, Typeface.BOLD));
            } else if (int_italic == 1 && int_blod == 0) {
                tv_sticker.setTypeface(Typeface.create(s_typeface, Typeface.ITALIC));
            } else if (int_italic == 1 || int_blod == 1) {
                tv_sticker.setTypeface(Typeface.create(s_typeface, Typeface.BOLD_ITALIC));
            } else {
                tv_sticker.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));
            }
        } else {
            // No font has been picked, so only the style flags shape the typeface, using the same
            // branch choice as above.
            if (int_blod == 1 && int_italic == 0) {
                tv_sticker.setTypeface(Typeface.create("", Typeface.BOLD));
            } else if (int_italic == 1 && int_blod == 0) {
                tv_sticker.setTypeface(Typeface.create("", Typeface.ITALIC));
            } else if (int_italic == 1 || int_blod == 1) {
                tv_sticker.setTypeface(Typeface.create("", Typeface.BOLD_ITALIC));
            } else {
                tv_sticker.setTypeface(Typeface.create("", Typeface.NORMAL));
            }

        }

        tv_sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        tv_sticker.resizeText();
        stickerView.addSticker(tv_sticker);
    }

    /**
     * The picker always opens on blue. OK stores the chosen colour in int_color, which TextSticker
     * and the next dialog use, and applies it to the field. Cancel leaves the colour unchanged.
     */
    public void colorpicker(final EditText ed) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(DualFrameActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                int_color = color;
                ed.setTextColor(int_color);
            }
        });
        dialog.show();
    }
    //######################END-TEXT#############################

    private class shares extends AsyncTask<String, Void, Boolean> {
        /**
         * The capture and file write run on the UI thread, which owns the view's drawing cache.
         * onPostExecute runs after they return.
         */
        @Override
        protected void onPreExecute() {
            getScreenSnapShot();
        }

        /**
         * Does no work; the result is ignored in onPostExecute.
         */
        @Override
        protected Boolean doInBackground(String... arg0) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The ad attempt comes first, and ShareBarActivity is then started on top of it.
            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            } else if (Chartboost.hasInterstitial("Default")) {
                Chartboost.showInterstitial("Default");
            }

            // ShareBarActivity opens only once saveBitmap has published a share Uri. A failed
            // write leaves Shared.image_shareUri null.
            if (Shared.image_shareUri != null) {
                Intent share_act = new Intent(DualFrameActivity.this, ShareBarActivity.class);
                startActivity(share_act);
            }
        }
    }

    /**
     * Captures and saves the view on the UI thread in onPreExecute, then reports the outcome from
     * Shared.image_shareUri.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            getScreenSnapShot();
        }

        /**
         * Does no work and always returns true.
         */
        @Override
        protected Boolean doInBackground(String... arg0) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            ShowMessageSnackBar(Shared.image_shareUri != null ? "Your image has been saved successfully"
                    : "Your image could not be saved");
            // The toast comes before any ad. saves does not check the value returned by
            // doInBackground.
            StartAdVideo();
        }

    }

    //On back press, show the interstitial first if one is loaded
    @Override
    public void onBackPressed() {
        // Only a loaded AdMob interstitial goes through OnBackTask; otherwise the activity
        // finishes at once.
        if (interstitial.isLoaded()) {
            new OnBackTask().execute();
        } else {
            finish();
        }
    }

    /**
     * Shows the progress dialog for a 2000 ms wait on a background thread, then sets
     * int_back_press to 1 and shows the interstitial, so onAdClosed finishes the activity. If the
     * ad is no longer loaded after the wait, it finishes directly.
     */
    private class OnBackTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            progress_dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                // An interruption is only logged, and the task still returns true.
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
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);
        // A screen event is logged each time the activity becomes visible, not only on first
        // creation.
        TrackEvent("DualFrameActivity");
    }

    /**
     * Sends the same screen_name to Firebase as event "screen" and to Flurry. The Flurry event is
     * timed but ended immediately, so its recorded duration is close to zero.
     */
    private void TrackEvent(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName); //name of the screen
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this); // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics.logEvent("screen", params);

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("screen_name", screenName);
        FlurryAgent.logEvent("screen", articleParams, true);
        FlurryAgent.endTimedEvent("screen");
    }

    /**
     * Logs an "editor" event carrying category, frame number and the pressed option to both
     * Firebase and Flurry, with the same instant end of the Flurry timing.
     */
    private void TrackEvent(String str_category_name, String str_frame_name, String str_option) {
        Bundle params = new Bundle();
        params.putString("category_name", str_category_name); //name of the category
        params.putString("frame_no", str_frame_name); //frame number
        params.putString("option", str_option); //pressed option
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this); // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics.logEvent("editor", params);

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("category_name", str_category_name);
        articleParams.put("frame_no", str_frame_name);
        articleParams.put("option", str_option);
        FlurryAgent.logEvent("editor", articleParams, true);
        FlurryAgent.endTimedEvent("editor");
    }

    /**
     * Logs AdMob lifecycle events under "ads_analytics", with the category fixed to
     * DualFrameActivity.
     */
    private void sendGoogleAdsAnalytic(String str_option) {
        Bundle params = new Bundle();
        params.putString("category_name", "DualFrameActivity");
        params.putString("option", str_option);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this); // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics.logEvent("ads_analytics", params);

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("category_name", "DualFrameActivity");
        articleParams.put("option", str_option);
        FlurryAgent.logEvent("ads_analytics", articleParams, true);
        FlurryAgent.endTimedEvent("ads_analytics");
    }

    /**
     * Same shape as sendGoogleAdsAnalytic but logged as "ads_error"; AdMob load failures and their
     * error codes go here.
     */
    private void sendGoogleAdsErrorAnalytic(String str_option) {
        Bundle params = new Bundle();
        params.putString("category_name", "DualFrameActivity");
        params.putString("option", str_option);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this); // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics.logEvent("ads_error", params);

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("category_name", "DualFrameActivity");
        articleParams.put("option", str_option);
        FlurryAgent.logEvent("ads_error", articleParams, true);
        FlurryAgent.endTimedEvent("ads_error");
    }

    /*Unity Ads*/
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(final String zoneId) {
            // Runs on the UI thread and records the zone id only when it is one of the three
            // listed names. Other zones are ignored, and a later ready zone with one of these
            // names overwrites the earlier one.
            Utilities.runOnUiThread(new Runnable() {
                public void run() {
                    switch (zoneId) {
                        case "incentivizedZone":
                        case "rewardedVideoZone":
                        case "rewardedVideo":
                            incentivizedPlacementId = zoneId;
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
            // Posts an empty runnable, so a finished ad changes nothing on this screen.
            Utilities.runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        }
    }
}
