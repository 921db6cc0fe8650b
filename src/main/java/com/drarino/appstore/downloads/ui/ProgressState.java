/*
 * Modes for updateProgress; OFF hides the bar and text.
 */
package com.drarino.appstore.downloads.ui;

public enum ProgressState {
	ON, ON_PAUSED, ON_FAILED, OFF
}
