/*
 * Tests the story database's video, clip and user access against a fresh in-memory Room database.
 * The database is built before each test and closed after it, so no rows carry over between tests.
 * The helper factories fill only the fields that the queries filter or sort on.
 */
package com.allafen.mystory.oneday.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.allafen.mystory.oneday.database.dao.ClipsDao;
import com.allafen.mystory.oneday.database.dao.UserDao;
import com.allafen.mystory.oneday.database.dao.VideoDao;
import com.allafen.mystory.oneday.database.tables.Clips;
import com.allafen.mystory.oneday.database.tables.User;
import com.allafen.mystory.oneday.database.tables.Video;
import com.allafen.mystory.oneday.database.tables.VideoAndClips;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The story database's Video, Clips and User queries on real SQLite (Room in memory, the app's generated DAOs). */
@RunWith(RobolectricTestRunner.class)
public class OneDayDataBaseTest {
    private OneDayDataBase db;
    private VideoDao videos;
    private ClipsDao clips;

    @Before
    public void open() {
        // Main-thread queries are allowed because the tests call the DAOs directly on the
        // Robolectric test thread, which Room would otherwise reject.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), OneDayDataBase.class)
                .allowMainThreadQueries().build();
        videos = db.getVideoDao();
        clips = db.getClipsDao();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Every video gets company co and admin admin, the two values getAllVideo(community, company,
     * admin) filters on besides the community. created becomes the creation date that orders the
     * list.
     */
    static Video video(String id, String user, String community, long created) {
        Video v = new Video();
        v.setVideoUniqueId(id);
        v.setUserId(user);
        v.setCommunityId(community);
        v.setCompanyId("co");
        v.setCommunityAdminId("admin");
        v.setVideoName("Story " + id);
        v.setVideoDateCreated(new Date(created));
        return v;
    }

    static Clips clip(String id, String video, int order) {
        Clips c = new Clips();
        c.setClipUniqueId(id);
        c.setVideoUniqueId(video);
        c.setClipName("Moment " + id);
        c.setClipOrder(order);
        return c;
    }

    @Test
    public void videosAreFoundByIdAndUserAndListedPerCommunityNewestFirst() {
        videos.insertVideo(video("v1", "u1", "c1", 1000));
        videos.insertVideo(video("v2", "u1", "c1", 3000));
        videos.insertVideo(video("v3", "u1", "c2", 2000));
        clips.insertClip(clip("a", "v2", 1));

        assertEquals("Story v1", videos.getVideo("v1").getVideoName());
        assertNotNull(videos.getVideo("u1", "v1"));
        // Same video id with another user: the owner check gives null.
        assertNull(videos.getVideo("u2", "v1"));
        assertNull(videos.getVideo("missing"));

        // Community c1 holds v1 (time 1000) and v2 (time 3000), while v3 is in c2. Newest first
        // gives v2 then v1, and v2 carries its one clip.
        List<VideoAndClips> community = videos.getAllVideo("c1", "co", "admin");
        assertEquals(2, community.size());
        assertEquals("v2", community.get(0).getVideo().getVideoUniqueId());
        assertEquals(1, community.get(0).getClips().size());
        assertEquals("v1", community.get(1).getVideo().getVideoUniqueId());
        assertTrue(videos.getAllVideo("c1", "other", "admin").isEmpty());
        // Without arguments the query ignores community and returns all three videos.
        assertEquals(3, videos.getAllVideo().size());

        Video v1 = videos.getVideo("v1");
        v1.setComposed(true);
        v1.setVideoName("Renamed");
        videos.updateVideo(v1);
        assertTrue(videos.getVideo("v1").isComposed());
        assertEquals("Renamed", videos.getVideo("v1").getVideoName());
    }

    @Test
    public void clipsAreOrderedReplacedAndDeletedWithTheirVideo() {
        videos.insertVideo(video("v1", "u1", "c1", 1000));
        // Inserted out of order, order 2 before order 1, so the result shows that getClip sorts by
        // clipOrder rather than by insertion.
        clips.insertClip(clip("b", "v1", 2));
        clips.insertClip(clip("a", "v1", 1));
        List<Clips> list = clips.getClip("v1");
        assertEquals(2, list.size());
        assertEquals("a", list.get(0).getClipUniqueId());
        assertEquals("b", list.get(1).getClipUniqueId());
        assertNull(clips.getClip("v1", "zzz"));

        // Clip a again, now with order 5. The count stays at two, so the insert replaces the row,
        // and a now sorts after b (order 2).
        Clips again = clip("a", "v1", 5);
        again.setNamePlatePrimaryText("Jane");
        clips.insertClip(again);
        assertEquals(2, clips.getClips("v1").length);
        assertEquals("Jane", clips.getClip("v1", "a").getNamePlatePrimaryText());
        assertEquals("b", clips.getClip("v1").get(0).getClipUniqueId());

        // Deleting the video is expected to take its clips with it.
        videos.deleteVideo(videos.getVideo("v1"));
        assertEquals(0, clips.getClip("v1").size());
        assertFalse(videos.getAllVideo().iterator().hasNext());
    }

    @Test
    public void aUserIsFoundByItsId() {
        UserDao users = db.getUserDao();
        // Only the id and the last name are set; the other string fields are stored as NULL.
        User walter = new User();
        walter.setUserId("21");
        walter.setUserLastName("Brooks");
        users.insertUser(walter);
        assertEquals("Brooks", users.findByUserUuid("21").getUserLastName());
        // An id with no row gives null rather than an exception.
        assertNull(users.findByUserUuid("22"));
    }
}
