// Stand-in for the SignalR Java client's ErrorCallback (microsoft.aspnet.signalr.client), written
// for this project from its callers. The stand-in connection reports no errors.
package microsoft.aspnet.signalr.client;

public interface ErrorCallback {
    void onError(Throwable error);
}
