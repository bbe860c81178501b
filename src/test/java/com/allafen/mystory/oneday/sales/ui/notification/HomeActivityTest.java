package com.allafen.mystory.oneday.sales.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.extensions.PreferenceAccessorsKt;
import com.allafen.mystory.oneday.sales.ui.menu.MenuActivity;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * HomeActivity for a signed-in sales user, started as the splash passes on a notification tap (extra
 * communityUuid): that community is selected and stored, the two tabs are there, and the menu
 * button opens MenuActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void selectsTheNotifiedCommunityAndOpensTheMenu() {
        ScreenTestSupport.signInSalesUser();
        Intent intent = new Intent();
        intent.putExtra("communityUuid", "community-1");
        ScreenTestSupport.grantStorage();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Spinner communities = home.findViewById(R.id.communitySpinner);
        assertEquals(2, communities.getAdapter().getCount());
        assertEquals(0, communities.getSelectedItemPosition());
        assertEquals("community-1", PreferenceAccessorsKt.getCommunityUuid(PreferenceAccessorsKt.getPreferences(home)));

        TabLayout tabs = home.findViewById(R.id.tabs_notification);
        assertEquals(2, tabs.getTabCount());
        assertEquals(home.getString(R.string.my_videos), tabs.getTabAt(0).getText().toString());
        assertEquals(home.getString(R.string.notifications), tabs.getTabAt(1).getText().toString());

        home.findViewById(R.id.btn_notification_menu).performClick();
        Intent menu = shadowOf(home).getNextStartedActivity();
        assertNotNull(menu);
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
    }
}
