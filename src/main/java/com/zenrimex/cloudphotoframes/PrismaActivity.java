/*
 * Crops and rotates a photo into a square, sends it with a chosen style name to a remote server,
 * and overlays the returned styled image on the input with adjustable opacity. The flow runs crop
 * button, then a style button, then ApplyEffect, which either reloads a cached result URL or
 * starts BackTask. BackTask reads the server address, hands off to Upload, and Upload runs
 * UploadFile, which fills that style's str_output slot and loads the image. Pressing yes plays a
 * rewarded video from the first network that has one ready; its completion callback runs
 * TakeScreenShoot, which stores the composed view in Shared.bm_result_prisma and finishes with
 * RESULT_OK. Interstitials are shown after cropping, on cancel, and on a style result when the
 * click counter equals 2.
 */
package com.zenrimex.cloudphotoframes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.zenrimex.cloudphotoframes.Utility.ConnectionDetector;
import com.zenrimex.cloudphotoframes.Utility.SeekBarCompat;
import com.zenrimex.cloudphotoframes.Utility.Shared;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.misc.Utilities;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrismaActivity extends Activity implements View.OnClickListener {

    /**
     * Cache of result image URLs, one slot per style button (btn1 to str_output_1, and so on up to
     * 27). The value "-1" means that style has not been produced yet, and ApplyEffect checks for
     * it to choose between reloading the URL and uploading. UploadFile.onPostExecute fills a slot
     * by matching the style name.
     */
    private String str_output_1 = "-1", str_output_2 = "-1", str_output_3 = "-1", str_output_4 = "-1";
    private String str_output_5 = "-1", str_output_6 = "-1", str_output_7 = "-1", str_output_8 = "-1", str_output_9 = "-1", str_output_10 = "-1";
    private String str_output_11 = "-1", str_output_12 = "-1", str_output_13 = "-1", str_output_14 = "-1", str_output_15 = "-1", str_output_16 = "-1", str_output_17 = "-1", str_output_18 = "-1", str_output_19 = "-1";
    private String str_output_20 = "-1", str_output_21 = "-1", str_output_22 = "-1", str_output_23 = "-1", str_output_24 = "-1", str_output_25 = "-1", str_output_26 = "-1", str_output_27 = "-1";
    /**
     * Holds the screenshot only while takeScreenshot writes it to a file, and is set back to null
     * once the file has been decoded.
     */
    public static Bitmap result_bitmap;
    /**
     * The "status" field of the server's JSON reply. "0" means busy; any other value is treated as
     * the output file name and appended to the outputs path.
     */
    private String status;
    /**
     * Stays "-1" until BackTask reads an address. Upload appends the endpoint path to whatever
     * value this holds.
     */
    private String server_url = "-1";
    private Boolean isInternetPresent = false;
    /**
     * The two layouts swap visibility. The crop layout is shown first, and the main layout appears
     * once the crop button is pressed.
     */
    private RelativeLayout rl_main, rl_crop;
    //-----------------Prisma------------------//
    private ImageView img_no, img_yes;
    /**
     * Style buttons. onClick matches them by reference to pick the style name and the cache slot.
     */
    private CircleImageView btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10, btn11, btn12, btn13, btn14, btn15, btn16, btn17, btn18, btn19, btn20, btn21, btn22, btn23, btn24, btn25, btn26,
            btn27;
    /**
     * Server-side style name of the last pressed style button. UploadFile reads it in onPreExecute
     * to build the request and again in onPostExecute to choose which str_output slot to fill.
     */
    private String style;
    private ImageView img_output, img_input;
    /**
     * Starts as Shared.bm_prisma. After a crop it is replaced by the rotated 400x400 crop, which
     * is the image that gets uploaded.
     */
    private Bitmap bitmap;
    private Button btn_crop, btn_left, btn_right;
    private ConnectionDetector cd;
    private ImageCropView imageCropView;
    private Bitmap crop_bitmap;
    /**
     * Seek bar position from 0 to 10. set_alpha turns it into the overlay opacity.
     */
    private int int_alpha_value = 0;
    private SeekBarCompat alpha_seekBar;
    private ProgressDialog progress_dialog;
    /**
     * Placement label appended to the analytics events logged when the AdMob interstitial opens or
     * closes.
     */
    private String str_adsPlacement = "";
    /**
     * Counts style button presses. When a styled result finishes loading and this equals 2, it is
     * reset to 0 and an interstitial is shown.
     */
    private int int_adz_type = 0;
    private AdView adView;
    private InterstitialAd interstitial;
    private Typeface typeface;
    private AdColonyInterstitial ad;
    private AdColonyInterstitialListener listener;
    private AdColonyAdOptions ad_options;
    private Boolean isAdColonyReady = false;
    /**
     * Set by UnityAdsListener once a matching placement becomes ready. It stays null until then,
     * and StartAdVideo passes it to UnityAds.isReady.
     */
    private String incentivizedPlacementId;
    private VunglePub vunglePub;
    /**
     * Cumulative rotation in degrees: left adds 90, right subtracts 90, so two left presses give
     * 180. The same angle rotates the preview view and the cropped bitmap.
     */
    private float rotate_angle = 0;
    private InMobiInterstitial mInterstitialAd;
    private final String TAG = "InMobi";

    /**
     * Most callbacks only defer to the default behaviour. Closing an interstitial caches the next
     * one, and completing a rewarded video saves the result through giveAReward.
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
            // Caches a new "Default" interstitial so that Chartboost.hasInterstitial in load_ads
            // can be true again for the next placement.
            Chartboost.cacheInterstitial("Default");
        }

        @Override
        public void didClickInterstitial(String location) {
            super.didClickInterstitial(location);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            super.didCompleteRewardedVideo(location, reward);
            giveAReward();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below; otherwise those lookups
        // return null.
        setContentView(R.layout.prisma_layout);

        //--------UnityAds-------//
        UnityAdsListener listener = new UnityAdsListener();
        //Initialize UnityAds SDK
        UnityAds.initialize(PrismaActivity.this, getResources().getString(R.string.ad_unity_id), listener);
        /// ----heyzap------//
        HeyzapAds.start(getResources().getString(R.string.ad_heyzap_id), PrismaActivity.this, 1);
        // Starts loading a Heyzap incentivized video now so IncentivizedAd.isAvailable can already
        // be true when yes is pressed. setupCallbacks then registers the completion listener.
        IncentivizedAd.fetch();
        setupCallbacks();

        //------------- insert vungle ------//
        vunglePub = VunglePub.getInstance();
        // Vungle is initialized here and its listener attached next. A successful view saves the
        // result through giveAReward.
        vunglePub.init(PrismaActivity.this, getResources().getString(R.string.ad_vungle_id));
        //Adding listiner
        vunglePub.setEventListeners(vungleListener);

        //----------Chartboost----------------//
        Chartboost.startWithAppId(this, getResources().getString(R.string.chartboost_appId), getResources().getString(R.string.chartboost_appSignature));
        // Chartboost lifecycle calls start here and are forwarded in onStart, onPause, onStop and
        // onDestroy. The location strings "Default" and "Main Menu" must match those used in
        // load_ads and StartAdVideo.
        Chartboost.onCreate(this);
        Chartboost.cacheInterstitial("Default");
        Chartboost.cacheRewardedVideo("Main Menu");
        Chartboost.setDelegate(ChartboostAdsListener);
        //-----------------------------------------------------//
        //-----------Adcolony--------------//
        AdColony.configure(this, new AdColonyAppOptions(), getResources().getString(R.string.adColony_APP_ID), getResources().getString(R.string.adColony_ZONE_ID));
        // Options enabling the confirmation and results dialogs for AdColony ads. The same options
        // are reused by every request in onExpiring and onResume.
        ad_options = new AdColonyAdOptions().enableConfirmationDialog(true).enableResultsDialog(true);
        // An AdColony reward saves the result, the same way the other networks' completion
        // callbacks do.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward adColonyReward) {
                giveAReward();
            }
        });
        // Keeps the most recently filled AdColony ad in the ad field. onExpiring requests a
        // replacement, and onResume requests one whenever the stored ad is null or expired.
        this.listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // Ad passed back in request filled callback, ad can now be shown
                PrismaActivity.this.ad = ad;
                isAdColonyReady = true;
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                // Ad request was not filled
                isAdColonyReady = false;
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                // Inside the anonymous class, this refers to the listener itself, so the new
                // request reports back to these same callbacks.
                AdColony.requestInterstitial(getResources().getString(R.string.adColony_ZONE_ID), this, ad_options);
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
            }
        };
//-------------------------------------------------------//
        InMobiSdk.init(this, getResources().getString(R.string.ad_mobi_sdk_id));
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        // Request InMobi InterstitialAd
        setupInMobiInterstitial();
        // The banner ad is requested as soon as the screen is created.
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //----- Admob -----------------//
        //--------------- interstitial ads initialize --------------
        interstitial = new InterstitialAd(PrismaActivity.this);
        interstitial.setAdUnitId(getResources().getString(R.string.admob_full_prisma));
        // Requests the first interstitial. After that, onAdClosed requests a new one each time,
        // because a loaded interstitial can be shown only once.
        requestNewInterstitial();

        // Apart from onAdClosed, these callbacks only log analytics.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                sendGoogleAdsAnalytic("PrismaA: AdClicked");
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                sendGoogleAdsAnalytic("PrismaA: AdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                sendGoogleAdsErrorAnalytic("PrismaA: AdFailedToLoad Code: " + errorCode);

            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdOpened() {
                sendGoogleAdsAnalytic("PrismaA: AdOpened : " + str_adsPlacement);
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                sendGoogleAdsAnalytic("PrismaA: AdClosed : " + str_adsPlacement);
                requestNewInterstitial();
            }
        });
        //----------------end ads --------------------------

        img_input = (ImageView) findViewById(R.id.img_input);
        // The photo to edit comes from the shared static field, not from the intent.
        bitmap = Shared.bm_prisma;
        img_output = (ImageView) findViewById(R.id.img_output);
        cd = new ConnectionDetector(getApplicationContext());
        img_yes = (ImageView) findViewById(R.id.btn_yes);
        img_yes.setOnClickListener(this);
        img_no = (ImageView) findViewById(R.id.btn_no);
        img_no.setOnClickListener(this);
        //------------Style Buttons-----------------//
        btn1 = (CircleImageView) findViewById(R.id.style_1);
        btn2 = (CircleImageView) findViewById(R.id.style_2);
        btn3 = (CircleImageView) findViewById(R.id.style_3);
        btn4 = (CircleImageView) findViewById(R.id.style_4);
        btn5 = (CircleImageView) findViewById(R.id.style_5);
        btn6 = (CircleImageView) findViewById(R.id.style_6);
        btn7 = (CircleImageView) findViewById(R.id.style_7);
        btn8 = (CircleImageView) findViewById(R.id.style_8);
        btn9 = (CircleImageView) findViewById(R.id.style_9);
        btn10 = (CircleImageView) findViewById(R.id.style_10);

        btn11 = (CircleImageView) findViewById(R.id.style_11);
        btn12 = (CircleImageView) findViewById(R.id.style_12);
        btn13 = (CircleImageView) findViewById(R.id.style_13);
        btn14 = (CircleImageView) findViewById(R.id.style_14);
        btn15 = (CircleImageView) findViewById(R.id.style_15);
        btn16 = (CircleImageView) findViewById(R.id.style_16);
        btn17 = (CircleImageView) findViewById(R.id.style_17);
        btn18 = (CircleImageView) findViewById(R.id.style_18);
        btn19 = (CircleImageView) findViewById(R.id.style_19);
        btn20 = (CircleImageView) findViewById(R.id.style_20);
        //-----++++++++++++++++++-----------
        btn21 = (CircleImageView) findViewById(R.id.style_21);
        btn22 = (CircleImageView) findViewById(R.id.style_22);
        btn23 = (CircleImageView) findViewById(R.id.style_23);
        btn24 = (CircleImageView) findViewById(R.id.style_24);
        btn25 = (CircleImageView) findViewById(R.id.style_25);
        btn26 = (CircleImageView) findViewById(R.id.style_26);
        btn27 = (CircleImageView) findViewById(R.id.style_27);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn10.setOnClickListener(this);

        btn11.setOnClickListener(this);
        btn12.setOnClickListener(this);
        btn13.setOnClickListener(this);
        btn14.setOnClickListener(this);
        btn15.setOnClickListener(this);
        btn16.setOnClickListener(this);
        btn17.setOnClickListener(this);
        btn18.setOnClickListener(this);
        btn19.setOnClickListener(this);
        btn20.setOnClickListener(this);
        //-----++++++++++++++++++-----------
        btn21.setOnClickListener(this);
        btn22.setOnClickListener(this);
        btn23.setOnClickListener(this);
        btn24.setOnClickListener(this);
        btn25.setOnClickListener(this);
        btn26.setOnClickListener(this);
        btn27.setOnClickListener(this);

        //-----------end style buttons ------------//
        alpha_seekBar = (SeekBarCompat) findViewById(R.id.alpha_Seekbar);
        alpha_seekBar.setOnSeekBarChangeListener(AlphaChangeBar);

        // progress dialog
        progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage("Please wait...");
        progress_dialog.setCancelable(false);
        //crop editor
        rl_main = (RelativeLayout) findViewById(R.id.layout_main);
        rl_crop = (RelativeLayout) findViewById(R.id.crop_layout);
        // Only the crop layout is visible at start; the style screen stays hidden until the crop
        // button is pressed.
        rl_main.setVisibility(View.GONE);
        rl_crop.setVisibility(View.VISIBLE);
        imageCropView = (ImageCropView) findViewById(R.id.image);
        imageCropView.setImageBitmap(bitmap);
        // A square crop matches the 400x400 resize applied when the crop button is pressed.
        imageCropView.setAspectRatio(1, 1);
        //roboto fonts
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        btn_crop = (Button) findViewById(R.id.btn_crop);
        btn_crop.setTypeface(typeface);
        // The layouts switch on every press. The crop is taken only when the crop view is not in
        // the middle of a scale gesture; otherwise img_input keeps its previous image.
        btn_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_crop.setVisibility(View.GONE);
                rl_main.setVisibility(View.VISIBLE);
                sendGoogleAnalytic("Go Crop Button Pressed");
                if (!imageCropView.isChangingScale()) {
                    try {
                        // setRotation only turns the displayed view, so the same angle is applied
                        // to the cropped bitmap through Shared.rotate. The result is then resized
                        // to 400x400 before it becomes the upload source.
                        Bitmap bm = Shared.rotate(imageCropView.getCroppedImage(), rotate_angle);
                        crop_bitmap = Shared.getResizedBitmap(bm, 400, 400);
                        str_adsPlacement = "Placement : Crop";
                        // An interstitial, if one is ready, is shown right after cropping.
                        load_ads();
                        bitmap = crop_bitmap;
                        img_input.setImageBitmap(bitmap);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        // When memory runs out while cropping, the activity closes without setting
                        // a result.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendGoogleAnalytic("Left Button Pressed");
                // Adds 90 degrees per press with no wrap-around, so four presses give 360, which
                // looks the same as 0.
                rotate_angle = rotate_angle + 90;
                imageCropView.setRotation(rotate_angle);
            }
        });
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendGoogleAnalytic("Right Button Pressed");
                rotate_angle = rotate_angle - 90;
                // Subtracts 90 degrees per press, so the angle can go negative; for example, one
                // press from 0 gives -90.
                imageCropView.setRotation(rotate_angle);

            }
        });
    }

    private void setupInMobiInterstitial() {
        // Placement id passed to the InMobi interstitial constructor.
        long mPlacementId = 1510715138453L;

        // Initialize the Interstitial Ad
        mInterstitialAd = new InMobiInterstitial(this, mPlacementId, new InMobiInterstitial.InterstitialAdListener2() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                // Called when an ad has successfully loaded
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                // Called when an ad failed to load
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                // Called when the user is about to leave application after clicking on the ad
            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                // Called when an ad is received
            }

            @Override
            public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                // Called when the user has interacted with the ad
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                // Called when an ad failed to display
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                // Called when the ad is dismissed
                mInterstitialAd.load();
            }

            @Override
            public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                // Called when the reward criteria is fulfilled
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                // Called when an ad has been displayed
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                // Called when the ad is about to be shown
            }
        });

        // Start loading the ad
        mInterstitialAd.load();
    }

    @Override
    public void onClick(View view) {
        // Each style branch increments int_adz_type, sets the server style name, logs the press
        // and calls ApplyEffect with its own cache slot. Button numbers differ from style numbers
        // (btn1 uses style2, btn20 uses style24), and UploadFile.onPostExecute must map each name
        // back to the same slot.
        if (view == btn1) {
            int_adz_type++;
            style = "style2";
            sendGoogleAnalytic("Prisma Style 1 Button Pressed");
            ApplyEffect(str_output_1, style);
        } else if (view == btn2) {
            int_adz_type++;
            style = "style7";
            sendGoogleAnalytic("Prisma Style 2 Button Pressed");
            ApplyEffect(str_output_2, style);
        } else if (view == btn3) {
            int_adz_type++;
            style = "style8";
            sendGoogleAnalytic("Prisma Style 3 Button Pressed");
            ApplyEffect(str_output_3, style);
        } else if (view == btn4) {
            int_adz_type++;
            style = "style11";
            sendGoogleAnalytic("Prisma Style 4 Button Pressed");
            ApplyEffect(str_output_4, style);
        } else if (view == btn5) {
            int_adz_type++;
            style = "style12";
            sendGoogleAnalytic("Prisma Style 5 Button Pressed");
            ApplyEffect(str_output_5, style);
        } else if (view == btn6) {
            int_adz_type++;
            style = "style13";
            sendGoogleAnalytic("Prisma Style 6 Button Pressed");
            ApplyEffect(str_output_6, style);
        } else if (view == btn7) {
            int_adz_type++;
            style = "style14";
            sendGoogleAnalytic("Prisma Style 7 Button Pressed");
            ApplyEffect(str_output_7, style);
        } else if (view == btn8) {
            int_adz_type++;
            style = "style15";
            sendGoogleAnalytic("Prisma Style 8 Button Pressed");
            ApplyEffect(str_output_8, style);
        } else if (view == btn9) {
            int_adz_type++;
            style = "style16";
            sendGoogleAnalytic("Prisma Style 9 Button Pressed");
            ApplyEffect(str_output_9, style);
        } else if (view == btn10) {
            int_adz_type++;
            style = "style17";
            sendGoogleAnalytic("Prisma Style 10 Button Pressed");
            ApplyEffect(str_output_10, style);
        } else if (view == btn11) {
            int_adz_type++;
            style = "style20";
            sendGoogleAnalytic("Prisma Style 11 Button Pressed");
            ApplyEffect(str_output_11, style);
        } else if (view == btn12) {
            int_adz_type++;
            style = "style21";
            sendGoogleAnalytic("Prisma Style 12 Button Pressed");
            ApplyEffect(str_output_12, style);
        } else if (view == btn13) {
            int_adz_type++;
            style = "style22";
            sendGoogleAnalytic("Prisma Style 13 Button Pressed");
            ApplyEffect(str_output_13, style);
        } else if (view == btn14) {
            int_adz_type++;
            style = "style23";
            sendGoogleAnalytic("Prisma Style 14 Button Pressed");
            ApplyEffect(str_output_14, style);
        } else if (view == btn15) {
            int_adz_type++;
            style = "style25";
            sendGoogleAnalytic("Prisma Style 15 Button Pressed");
            ApplyEffect(str_output_15, style);
        } else if (view == btn16) {
            int_adz_type++;
            style = "style26";
            sendGoogleAnalytic("Prisma Style 16 Button Pressed");
            ApplyEffect(str_output_16, style);
        } else if (view == btn17) {
            int_adz_type++;
            style = "style28";
            sendGoogleAnalytic("Prisma Style 17 Button Pressed");
            ApplyEffect(str_output_17, style);
        } else if (view == btn18) {
            int_adz_type++;
            style = "style30";
            sendGoogleAnalytic("Prisma Style 18 Button Pressed");
            ApplyEffect(str_output_18, style);
        } else if (view == btn19) {
            int_adz_type++;
            style = "style31";
            sendGoogleAnalytic("Prisma Style 19 Button Pressed");
            ApplyEffect(str_output_19, style);
        } else if (view == btn20) {
            int_adz_type++;
            style = "style24";
            sendGoogleAnalytic("Prisma Style 20 Button Pressed");
            ApplyEffect(str_output_20, style);
        }
        // --------------++++++++++++++++++++-----------------
        else if (view == btn21) {
            int_adz_type++;
            style = "style33";
            sendGoogleAnalytic("Prisma Style 21 Button Pressed");
            ApplyEffect(str_output_21, style);
        } else if (view == btn22) {
            int_adz_type++;
            style = "style34";
            sendGoogleAnalytic("Prisma Style 22 Button Pressed");
            ApplyEffect(str_output_22, style);
        } else if (view == btn23) {
            int_adz_type++;
            style = "style35";
            sendGoogleAnalytic("Prisma Style 23 Button Pressed");
            ApplyEffect(str_output_23, style);
        } else if (view == btn24) {
            int_adz_type++;
            style = "style36";
            sendGoogleAnalytic("Prisma Style 24 Button Pressed");
            ApplyEffect(str_output_24, style);
        } else if (view == btn25) {
            int_adz_type++;
            sendGoogleAnalytic("Prisma Style 25 Button Pressed");
            style = "style37";
            ApplyEffect(str_output_25, style);
        } else if (view == btn26) {
            int_adz_type++;
            style = "style38";
            sendGoogleAnalytic("Prisma Style 26 Button Pressed");
            ApplyEffect(str_output_26, style);
        } else if (view == btn27) {
            int_adz_type++;
            style = "style39";
            sendGoogleAnalytic("Prisma Style 27 Button Pressed");
            ApplyEffect(str_output_27, style);
        } else if (view == img_yes) {
            sendGoogleAnalytic("Yes Button Pressed");
            // The result is saved only after a rewarded video completes, or at once when no video
            // is ready.
            StartAdVideo();
        } else if (view == img_no) {
            sendGoogleAnalytic("Cancel Button Pressed");
            // Cancel shows an interstitial if one is ready, then finishes without calling
            // setResult, so the caller gets Android's default RESULT_CANCELED.
            str_adsPlacement = "Placement : Prisma NoButton";
            load_ads();
            finish();
        }
    }

    // Shows the first available rewarded video; without one, saves the result right away
    private void StartAdVideo() {
        // Networks are tried in the order Chartboost, Unity, Vungle, Heyzap. Each one's completion
        // callback runs TakeScreenShoot, which saves the result and finishes the activity.
        if (Chartboost.hasRewardedVideo("Main Menu")) {
            Chartboost.showRewardedVideo("Main Menu");
        } else if (UnityAds.isReady(incentivizedPlacementId)) {
            UnityAds.show(PrismaActivity.this, incentivizedPlacementId);
        } else if (vunglePub.isAdPlayable()) {
            vunglePub.playAd();
        } else if (IncentivizedAd.isAvailable()) {
            IncentivizedAd.display(PrismaActivity.this); // shows a video ad
        } else {
            // When no video is ready, the Heyzap and Chartboost caches are refilled for next time
            // and the result is saved right away.
            IncentivizedAd.fetch(); // starts to load an incentivized video ad for future use
            Chartboost.cacheRewardedVideo("Main Menu");
            new TakeScreenShoot().execute();
        }
    }

    private void ApplyEffect(String str_output, String style) {
        // Any value other than the "-1" sentinel is a URL stored by UploadFile, so the server call
        // is skipped and the stored image is loaded again.
        if (!str_output.equalsIgnoreCase("-1")) {
            LoadBitmap(str_output);
        } else {
            Effect();
        }
    }

    private void LoadBitmap(String url) {
        // Resets the overlay to full opacity, since 10 maps to 1.0f. set_alpha is also called
        // directly because the seek bar listener fires only when the progress value actually
        // changes.
        int_alpha_value = 10;
        alpha_seekBar.setProgress(int_alpha_value);
        set_alpha();
        img_output.setVisibility(View.VISIBLE);
        // Picasso loads the cached result URL into the overlay view.
        Picasso.with(PrismaActivity.this).load(url).into(img_output);
    }

    /**
     * Each move of the seek bar updates int_alpha_value and applies it to the overlay at once.
     */
    SeekBar.OnSeekBarChangeListener AlphaChangeBar = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int_alpha_value = progress;
            set_alpha();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Used when a style has no cached result: the old overlay is hidden, the input is shown again
     * and BackTask starts. BackTask reads the server address on every such call before the upload
     * runs.
     */
    private void Effect() {
        int_alpha_value = 10;
        alpha_seekBar.setProgress(int_alpha_value);
        set_alpha();
        img_output.setVisibility(View.GONE);
        img_input.setImageBitmap(bitmap);
        BackTask task = new BackTask();
        task.execute("https://www.photoframes.example/APPDeveloper/Prisma/PrismaURL.txt");
    }

    /**
     * Maps seek bar steps 1 to 10 onto opacity 0.1 to 1.0; for example, 7 gives 0.7f. Any other
     * value, including 0, leaves alpha at 0 and makes the overlay fully transparent.
     */
    private void set_alpha() {
        float alpha = 0;
        if (int_alpha_value == 1) {
            alpha = 0.1f;
        } else if (int_alpha_value == 2) {
            alpha = 0.2f;
        } else if (int_alpha_value == 3) {
            alpha = 0.3f;
        } else if (int_alpha_value == 4) {
            alpha = 0.4f;
        } else if (int_alpha_value == 5) {
            alpha = 0.5f;
        } else if (int_alpha_value == 6) {
            alpha = 0.6f;
        } else if (int_alpha_value == 7) {
            alpha = 0.7f;
        } else if (int_alpha_value == 8) {
            alpha = 0.8f;
        } else if (int_alpha_value == 9) {
            alpha = 0.9f;
        } else if (int_alpha_value == 10) {
            alpha = 1.0f;
        }
        img_output.setAlpha(alpha);
    }

    private void Upload() {
        // Connectivity is checked again here, even though BackTask has just checked it.
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent) {
            try {
                // From Honeycomb on, execute() runs AsyncTasks one at a time on a single thread.
                // The thread pool executor lets the upload start without waiting behind other
                // tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    UploadFile uploadFile = new UploadFile();
                    // If BackTask never read an address, the URL becomes
                    // "-1/neuralstyle/photoframe.php". That has no protocol, so new URL throws,
                    // doInBackground catches the exception, Content stays null, and onPostExecute
                    // shows the "Server busy" toast.
                    uploadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, server_url + "/neuralstyle/photoframe.php");
                } else {
                    UploadFile uploadFile = new UploadFile();
                    uploadFile.execute(server_url + "/neuralstyle/photoframe.php");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(PrismaActivity.this, "No Internet connection, please connect to Internet and retry.", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and Base64-encodes it; Base64.DEFAULT inserts
     * line breaks. The text is then URL-encoded so '+', '/', '=' and newlines survive form
     * encoding. The method returns an empty string only if the encoding throws, and UTF-8 is
     * always supported on Java.
     */
    static String ConvertBitmapToString(Bitmap bitmap) {
        String encodedImage = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        try {
            encodedImage = URLEncoder.encode(Base64.encodeToString(imageBytes, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedImage;
    }

    /**
     * Copies the drawing cache of layout_image, which is the input with the overlay at its current
     * opacity, into a bitmap and writes it as a PNG to external storage. It then decodes the file
     * into Shared.bm_result_prisma and deletes it. Any failure finishes the activity without
     * setting a result.
     */
    private void takeScreenshot() {
        Date now = new Date();
        // The file name uses a 12-hour hh field with colons, and the stamp has one-second
        // resolution.
        CharSequence stamp = DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
        try {
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + stamp + ".png";
            View rootView = findViewById(R.id.layout_image);
            rootView.setDrawingCacheEnabled(true);
            // A copy is needed because the drawing cache is released when caching is turned off on
            // the next line.
            result_bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            result_bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // Shared.bm_result_prisma is set only when the file was actually written; otherwise it
            // keeps its earlier value.
            if (imageFile.exists()) {
                Shared.bm_result_prisma = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                result_bitmap = null;
                new File(mPath).delete();
            }
        } catch (Exception e) {
            // Both ordinary exceptions and errors such as OutOfMemoryError close the screen.
            finish();
        } catch (Throwable e) {
            finish();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Chartboost and Vungle must receive the activity's lifecycle events to manage their ad
        // state.
        Chartboost.onPause(this);
        vunglePub.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);
        // Removes the Vungle listener so its callbacks stop reaching this destroyed activity.
        vunglePub.clearEventListeners();
        FlurryAgent.onEndSession(this);
    }


    @Override
    public void onResume() {
        super.onResume();

        //-----adcolony---//
        if (ad == null || ad.isExpired()) {
            AdColony.requestInterstitial(getResources().getString(R.string.adColony_ZONE_ID), listener, ad_options);
        }
    }


    private void giveAReward() {
        // AsyncTask.execute must be called on the UI thread, and ad SDK reward callbacks may
        // arrive on other threads, so the task is posted to the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                new TakeScreenShoot().execute();
            }
        });
    }

    //----vungle Listner ---//
    private final EventListener vungleListener = new EventListener() {
        @Override
        public void onAdEnd(boolean wasSuccessFulView, boolean wasCallToActionClicked) {
            // Only a completed view saves the result. A skipped video leaves the user on the
            // editor screen.
            if (wasSuccessFulView) {
                giveAReward();
            }
        }

        @Override
        public void onAdStart() {

        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {

        }

        @Override
        public void onAdUnavailable(String reason) {

        }

        @Deprecated
        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {

        }
    };

    //--------UnityAds Listener Class ----------//
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(final String zoneId) {
            // The placement id is recorded on the UI thread, where StartAdVideo reads it. Only the
            // three listed placement names are kept, and any other ready placement is ignored.
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (zoneId) {
                        case "rewardedVideoZone":
                        case "rewardedVideo":
                        case "incentivizedZone":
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
            // Both branches start TakeScreenShoot, so the result is saved and the activity
            // finishes whatever the FinishState is.
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UnityAds.FinishState.COMPLETED != null) {

                        new TakeScreenShoot().execute();
                    } else {
                        new TakeScreenShoot().execute();
                    }
                }
            });

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }
    }

    //--------------------heyZap Ads Calls to setup listener -------------//
    protected void setupCallbacks() {
        // A completed Heyzap video saves the result. An incomplete one does nothing and leaves the
        // editor open.
        IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {

            @Override
            public void onComplete(String tag) {
                giveAReward();
            }

            @Override
            public void onIncomplete(String tag) {

            }
        });

    }

    //---------------- shows admob, chartboost or inmobi interstitial, whichever is ready first ---------//
    private void load_ads() {
        // If no network has an interstitial ready, nothing is shown and the caller carries on.
        if (interstitial.isLoaded()) {
            interstitial.show();
            sendGoogleAdsAnalytic("PE : show ads on prisma editor");
        } else if (Chartboost.hasInterstitial("Default")) {
            Chartboost.showInterstitial("Default");
        } else if (mInterstitialAd.isReady()) {
            mInterstitialAd.show();
        }

    }

    //--------admob interstitial request -----------//
    private void requestNewInterstitial() {

        // Called at start and after every close, so at most one AdMob interstitial is loading or
        // loaded at a time.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
        sendGoogleAdsAnalytic("PE : send ads request");
    }

    //----------------- BACk TASK ---------------------------//
    private class BackTask extends AsyncTask<String, Integer, Void> {
        /**
         * Connectivity is checked on the UI thread before the background read. The progress dialog
         * opened here stays up across the whole chain into UploadFile, which dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            isInternetPresent = cd.isConnectingToInternet();
            progress_dialog.show();
        }

        protected Void doInBackground(String... arg0) {
            if (isInternetPresent) {
                try {
                    // The address file is read line by line, and each line overwrites server_url.
                    // For example, lines "a" and "b" leave "b", and an empty file keeps the
                    // previous value.
                    URL url = new URL(arg0[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    InputStream stream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    String line = "";
                    // the last line of the file is the server address
                    while ((line = reader.readLine()) != null) {
                        server_url = line;
                    }
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            // With no connection, the dialog is closed and the user is told to retry. Otherwise
            // the upload starts with the address just read, or with the previous one if the read
            // failed.
            if (!isInternetPresent) {
                progress_dialog.dismiss();
                Toast.makeText(PrismaActivity.this, "No Internet connection, please connect to Internet and retry.", Toast.LENGTH_LONG).show();
            } else {
                Log.i("Tag", server_url);
                Upload();
            }
        }
    }

    // uploads the image and style to the server and shows the styled result
    private class UploadFile extends AsyncTask<String, Void, Void> {
        /**
         * Stays null when the request throws, and onPostExecute treats that as a busy server.
         */
        private String Content;
        private BufferedReader reader;
        /**
         * Form body built in onPreExecute on the UI thread from the current bitmap and style.
         */
        String data = "";

        @Override
        protected void onPreExecute() {
            try {
                // The body starts with "&". The image value is already URL-encoded by
                // ConvertBitmapToString, while style and name are appended as they are. The name
                // is always "Nature".
                data += "&" + URLEncoder.encode("image", "UTF-8") + "=" + "data:image/png;base64," + ConvertBitmapToString(bitmap);
                data += "&" + URLEncoder.encode("style", "UTF-8") + "=" + style;
                data += "&" + URLEncoder.encode("name", "UTF-8") + "=" + "Nature";
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(String... arg0) {
            try {
                URL url = new URL(arg0[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setUseCaches(false);

                conn.setDoInput(true);
                conn.setDoOutput(true);
                // After URL encoding, the body is all ASCII, so data.getBytes() gives the same
                // byte count that the UTF-8 writer sends.
                conn.setRequestProperty("Content-Length", "" + data.getBytes().length);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                writer.write(data);
                writer.flush();
                writer.close();

                // Response lines are joined without separators into Content, which onPostExecute
                // parses as one JSON object.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                Content = sb.toString();
                reader.close();
                conn.disconnect();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                if (Content != null) {
                    // A missing "status" key or invalid JSON throws, and the catch below shows the
                    // busy toast.
                    JSONObject jsonObj = new JSONObject(Content);
                    status = jsonObj.getString("status");
                    if ("0".equals(status)) {
                        progress_dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Server busy please try again.", Toast.LENGTH_SHORT).show();
                    } else {
                        img_output.setVisibility(View.VISIBLE);
                        // Maps the style name back to the slot its button reads in onClick; for
                        // example, "style24" fills str_output_20 because btn20 sends style24. A
                        // name added in one place must be added in the other.
                        if (style.equalsIgnoreCase("style2")) {
                            str_output_1 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style7")) {
                            str_output_2 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style8")) {
                            str_output_3 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style11")) {
                            str_output_4 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style12")) {
                            str_output_5 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style13")) {
                            str_output_6 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style14")) {
                            str_output_7 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style15")) {
                            str_output_8 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style16")) {
                            str_output_9 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style17")) {
                            str_output_10 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style20")) {
                            str_output_11 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style21")) {
                            str_output_12 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style22")) {
                            str_output_13 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style23")) {
                            str_output_14 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style25")) {
                            str_output_15 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style26")) {
                            str_output_16 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style28")) {
                            str_output_17 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style30")) {
                            str_output_18 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style31")) {
                            str_output_19 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style24")) {
                            str_output_20 = server_url + "/neuralstyle/images/outputs/" + status;
                        }
                        //++++++++++++++++++++++++++++++++++
                        else if (style.equalsIgnoreCase("style33")) {
                            str_output_21 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style34")) {
                            str_output_22 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style35")) {
                            str_output_23 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style36")) {
                            str_output_24 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style37")) {
                            str_output_25 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style38")) {
                            str_output_26 = server_url + "/neuralstyle/images/outputs/" + status;
                        } else if (style.equalsIgnoreCase("style39")) {
                            str_output_27 = server_url + "/neuralstyle/images/outputs/" + status;
                        }

                        // The progress dialog is dismissed in both callbacks, and in each an
                        // interstitial is shown when int_adz_type equals 2.
                        Picasso.with(PrismaActivity.this).load(server_url + "/neuralstyle/images/outputs/" + status).into(img_output, new Callback() {
                            @Override
                            public void onSuccess() {
                                if (progress_dialog != null && progress_dialog.isShowing()) {
                                    progress_dialog.dismiss();
                                }
                                // Example: the first style press makes the counter 1, so no ad is
                                // shown; the second makes it 2, so an ad is shown and the counter
                                // goes back to 0.
                                if (int_adz_type == 2) {
                                    int_adz_type = 0;
                                    str_adsPlacement = "Placement : onPrismaResult";
                                    load_ads();
                                }
                            }

                            @Override
                            public void onError() {
                                progress_dialog.dismiss();
                                if (int_adz_type == 2) {
                                    int_adz_type = 0;
                                    str_adsPlacement = "Placement : onPrismaResult";
                                    load_ads();
                                }
                            }
                        });
                    }
                } else {
                    progress_dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Server busy please try again", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any parse or UI failure ends the same way as a busy server: the dialog is closed
                // and a toast is shown.
                e.printStackTrace();
                progress_dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Server busy please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
    // take screen shot of image -----//

    class TakeScreenShoot extends AsyncTask<String, Void, Bitmap> {
        /**
         * The screenshot is taken in onPreExecute, with nothing done in the background.
         * onPostExecute then returns RESULT_OK and finishes, leaving the saved image in
         * Shared.bm_result_prisma.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
            // The views' drawing cache belongs to the UI thread, so the screenshot is taken here.
            takeScreenshot();
        }

        @Override
        protected Bitmap doInBackground(String... arg0) {
            // The work is in onPreExecute and onPostExecute, so nothing runs in the background.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap unused) {
            super.onPostExecute(unused);
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            // The starting intent is returned unchanged as the result data.
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //---------------------- google analytics ------------------///
    @Override
    public void onStart() {
        super.onStart();
        // Each start of the screen logs a "screen" event with the name "PrismaEditor".
        TrackEvent("PrismaEditor");
        Chartboost.onStart(this);
    }


    private void TrackEvent(String str_screen) {
        // Logs the screen to Firebase, then starts a timed "screen" event in Flurry and ends it at
        // once, so no duration is recorded.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("screen_name", str_screen);
        mFirebaseAnalytics.logEvent("screen", params);
        // send screen track to flurry
        Map<String, String> paramsF = new HashMap<String, String>();
        paramsF.put("screen_name", str_screen);
        FlurryAgent.logEvent("screen", paramsF, true);
        FlurryAgent.endTimedEvent("screen");
    }

    // Send caterogy and action -
    private void sendGoogleAnalytic(String str_action) {
        // Logs an "editor" event with the action text, to Firebase and to Flurry, whose timed
        // event is ended immediately.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("category_name", "PrismaEditor");
        params.putString("option", str_action);
        mFirebaseAnalytics.logEvent("editor", params);
        // send track to flurry
        Map<String, String> paramsF = new HashMap<String, String>();
        paramsF.put("category_name", "PrismaEditor");
        paramsF.put("option", str_action);
        FlurryAgent.logEvent("editor", paramsF, true);
        FlurryAgent.endTimedEvent("editor");

    }

    // send google ads analytics
    private void sendGoogleAdsAnalytic(String str_action) {
        // Same as sendGoogleAnalytic, except the event name is "ads_analytics".
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("category_name", "PrismaEditor");
        params.putString("option", str_action);
        mFirebaseAnalytics.logEvent("ads_analytics", params);
        // send track to flurry
        Map<String, String> paramsF = new HashMap<String, String>();
        paramsF.put("category_name", "PrismaEditor");
        paramsF.put("option", str_action);
        FlurryAgent.logEvent("ads_analytics", paramsF, true);
        FlurryAgent.endTimedEvent("ads_analytics");
    }

    //------------- google analytic tracker for Ads failure ------------------//
    private void sendGoogleAdsErrorAnalytic(String str_error) {
        // Same pattern with the event name "ads_error". Only the AdMob load failure callback sends
        // it, with the error code included in the text.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("category_name", "PrismaEditor");
        params.putString("option", str_error);
        mFirebaseAnalytics.logEvent("ads_error", params);
        // send track to flurry
        Map<String, String> paramsF = new HashMap<String, String>();
        paramsF.put("category_name", "PrismaEditor");
        paramsF.put("option", str_error);
        FlurryAgent.logEvent("ads_error", paramsF, true);
        FlurryAgent.endTimedEvent("ads_error");
    }
}
