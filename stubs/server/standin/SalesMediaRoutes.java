package standin;

import okhttp3.mockwebserver.MockResponse;

/** Routes of the stand-in (see StandInServer); to be filled. */
final class SalesMediaRoutes implements StandInServer.Routes {

    private final StandInServer server;

    SalesMediaRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public MockResponse answer(StandInServer.Request request) {
        return null;
    }
}
