package standin;

import okhttp3.mockwebserver.MockResponse;

/** Routes of the stand-in (see StandInServer); to be filled. */
public final class SyncFeed implements StandInServer.Routes {

    private final StandInServer server;

    SyncFeed(StandInServer server) {
        this.server = server;
    }

    @Override
    public MockResponse answer(StandInServer.Request request) {
        return null;
    }

    /** Tells the sockets registered for it that this entity (channel, media, comment, event, user) changed. */
    public void publish(String entity, com.google.gson.JsonObject data) {
    }
}
