/*
 * Common parent of the response types. Its constructor takes the JSON but reads nothing from it.
 */
package com.drarino.appstore.response;

import org.json.JSONObject;

public abstract class BaseResponse {
	public BaseResponse(JSONObject json){}
}
