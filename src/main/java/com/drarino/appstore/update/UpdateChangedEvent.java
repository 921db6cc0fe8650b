/*
 * Carries no data; posting it on the event bus signals that the update list changed.
 */
package com.drarino.appstore.update;

public class UpdateChangedEvent {
}
