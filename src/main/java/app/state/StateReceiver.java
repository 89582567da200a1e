package app.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The broadcast receiver a StateUpdateManager registers; hands each broadcast to the manager.
 */
final class StateReceiver extends BroadcastReceiver {

    private final StateUpdateManager<?> manager;

    StateReceiver(StateUpdateManager<?> manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.onReceive(context, intent);
    }
}
