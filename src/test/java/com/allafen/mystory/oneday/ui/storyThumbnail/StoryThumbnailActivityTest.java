/*
 * A shared story's thumbnail is replaced from StoryThumbnailActivity: the test seeds a shared
 * story row, runs the template load so the company logo file is downloaded, and opens the screen
 * for the story's unique id. It waits for the fragment to read the story from the database, checks
 * that the logo is shown, then taps update. It finally checks that the bytes under the story's
 * thumbnail key in S3Store changed and now equal the thumbnail file whose path the database row
 * records.
 */
package com.allafen.mystory.oneday.ui.storyThumbnail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.database.tables.Video;
import com.allafen.mystory.oneday.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.S3Store;

/**
 * A new thumbnail for a shared story (share screen, "edit thumbnail"), after the start downloaded the company
 * logo, which the screen shows: the chosen frame goes to the S3 store.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryThumbnailActivityTest {
    /**
     * The Robolectric application, used for the screen's intent.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final StoryUser.Session user = new StoryUser.Session(true);

    /**
     * Reads the current bytes stored under the story's thumbnail key; the test compares them
     * before and after the update.
     */
    private static byte[] stored() {
        return S3Store.running.get("videos/a1f3c9e2/thumbnail.jpeg");
    }

    @Test
    public void theChosenFrameOfASharedStoryReplacesItsThumbnailInTheStore() throws Exception {
        Video video = new Video();
        video.setVideoUniqueId("a1f3c9e2");
        video.setVideoName("Walter's garden");
        video.setUserId("21");
        video.setVideoShared(true);
        video.setVideoShareId("1001");
        StoryUser.offMain(() -> {
            user.db.getVideoDao().insertVideo(video);
            return null;
        });
        // The logo counts as downloaded once the local file has the same length as the fixture
        // file served by the server; polling matters because the download is asynchronous.
        StoryUser.loadTemplates(); // the start, which downloads the company logo
        File logo = new File(FileUtils.INSTANCE.getImagePath("7", false), "logo.png");
        assertTrue(ScreenTestSupport.until(() -> logo.length() == new File("stubs/server/files/cms/logo.png").length()));
        // A snapshot of what the store holds before the update, so the test can prove that the
        // stored bytes changed.
        byte[] seeded = stored();
        StoryThumbnailActivity screen = Robolectric.buildActivity(StoryThumbnailActivity.class,
                new Intent(context, StoryThumbnailActivity.class).putExtra("UNIQUE_STORY_ID", "a1f3c9e2")).setup().get();
        StoryThumbnailFragment fragment = (StoryThumbnailFragment) screen.getSupportFragmentManager().findFragmentById(R.id.story_thumbnail_fl);
        // The fragment loads its story row asynchronously, so the test waits for it before
        // asserting anything about the screen.
        StoryUser.waitFor(() -> fragment.getMVideoDbEntry$main() != null);
        assertNotNull("the company logo", ((ImageView) screen.findViewById(R.id.thumbnail_company_logo)).getDrawable());

        screen.findViewById(R.id.updateThumbnailBtn).performClick();
        // The screen finishing marks the end of the update.
        assertTrue(ScreenTestSupport.until(screen::isFinishing));
        assertFalse(Arrays.equals(seeded, stored()));
        Video saved = StoryUser.offMain(() -> user.db.getVideoDao().getVideo("a1f3c9e2"));
        // The stored thumbnail must be exactly the file the database row now points at, so the row
        // and the store agree.
        assertArrayEquals(Files.readAllBytes(Paths.get(saved.getVideoThumbnailPath())), stored());
    }
}
