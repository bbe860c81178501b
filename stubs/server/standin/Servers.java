/*
 * Wires the route groups, tried in listed order, plus the S3 store.
 */
package standin;

/** Builds the stand-in with every group of routes that the app's services call. */
public final class Servers {

    private Servers() {
    }

    public static StandInServer all() {
        StandInServer server = new StandInServer();
        server.feed = new SyncFeed(server);
        return server
                .route(new BlobRoutes(server))
                .route(new CognitoRoutes(server))
                .route(new SalesUserRoutes(server))
                .route(new SalesRoutes(server))
                .route(new SalesMediaRoutes(server))
                .route(server.feed)
                .route(new StoryRoutes(server))
                .route(new CmsRoutes(server))
                .route(new SignalRHub(server))
                .route(new LinkedInRoutes(server))
                .with(new S3Store(server));
    }
}
