package com.allafen.mystory.oneday.sales.ui.residentprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.model.ApiModelStore;
import com.allafen.mystory.oneday.sales.database.SalesDatabase;
import com.allafen.mystory.oneday.sales.model.Channel;
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel;
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A resident's profile as SelectProspectActivity opens it: "create video" starts the story picker for this resident. */
@RunWith(RobolectricTestRunner.class)
public class ResidentProfileActivityTest {

    @After
    public void clear() {
        ApiModelStore.INSTANCE.getChannelList().clear();
        // "create video" saved a row through the app's one database; drop it with this application
        SalesDatabase.Companion.destroyDataBase();
    }

    @Test
    public void createVideoForResident() {
        ApiModelStore.INSTANCE.getChannelList().add(new Gson().fromJson("{\"channelUuid\":\"r1\",\"type\":\"story\","
                + "\"status\":\"active\",\"title\":\"Cy Moe\",\"content\":{\"firstname\":\"Cy\",\"lastname\":\"Moe\"}}", Channel.class));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("INTENT_EXTRA_CHANNEL_UUID", "r1")
                .putExtra("INTENT_EXTRA_RESIDENT_TITLE", "Cy Moe");
        ResidentProfileActivity activity = Robolectric.buildActivity(ResidentProfileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        activity.findViewById(R.id.btn_create_video).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectStoryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("intent_from_resident_story", false));
        ReviewModel review = (ReviewModel) next.getSerializableExtra("intent_extra_review_model");
        assertEquals("r1", review.getChannel().getChannelUuid());
        assertEquals(activity.getString(R.string.video_for_you), review.getVideoTitle());
    }
}
