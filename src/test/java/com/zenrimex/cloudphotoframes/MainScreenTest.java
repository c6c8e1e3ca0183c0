/*
 * Robolectric tests of the main screen and the frame catalogue. startMain marks the user as
 * returning and follows StartActivity to MainActivity, and next builds whichever activity was
 * started last. page selects a tab and lays out that page's RecyclerView by hand, so view holders
 * exist to be tapped. Tests cover the three tabs, the category and RIP grids, the frame list each
 * tile opens, the Shared fields set by a frame tap, and how Shared.get_FrameImagesResource derives
 * a frame type and drawable ids from a file prefix.
 */
package com.zenrimex.cloudphotoframes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrimex.cloudphotoframes.Fragments.CategoryFragmentResource;
import com.zenrimex.cloudphotoframes.Fragments.RIPFragmentResource;
import com.zenrimex.cloudphotoframes.Fragments.TrendingFragment;
import com.zenrimex.cloudphotoframes.FrameImages.FrameResourceItems;
import com.zenrimex.cloudphotoframes.Utility.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, the category and RIP grids, the frame list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    /** Starts the app as a returning user; StartActivity sends them to MainActivity. */
    static MainActivity startMain() throws Exception {
        // Setting "firstTime" to false before StartActivity runs sends it to MainActivity; the
        // cast fails if another screen is started.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_time", Context.MODE_PRIVATE)
                .edit().putBoolean("firstTime", false).commit();
        Robolectric.buildActivity(StartActivity.class).setup();
        return (MainActivity) next();
    }

    /** Builds the activity the app started last from its Intent. */
    static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class is taken from the intent's component, so any started Activity subclass can be
        // built.
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    /** Selects a tab and returns the list of its page, laid out. */
    static RecyclerView page(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        shadowOf(getMainLooper()).idle();
        return laidOut(fragment(main, tab).getView().findViewById(R.id.recycler_view));
    }

    static Fragment fragment(MainActivity main, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; this
        // returns null for a page that has not been created yet.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    static RecyclerView laidOut(RecyclerView list) {
        shadowOf(getMainLooper()).idle();
        View parent = (View) list.getParent();
        // Measures the list exactly to its parent's current size and lays it out at 0,0, so
        // holders are bound without a drawn frame; the parent must already have a size.
        list.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list;
    }

    private static String startedClass() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static int drawable(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 when no drawable has that name.
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    @Test
    public void mainScreenHasCategoryTrendingAndRipTabs() throws Exception {
        MainActivity main = startMain();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.pager);
        String[] names = {"Category", "Trending", "RIP"};
        Class<?>[] pages = {CategoryFragmentResource.class, TrendingFragment.class, RIPFragmentResource.class};
        assertEquals(3, tabs.getTabCount());
        // Runs from 2 down to 0 because the pager starts on tab 0, so every select moves it,
        // including the final one back to 0.
        for (int i = 2; i >= 0; i--) {
            tabs.getTabAt(i).select();
            shadowOf(getMainLooper()).idle();
            assertEquals(names[i], tabs.getTabAt(i).getText());
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(fragment(main, i)));
        }
    }

    @Test
    public void categoryTabShowsEightCategoriesAndTapOpensFrameList() throws Exception {
        RecyclerView grid = page(startMain(), 0);
        // Eight categories shown in two columns.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View tile = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Double Cloud Frames", ((TextView) tile.findViewById(R.id.title_imgeOne)).getText().toString());
        tile.findViewById(R.id.rlOne).performClick();
        assertEquals(FrameActivity.class.getName(), startedClass());
    }

    @Test
    public void ripTabShowsFourRipCategoriesAndTapOpensFrameList() throws Exception {
        RecyclerView grid = page(startMain(), 2);
        assertEquals(4, grid.getAdapter().getItemCount());
        View tile = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("RIP double frames", ((TextView) tile.findViewById(R.id.title_imgeOne)).getText().toString());
        tile.findViewById(R.id.rlOne).performClick();
        assertEquals(FrameActivity.class.getName(), startedClass());
    }

    @Test
    public void frameListTapOpensEditorOfFrameType() throws Exception {
        MainActivity main = startMain();
        // Category 0 holds 35 "f_" frames that open DualFrameActivity; category 1 holds 30 "fs_"
        // frames that open SingleFrameLandActivity.
        openSecondFrame(main, 0, 35, "f_", DualFrameActivity.class);
        openSecondFrame(main, 1, 30, "fs_", SingleFrameLandActivity.class);
    }

    private void openSecondFrame(MainActivity main, int category, int frames, String prefix, Class<?> editor) throws Exception {
        page(main, 0).findViewHolderForAdapterPosition(category).itemView.performClick();
        FrameActivity list = (FrameActivity) next();
        RecyclerView grid = laidOut(list.findViewById(R.id.recycler_view));
        assertEquals(frames, grid.getAdapter().getItemCount());
        ImageView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frame_image);
        // Thumbnails use the drawable with an "s" suffix, for example "f_1s" for the first item.
        assertEquals(drawable(prefix + "1s"), shadowOf(first.getDrawable()).getCreatedFromResId());
        // Tapping the second frame sets Shared: int_screen_num to 1, str_cat_frame_link to the id
        // of prefix plus "2" as a string (for example "f_2"), and str_frame_number to "2".
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frame_image).performClick();
        assertEquals(editor.getName(), startedClass());
        assertEquals(1, Shared.int_screen_num);
        assertEquals(String.valueOf(drawable(prefix + "2")), Shared.str_cat_frame_link);
        assertEquals("2", Shared.str_frame_number);
    }

    @Test
    public void frameTypeFollowsFilePrefix() {
        Context context = RuntimeEnvironment.getApplication();
        String[] prefixes = {"f_", "rdq_", "rdf_", "fs_", "s_", "h_", "w_", "fl_", "cf_", "cl_", "rsq_", "rsf_"};
        for (String prefix : prefixes) {
            // A count of 2 builds items for frames 1 and 2, so get(1) is frame 2, with image
            // prefix plus "2" and sample prefix plus "2s".
            Shared.get_FrameImagesResource(context, 2, prefix);
            FrameResourceItems frame = Shared.cat_frame_resource_list.get(1);
            // Prefixes starting "f_" or "rd" give type "D"; every other prefix in this list gives
            // "SL".
            assertEquals(prefix, prefix.startsWith("f_") || prefix.startsWith("rd") ? "D" : "SL", frame.getStr_frame_cat_type());
            assertEquals(prefix, drawable(prefix + "2"), frame.getStr_frame_imgLink());
            assertEquals(prefix, drawable(prefix + "2s"), frame.getStr_frame_sampleLink());
            // Also requires that the drawable exists, since two zero ids would match each other.
            assertTrue(prefix, frame.getStr_frame_imgLink() != 0);
        }
        // "pip_" gives type "P"; with a count of 1, index 0 is frame 1.
        Shared.get_FrameImagesResource(context, 1, "pip_");
        assertEquals("P", Shared.cat_frame_resource_list.get(0).getStr_frame_cat_type());
        // "cf_1" is no frame prefix, though "cf_11" and "cf_11s" are drawables: no type, no image link
        Shared.get_FrameImagesResource(context, 1, "cf_1");
        FrameResourceItems unknown = Shared.cat_frame_resource_list.get(0);
        assertEquals("", unknown.getStr_frame_cat_type());
        assertEquals(0, unknown.getStr_frame_imgLink());
        // The sample link is still built as the prefix plus the frame number plus "s", so "cf_1"
        // gives "cf_11s".
        assertEquals(drawable("cf_11s"), unknown.getStr_frame_sampleLink());
        assertTrue(unknown.getStr_frame_sampleLink() != 0);
    }
}
