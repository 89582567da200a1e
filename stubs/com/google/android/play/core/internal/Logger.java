package com.google.android.play.core.internal;

/**
 * Stand-in for Play Core's internal logger (Play Core is not served here). The project's
 * app.state.StateUpdateManager only keeps a reference to one, so it has no members.
 */
public class Logger {
}
