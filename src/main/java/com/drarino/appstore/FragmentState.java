/*
 * Carried by FragmentStateEvent; its only value is RESUME.
 */
package com.drarino.appstore;

public enum FragmentState {
    RESUME
}
