/*
 * Immutable value holding one flag saying whether the application is in the foreground.
 */
package com.drarevio.mercury.ui;

public class ApplicationInForegroundEvent {
    public final boolean inForeground;

    public ApplicationInForegroundEvent(boolean inForeground) {
        this.inForeground = inForeground;
    }
}
