/*
 * Exercises the SocketMessageHelper singleton along two paths. The first test signs in, registers
 * a WebSocketListener that records only channel updates, reconnects the socket and waits until the
 * server's feed reports the community-2 registration; a PUT made from outside the app with the
 * same user's token must then come back through the socket as archived channel-201. The second
 * hands a raw theme-create message straight to analyzeEvents with no listener registered and
 * checks that the theme lands in ApiModelStore.
 */
package com.allafen.mystory.oneday.sockets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.model.ApiModelStore;
import com.allafen.mystory.oneday.model.User;
import com.allafen.mystory.oneday.sales.model.Channel;
import com.allafen.mystory.oneday.sales.model.MediaModel;
import com.allafen.mystory.oneday.sales.model.Theme;
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel;
import com.allafen.mystory.oneday.sales.model.response.Event;
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Servers;
import standin.StandInServer;

/** The sync socket as the sales start opens it: a channel changed on another device reaches the app's listeners. */
@RunWith(RobolectricTestRunner.class)
public class SocketMessageHelperTest {

    @Rule
    public StandInServer server = Servers.all();

    @Test
    public void channelArchivedElsewhereReachesTheListeners() throws Exception {
        SalesStandIn.signIn(server);
        // A CopyOnWriteArrayList lets the test thread poll and read the list while the listener
        // adds entries from whatever thread delivers updates, without a
        // ConcurrentModificationException.
        List<Channel> received = new CopyOnWriteArrayList<>();
        WebSocketListener listener = new WebSocketListener() {
            @Override public void applyChannelUpdates(Channel channel) { received.add(channel); }
            @Override public void applyThemeUpdates(Theme theme) { }
            @Override public void applyCommunityUpdates(CommunityResponseModel community, boolean isDeleted) { }
            @Override public void applyMyVideoMediaUpdates(MyVideoResponseModelItem item) { }
            @Override public void applyMediaUpdates(MediaModel media) { }
            @Override public void applyUserUpdates(User user) { }
            @Override public void applyAssetUpdates(String event, Object asset) { }
            @Override public void applyEventUpdates(ArrayList<Event> events) { }
        };
        SocketMessageHelper.INSTANCE.addReceiver(listener);
        SocketMessageHelper.INSTANCE.reconnectSocket(RuntimeEnvironment.getApplication());
        // The change is sent only after the feed reports the registration, so the update is
        // published while the socket is subscribed to community-2.
        assertTrue(ScreenTestSupport.until(() -> server.feed.registered("community", "community-2")));

        // A separate OkHttpClient sends the PUT, so the change does not go through the app's own
        // client and can reach the listener only by way of the socket.
        Request archive = new Request.Builder().url(server.baseUrl() + "sales/channel/channel-201")
                .header("Token", server.issueToken("sales", SalesStandIn.USER)) // the user's other device
                .put(RequestBody.create("{\"status\":\"archived\"}", MediaType.get("application/json"))).build();
        new OkHttpClient().newCall(archive).execute().close();

        assertTrue(ScreenTestSupport.until(() -> !received.isEmpty()));
        // Removed before the equality checks, so a failure there does not leave this listener on
        // the singleton for later tests.
        SocketMessageHelper.INSTANCE.removeReceiver(listener);
        assertEquals("channel-201", received.get(0).getChannelUuid());
        assertTrue(received.get(0).isArchived());
    }

    @Test
    public void themeAddedElsewhereReachesTheStoreWithNoScreenListening() {
        // The message names the entity, the event, the changed fields and the data; with entity
        // theme and event create the data object must be added to ApiModelStore's theme list even
        // though no screen is listening.
        SocketMessageHelper.INSTANCE.analyzeEvents("{\"entity\":\"theme\",\"event\":\"create\",\"change\":[\"themeUuid\"],"
                + "\"data\":{\"themeUuid\":\"theme-lake\",\"product\":\"sales\",\"scopeId\":\"community-2\",\"name\":\"Lake\"}}");
        assertTrue(ApiModelStore.INSTANCE.getThemeList().stream().anyMatch(theme -> "theme-lake".equals(theme.getThemeUuid())));
    }
}
