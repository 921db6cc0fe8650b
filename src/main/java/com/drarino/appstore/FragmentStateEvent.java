/*
 * EventBus event whose state is a public final field, with no getter.
 */
package com.drarino.appstore;

public class FragmentStateEvent {
    public final FragmentState state;

    public FragmentStateEvent(FragmentState state) {
        this.state = state;
    }
}
