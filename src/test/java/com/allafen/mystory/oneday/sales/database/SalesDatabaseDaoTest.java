/*
 * Runs the sales database's video, clip and user DAO calls against an in-memory Room database
 * created for each test and closed after it. Each test inserts its own rows, then checks ordering,
 * ownership filters, replace-on-insert and in-place updates. It also checks that clips are removed
 * with their video or by a per-video delete.
 */
package com.allafen.mystory.oneday.sales.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.allafen.mystory.oneday.sales.database.dao.SalesClipsDao;
import com.allafen.mystory.oneday.sales.database.dao.SalesUserDao;
import com.allafen.mystory.oneday.sales.database.dao.SalesVideoDao;
import com.allafen.mystory.oneday.sales.database.tables.SalesClips;
import com.allafen.mystory.oneday.sales.database.tables.SalesUser;
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sales Room DAOs (their checked-in generated code) on SQLite in memory: the calls the app makes. */
@RunWith(RobolectricTestRunner.class)
public class SalesDatabaseDaoTest {

    private SalesDatabase db;

    @Before
    public void open() {
        // Queries run on the test thread, so main-thread queries must be allowed.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SalesDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Sets only the id, owner, community, creation time and file path; every other field keeps its
     * default.
     */
    private static SalesVideo video(String id, String user, String community, long created, String path) {
        SalesVideo v = new SalesVideo();
        v.setVideoUniqueId(id);
        v.setUserId(user);
        v.setCommunityId(community);
        v.setVideoDateCreated(new Date(created));
        v.setVideoPath(path);
        return v;
    }

    private static SalesClips clip(String id, String video, int order, String path) {
        SalesClips c = new SalesClips();
        c.setClipUniqueId(id);
        c.setVideoUniqueId(video);
        c.setClipOrder(order);
        c.setClipPath(path);
        return c;
    }

    @Test
    public void videosAndClipsQueries() {
        SalesVideoDao videos = db.getVideoDao();
        SalesClipsDao clips = db.getClipsDao();
        videos.insertVideo(video("v1", "u1", "c1", 1000, "/data/videos/v1.mp4"));
        videos.insertVideo(video("v2", "u2", "c2", 2000, "/data/videos/v2.mp4"));
        // k2 (order 2) is inserted before k1 (order 1), and k3 belongs to v2 with order 0. A
        // correct per-video sort therefore yields k1 then k2 and leaves k3 out.
        clips.insertClip(clip("k2", "v1", 2, "/data/clips/b.mp4"));
        clips.insertClip(clip("k1", "v1", 1, "/data/clips/a.mp4"));
        clips.insertClip(clip("k3", "v2", 0, "/other/c.mp4"));

        // clips come in clipOrder, only the video's own
        SalesClips[] ordered = clips.getClips("v1");
        assertEquals(2, ordered.length);
        assertEquals("k1", ordered[0].getClipUniqueId());
        assertEquals("k2", ordered[1].getClipUniqueId());
        assertEquals("/data/clips/b.mp4", clips.getClip("v1", "k2").getClipPath());
        // A clip id is looked up within its own video, so k2 under v2 finds nothing.
        assertNull(clips.getClip("v2", "k2"));

        // the owner check of getVideo(userId, id)
        assertEquals("v1", videos.getVideo("u1", "v1").getVideoUniqueId());
        assertNull(videos.getVideo("u2", "v1"));
        assertNull(videos.getVideo("none"));

        // insert replaces the same clip, update changes it in place
        clips.insertClip(clip("k1", "v1", 5, "/data/clips/a.mp4"));
        assertEquals("k2", clips.getClips("v1")[0].getClipUniqueId());
        SalesClips renamed = clips.getClip("v1", "k2");
        renamed.setClipName("Intro");
        // The clip being written back was read from the DAO, so its id and video id match the
        // stored row.
        clips.updateClip(renamed);
        assertEquals("Intro", clips.getClip("v1", "k2").getClipName());
        assertEquals(2, clips.getClips("v1").length);

        // update of a video keeps its clips; deleteAllClips takes one video's clips only
        SalesVideo stored = videos.getVideo("v1");
        // 40.0 is compared with zero tolerance, so the stored double must round-trip exactly.
        stored.setBackgroundVolume(40.0);
        videos.updateVideo(stored);
        assertEquals(40.0, videos.getVideo("v1").getBackgroundVolume(), 0.0);
        assertEquals(2, clips.getClips("v1").length);
        // Only v1's two clips go; v2's k3 stays, giving counts of 0 and 1.
        clips.deleteAllClips("v1");
        assertEquals(0, clips.getClips("v1").length);
        assertEquals(1, clips.getClips("v2").length);

        // deleting a video removes its clips (foreign key cascade)
        videos.deleteVideo(videos.getVideo("v2"));
        assertNull(videos.getVideo("v2"));
        assertEquals(0, clips.getClips("v2").length);
    }

    @Test
    public void usersReplacedAndFoundById() {
        SalesUserDao users = db.getUserDao();
        SalesUser a = new SalesUser();
        a.setUserId("1");
        a.setUserFirstName("Ann");
        users.insertUser(a);
        SalesUser b = new SalesUser();
        b.setUserId("2");
        b.setUserFirstName("Bea");
        users.insertUser(b);

        // The same object, changed and inserted again, replaces user 1. The table still holds two
        // users, and user 1 now shows the new name.
        a.setUserFirstName("Cid");
        users.insertUser(a);
        assertEquals(2, users.getAllUser().size());
        assertEquals("Cid", users.findByUserUuid("1").getUserFirstName());
        // Deleting by that same id leaves only user 2.
        users.deleteUser(a);
        assertNull(users.findByUserUuid("1"));
        assertEquals(1, users.getAllUser().size());
    }

    @Test
    public void allUsersComeByFirstThenLastName() {
        SalesUserDao users = db.getUserDao();
        // Users 2 and 3 share a first name, so their last names decide and id 3 comes before id 2.
        // Id 1, whose first name sorts later, comes last.
        String[][] names = {{"1", "Bea", "Moss"}, {"2", "Ann", "Lee"}, {"3", "Ann", "Cole"}};
        for (String[] name : names) {
            SalesUser user = new SalesUser();
            user.setUserId(name[0]);
            user.setUserFirstName(name[1]);
            user.setUserLastName(name[2]);
            users.insertUser(user);
        }
        assertEquals("3", users.getAllUser().get(0).getUserId());
        assertEquals("2", users.getAllUser().get(1).getUserId());
        assertEquals("1", users.getAllUser().get(2).getUserId());
    }
}
