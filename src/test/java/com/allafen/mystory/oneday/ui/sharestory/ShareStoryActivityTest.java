/*
 * Robolectric tests drive ShareStoryActivity against the session's StandInServer, whose JSON under
 * server.data "story" collects invitations, videos and recipients, while S3Store.running holds
 * uploaded bytes by key. Each test seeds Video and Clips rows in the session database through
 * StoryUser.offMain, marks the network connected, and builds the activity with a STORY_ID extra,
 * adding SHARE for stories already shared. It then polls with ScreenTestSupport.until until the
 * activity's mVideo is loaded before tapping views or calling activity methods, and finally
 * asserts what the server, the store or the database holds. The nameplate and marketing tests
 * first reset the session singleton and repeat the app's start steps themselves, because they need
 * the signed-in session, the assets or the CRM settings in place before the screen opens.
 */
package com.allafen.mystory.oneday.ui.sharestory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager;
import com.allafen.mystory.oneday.database.tables.Clips;
import com.allafen.mystory.oneday.database.tables.Video;
import com.allafen.mystory.oneday.extensions.MyContextKt;
import com.allafen.mystory.oneday.extensions.MyPreferencesKt;
import com.allafen.mystory.oneday.model.RecipientModel;
import com.allafen.mystory.oneday.ui.enquire.EnquireCRMActivity;
import com.allafen.mystory.oneday.ui.recipient.CreateRecipientActivity;
import com.allafen.mystory.oneday.ui.storypreview.FullScreenVideoView;
import com.allafen.mystory.oneday.ui.storypreview.VideoPreviewActivity;
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity;
import com.allafen.mystory.oneday.util.AssetsUtil;
import com.google.gson.JsonObject;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import device.Media;
import standin.S3Store;
import standin.StandInServer;

/**
 * Sharing a story, opened from the library. A story that was already shared is read from the story
 * database, the button offers new invites, and a recipient added on the recipient screen is kept
 * with the story. A composed story of a resident lists the resident's recipients from the stand-in,
 * one is archived there, and sharing uploads the story to the S3 store and invites the rest. A
 * marketing story's share imports contacts from the CRM.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareStoryActivityTest {
    /**
     * The Robolectric application, used for intents, string resources, the connectivity service
     * and the files directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The session is built with true; its database is where the tests seed stories, and its server
     * is read by the next field.
     */
    @Rule
    public final StoryUser.Session user = new StoryUser.Session(true);
    /**
     * Field initialisers run in order, so this reads the rule's server after the session exists;
     * every test then inspects the same server the screen writes to.
     */
    private final StandInServer server = user.server;

    /**
     * Makes the shadow ConnectivityManager report an active Wi-Fi network; each test that expects
     * server traffic calls it before the screen is built.
     */
    private void connected() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the network type, subtype 0, available true and
        // the coarse state, and both states are CONNECTED.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Walter's story 1001 of the stand-in, shared from this device: uploaded under the store's video root. */
    private ShareStoryActivity openSharedStory() throws Exception {
        // The row is already composed, uploaded and shared under share id "1001", with relative
        // URL paths under "videos/", so the screen opens it as a shared story rather than one to
        // compose or upload.
        Video video = new Video();
        video.setVideoUniqueId("a1f3c9e2");
        video.setVideoName("Walter's garden");
        video.setUserId("21");
        video.setCommunityId("7");
        video.setComposed(true);
        video.setVideoUpload(true);
        video.setVideoShared(true);
        video.setVideoShareId("1001");
        video.setVideoUrlPath("videos/a1f3c9e2/video.mp4");
        video.setThumbnailUrlPath("videos/a1f3c9e2/thumbnail.jpeg");
        // The insert runs through StoryUser.offMain, as every database access in these tests does;
        // the lambda returns null only to satisfy the callable's result type.
        StoryUser.offMain(() -> {
            user.db.getVideoDao().insertVideo(video);
            return null;
        });
        connected();
        // With SHARE set, the screen treats the story as shared and offers new invites for it.
        Intent intent = new Intent(context, ShareStoryActivity.class).putExtra("STORY_ID", "a1f3c9e2").putExtra("SHARE", true);
        ShareStoryActivity share = Robolectric.buildActivity(ShareStoryActivity.class, intent).setup().get();
        // Loading happens asynchronously, so the test polls until mVideo exists and holds exactly
        // one recipient; tapping earlier would act on an empty list.
        assertTrue(ScreenTestSupport.until(() -> share.getMVideo() != null && share.getMVideo().getRecipients().size() == 1));
        return share;
    }

    /**
     * Resending an invite for a shared story must post one invitation flagged Resend, with the
     * server's share id and the recipient selected through the select-all row.
     */
    @Test
    public void resendingReachesTheSharedStorysRecipients() throws Exception {
        ShareStoryActivity share = openSharedStory();
        share.resendTapped(); // as the list's "resend invite" row does
        RecyclerView list = share.findViewById(R.id.shareRecyclerView);
        // A one-element array lets the polling lambda store the view it finds, because a lambda
        // can only capture effectively final locals.
        View[] selectAll = new View[1];
        assertTrue(ScreenTestSupport.until(() -> {
            // The list has no real window, so each poll measures and lays it out at 1080 by 1920
            // to create its child rows; the loop below stops at the first row that has the
            // select-all checkbox.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount() && selectAll[0] == null; i++) {
                selectAll[0] = list.getChildAt(i).findViewById(R.id.selectAllCheckBox);
            }
            return selectAll[0] != null;
        }));
        selectAll[0].performClick();
        share.findViewById(R.id.shareButton).performClick();

        JsonObject story = server.data.getAsJsonObject("story");
        // The invitation reaches the server asynchronously after the tap, so the test polls for
        // exactly one entry before reading it.
        assertTrue(ScreenTestSupport.until(() -> story.getAsJsonArray("invitations").size() == 1));
        JsonObject invitation = story.getAsJsonArray("invitations").get(0).getAsJsonObject();
        assertTrue(invitation.get("Resend").getAsBoolean());
        // VideoId carries the stored share id "1001", not the local unique id "a1f3c9e2".
        assertEquals("1001", invitation.get("VideoId").getAsString());
        // JsonArray.toString gives the compact form, so this compares the whole recipient id list,
        // order included.
        assertEquals("[501]", invitation.get("RecipientUserIds").toString());
    }

    /**
     * After the server's storage moves its video root, sharing the same story must put its files
     * under the new root and update the one server video row instead of adding another.
     */
    @Test
    public void aSharedStoryMovesToTheStoresNewRootAndIsUpdated() throws Exception {
        JsonObject story = server.data.getAsJsonObject("story");
        // The root is changed before the screen opens, so the share sees "stories/" while the
        // local row still names paths under "videos/".
        story.getAsJsonObject("storage").addProperty("VideoRoot", "stories/");
        ShareStoryActivity share = openSharedStory();
        share.findViewById(R.id.shareButton).performClick();

        assertTrue(ScreenTestSupport.untilSignedIn(() -> story.getAsJsonArray("invitations").size() == 1));
        // The key now starts with the new root "stories/", and its bytes must match the fixture
        // clip exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/story-clip.mp4")), S3Store.running.get("stories/a1f3c9e2/video.mp4"));
        assertNotNull(S3Store.running.get("stories/a1f3c9e2/thumbnail.jpeg"));
        // Still one server video, and its VideoPath is relative to the root: "a1f3c9e2/video.mp4"
        // carries no "stories/" prefix.
        assertEquals(1, story.getAsJsonArray("videos").size());
        assertEquals("a1f3c9e2/video.mp4", story.getAsJsonArray("videos").get(0).getAsJsonObject().get("VideoPath").getAsString());
        assertEquals("[501]", story.getAsJsonArray("invitations").get(0).getAsJsonObject().get("RecipientUserIds").toString());
    }

    /**
     * Sharing a story that has no recipients still posts one entry to invitations, naming the
     * member and reporting the story as not already shared.
     */
    @Test
    public void aStorySharedWithNoRecipientsIsReported() throws Exception {
        Video video = new Video();
        video.setVideoUniqueId("story3");
        video.setVideoName("Edna's song");
        video.setUserId("22");
        video.setCommunityId("7");
        Clips clip = new Clips();
        clip.setClipUniqueId("clip3");
        clip.setVideoUniqueId("story3");
        StoryUser.offMain(() -> {
            user.db.getVideoDao().insertVideo(video);
            user.db.getClipsDao().insertClip(clip);
            return null;
        });
        connected();
        ShareStoryActivity share = Robolectric.buildActivity(ShareStoryActivity.class,
                new Intent(context, ShareStoryActivity.class).putExtra("STORY_ID", "story3")).setup().get();
        // With no recipients to wait for, loading counts as done once mVideo and its member are
        // set.
        assertTrue(ScreenTestSupport.until(() -> share.getMVideo() != null && share.getMVideo().getMember() != null));
        share.findViewById(R.id.shareButton).performClick();

        JsonObject story = server.data.getAsJsonObject("story");
        assertTrue(ScreenTestSupport.until(() -> story.getAsJsonArray("invitations").size() == 1));
        JsonObject report = story.getAsJsonArray("invitations").get(0).getAsJsonObject();
        assertEquals("22", report.get("MemberId").getAsString());
        // AlreadyShared is false because the seeded row never set videoShared.
        assertFalse(report.get("AlreadyShared").getAsBoolean());
    }

    /**
     * A shared story offers new invites, and a recipient returned by the recipient screen is kept
     * both on the in-memory story and in its database row.
     */
    @Test
    public void aSharedStoryTakesNewRecipients() throws Exception {
        Video video = new Video();
        video.setVideoUniqueId("story1");
        video.setUserId("11");
        video.setUserName("Jane Doe");
        video.setVideoShared(true);
        Clips clip = new Clips();
        clip.setClipUniqueId("clip1");
        clip.setVideoUniqueId("story1");
        StoryUser.offMain(() -> {
            user.db.getVideoDao().insertVideo(video);
            user.db.getClipsDao().insertClip(clip);
            return null;
        });

        Intent intent = new Intent(context, ShareStoryActivity.class).putExtra("STORY_ID", "story1").putExtra("SHARE", true);
        ShareStoryActivity share = Robolectric.buildActivity(ShareStoryActivity.class, intent).setup().get();
        // No network is set up here; the visible play button is the sign that the story and its
        // clip have loaded.
        StoryUser.waitFor(() -> share.findViewById(R.id.share_story_play).getVisibility() == View.VISIBLE);
        assertEquals(1, share.getMVideo().getVideoClipList().size());
        // The button reads send_new_invites because the row has videoShared set.
        assertEquals(context.getString(R.string.send_new_invites),
                ((TextView) share.findViewById(R.id.tv_btn_share_save)).getText().toString());

        share.addRecipient();
        Intent add = shadowOf(share).getNextStartedActivity();
        assertEquals(CreateRecipientActivity.class.getName(), add.getComponent().getClassName());
        // The resident id and name passed on come from the seeded row's userId and userName.
        assertEquals("11", add.getStringExtra("INTENT_EXTRA_RESIDENT_ID"));
        assertEquals("Jane Doe", add.getStringExtra("INTENT_EXTRA_RESIDENT_NAME"));
        // The default passed is true, so reading false proves the extra is present and set to
        // false.
        assertFalse(add.getBooleanExtra("INTENT_EXTRA_IS_MARKETING", true));

        // The recipient is built with 5 as its second argument, and that 5 is what the story's
        // recipient id string must then show.
        Intent result = new Intent()
                .putExtra("INTENT_EXTRA_RECIPIENT", new RecipientModel.Recipient(null, 5, "bob@example.com", null, null, null));
        // receiveResult delivers the result on the spot, so the in-memory story changes at once,
        // while the database write lands later, hence the polling loop below.
        shadowOf(share).receiveResult(add, Activity.RESULT_OK, result);
        assertEquals("5", share.getMVideo().getRecipientIdString());
        String stored = "";
        // Each of up to 100 rounds runs StoryUser.waitFor with an always-true condition, sleeps 20
        // ms and rereads the row, stopping as soon as it reads "5".
        for (int i = 0; i < 100 && !stored.equals("5"); i++) {
            StoryUser.waitFor(() -> true);
            Thread.sleep(20);
            stored = StoryUser.offMain(() -> user.db.getVideoDao().getVideo("story1")).getRecipientIdString();
        }
        assertEquals("5", stored);
    }

    /**
     * A composed story that was never uploaded: one of its two recipients is archived on the
     * server, and sharing uploads the files under "videos/", creates a server video for the
     * resident and invites the remaining recipient.
     */
    @Test
    public void aComposedStoryUploadsAndInvitesItsRecipients() throws Exception {
        File folder = new File(context.getFilesDir(), "story2");
        folder.mkdirs();
        // Files.copy without options fails if the target already exists; here it creates the local
        // video and thumbnail that the row's paths point at.
        Files.copy(Paths.get("stubs/server/files/story-clip.mp4"), folder.toPath().resolve("video.mp4"));
        Files.copy(Paths.get("stubs/server/files/story-thumbnail.jpg"), folder.toPath().resolve("thumbnail.jpeg"));
        Video video = new Video();
        video.setVideoUniqueId("story2");
        video.setVideoName("Walter at the lake");
        video.setUserId("21");
        video.setUserName("Walter Brooks");
        video.setCommunityId("7");
        // The row is composed with local file paths but is not uploaded or shared, so the share
        // has to upload before it invites.
        video.setComposed(true);
        video.setVideoPath(new File(folder, "video.mp4").getPath());
        video.setVideoThumbnailPath(new File(folder, "thumbnail.jpeg").getPath());
        StoryUser.offMain(() -> {
            user.db.getVideoDao().insertVideo(video);
            return null;
        });
        connected();

        Intent intent = new Intent(context, ShareStoryActivity.class).putExtra("STORY_ID", "story2");
        ShareStoryActivity share = Robolectric.buildActivity(ShareStoryActivity.class, intent).setup().get();
        // The screen lists the resident's two recipients from the server; the second of them is
        // the one with a phone number.
        assertTrue(ScreenTestSupport.until(() -> share.getMVideo() != null && share.getMVideo().getRecipients().size() == 2));
        RecipientModel.Recipient phone = share.getMVideo().getRecipients().get(1);
        assertEquals("(503) 555-0199", phone.getPhoneNumber());
        // The listener is called directly, as the delete confirmation would call it, with a fresh
        // dialog and button index 0; the recipient to delete is the one given to its constructor.
        new DeleteRecipientClickListener(share, phone).onClick(new AlertDialog.Builder(share).create(), 0);
        assertTrue(ScreenTestSupport.until(() -> share.getMVideo().getRecipients().size() == 1));
        JsonObject story = server.data.getAsJsonObject("story");
        // Deleting archives the recipient on the server instead of removing it: entry 1 of
        // memberRecipients now has Archived set.
        assertTrue(story.getAsJsonArray("memberRecipients").get(1).getAsJsonObject().get("Archived").getAsBoolean());

        share.findViewById(R.id.shareButton).performClick();
        assertTrue(ScreenTestSupport.until(() -> story.getAsJsonArray("invitations").size() == 1));
        // Without a changed root, the upload lands under "videos/" followed by the story's unique
        // id.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/story-clip.mp4")), S3Store.running.get("videos/story2/video.mp4"));
        assertNotNull(S3Store.running.get("videos/story2/thumbnail.jpeg"));
        // Index 1 is the video created by this share; the server's videos array already holds one
        // entry before it.
        JsonObject created = story.getAsJsonArray("videos").get(1).getAsJsonObject();
        assertEquals("story2/video.mp4", created.get("VideoPath").getAsString());
        assertEquals("21", created.get("ResidentId").getAsString());
        JsonObject invitation = story.getAsJsonArray("invitations").get(0).getAsJsonObject();
        // The invitation points at the VideoId of the newly created server video.
        assertEquals(created.get("VideoId"), invitation.get("VideoId"));
        assertEquals("[501]", invitation.get("RecipientUserIds").toString());
    }

    /**
     * A recorded story whose first moment carries a nameplate is composed when it is shared, gets
     * the expected length and plays to its end in the video preview.
     */
    @Test
    public void aRecordedStoryWithANameplateIsComposedWhenSharedAndPlays() throws Exception {
        // a device with only the story user signed in (the session singleton outlives earlier tests'
        // applications: it is made anew for this one)
        ScreenTestSupport.forgetCognitoSession();
        // Signing in and initialising the session manager repeat the app's start for this test's
        // fresh application.
        StoryUser.signIn(context, server);
        OneDayAccountSessionManager.Companion.getInstance().initialize();
        // the app's start reads the CMS templates from its own files: none on this device yet, so the
        // story is composed without a company logo to download
        AssetsUtil.INSTANCE.processAssets();
        // The wait ends once getThemeImageFor(104) returns null, which the test takes as the sign
        // that the asset processing has run.
        StoryUser.waitFor(() -> AssetsUtil.INSTANCE.getThemeImageFor(104) == null);
        Video video = new Video();
        video.setVideoUniqueId("story4");
        video.setVideoName("Walter at the lake");
        video.setUserId("21");
        video.setUserName("Walter Brooks");
        video.setCommunityId("7");
        StoryUser.offMain(() -> { user.db.getVideoDao().insertVideo(video); return null; });
        // StoryUser.recordMoments stores the recorded moments as clips of member "21" for story4;
        // moment1 is the first of them.
        StoryUser.recordMoments(user.db, "21", "story4");
        // the first moment has Walter's nameplate, as the nameplate screen saves it
        Clips first = StoryUser.offMain(() -> user.db.getClipsDao().getClip("story4", "moment1"));
        first.setNamePlatePrimaryText("Walter Brooks");
        first.setNamePlateSecondaryText("Resident since 2019");
        // The updated clip is written back so the composition reads the nameplate from the
        // database.
        StoryUser.offMain(() -> { user.db.getClipsDao().updateClip(first); return null; });
        // the library, where the app starts, copies the nameplate strip's background and the fonts
        Robolectric.buildActivity(UserLibraryActivity.class).setup();
        connected();

        ShareStoryActivity share = Robolectric.buildActivity(ShareStoryActivity.class,
                new Intent(context, ShareStoryActivity.class).putExtra("STORY_ID", "story4")).setup().get();
        // The two recipients must be listed before the share tap, or the share would act on an
        // incomplete story.
        assertTrue(ScreenTestSupport.until(() -> share.getMVideo() != null && share.getMVideo().getRecipients().size() == 2));
        share.findViewById(R.id.shareButton).performClick();
        Video[] composed = new Video[1];
        // Composition takes a while, so up to 20 rounds each run ScreenTestSupport.until with a
        // never-true condition, ignoring its result, purely to let time pass, then reread the row
        // and stop once it reads as composed.
        for (int i = 0; i < 20 && (composed[0] == null || !composed[0].isComposed()); i++) {
            ScreenTestSupport.until(() -> false);
            composed[0] = StoryUser.offMain(() -> user.db.getVideoDao().getVideo("story4"));
        }
        assertTrue(composed[0].isComposed());
        // each moment behind its prompt card (4 s)
        assertEquals(4000 + 6500 + 4000 + 3000, Media.probe(composed[0].getVideoPath()).durationMs, 300);

        // the composed story plays to its end in the video preview, as the video library opens it
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent(context, VideoPreviewActivity.class).putExtra("INTENT_VIDEO_LIBRARY", composed[0].getVideoPath())).setup().get();
        FullScreenVideoView player = preview.findViewById(R.id.preview_video_view);
        SeekBar progress = preview.findViewById(R.id.video_seekbar);
        // The preview is started the way the video library starts it, with the composed file's
        // path, and must begin playing on its own.
        assertTrue(ScreenTestSupport.until(player::isPlaying));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of main-looper time should move the seek bar to about 5, give or take 1, so
        // its progress counts seconds.
        assertEquals(5, progress.getProgress(), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Another 15 s brings the total to 20 s, past the 17.5 s story, so playback has stopped
        // and the bar is back at 0.
        assertFalse(player.isPlaying());
        assertEquals(0, progress.getProgress());
    }

    /** The texts (of the view with this id) of the share list's rows that have one. */
    private static List<String> rows(RecyclerView list, int id) {
        // Rows exist only after layout, so the list is laid out before reading; only the attached
        // children are read, and rows without the view are skipped.
        ScreenTestSupport.layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * A marketing story's share screen offers CRM and Sherpa rows; two contacts picked on the CRM
     * screen come back as the story's recipients, in the order they were picked.
     */
    @Test
    public void aMarketingStorysShareImportsTwoCrmContacts() throws Exception {
        // the app's start for the signed-in story user: the session and the community's CRM settings
        ScreenTestSupport.forgetCognitoSession();
        StoryUser.signIn(context, server);
        OneDayAccountSessionManager.Companion.getInstance().initialize();
        OneDayAccountSessionManager.Companion.getInstance().updateMemberCommunity();
        // updateMemberCommunity fetches the community's settings asynchronously, so the test polls
        // the preferences until the CRM mapping is recorded.
        assertTrue(ScreenTestSupport.until(() -> MyPreferencesKt.isEnquireCRMMapped(MyContextKt.getPreferences(context))));
        ScreenTestSupport.grantStorage();
        // a story of "Sales and Marketing" as the camera stores it
        Video video = new Video();
        video.setVideoUniqueId("story5");
        video.setVideoName("Life at Maple Grove");
        // Member "0" and the Marketing story type make this a marketing story, which is what gives
        // the share list its import rows.
        video.setUserId("0");
        video.setUserName("Sales and Marketing");
        video.setCommunityId("7");
        video.setStoryType(ShareMode.Marketing.name());
        StoryUser.offMain(() -> { user.db.getVideoDao().insertVideo(video); return null; });
        connected();

        ShareStoryActivity share = Robolectric.buildActivity(ShareStoryActivity.class,
                new Intent(context, ShareStoryActivity.class).putExtra("STORY_ID", "story5")).setup().get();
        RecyclerView list = share.findViewById(R.id.shareRecyclerView);
        String addFromCrm = context.getString(R.string.add_enquire);
        // the CRM and Sherpa rows show and the "Loading…" dialog closes
        assertTrue(ScreenTestSupport.until(() -> rows(list, R.id.residentNameTextView).contains(addFromCrm)
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
        assertTrue(rows(list, R.id.residentNameTextView).contains(context.getString(R.string.add_sherpa)));
        // The row's adapter position is the index of AddFromEnquire in the screen's view type
        // list, so the click reaches that row wherever the list puts it.
        list.findViewHolderForAdapterPosition(share.getViewTypeList().indexOf(ShareViewType.AddFromEnquire)).itemView.performClick();

        Intent crm = shadowOf(share).getNextStartedActivity();
        // The CRM screen is built from the very intent the share screen started, so it carries the
        // extras the share screen set.
        EnquireCRMActivity screen = Robolectric.buildActivity(EnquireCRMActivity.class, crm).setup().get();
        // The screen loads three contacts; allButton selects the filter that shows them all before
        // rows 0 and 2 are picked.
        assertTrue(ScreenTestSupport.until(() -> screen.getMEnquireUserList().size() == 3));
        screen.findViewById(R.id.allButton).performClick();
        RecyclerView contacts = ScreenTestSupport.layOut(screen.findViewById(R.id.enquireRecyclerView));
        contacts.findViewHolderForAdapterPosition(0).itemView.performClick(); // Grace Lowell
        contacts.findViewHolderForAdapterPosition(2).itemView.performClick(); // Dana Price
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
        assertTrue(ScreenTestSupport.until(screen::isFinishing));
        // The CRM screen's result code and intent are handed back to the share screen by hand, as
        // the system would on return.
        shadowOf(share).receiveResult(crm, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertTrue(ScreenTestSupport.until(() -> rows(list, R.id.recipientTextView).size() == 2));
        // The recipient rows keep the order in which the contacts were picked.
        assertEquals("[Grace Lowell, Dana Price]", rows(list, R.id.recipientTextView).toString());
    }
}
