/*
 * Robolectric tests of first-run routing and the consent screen. StartActivity reads "firstTime"
 * from the "first_time" preferences and starts PrivacyPolicy when the key is absent or true, and
 * MainActivity when it is false. On PrivacyPolicy, Agree stores false and opens MainActivity,
 * while Don't agree finishes the screen and keeps the flag. Don't agree is enabled only after the
 * policy link was tapped and the text was scrolled to its end. launch and openPolicy rebuild the
 * screens from the intent StartActivity records, so a preference change shows on the next launch.
 */
package com.zenrimex.cloudphotoframes;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch routing and the privacy consent screen. A small screen, so the policy
 * text (one line per paragraph under Robolectric's legacy text measuring) is taller than its view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h320dp-xhdpi")
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        // The store whose "firstTime" key decides the routing.
        return app.getSharedPreferences("first_time", Context.MODE_PRIVATE);
    }

    /** Starts the app and returns the Intent of the screen StartActivity sends the user to. */
    private Intent launch() {
        // setup runs StartActivity's lifecycle; getNextStartedActivity then takes its intent off
        // the queue, so each launch reads only its own.
        Robolectric.buildActivity(StartActivity.class).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    private PrivacyPolicy openPolicy() {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, launch()).setup().get();
        shadowOf(getMainLooper()).idle();
        return policy;
    }

    /**
     * Scrolls the policy text to its end. With no drawing surface (legacy graphics) no frame is
     * drawn, so the scroll-changed dispatch the next frame makes is made here.
     */
    private void scrollToEnd(PrivacyPolicy policy) {
        ScrollView scroll = policy.findViewById(R.id.scroll_view);
        // Scrolls by the child's whole height; ScrollView clamps that to the last scroll position,
        // which is the end of the text.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // Reached by reflection because the method is not public API.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void launchSendsFirstTimeUserToPolicyAndLaterOnesToMain() {
        assertEquals(PrivacyPolicy.class.getName(), launch().getComponent().getClassName());
        // commit rather than apply, so the value is written before the next launch reads it.
        prefs().edit().putBoolean("firstTime", false).commit();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void consentAgreeOpensMainDontAgreeKeepsFlagLinkOpensBrowser() throws Exception {
        PrivacyPolicy policy = openPolicy();
        // Agree works at once, with no scrolling or link tap first.
        policy.findViewById(R.id.agree).performClick();
        assertFalse(prefs().getBoolean("firstTime", true));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(policy.isFinishing());

        // a fresh install with a browser for http links
        prefs().edit().clear().commit();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        // With this activity and filter, an http VIEW intent has an activity to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, http);

        policy = openPolicy();
        scrollToEnd(policy);
        policy.findViewById(R.id.privay_policy).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http", link.getData().getScheme());
        policy.findViewById(R.id.dont_agree).performClick();
        assertTrue(policy.isFinishing());
        // Don't agree starts no other screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(prefs().getBoolean("firstTime", false));
        // The flag is still true, so the next launch shows the policy again.
        assertEquals(PrivacyPolicy.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void dontAgreeIsEnabledOnlyAfterScrollToEndAndPolicyLink() {
        PrivacyPolicy policy = openPolicy();
        View dontAgree = policy.findViewById(R.id.dont_agree);
        // Tapping the link alone, before scrolling, is not enough to enable the button.
        policy.findViewById(R.id.privay_policy).performClick();
        assertFalse(dontAgree.isEnabled());
        scrollToEnd(policy);
        assertTrue(dontAgree.isEnabled());

        // On a new screen, scrolling without the link tap also leaves it disabled, so both steps
        // are required.
        policy = openPolicy();
        scrollToEnd(policy);
        assertFalse(policy.findViewById(R.id.dont_agree).isEnabled());
    }
}
