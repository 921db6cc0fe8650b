/*
 * Reads only "resultCode" from JSON. The class also defines the constants 1 and 2, named for
 * success and failure.
 */
package com.drarino.appstore.response;

import org.json.JSONObject;

import com.drarino.appstore.utils.JsonUtils;

public class ResultStatus extends BaseResponse {
	
	public static final Integer RESULT_SUCCESS = 1;
	public static final Integer RESULT_FAILED = 2;
	
	public ResultStatus(JSONObject json) {
		super(json);

		setResultCode(JsonUtils.optInteger(json, "resultCode"));
	}
	
	private Integer resultCode;
	
	public Integer getResultCode() {
		return resultCode;
	}
	
	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}
}
