/*
 * The two lifecycle states that ActivityStateEvent carries: resumed or paused.
 */
package com.drarino.appstore;

public enum ActivityState {
    RESUME,
    PAUSE
}
