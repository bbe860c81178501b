package standin;

/** Builds the stand-in with every group of routes that the app's services call. */
public final class Servers {

    private Servers() {
    }

    public static StandInServer all() {
        StandInServer server = new StandInServer();
        return server
                .route(new BlobRoutes(server))
                .route(new CognitoRoutes(server))
                .route(new SalesRoutes(server))
                .route(new SyncFeed(server))
                .route(new StoryRoutes(server))
                .route(new SignalRHub(server))
                .route(new LinkedInRoutes(server));
    }
}
