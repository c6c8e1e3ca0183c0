/*
 * Robolectric tests of DualFrameActivity, driven through its bottom menu by calling
 * onMenuItemSelect directly. openEditor fills Shared, opens FrameActivity and taps its first frame
 * to start the editor. The helpers answer the photo picker for a chosen slot, add text stickers
 * and save. save returns the decoded file found at Shared.share_image_path. changedAtCentre counts
 * clearly different pixels in the centre fifth, so a sticker's effect is measured against a save
 * taken before it was added. Shared is static and saved files stay under Pictures, so each test
 * opens its own editor.
 */
package com.zenrimex.cloudphotoframes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrimex.cloudphotoframes.Utility.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static com.zenrimex.cloudphotoframes.SingleFrameEditorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dual-frame editor, opened from the "Double Cloud Frames" frame list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DualFrameEditorTest {

    /**
     * Sets Shared as CategoryResourceAdapter does for "Double Cloud Frames", taps its first frame.
     * The user has granted the editor's permissions, so it asks for none.
     */
    static DualFrameActivity openEditor() {
        // Granted on the application before any activity exists, so the editor's permission checks
        // already find both permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same values category 0 yields in MainScreenTest: 35 frames whose drawables start
        // with "f_", a prefix that opens DualFrameActivity.
        Shared.str_cat_name = "Double Cloud Frames";
        Shared.str_cat_frame_count = "35";
        Shared.str_cat_file_link = "f_";
        FrameActivity frames = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // Idling lets the list bind its items, so position 0 has a view holder to click.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = frames.findViewById(R.id.recycler_view);
        // Robolectric only records the started intent; the editor is then built from that intent,
        // so it receives what FrameActivity put into it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(frames).getNextStartedActivity();
        DualFrameActivity editor = Robolectric.buildActivity(DualFrameActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        return editor;
    }

    /** Bottom menu "Save", waits for its toast, returns the written picture. */
    private static Bitmap save(DualFrameActivity editor) throws InterruptedException {
        // Reset so the wait ends only on this save's toast.
        ShadowToast.reset();
        // Menu position 3 is Save; every call in this class passes true as the last argument.
        editor.onMenuItemSelect(R.id.action_save, 3, true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Reads back the file whose path the save stored in Shared; a failed save leaves that
        // field null, as unwritableStorageIsNotShownAsSavedOrShared asserts.
        return BitmapFactory.decodeFile(Shared.share_image_path);
    }

    /** Pixels of the picture's middle fifth that clearly differ between a and b. */
    private static int changedAtCentre(Bitmap a, Bitmap b) {
        int n = 0;
        // Scans rows and columns from 2/5 up to, but not including, 3/5 of a's size. For a picture
        // 720 pixels wide that is columns 288 to 431, which is 144 columns. b is read at the same
        // coordinates, so it must be at least as large as a.
        for (int y = 2 * a.getHeight() / 5; y < 3 * a.getHeight() / 5; y++) {
            for (int x = 2 * a.getWidth() / 5; x < 3 * a.getWidth() / 5; x++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                // A pixel counts as changed when the summed channel differences exceed 60. Red 255
                // against 200 (55) alone does not pass, but adding green 30 against 0 (30) gives
                // 85, which does. Alpha is ignored.
                if (Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                        + Math.abs(Color.blue(p) - Color.blue(q)) > 60) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Menu position 0, taps the slot in camer_dialog and answers the picker with a JPEG under Pictures. */
    private static void pick(DualFrameActivity editor, int slot, int resultCode) throws Exception {
        // Menu position 0 opens camer_dialog; idling shows it, so getLatestDialog finds it.
        editor.onMenuItemSelect(R.id.action_photo, 0, true);
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(slot).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        // The request code is checked so that receiveResult below replays this same request.
        assertEquals(21793, picker.requestCode);

        // Written under Pictures before the reply, because the reply carries only the file's path.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.jpg");
        photo.getParentFile().mkdirs();
        // A 200x300 solid red picture, encoded as JPEG at quality 90.
        Bitmap red = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent data = new Intent().putExtra("intent_img_list_select",
                new ArrayList<>(Collections.singletonList(photo.getPath())));
        // Matching picker.intent routes the reply to the editor's pending request, whether the
        // result code is OK or CANCELED.
        shadowOf(editor).receiveResult(picker.intent, resultCode, data);
        shadowOf(getMainLooper()).idle();
    }

    // The frame shows; slot 1 gets the picked photo, is enabled, the artistic prompt follows.
    @Test
    public void pickedPhotoFillsSlotAndPromptFollows() throws Exception {
        DualFrameActivity editor = openEditor();
        assertNotNull(((ImageView) editor.findViewById(R.id.frame_view)).getDrawable());
        ImageView one = editor.findViewById(R.id.gallery_image_one);
        pick(editor, R.id.ll_one, Activity.RESULT_OK);
        // The slot fills after a delay, so the test waits for its drawable.
        waitFor(() -> one.getDrawable() != null);
        assertTrue(one.isEnabled());
        // The artistic-effect prompt follows the pick as the latest alert dialog.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Do you want Artistic Effect on your selected image?", shadowOf(prompt).getMessage());
    }

    // The result goes to the chosen slot only; a cancelled pick changes nothing.
    @Test
    public void pickerResultPlacedBySlotAndCancelIgnored() throws Exception {
        DualFrameActivity editor = openEditor();
        ImageView one = editor.findViewById(R.id.gallery_image_one);
        ImageView two = editor.findViewById(R.id.gallery_image_two);
        // A pick into ll_two fills and enables only gallery_image_two; gallery_image_one stays
        // empty and disabled, so a slot starts disabled until it is filled.
        pick(editor, R.id.ll_two, Activity.RESULT_OK);
        waitFor(() -> two.getDrawable() != null);
        assertTrue(two.isEnabled());
        assertNull(one.getDrawable());
        assertFalse(one.isEnabled());

        // A RESULT_CANCELED reply, even one that carries a path, leaves slot one empty and
        // disabled.
        pick(editor, R.id.ll_one, Activity.RESULT_CANCELED);
        assertNull(one.getDrawable());
        assertFalse(one.isEnabled());
    }

    // The strip holds 20 stickers; a tap puts one into the saved picture.
    @Test
    public void emojiTapAddsStickerToSavedPicture() throws Exception {
        DualFrameActivity editor = openEditor();
        // Saved before the sticker, as the baseline for changedAtCentre.
        Bitmap before = save(editor);
        // Menu position 1 is the emoji strip; its 20 children are added after a delay, hence the
        // wait.
        editor.onMenuItemSelect(R.id.action_emoji, 1, true);
        LinearLayout strip = editor.findViewById(R.id.rl_stickers);
        waitFor(() -> strip.getChildCount() == 20);
        assertEquals(View.VISIBLE, strip.getVisibility());
        strip.getChildAt(0).performClick();
        // More than 100 changed centre pixels means the sticker landed in the middle of the
        // picture.
        assertTrue(changedAtCentre(before, save(editor)) > 100);
    }

    // OK on an empty text dialog adds the "Sample Text" sticker to the saved picture.
    @Test
    public void emptyTextOkAddsTextSticker() throws Exception {
        DualFrameActivity editor = openEditor();
        Bitmap before = save(editor);
        // Menu position 2 opens the text dialog with its main_edittext.
        editor.onMenuItemSelect(R.id.action_text, 2, true);
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.main_edittext));
        // OK without typing closes the dialog and still adds a sticker.
        dialog.findViewById(R.id.btn_yes).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(changedAtCentre(before, save(editor)) > 100);
    }

    // Bold, italic, underline and colour reach the text being edited.
    @Test
    public void textStyleButtonsReachTheText() throws Exception {
        DualFrameActivity editor = openEditor();
        editor.onMenuItemSelect(R.id.action_text, 2, true);
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.main_edittext);

        // Bold and italic toggle independently: bold gives BOLD, adding italic gives BOLD_ITALIC,
        // and bold again leaves ITALIC.
        dialog.findViewById(R.id.bold_btn).performClick();
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        dialog.findViewById(R.id.italic_btn).performClick();
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
        dialog.findViewById(R.id.bold_btn).performClick();
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());

        // Underline toggles the paint flag on, then off again.
        dialog.findViewById(R.id.underline_btn).performClick();
        assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        dialog.findViewById(R.id.underline_btn).performClick();
        assertEquals(0, text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);

        dialog.findViewById(R.id.color_btn).performClick();
        shadowOf(getMainLooper()).idle();
        // Accepting the colour picker without a choice must give Color.BLUE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Color.BLUE, text.getCurrentTextColor());
    }

    /** Opens the text dialog, taps the given style buttons, OK, then saves the picture. */
    private static Bitmap textSticker(DualFrameActivity editor, int... buttons) throws InterruptedException {
        editor.onMenuItemSelect(R.id.action_text, 2, true);
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Buttons are clicked in the order given, so each one toggles as in
        // textStyleButtonsReachTheText.
        for (int button : buttons) {
            dialog.findViewById(button).performClick();
        }
        dialog.findViewById(R.id.btn_yes).performClick();
        shadowOf(getMainLooper()).idle();
        return save(editor);
    }

    // Bold and italic together give a bold italic sticker, not a bold one.
    @Test
    public void boldItalicTextStickerIsNotBoldOnly() throws Exception {
        // Each sticker gets its own editor, so the bold sticker does not also appear in the
        // bold-italic save.
        Bitmap bold = textSticker(openEditor(), R.id.bold_btn);
        Bitmap boldItalic = textSticker(openEditor(), R.id.bold_btn, R.id.italic_btn);
        // The threshold is 20 rather than 100, because the two pictures differ only in the slant
        // of the same text.
        assertTrue(changedAtCentre(bold, boldItalic) > 20);
    }

    // Save writes a JPEG of frame_layout to Pictures/CloudPF and says so.
    @Test
    public void saveWritesFrameLayoutJpeg() throws Exception {
        DualFrameActivity editor = openEditor();
        save(editor);
        assertEquals("Your image has been saved successfully", ShadowToast.getTextOfLatestToast());
        // Names are IMG_, 8 digits, _, 6 digits and .jpg; exactly one such file must exist after
        // this single save.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CloudPF");
        File[] saved = dir.listFiles((d, name) -> name.matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        View frame = editor.findViewById(R.id.frame_layout);
        assertTrue(frame.getWidth() > 0);
        // The JPEG has frame_layout's pixel size, so the whole layout is captured without scaling.
        assertEquals(frame.getWidth(), picture.getWidth());
        assertEquals(frame.getHeight(), picture.getHeight());
    }

    // A picture that can't be written is not reported saved nor shared.
    @Test
    public void unwritableStorageIsNotShownAsSavedOrShared() throws Exception {
        DualFrameActivity editor = openEditor();
        // SingleFrameEditorTest.blockSaveFolder is set up before saving, so this save must fail.
        SingleFrameEditorTest.blockSaveFolder();
        save(editor);
        assertEquals("Your image could not be saved", ShadowToast.getTextOfLatestToast());
        // Both share fields stay null, so nothing is offered for sharing after the failure.
        assertNull(Shared.share_image_path);
        assertNull(Shared.image_shareUri);
    }

    // With no interstitial loaded, back leaves the editor.
    @Test
    public void backLeavesEditor() {
        DualFrameActivity editor = openEditor();
        // Called directly; with no interstitial loaded, back has to finish the editor.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
