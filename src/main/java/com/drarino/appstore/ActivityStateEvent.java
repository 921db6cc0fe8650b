/*
 * Immutable holder of one ActivityState, fixed at construction, so it can be posted as an event.
 */
package com.drarino.appstore;

public class ActivityStateEvent {
    private final ActivityState state;

    public ActivityStateEvent(ActivityState state) {
        this.state = state;
    }

    public ActivityState getState() {
        return state;
    }
}
