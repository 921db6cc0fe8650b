package com.drarino.appstore.utils;

public class ImageMessages {

	/**
	 * Typed as Object, so it can be handed wherever a generic message object is expected.
	 */
	public static final Object imageSetFailedMessage = "Image set failed";
}
