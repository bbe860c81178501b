package com.allafen.mystory.oneday.sales.ui.notification.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.model.ApiModelStore;
import com.allafen.mystory.oneday.sales.model.NotificationSettingResponse;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * NotificationSettingsActivity as MenuActivity opens it: the loaded settings tick the boxes, pause-all
 * clears them and un-pausing ticks all, and Done with no server shows the error and keeps the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

    @Test
    public void showsSettingsPausesAllAndReportsAFailedSave() throws Exception {
        ScreenTestSupport.signInSalesUser();
        NotificationSettingResponse settings = new NotificationSettingResponse();
        settings.setSettingUuid("setting-1");
        settings.setPush(new ArrayList<>(Arrays.asList("email_open", "media_comment")));
        ApiModelStore.INSTANCE.setNotificationSettings(settings);
        ScreenTestSupport.grantStorage();
        NotificationSettingsActivity screen =
                Robolectric.buildActivity(NotificationSettingsActivity.class, new Intent()).setup().get();
        CompoundButton pauseAll = screen.findViewById(R.id.switch_pause_all);
        CompoundButton email = screen.findViewById(R.id.checkbox_email);
        CompoundButton video = screen.findViewById(R.id.checkbox_video);
        CompoundButton comment = screen.findViewById(R.id.checkbox_comment);

        assertFalse(pauseAll.isChecked());
        assertTrue(email.isChecked());
        assertFalse(video.isChecked());
        assertTrue(comment.isChecked());

        pauseAll.setChecked(true);
        ScreenTestSupport.until(() -> !email.isChecked());
        assertFalse(email.isChecked() || video.isChecked() || comment.isChecked());
        pauseAll.setChecked(false);
        ScreenTestSupport.until(() -> video.isChecked());
        assertTrue(email.isChecked() && video.isChecked() && comment.isChecked());

        screen.findViewById(R.id.toolbar).findViewById(R.id.right_tv).performClick();
        assertTrue(ScreenTestSupport.dialogShows(screen.getString(R.string.signInErrorUnknownMessage)));
        assertFalse(screen.isFinishing());
    }
}
