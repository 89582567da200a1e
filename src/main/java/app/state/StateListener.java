package app.state;

/**
 * Receives each state a StateUpdateManager passes on.
 */
public interface StateListener<StateT> {
    void onStateUpdate(StateT state);
}
