/*
 * Feedback subjects, each with an integer code that matches its index in the feedback string
 * array.
 */
package com.drarino.appstore.commentdialog;

public enum FeedbackType {
	QUALITY(0), DESIGN(1), FUNCTIONS(2), BUG(3), OTHERS(4);

	private int code = 0;

	/**
	 * Maps 0 to 4 onto the matching constant; any other code returns null.
	 */
	public static FeedbackType fromCode(int code) {
		FeedbackType type = null;
		switch (code) {
		case 0:
			type = QUALITY;
			break;
		case 1:
			type = DESIGN;
			break;
		case 2:
			type = FUNCTIONS;
			break;
		case 3:
			type = BUG;
			break;
		case 4:
			type = OTHERS;
			break;
		}
		return type;
	}

	FeedbackType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
