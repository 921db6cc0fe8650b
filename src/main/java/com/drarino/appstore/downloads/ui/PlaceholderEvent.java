/*
 * Event type with no fields or behaviour.
 */
package com.drarino.appstore.downloads.ui;

public class PlaceholderEvent {
}
