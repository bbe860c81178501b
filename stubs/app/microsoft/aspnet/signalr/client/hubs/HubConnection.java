// Stand-in for the SignalR Java client's HubConnection (microsoft.aspnet.signalr.client.hubs),
// written for this project from its callers. No SignalR client is served here and the server
// behind it cannot be had: the connection never reaches the URL, start's result never arrives, and
// no error or event is reported. stop does nothing.
package microsoft.aspnet.signalr.client.hubs;

import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubConnection {

    public HubConnection(String url) {
    }

    public HubProxy createHubProxy(String hubName) {
        return new HubProxy();
    }

    public HubConnection error(ErrorCallback errorCallback) {
        return this;
    }

    public SignalRFuture<Void> start() {
        return new SignalRFuture<>();
    }

    public void stop() {
    }
}
