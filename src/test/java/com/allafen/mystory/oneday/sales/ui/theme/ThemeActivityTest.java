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
import com.allafen.mystory.oneday.sales.model.response.MusicResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing the music of a video as EditVideoActivity opens it (intent_edit_theme false): the saved
 * track is marked current, a tapped track is stored on Apply.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    @After
    public void clearCache() {
        ApiModelStore.INSTANCE.getMusicList().clear();
    }

    private static MusicResponse track(String uuid, String name) {
        return new MusicResponse("sales", "community", 1L, "active", null, 1L, "community", uuid, uuid,
                null, true, null, null, null, name, name);
    }

    private static TextView row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void appliesTheTappedMusic() {
        ApiModelStore.INSTANCE.getMusicList().add(track("m1", "Calm"));
        ApiModelStore.INSTANCE.getMusicList().add(track("m2", "Bright"));
        SharedPreferences prefs = PreferenceAccessorsKt.getPreferences(RuntimeEnvironment.getApplication());
        PreferenceAccessorsKt.setSelectedMusicUuid(prefs, "m1");

        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("intent_edit_theme", false)
                .putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", "v1");
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.select_music), ((TextView) activity.findViewById(R.id.titleView)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_theme);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Calm", row(list, 0, R.id.tvThemeName).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0, R.id.tvThemeStatus).getVisibility());
        assertEquals(activity.getString(R.string.current_music), row(list, 0, R.id.tvThemeStatus).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_theme_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.right_tv).performClick();

        assertTrue(activity.isFinishing());
        assertEquals("m2", PreferenceAccessorsKt.getSelectedMusicUuid(prefs));
        assertEquals(activity.getString(R.string.music_updated), ShadowToast.getTextOfLatestToast());
    }
}
