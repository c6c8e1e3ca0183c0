/*
 * Robolectric tests of the artistic-effect screen reached from the single-frame editor. openPrisma
 * picks a red photo in the editor, accepts the prompt and builds PrismaActivity from the intent
 * the editor started for result. It keeps that editor and intent in fields so a test can hand
 * PrismaActivity's result back to the editor. Each test crops before styling, and style taps a
 * style button and polls until img_output shows a bitmap. Native graphics mode makes pixel reads
 * return real colours, so styled and unstyled pictures can be compared.
 */
package com.zenrimex.cloudphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;
import com.zenrimex.cloudphotoframes.Utility.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static android.os.Looper.getMainLooper;
import static com.zenrimex.cloudphotoframes.SingleFrameEditorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class ArtisticEffectTest {

    /**
     * Kept by openPrisma so the first test can deliver PrismaActivity's result to this same editor
     * and then read its photo slot.
     */
    private SingleFrameLandActivity editor;
    /**
     * The request the editor started; its intent both builds PrismaActivity and is passed back in
     * receiveResult, so the editor matches the reply to its own request.
     */
    private ShadowActivity.IntentForResult started;

    /** Single editor with a picked red photo, "Yes" on the artistic-effect prompt, PrismaActivity built. */
    private PrismaActivity openPrisma() throws Exception {
        // Started before the editor is built, so it is already running when the editor and
        // PrismaActivity are created.
        StandInServer.start();
        editor = SingleFrameEditorTest.openEditor();
        SingleFrameEditorTest.pickPhoto(editor, "art.jpg", Color.rgb(200, 30, 30));
        // The latest alert dialog here is the artistic-effect prompt raised by the pick; idling
        // afterwards lets the click's activity start be recorded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SingleFrameLandActivity.PRISMA_REQUEST_CODE_ONE, started.requestCode);
        // PrismaActivity gets the editor's intent unchanged, so it sees whatever the editor put
        // into it.
        return Robolectric.buildActivity(PrismaActivity.class, started.intent).setup().get();
    }

    /** Taps a style button and waits for the styled picture in img_output. */
    private static Bitmap style(PrismaActivity prisma, int button) throws Exception {
        // Looked up once before the click so the polling lambda keeps reading the same view.
        ImageView output = prisma.findViewById(R.id.img_output);
        prisma.findViewById(button).performClick();
        waitFor(() -> output.getVisibility() == View.VISIBLE && output.getDrawable() != null);
        // The cast assumes the styled picture is a BitmapDrawable; any other drawable type fails
        // with ClassCastException.
        return ((BitmapDrawable) output.getDrawable()).getBitmap();
    }

    @Test
    public void artisticEffectCropsRotatesStylesAndHandsResultBack() throws Exception {
        // Cleared first, so the later assertNotNull proves this run set the static field and not
        // an earlier test.
        Shared.bm_result_prisma = null;
        PrismaActivity prisma = openPrisma();
        View crop = prisma.findViewById(R.id.image);
        // Left turns the crop view to 90 degrees and right brings it back to 0, so the two buttons
        // undo each other.
        prisma.findViewById(R.id.btn_left).performClick();
        assertEquals(90f, crop.getRotation(), 0f);
        prisma.findViewById(R.id.btn_right).performClick();
        assertEquals(0f, crop.getRotation(), 0f);
        prisma.findViewById(R.id.btn_crop).performClick();
        Bitmap input = ((BitmapDrawable) ((ImageView) prisma.findViewById(R.id.img_input)).getDrawable()).getBitmap();
        assertEquals(input.getWidth(), input.getHeight());

        Bitmap styled = style(prisma, R.id.style_1);
        // The photo is a flat rgb(200, 30, 30), so a style passes when it changes the colour at
        // the centre pixel.
        assertNotEquals(input.getPixel(input.getWidth() / 2, input.getHeight() / 2),
                styled.getPixel(styled.getWidth() / 2, styled.getHeight() / 2));
        ((SeekBar) prisma.findViewById(R.id.alpha_Seekbar)).setProgress(5);
        assertEquals(0.5f, prisma.findViewById(R.id.img_output).getAlpha(), 0.01f);

        // Finishing happens after a wait, so the test polls isFinishing before it reads the result
        // code.
        prisma.findViewById(R.id.btn_yes).performClick();
        waitFor(prisma::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(prisma).getResultCode());
        assertNotNull(Shared.bm_result_prisma);
        // The result is delivered by hand; assertSame then requires the slot to show the very
        // bitmap object in Shared.bm_result_prisma, not a copy.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(prisma).getResultIntent());
        ImageView slot = editor.findViewById(R.id.gallery_image_one);
        assertSame(Shared.bm_result_prisma, ((BitmapDrawable) slot.getDrawable()).getBitmap());
    }

    // A style server reply that is not its JSON ends the wait and says it is busy.
    @Test
    public void replyThatIsNotJsonEndsTheWait() throws Exception {
        PrismaActivity prisma = openPrisma();
        prisma.findViewById(R.id.btn_crop).performClick();
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort().
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html><body>Service Unavailable</body></html>".getBytes(StandardCharsets.UTF_8);
            // Status 200 with an HTML body, so the failure under test is a body that is not JSON
            // rather than an HTTP error code.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        // the address file still comes from the stand-in (https); the upload (http) reaches the page
        String proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(page.getAddress().getPort()));
        try {
            // Reset so the wait ends only on a toast raised by this click.
            ShadowToast.reset();
            prisma.findViewById(R.id.style_1).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
            page.stop(0);
        }
        assertEquals("Server busy please try again", ShadowToast.getTextOfLatestToast());
        // The latest dialog must already be closed once the toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void stylesDifferRepeatedStyleReusesOutputAndNoCancels() throws Exception {
        PrismaActivity prisma = openPrisma();
        prisma.findViewById(R.id.btn_crop).performClick();
        Bitmap first = style(prisma, R.id.style_1);
        // Two different styles must give different centre pixels.
        Bitmap second = style(prisma, R.id.style_2);
        assertNotEquals(first.getPixel(first.getWidth() / 2, first.getHeight() / 2),
                second.getPixel(second.getWidth() / 2, second.getHeight() / 2));
        // the stored output of style 1 is shown again at once, with no new upload (which would
        // hide img_output until its answer)
        ImageView output = prisma.findViewById(R.id.img_output);
        prisma.findViewById(R.id.style_1).performClick();
        assertEquals(View.VISIBLE, output.getVisibility());
        waitFor(() -> output.getDrawable() != null);
        // assertSame requires the very bitmap object from the first styling.
        assertSame(first, ((BitmapDrawable) output.getDrawable()).getBitmap());

        // No finishes at once, so no wait is needed, and the result is RESULT_CANCELED.
        prisma.findViewById(R.id.btn_no).performClick();
        assertTrue(prisma.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(prisma).getResultCode());
    }
}
