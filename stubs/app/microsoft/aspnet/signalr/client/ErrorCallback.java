// Stand-in for the SignalR Java client's ErrorCallback (microsoft.aspnet.signalr.client), written
// for this project from its callers: told of a failed connection or hub call.
package microsoft.aspnet.signalr.client;

public interface ErrorCallback {
    void onError(Throwable error);
}
