/*
 * Checks the paths FileUtils builds under the app's files folder plus "/OneDay", for member
 * stories and for community or Global channel folders, and which calls create their folder. It
 * also checks that doesFileExist treats an empty file as missing and deletes it, and that
 * deleteRecursive removes a folder with its contents.
 */
package com.allafen.mystory.oneday.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where the story files live (FileUtils path rules) and the file checks the story jobs rely on. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String root = context.getFilesDir().getPath() + "/OneDay";

    @Test
    public void storyPathsNestUnderTheMemberAndCommunityFolders() {
        FileUtils files = FileUtils.INSTANCE;
        assertEquals(root, files.getRootPath(context));
        assertEquals(root + "/Member/m1/Video/Story/s1", files.getUniqueStoryPath("m1", "s1"));
        assertEquals(root + "/Member/m1/Video/Story/s1/Moments/q2/Movie", files.getStoryMoments("m1", "s1", "q2"));
        assertEquals(root + "/Member/m1/ProfilePhotoPath", files.getProfilePhotoPath("m1"));
        // Only the thumbnail path ends in a slash, and getIntroPath below still gives
        // ".../s1/Intro" with a single slash.
        assertEquals(root + "/Member/m1/Video/Story/s1/", files.getStoryThumbnailPath("m1", "s1"));

        assertEquals(root + "/Channel/Global/Story", files.getCommunityStoryPath("Global"));
        assertEquals(root + "/Channel/42/Story", files.getCommunityStoryPath("42"));

        String intro = files.getIntroPath(files.getStoryThumbnailPath("m1", "s1"));
        assertEquals(root + "/Member/m1/Video/Story/s1/Intro", intro);
        // getIntroPath and getAudioPath create their folder as well as naming it.
        assertTrue(new File(intro).isDirectory());
        // A null flag gives the community's own folder, like false.
        String audio = files.getAudioPath("42", null);
        assertEquals(root + "/Channel/42/Audio", audio);
        assertTrue(new File(audio).isDirectory());
        // With true the image path is Global whatever the community id, here 42.
        assertEquals(root + "/Channel/Global/Image", files.getImagePath("42", true));

        String restored = files.getRestoredVideoPath("m1", "s1");
        // The restored video and thumbnail share one "restored" folder.
        assertEquals(files.getRestoredThumbnailPath("m1", "s1"), restored);
        assertEquals(root + "/Member/m1/Video/Story/s1/restored", restored);
    }

    @Test
    public void anEmptyFileCountsAsMissingAndIsRemoved() throws Exception {
        File dir = new File(context.getFilesDir(), "check");
        dir.mkdirs();
        File empty = new File(dir, "empty.mp4");
        empty.createNewFile();
        File full = new File(dir, "full.mp4");
        try (FileOutputStream out = new FileOutputStream(full)) {
            out.write(1);
        }
        // A zero-length file counts as missing and is deleted by the check itself.
        assertFalse(FileUtils.INSTANCE.doesFileExist(empty.getPath()));
        assertFalse(empty.exists());
        assertTrue(FileUtils.INSTANCE.doesFileExist(full.getPath()));
        // A path that was never created also gives false.
        assertFalse(FileUtils.INSTANCE.doesFileExist(new File(dir, "none").getPath()));

        // Removes the folder even though full.mp4 is still in it.
        FileUtils.INSTANCE.deleteRecursive(dir);
        assertFalse(dir.exists());
    }
}
