// Stand-in for the SignalR Java client's Platform (microsoft.aspnet.signalr.client), written for
// this project from its callers. The stand-in client talks over OkHttp's WebSocket on every
// platform, so the component given is accepted and not used.
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;

public class Platform {

    public static void loadPlatformComponent(AndroidPlatformComponent component) {
    }
}
