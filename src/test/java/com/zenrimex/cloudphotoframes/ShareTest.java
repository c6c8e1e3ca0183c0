/*
 * Drives the share screen the way a user reaches it, under Robolectric. openShareBar opens the
 * dual editor and chooses Share from its bottom menu, then builds ShareBarActivity from the Intent
 * the editor started. install registers a package in the shadow package manager together with a
 * launcher activity. That registration decides whether a share button sends straight to one
 * package or falls back to a chooser. Every sent Intent's stream URI must match the static image
 * path kept in Shared.
 */
package com.zenrimex.cloudphotoframes;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenrimex.cloudphotoframes.Utility.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.zenrimex.cloudphotoframes.SingleFrameEditorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screen, reached through the dual editor's "Share". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTest {

    /** Bottom menu "Share" in the editor, then ShareBarActivity from the Intent it started. */
    private static ShareBarActivity openShareBar() throws Exception {
        DualFrameActivity editor = DualFrameEditorTest.openEditor();
        // The share screen is not started during this call, so the next line polls until an Intent
        // is queued instead of reading it at once.
        editor.onMenuItemSelect(R.id.action_share, 4, true);
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareBarActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume and makes the views visible, so findViewById works
        // on the returned activity.
        return Robolectric.buildActivity(ShareBarActivity.class, next).setup().get();
    }

    /** An installed app with a launcher activity, so getLaunchIntentForPackage finds it. */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // installPackage alone only makes the package known; getLaunchIntentForPackage also needs
        // a MAIN/LAUNCHER activity that resolves for an Intent limited to that package, which this
        // ResolveInfo supplies.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    // The saved picture shows; an installed app gets ACTION_SEND, otherwise a chooser opens.
    @Test
    public void shareShowsPictureAndSendsToAppOrChooser() throws Exception {
        ShareBarActivity share = openShareBar();
        ImageView image = share.findViewById(R.id.share_image);
        // The picture may arrive after setup returns, so the test waits for the ImageView to hold
        // a drawable before clicking anything.
        waitFor(() -> image.getDrawable() != null);

        // The package is installed before the click, so the first button targets it directly. The
        // second button's package is never installed, so that button yields a chooser.
        install("com.whatsapp");
        share.findViewById(R.id.btn_whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Shared.share_image_path, ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        share.findViewById(R.id.btn_facebook).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        // A null package on the wrapped Intent leaves any app free to take it, which is what the
        // chooser offers.
        assertNull(inner.getPackage());
        assertEquals(Shared.share_image_path, ((Uri) inner.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    // A share that no app on the device can take says so.
    @Test
    public void shareNoAppCanTakeSaysSo() throws Exception {
        ShareBarActivity share = openShareBar();
        // checkActivities(true) makes Robolectric's startActivity throw ActivityNotFoundException
        // when nothing resolves, the case the screen reports with the toast checked below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.btn_facebook).performClick();
        assertEquals("Unable to share the image", ShadowToast.getTextOfLatestToast());
    }

    // With no interstitial loaded, the toolbar's up arrow leaves the share screen.
    @Test
    public void upLeavesShareScreen() throws Exception {
        ShareBarActivity share = openShareBar();
        Toolbar toolbar = share.findViewById(R.id.toolbar);
        // The toolbar makes its navigation button an ImageButton child, so the loop finds it by
        // type and clicks it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(share.isFinishing());
    }
}
