// Stand-in for the SignalR Java client's Action (microsoft.aspnet.signalr.client), written for this
// project from its callers: work to run with a value. No SignalR client is served here and the
// stand-in connection never runs it.
package microsoft.aspnet.signalr.client;

public interface Action<E> {
    void run(E obj);
}
