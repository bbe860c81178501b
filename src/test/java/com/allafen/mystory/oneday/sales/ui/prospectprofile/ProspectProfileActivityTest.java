package com.allafen.mystory.oneday.sales.ui.prospectprofile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.model.ApiModelStore;
import com.allafen.mystory.oneday.sales.model.Channel;
import com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectActivity;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A prospect's profile as SelectProspectActivity opens it (INTENT_EXTRA_CHANNEL_UUID of a loaded
 * channel): name, and Edit leading to EditProspectActivity; an archived prospect cannot be edited.
 */
@RunWith(RobolectricTestRunner.class)
public class ProspectProfileActivityTest {

    @After
    public void clearCache() {
        ApiModelStore.INSTANCE.getChannelList().clear();
    }

    private static ProspectProfileActivity open(String uuid) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("INTENT_EXTRA_CHANNEL_UUID", uuid);
        ProspectProfileActivity activity = Robolectric.buildActivity(ProspectProfileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void showsProspectAndOpensEdit() {
        Gson gson = new Gson();
        ApiModelStore.INSTANCE.getChannelList().add(gson.fromJson("{\"channelUuid\":\"p1\",\"type\":\"prospect\","
                + "\"status\":\"active\",\"title\":\"Ann Lee\",\"content\":{\"firstname\":\"Ann\",\"lastname\":\"Lee\"}}", Channel.class));
        ApiModelStore.INSTANCE.getChannelList().add(gson.fromJson("{\"channelUuid\":\"p2\",\"type\":\"prospect\","
                + "\"status\":\"archived\",\"title\":\"Bob\",\"content\":{\"firstname\":\"Bob\"}}", Channel.class));

        ProspectProfileActivity activity = open("p1");
        assertEquals("Ann Lee", ((TextView) activity.findViewById(R.id.tv_prospect_name)).getText().toString().trim());
        TextView edit = activity.findViewById(R.id.right_tv);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditProspectActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("p1", ((Channel) asked.intent.getSerializableExtra("INTENT_EXTRA_CHANNEL")).getChannelUuid());

        ProspectProfileActivity archived = open("p2");
        assertEquals(View.GONE, archived.findViewById(R.id.right_tv).getVisibility());
        assertEquals(View.GONE, archived.findViewById(R.id.btn_create_video).getVisibility());
    }
}
