/*
 * Drives ThemeActivity under Robolectric in its two modes, chosen by the intent_edit_theme extra:
 * with true the rows are the themes held in ApiModelStore, with false they are its music entries.
 * The first test fills the store through a sales sign-in against the StandInServer rule and then
 * opens the screen once in each mode. The second fills the theme list by hand and checks the saved
 * selection, the tap and the stored result. Both read rows through names and row, which need the
 * RecyclerView laid out first so its view holders exist. The store and the sales database are
 * process-wide, so clear resets them around every test.
 */
package com.allafen.mystory.oneday.sales.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.extensions.PreferenceAccessorsKt;
import com.allafen.mystory.oneday.model.ApiModelStore;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.allafen.mystory.oneday.sales.database.SalesDatabase;
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;
import standin.StandInServer;

/**
 * Choosing the theme of a video as EditVideoActivity opens it (intent_edit_theme true): the saved
 * theme is marked current, a tapped theme is stored on Apply. These themes have no intro or outro, so
 * nothing has to be downloaded for their preview. The community's themes and the account's music, as
 * the app loads them from the stand-in, are listed in both modes.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    /**
     * JUnit creates the test class once per test method, so each test gets its own server instance
     * from Servers.all().
     */
    @Rule
    public StandInServer server = Servers.all();

    /**
     * Runs both before and after each test because ApiModelStore is a singleton whose lists
     * outlive any activity; a theme added by one test would otherwise appear in the next test's
     * list and break its exact-list assertions.
     */
    @Before
    @After
    public void clear() {
        ApiModelStore.INSTANCE.getThemeList().clear();
        ApiModelStore.INSTANCE.getMusicList().clear();
        SalesDatabase.Companion.destroyDataBase();
    }

    /**
     * Returns every row's name in adapter order, for example [Classic, Garden] for the two themes
     * of the second test, and relies on all rows fitting in the 1600-pixel height.
     */
    private static List<String> names(ThemeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_theme);
        // Measured and laid out explicitly at 480 by 1600 so the RecyclerView binds a view holder
        // for each visible position; without a layout pass findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(row(list, i, R.id.tvThemeName).getText().toString());
        return names;
    }

    @Test
    public void listsTheThemesAndMusicLoadedFromTheStandIn() throws Exception {
        SalesDatabase.Companion.destroyDataBase();
        SalesStandIn.signIn(server); // the sales data load goes on to the community's themes and its account's music
        // Waits on the music list only; the theme assertions below also rely on the themes being
        // in the store by the time two music entries have arrived.
        assertTrue(SalesStandIn.until(() -> ApiModelStore.INSTANCE.getMusicList().size() == 2));

        Intent themes = new Intent(Intent.ACTION_VIEW).putExtra("intent_edit_theme", true);
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, themes).setup().get();
        // Runs the main-looper tasks due within 100 ms of Robolectric's clock so the adapter holds
        // its data before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("Classic", "Garden"), names(activity));

        // The same screen with the extra false must list the account's music titles instead of the
        // themes.
        Intent music = new Intent(Intent.ACTION_VIEW).putExtra("intent_edit_theme", false);
        activity = Robolectric.buildActivity(ThemeActivity.class, music).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("Soft piano", "Morning light"), names(activity));
    }

    /**
     * Parses JSON with Gson, so the result is built the way an API response is; uuid and name are
     * spliced into the text unescaped, so they must not contain quotes.
     */
    private static ThemeResponse theme(String uuid, String name) {
        return new Gson().fromJson("{\"product\":\"sales\",\"scopeId\":\"c1\",\"themeUuid\":\"" + uuid
                + "\",\"isThemeActive\":true,\"name\":\"" + name + "\"}", ThemeResponse.class);
    }

    /**
     * Throws a NullPointerException when the position has no bound view holder, which is why every
     * caller lays the list out before reading rows.
     */
    private static TextView row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void appliesTheTappedTheme() {
        SalesDatabase.Companion.destroyDataBase();
        ApiModelStore.INSTANCE.getThemeList().add(theme("t1", "Classic"));
        ApiModelStore.INSTANCE.getThemeList().add(theme("t2", "Garden"));
        SharedPreferences prefs = PreferenceAccessorsKt.getPreferences(RuntimeEnvironment.getApplication());
        // t1 is saved as the video's theme, so row 0, Classic, is the one that must carry the
        // current_theme label.
        PreferenceAccessorsKt.setSelectedThemeUuid(prefs, "t1");

        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("intent_edit_theme", true)
                .putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", "v1");
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // In edit mode the toolbar title is the select_theme string.
        assertEquals(activity.getString(R.string.select_theme), ((TextView) activity.findViewById(R.id.titleView)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_theme);
        // laid out on its own, see the report on the included toolbar's height
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Classic", row(list, 0, R.id.tvThemeName).getText().toString());
        assertEquals(activity.getString(R.string.current_theme), row(list, 0, R.id.tvThemeStatus).getText().toString());

        // Taps row 1, Garden with uuid t2, through its item container, then lets posted work run
        // before Apply is pressed.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_theme_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // right_tv acts as Apply: the asserts below check the stored uuid, the theme_updated toast
        // and finishing right after this click, with no further looper idling.
        activity.findViewById(R.id.right_tv).performClick();

        assertTrue(activity.isFinishing());
        assertEquals("t2", PreferenceAccessorsKt.getSelectedThemeUuid(prefs));
        assertEquals(activity.getString(R.string.theme_updated), ShadowToast.getTextOfLatestToast());
    }
}
