// Stand-in for the SignalR Java client's SignalRFuture (microsoft.aspnet.signalr.client), written
// for this project from its callers: the result of a hub call (a started connection, an invocation).
// It ends once, with a result or an error; handlers given before the end run then, later ones at once.
package microsoft.aspnet.signalr.client;

import java.util.ArrayList;
import java.util.List;

public class SignalRFuture<V> {

    private boolean ended;
    private V result;
    private Throwable error;
    private final List<Action<V>> doneActions = new ArrayList<>();
    private final List<ErrorCallback> errorCallbacks = new ArrayList<>();

    public SignalRFuture<V> done(Action<V> action) {
        synchronized (this) {
            if (!ended) {
                doneActions.add(action);
                return this;
            }
        }
        if (error == null) action.run(result);
        return this;
    }

    public SignalRFuture<V> onError(ErrorCallback errorCallback) {
        synchronized (this) {
            if (!ended) {
                errorCallbacks.add(errorCallback);
                return this;
            }
        }
        if (error != null) errorCallback.onError(error);
        return this;
    }

    /** Ends the future with its result; a future that has ended stays as it is. */
    public void setResult(V value) {
        List<Action<V>> actions;
        synchronized (this) {
            if (ended) return;
            ended = true;
            result = value;
            actions = new ArrayList<>(doneActions);
        }
        for (Action<V> action : actions) action.run(value);
    }

    /** Ends the future with an error; a future that has ended stays as it is. */
    public void triggerError(Throwable failure) {
        List<ErrorCallback> callbacks;
        synchronized (this) {
            if (ended) return;
            ended = true;
            error = failure;
            callbacks = new ArrayList<>(errorCallbacks);
        }
        for (ErrorCallback callback : callbacks) callback.onError(failure);
    }
}
