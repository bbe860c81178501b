package standin;

import okhttp3.mockwebserver.MockResponse;

/** Routes of the stand-in (see StandInServer); to be filled. */
final class StoryRoutes implements StandInServer.Routes {

    private final StandInServer server;

    StoryRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public MockResponse answer(StandInServer.Request request) {
        return null;
    }
}
