/*
 * Robolectric tests of UserLibraryActivity, the signed-in story user's library. Stories are
 * written straight into a fresh OneDayDataBase through its DAOs before the screen starts, and the
 * screen's list and started intents are then checked. The @Before method signs in and opens the
 * database, and the @After method signs out, closes it and drops it, so each test sees only its
 * own stories. The second test checks that a reload started by pause/resume reaches the list only
 * when the main thread runs.
 */
package com.allafen.mystory.oneday.ui.userstorylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.database.OneDayDataBase;
import com.allafen.mystory.oneday.database.tables.Clips;
import com.allafen.mystory.oneday.database.tables.Video;
import com.allafen.mystory.oneday.ui.resident.SelectResidentActivity;
import com.allafen.mystory.oneday.ui.storyedit.StoryEditActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The signed-in story user's library, started as the splash screen starts it: the stories of the
 * account's community from the story database, a tap opening the editor, and "create story".
 */
@RunWith(RobolectricTestRunner.class)
public class UserLibraryActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Opened new in signIn for each test and closed in signOut. addStory writes through it.
     */
    private OneDayDataBase db;

    @Before
    public void signIn() {
        StoryUser.signIn(context);
        // Dropping first means getAppDataBase builds a new database instead of reusing one from an
        // earlier test.
        OneDayDataBase.Companion.destroyDataBase();
        db = OneDayDataBase.Companion.getAppDataBase(context);
    }

    @After
    public void signOut() {
        StoryUser.signOut(context);
        db.close();
        OneDayDataBase.Companion.destroyDataBase();
    }

    /**
     * Inserts a video owned by user "11" of company "3" in the given community, plus, when
     * withClip is true, one clip with order 1. Each insert goes through StoryUser.offMain.
     */
    private void addStory(String id, String community, boolean withClip) throws Exception {
        Video video = new Video();
        video.setVideoUniqueId(id);
        video.setUserId("11");
        video.setCommunityId(community);
        video.setCompanyId("3");
        video.setCommunityAdminId("11");
        video.setVideoName("Story " + id);
        StoryUser.offMain(() -> { db.getVideoDao().insertVideo(video); return null; });
        if (withClip) {
            Clips clip = new Clips();
            clip.setClipUniqueId(id + "-clip");
            clip.setVideoUniqueId(id);
            clip.setClipOrder(1);
            StoryUser.offMain(() -> { db.getClipsDao().insertClip(clip); return null; });
        }
    }

    @Test
    public void listsTheCommunitysRecordedStoriesAndOpensThemForEditing() throws Exception {
        // Only "mine" is expected in the list: "empty" has no clip and "elsewhere" is in community
        // "8", as the count of 1 and the STORY_ID below show.
        addStory("mine", "7", true);
        addStory("empty", "7", false);
        addStory("elsewhere", "8", true);

        UserLibraryActivity library = Robolectric.buildActivity(UserLibraryActivity.class,
                new Intent(context, UserLibraryActivity.class)).setup().get();
        RecyclerView list = library.findViewById(R.id.storyRecyclerView);
        // Polls up to 100 times, each time advancing the looper 50 ms, laying out again so holders
        // can exist, and sleeping 20 ms for background work. It stops once the adapter is set and
        // row 0 has a holder.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.findViewHolderForAdapterPosition(0) == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            Thread.sleep(20);
        }
        assertNotNull("no story list", list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // With a story listed, the empty-library text is hidden.
        assertEquals(View.GONE, library.findViewById(R.id.noStoryTextView).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardButton).performClick();
        Intent edit = shadowOf(library).getNextStartedActivity();
        assertEquals(StoryEditActivity.class.getName(), edit.getComponent().getClassName());
        // A tap on the card opens the editor for that story's unique id.
        assertEquals("mine", edit.getStringExtra("STORY_ID"));

        library.findViewById(R.id.createStoryButton).performClick();
        Intent create = shadowOf(library).getNextStartedActivity();
        // "create story" leads to the resident picker.
        assertEquals(SelectResidentActivity.class.getName(), create.getComponent().getClassName());
    }

    @Test
    public void returningToTheLibraryTakesTheNewListOnTheMainThread() throws Exception {
        addStory("mine", "7", true);
        ActivityController<UserLibraryActivity> screen = Robolectric.buildActivity(UserLibraryActivity.class,
                new Intent(context, UserLibraryActivity.class)).setup();
        UserLibraryActivity library = screen.get();
        // Waits for the first load, then sleeps and idles, so no main-thread work left from that
        // load can change the list during the check below.
        StoryUser.waitFor(() -> library.getVideoList().size() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        addStory("second", "7", true);
        // Pausing and resuming makes the screen read the stories again, and that read now includes
        // "second".
        screen.pause().resume();
        // The screen's reads run on their own threads; until the main thread runs, the list stays.
        for (int i = 0; i < 50; i++) {
            // The main looper is not idled during this loop, so the list stays at one item for
            // about a second.
            assertEquals(1, library.getVideoList().size());
            Thread.sleep(20);
        }
        // Once waitFor runs, the list of two arrives.
        StoryUser.waitFor(() -> library.getVideoList().size() == 2);
    }
}
