/*
 * Exercises the landscape single-frame editor and holds helpers that other editor tests import
 * statically. openEditor sets the category fields in Shared, builds FrameActivity, taps its first
 * frame and builds the editor from the Intent that tap started. tap clicks a bottom-bar item.
 * pickPhoto answers the picker with a JPEG written under Pictures. waitFor polls by advancing the
 * main looper. The tests pick, drag and save a photo, check that a blocked save folder is
 * reported, and check back when no interstitial is loaded.
 */
package com.zenrimex.cloudphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrimex.cloudphotoframes.Utility.Shared;

import it.sephiroth.android.library.bottomnavigation.ItemsLayoutContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class SingleFrameEditorTest {

    /** "Best Cloud Frames" chosen as CategoryResourceAdapter does, then the first frame tapped. */
    static SingleFrameLandActivity openEditor() {
        Shared.str_cat_name = "Best Cloud Frames";
        Shared.str_cat_frame_count = "30";
        Shared.str_cat_file_link = "fs_";
        // The resource list is static and can still hold frames from an earlier test, so it is
        // cleared before FrameActivity fills it.
        Shared.cat_frame_resource_list.clear();
        FrameActivity frames = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // Idling the main looper lets the RecyclerView lay out, so child 0 exists when it is
        // tapped.
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = frames.findViewById(R.id.recycler_view);
        grid.getChildAt(0).findViewById(R.id.frame_image).performClick();
        Intent next = shadowOf(frames).getNextStartedActivity();
        return Robolectric.buildActivity(SingleFrameLandActivity.class, next).setup().get();
    }

    /** Taps the bottom bar item at position. */
    static void tap(Activity editor, int position) {
        ViewGroup bar = editor.findViewById(R.id.BottomNavigation);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The bar's items sit inside its ItemsLayoutContainer child, so position indexes that
            // container's children and the bar's other children are skipped.
            if (bar.getChildAt(i) instanceof ItemsLayoutContainer) {
                ((ViewGroup) bar.getChildAt(i)).getChildAt(position).performClick();
            }
        }
        // Runs whatever the click posted to the main thread before the caller checks the outcome.
        shadowOf(getMainLooper()).idle();
    }

    /** Picks a 300x200 JPEG of one colour, written under Pictures, through the picker. */
    static File pickPhoto(Activity editor, String name, int color) throws Exception {
        tap(editor, 0);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // Checks the request code the editor used; receiveResult below delivers the result under
        // the code recorded with pick.intent.
        assertEquals(21793, pick.requestCode);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs returns false when the folder already exists, so its result is not checked.
        dir.mkdirs();
        File photo = new File(dir, name);
        Bitmap bm = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The picker's result is a list of file paths under this extra, here holding a single
        // path.
        Intent data = new Intent().putExtra("intent_img_list_select",
                new ArrayList<>(Collections.singletonList(photo.getPath())));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, data);
        ImageView slot = editor.findViewById(R.id.gallery_image_one);
        // The slot's image is filled after the result is delivered, so the test polls for it.
        waitFor(() -> slot.getDrawable() != null);
        return photo;
    }

    /** A file where Pictures/CloudPF should be, so no picture can be written there. */
    static void blockSaveFolder() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // createNewFile is true only when nothing existed at that path, so this also fails if a
        // CloudPF folder is already there. A plain file under that name means the save folder
        // cannot be created.
        assertTrue(new File(pictures, "CloudPF").createNewFile());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 rounds of 100 ms, about 20 seconds. Each round advances the looper clock
        // and sleeps so background threads can progress. The final assert turns a timeout into a
        // test failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void singleEditorShowsFramePicksMovesAndSaves() throws Exception {
        SingleFrameLandActivity editor = openEditor();
        assertNotNull(((ImageView) editor.findViewById(R.id.frame_view)).getDrawable());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.image_layout).getVisibility());

        pickPhoto(editor, "single.jpg", Color.rgb(200, 30, 30));
        // The dialog that follows a pick is dismissed with its negative button before the drag.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        View slot = editor.findViewById(R.id.gallery_image_one);
        long t = SystemClock.uptimeMillis();
        // Dragging from (50,50) to (90,70) should move the slot by the finger's delta, 40 right
        // and 20 down, within half a pixel.
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 90, 70, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 70, 0));
        assertEquals(40f, slot.getTranslationX(), 0.5f);
        assertEquals(20f, slot.getTranslationY(), 0.5f);

        tap(editor, 1);
        waitFor(() -> "Your image has been saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "CloudPF").listFiles();
        // Exactly one file is expected, so the folder must hold only this save.
        assertEquals(1, saved.length);
        BitmapFactory.Options info = new BitmapFactory.Options();
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath(), info);
        // Passing Options makes decodeFile fill outMimeType, which shows that the save is a JPEG.
        assertEquals("image/jpeg", info.outMimeType);
        View frameLayout = editor.findViewById(R.id.frame_layout);
        assertEquals(frameLayout.getWidth(), picture.getWidth());
        // the photo shows through the frame's open middle
        int middle = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // The photo was rgb(200,30,30) and JPEG compression shifts it slightly, so the check uses
        // ranges: red above 170 and green below 70.
        assertTrue(Color.red(middle) > 170 && Color.green(middle) < 70);
    }

    // A picture that can't be written is not reported saved.
    @Test
    public void unwritableStorageIsNotShownAsSaved() throws Exception {
        SingleFrameLandActivity editor = openEditor();
        blockSaveFolder();
        // Clears the toasts shown while opening the editor, so the wait below sees only the
        // outcome of the save.
        ShadowToast.reset();
        tap(editor, 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your image could not be saved", ShadowToast.getTextOfLatestToast());
        // A failed save leaves no share Uri behind.
        assertNull(Shared.image_shareUri);
    }

    @Test
    public void backWithoutInterstitialFinishesEditor() {
        SingleFrameLandActivity editor = openEditor();
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
