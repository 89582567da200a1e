/*
 * Base for components that listen for system broadcasts and pass state updates to listeners. A
 * receiver is registered on the application context while the manager is enabled or has listeners,
 * and is unregistered once neither holds. Subclasses implement onReceive to turn Intents matching
 * the filter into state and call notifyListeners. setEnabled, notifyListeners and
 * isReceiverRegistered synchronize on the instance.
 */
package app.state;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.play.core.internal.Logger;

import app.context.ContextUtils;

import java.util.HashSet;
import java.util.Set;

public abstract class StateUpdateManager<StateT>
{
    protected final Logger taskManager;

    /**
     * Set semantics mean a listener added twice is held once. updateReceiverRegistration reads
     * whether this set is empty.
     */
    protected final Set<StateListener<StateT>> listeners = new HashSet<>();

    private final IntentFilter intentFilter;
    private final Context     appContext;

    private StateReceiver receiver = null;

    protected StateUpdateManager(Logger taskManager,
                                 IntentFilter intentFilter,
                                 Context appContext)
    {
        this.taskManager = taskManager;

        this.intentFilter = intentFilter;
        // Registration and unregistration both use this stored context, so they act on the same
        // object.
        this.appContext   = ContextUtils.resolve(appContext);
    }

    protected abstract void onReceive(Context context,
                                      Intent intent);

    private volatile boolean enabled = false;

    public final synchronized void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        updateReceiverRegistration();
    }

    public final synchronized void notifyListeners(StateT state)
    {
        // Iterating a copy means a listener that adds or removes listeners in its callback does
        // not cause a ConcurrentModificationException during the loop.
        Set<StateListener<StateT>> listeners_ = new HashSet<>(listeners);

        for (StateListener<StateT> listener : listeners_)
            listener.onStateUpdate(state);
    }

    // Keeps the receiver registered while enabled or while listeners exist.
    private void updateReceiverRegistration()
    {
        // The null check prevents a second registration when the manager is already registered and
        // setEnabled(true) is called again.
        if ((this.enabled || !this.listeners.isEmpty()) && this.receiver == null) {
            this.receiver = new StateReceiver(this);
            this.appContext.registerReceiver(this.receiver, this.intentFilter);
        }

        // Unregisters only when disabled and no listeners remain. For example, setEnabled(false)
        // with one listener present keeps the receiver registered.
        if (!this.enabled && this.listeners.isEmpty()) {
            if (this.receiver != null) {
                this.appContext.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        }
    }

    public final synchronized boolean isReceiverRegistered()
    {
        return this.receiver != null;
    }
}
