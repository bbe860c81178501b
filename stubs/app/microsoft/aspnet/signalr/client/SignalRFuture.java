// Stand-in for the SignalR Java client's SignalRFuture (microsoft.aspnet.signalr.client), written
// for this project from its callers: the result of a hub call. No SignalR client or server is
// served here, so the result never arrives: handlers are accepted and never called.
package microsoft.aspnet.signalr.client;

public class SignalRFuture<V> {

    public SignalRFuture<V> done(Action<V> action) {
        return this;
    }

    public SignalRFuture<V> onError(ErrorCallback errorCallback) {
        return this;
    }
}
