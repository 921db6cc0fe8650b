/*
 * register without an executor stores null, meaning the posting thread.
 */
package com.drarino.appstore;

/**
 * Where EventBus runs a subscriber: Main on the main thread; without one, on the posting thread.
 */
public enum ExecutorType {
    Main
}
