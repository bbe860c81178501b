// Stand-in for the SignalR Java client's HubProxy (microsoft.aspnet.signalr.client.hubs), written
// for this project from its callers. No server is reached: invoke sends nothing and its result
// never arrives, and handlers given to on are never called.
package microsoft.aspnet.signalr.client.hubs;

import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubProxy {

    HubProxy() {
    }

    public SignalRFuture<Void> invoke(String method, Object... args) {
        return new SignalRFuture<>();
    }

    public <E1> void on(String eventName, SubscriptionHandler1<E1> handler, Class<E1> parameter1) {
    }
}
