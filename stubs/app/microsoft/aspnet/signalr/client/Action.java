// Stand-in for the SignalR Java client's Action (microsoft.aspnet.signalr.client), written for this
// project from its callers: work to run with a value, e.g. when a SignalRFuture ends well.
package microsoft.aspnet.signalr.client;

public interface Action<E> {
    void run(E obj);
}
