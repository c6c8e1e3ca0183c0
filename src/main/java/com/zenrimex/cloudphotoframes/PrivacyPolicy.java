/*
 * Runs a consent screen that must be passed before the main screen opens. The "firstTime" flag is
 * read from the "first_time" preferences, and the preferences editor is kept for onClick. Two
 * flags gate btn_enable: is_scroll, set once the policy text has been scrolled to the bottom, and
 * is_privacy, set once the policy link is tapped. Agreeing stores false and opens MainActivity,
 * while declining stores true and closes. Each choice is logged to Firebase Analytics and Flurry
 * through TrackEvent.
 */
package com.zenrimex.cloudphotoframes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class PrivacyPolicy extends AppCompatActivity implements View.OnClickListener{

    TextView privacy_btn, dont_agree_btn, agree_btn;
    /**
     * Once the bottom has been reached, scroll_disable turns false and never turns back to true,
     * so scrolling up later no longer clears is_scroll. is_scroll and is_privacy are the two
     * conditions that btn_enable checks.
     */
    boolean scroll_disable=true, is_scroll=false, is_privacy=false;

    /**
     * onClick writes through this editor, so onCreate must have reached the preferences lookup
     * without throwing; otherwise the field stays null.
     */
    SharedPreferences.Editor editor;
    ScrollView scroll;

    private Boolean firstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_policy);

        // A failure while binding views is only printed, so any view field after the failing line
        // stays null.
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("first_time", Context.MODE_PRIVATE);
            firstTime = sharedPreferences.getBoolean("firstTime", true);
            editor = sharedPreferences.edit();

            privacy_btn = (TextView) findViewById(R.id.privay_policy);
            privacy_btn.setOnClickListener(this);

            dont_agree_btn = (TextView) findViewById(R.id.dont_agree);
            dont_agree_btn.setOnClickListener(this);

            agree_btn = (TextView) findViewById(R.id.agree);
            agree_btn.setOnClickListener(this);

            scroll = (ScrollView) findViewById(R.id.scroll_view);
            if (!canScroll(scroll)) {
                is_scroll=false;
            }

            // The listener runs on every scroll change of the view tree, and each time it compares
            // the bottom of the content with the bottom of the visible area.
            scroll.getViewTreeObserver().addOnScrollChangedListener(
                    new ViewTreeObserver.OnScrollChangedListener()
                    {

                        public void onScrollChanged()
                        {
                            if (scroll != null) {
                                // reached the bottom of the policy text
                                if ((scroll.getChildAt(0).getBottom() <= (scroll.getHeight() + scroll.getScrollY()))) {
                                    // Example: content bottom 2000, view height 800 and scrollY
                                    // 1200 give 2000 <= 2000, so this branch runs; at scrollY 1199
                                    // it does not.
                                    scroll_disable = false;
                                    is_scroll=true;
                                    btn_enable();
                                }else{
                                    // This applies only before the first time the bottom is
                                    // reached: scrolling away then clears is_scroll, and
                                    // afterwards is_scroll stays true.
                                    if (scroll_disable)
                                        is_scroll=false;
                                }
                            }

                        }
                    });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private boolean isFirstTime()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("first_time", Context.MODE_PRIVATE);
        firstTime = sharedPreferences.getBoolean("firstTime", true);
        if (firstTime) {
            editor = sharedPreferences.edit();
        }
        return firstTime;
    }

    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.agree:{
                // commit writes synchronously, so on the next launch StartActivity reads false and
                // routes straight to MainActivity.
                editor.putBoolean("firstTime", false);
                editor.commit();
                // Passing 2 selects the "section" branch of TrackEvent, which records the consent
                // choice under "gdpr".
                TrackEvent("privay_policy", "agree", 2);
                Intent intent = new Intent(this, MainActivity.class);
                // Finishing first keeps this screen out of the back stack, so Back from the main
                // screen does not return here.
                finish();
                startActivity(intent);
                break;
            }
            case R.id.dont_agree:{
                // Keeping the flag true makes StartActivity show this screen again on the next
                // launch.
                editor.putBoolean("firstTime", true);
                editor.commit();
                TrackEvent("privay_policy", "dont_agree", 2);
                finish();
                break;
            }
            case R.id.privay_policy:{
                // When the text fits the viewport there is nothing to scroll, so tapping the link
                // alone also meets the scroll condition.
                if(!isScrollable(scroll)){
                    is_scroll=true;
                }
                is_privacy=true;
                btn_enable();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy-policy.example"));
                // resolveActivity returns null when no installed app handles the view intent; the
                // link then opens nothing, but both flags have already been updated.
                if (i.resolveActivity(getPackageManager()) != null) {
                        startActivity(i);
                }
                break;
            }
        }
    }

    /**
     * An item of 1 logs a "screen" event with only the screen name; any other value logs a
     * "section" event that also carries the choice. Each event goes to Firebase and to Flurry,
     * where the timed event is ended right after it starts.
     */
    private void TrackEvent(String screen_name, String gdpr_choice, int item){

        if(item==1){
            FirebaseAnalytics mFirebaseanalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString("screen_name", screen_name);
            mFirebaseanalytics.logEvent("screen",params);
            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("screen_name", screen_name);
            FlurryAgent.logEvent("screen", params1, true);
            FlurryAgent.endTimedEvent("screen");
        }else {
            FirebaseAnalytics mFirebaseanalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString("screen_name", screen_name);
            params.putString("gdpr", gdpr_choice);
            mFirebaseanalytics.logEvent("section",params);
            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("screen_name", screen_name);
            params1.put("gdpr", gdpr_choice);
            FlurryAgent.logEvent("section", params1, true);
            FlurryAgent.endTimedEvent("section");
        }

    }

    public void btn_enable() {
        // A single & on booleans evaluates both sides and gives the same result as &&. Nothing
        // changes until both flags are true.
        if (is_scroll & is_privacy){
            dont_agree_btn.setEnabled(true);
            dont_agree_btn.setAlpha(1);
        }
    }

    /**
     * The content height is taken from the view with id linear and compared with the scroll view's
     * height. Example: height 800 with padding 10 + 10 and content 900 gives 800 < 920, so the
     * result is true.
     */
    private boolean canScroll(ScrollView scroll) {
        boolean canScroll = true;
        LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
        int height = linear.getHeight();

        // if the scrollview height is smaller than the child's height it can scroll
        if(scroll.getHeight()  < height + scroll.getPaddingTop() + scroll.getPaddingBottom()){
            canScroll = true;
        } else {
            canScroll = false;
        }

        return canScroll;
    }
    /**
     * The same comparison as canScroll, but it measures the scroll view's first child and returns
     * false when there is no child.
     */
    private boolean isScrollable(ScrollView scroll) {
        boolean isScrollable = false;
        View v = scroll.getChildAt(0);
        if (v != null) {
            int height = v.getHeight();

            // if the scrollview height is smaller than the child's height it can scroll
            if (scroll.getHeight() < height + scroll.getPaddingTop() + scroll.getPaddingBottom()) {
                isScrollable = true;
            } else {
                isScrollable = false;
            }
        }else{
            isScrollable = false;
        }

        return isScrollable;
    }
}
