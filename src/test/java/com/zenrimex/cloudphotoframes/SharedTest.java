package com.zenrimex.cloudphotoframes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;
import com.zenrimex.cloudphotoframes.Utility.AdzData;
import com.zenrimex.cloudphotoframes.Utility.Shared;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedTest {

    private HttpServer server;
    private String base;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port. base is built from the port actually bound, so
        // every URL below points at this server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // A real 4x4 PNG is encoded once and served at /one.png; its width of 4 is what the
        // ad-image assertion checks.
        Bitmap dot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        dot.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The third category has no category_id and comes before Late. The list therefore ends
        // with two items, Love and Nature, not three.
        serve("/top.json", "{\"category\":[{\"category_id\":\"1\",\"name\":\"Love\"},"
                + "{\"category_id\":\"2\",\"name\":\"Nature\"},{\"name\":\"no id\"},{\"category_id\":\"4\",\"name\":\"Late\"}]}");
        // Two points at /gone.png, which has no context, so the server answers 404 and that
        // download fails. The third entry has no apppackage, so the list ends before Late.
        serve("/adz.json", "{\"appslist\":[" + app("One", base + "/one.png") + "," + app("Two", base + "/gone.png")
                + ",{\"name\":\"no package\"}," + app("Late", base + "/one.png") + "]}");
        serve("/user", "user body");
        server.createContext("/one.png", ex -> {
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
    }

    private void serve(String path, String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext(path, ex -> {
            // The content length is the UTF-8 byte count, not the string length, so multibyte text
            // is still sent whole.
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static String app(String name, String image) {
        // The package is "p." plus the name, and the name is inserted without escaping, so it must
        // not contain quotes.
        return "{\"name\":\"" + name + "\",\"apppackage\":\"p." + name + "\",\"appplink\":\"l\",\"image_path\":\"" + image + "\"}";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void listsFillFromJsonUpToABadEntryAndAdImagesAreDownloaded() throws Exception {
        Shared.get_CatTopBarlist(ctx, base + "/top.json");
        assertEquals(2, Shared.cat_topbar_list.size());
        assertEquals("Nature", Shared.cat_topbar_list.get(1).getStr_CatName());
        assertEquals("2", Shared.cat_topbar_list.get(1).getStr_CatID());

        Shared.GetAdzList(ctx, base + "/adz.json");
        assertEquals(2, Shared.adzList.size());
        // adz_bitmap is private in AdzData, so reflection reads it directly.
        Field bitmap = AdzData.class.getDeclaredField("adz_bitmap");
        bitmap.setAccessible(true);
        assertEquals(4, ((Bitmap) bitmap.get(Shared.adzList.get(0))).getWidth());
        // the failed download still adds its entry, with no bitmap
        assertNull(bitmap.get(Shared.adzList.get(1)));
    }

    @Test
    public void userDataBodyOrExceptionAndFirstUserIdKept() throws Exception {
        assertEquals("user body", Shared.GetUserData(base + "/user"));
        // Once the server is stopped the connection fails, and GetUserData returns the literal
        // "Exception" instead of throwing.
        server.stop(0);
        assertEquals("Exception", Shared.GetUserData(base + "/user"));

        // Nothing is stored yet, so this gives null. getUserId stores its argument only when no id
        // is stored, so the second call still returns "first", and getUserData then reads that
        // stored id.
        assertNull(Shared.getUserData(ctx));
        assertEquals("first", Shared.getUserId(ctx, "first"));
        assertEquals("first", Shared.getUserId(ctx, "second"));
        assertEquals("first", Shared.getUserData(ctx));
    }

    @Test
    public void removeActivityFinishesAndForgetsTheRegisteredOne() {
        Activity one = Robolectric.buildActivity(Activity.class).create().get();
        Activity two = Robolectric.buildActivity(Activity.class).create().get();
        // A second add under a key already held is ignored, so removeActivity finishes one and
        // leaves two running. It also forgets the key, so two can be registered and finished
        // afterwards.
        Shared.addActivities("screen", one);
        Shared.addActivities("screen", two);
        Shared.removeActivity("screen");
        assertTrue(one.isFinishing());
        assertFalse(two.isFinishing());
        Shared.addActivities("screen", two);
        Shared.removeActivity("screen");
        assertTrue(two.isFinishing());
    }

    @Test
    public void bitmapHelpersResizeRotateAndFlip() {
        Bitmap landscape = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The longest side becomes 100 with the ratio kept: 400x300 scales by 0.25 to 100x75, and
        // 300x400 scales to 75x100.
        Bitmap small = Shared.getResizedBitmap(landscape, 100);
        assertEquals(100, small.getWidth());
        assertEquals(75, small.getHeight());
        Bitmap portrait = Shared.getResizedBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), 100);
        assertEquals(75, portrait.getWidth());
        assertEquals(100, portrait.getHeight());
        // The two-size overload ignores the ratio and gives exactly 17 wide by 23 high.
        Bitmap exact = Shared.getResizedBitmap(landscape, 17, 23);
        assertEquals(17, exact.getWidth());
        assertEquals(23, exact.getHeight());

        // A 90-degree turn swaps the sides, so 400x300 becomes 300x400.
        Bitmap turned = Shared.rotate(landscape, 90);
        assertEquals(300, turned.getWidth());
        assertEquals(400, turned.getHeight());

        Bitmap pair = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        pair.setPixel(0, 0, Color.RED);
        pair.setPixel(1, 0, Color.BLUE);
        // The first flag mirrors left to right, so the two pixels of the 2x1 bitmap trade places
        // and the second flag leaves rows alone.
        Bitmap mirrored = Shared.flip(pair, true, false);
        assertEquals(Color.BLUE, mirrored.getPixel(0, 0));
        assertEquals(Color.RED, mirrored.getPixel(1, 0));
    }
}
