/*
 * Names the kinds of image a view can be tagged with, so the image loading code can treat each
 * kind differently.
 */
package com.drarino.appstore.downloads;

public enum ImageType {
	
	NOT_KNONW, APP_ICON, BANNER, TAG, SCREEN_SHOT, COMMENT_HEAD, DOWNLOAD_ICON;
	
	/**
	 * Compares the tag's toString() with each constant's name; for example, the text SCREEN_SHOT
	 * yields SCREEN_SHOT, and null or any unmatched text yields NOT_KNONW.
	 */
	public static ImageType fromTag(Object tag) {
		if (tag == null) {
			return NOT_KNONW;
		}
		
		final String tagString = tag.toString();
		
		if (tagString.equals(APP_ICON.toString())) {
			return APP_ICON;
		} 
		
		if (tagString.equals(BANNER.toString())) {
			return BANNER;
		}
		
		if (tagString.equals(TAG.toString())) {
			return TAG;
		}
		
		if (tagString.equals(SCREEN_SHOT.toString())) {
			return SCREEN_SHOT;
		}
		
		if (tagString.equals(COMMENT_HEAD.toString())) {
			return COMMENT_HEAD;
		}
		if (tagString.equals(DOWNLOAD_ICON.toString())) {
			return DOWNLOAD_ICON;
		}
		
		return NOT_KNONW;
	}
}
