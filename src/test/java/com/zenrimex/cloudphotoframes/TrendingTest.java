/*
 * Tests the Trending tab of MainActivity. The first test overrides the AsyncTask executor to queue
 * work instead of running it. It destroys the activity, then runs the queued tasks and expects the
 * list to stay without an adapter. The second test starts StandInServer so the app's remote URLs
 * reach a local server. It waits for the first row's image, then taps it to open
 * SingleFrameLandActivity on a remote frame. MainScreenTest supplies the helpers that start the
 * main screen, lay lists out and return the next activity.
 */
package com.zenrimex.cloudphotoframes;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenrimex.cloudphotoframes.Utility.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static com.zenrimex.cloudphotoframes.SingleFrameEditorTest.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Trending tab, from the stand-in server's list to the editor on a remote frame. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrendingTest {

    private static RecyclerView.ViewHolder first(RecyclerView list) {
        // Returns null until the list has an adapter and a bound row at position 0, which is why
        // the waits below call it repeatedly.
        return MainScreenTest.laidOut(list).findViewHolderForAdapterPosition(0);
    }

    // Leaving the main screen while the list loads cancels the load, so it neither
    // reads the left screen's resources nor fills its list.
    @Test
    public void leavingWhileTrendingLoadsCancelsTheLoad() throws Exception {
        List<Runnable> queued = new ArrayList<>();
        // Tasks go into the list instead of running, so the test decides when the load runs
        // relative to destroy.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        // Setting firstTime to false before StartActivity is built, so its next started Intent can
        // be used to build MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_time", Context.MODE_PRIVATE)
                .edit().putBoolean("firstTime", false).commit();
        Robolectric.buildActivity(StartActivity.class).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = MainScreenTest.fragment(main.get(), 1).getView().findViewById(R.id.recycler_view);
        // A non-empty queue shows the load was submitted before the screen is left.
        assertFalse(queued.isEmpty());

        // The activity is torn down first and the queued tasks run afterwards, so the load
        // finishes after the screen is gone.
        main.pause().stop().destroy();
        for (Runnable task : queued) {
            task.run();
        }
        shadowOf(getMainLooper()).idle();
        assertNull(list.getAdapter());
    }

    @Test
    public void trendingTabShowsSamplesAndTapOpensEditorOnRemoteFrame() throws Exception {
        StandInServer.start();
        RecyclerView list = MainScreenTest.page(MainScreenTest.startMain(), 1);
        // Polls until the adapter is set, row 0 is bound and its image has loaded.
        waitFor(() -> list.getAdapter() != null && first(list) != null
                && ((ImageView) first(list).itemView.findViewById(R.id.trending_image)).getDrawable() != null);

        first(list).itemView.findViewById(R.id.trending_image).performClick();
        // The tap records screen number 2 and the item's remote frame URL in Shared before opening
        // the editor.
        assertEquals(2, Shared.int_screen_num);
        assertEquals("http://www.photoframes.example/APPDeveloper/Trending/images/cf_1.png", Shared.str_cat_frame_link);
        Activity editor = MainScreenTest.next();
        assertEquals(SingleFrameLandActivity.class, editor.getClass());
        ImageView frame = editor.findViewById(R.id.frame_view);
        waitFor(() -> frame.getDrawable() != null);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.image_layout).getVisibility());
        // The progress bar is hidden once the frame has loaded.
        assertEquals(View.GONE, editor.findViewById(R.id.pb_image).getVisibility());
        assertEquals(600, ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth());
    }
}
