/*
 * Holds a result code and an icon url, both read from JSON in the constructor.
 */
package com.drarino.appstore.response;

import org.json.JSONObject;

import com.drarino.appstore.utils.JsonUtils;

public class ResultIcon extends BaseResponse {
	
	/**
	 * Both constants are boxed Integers. Comparing resultCode with equals works by value, however
	 * the code was boxed.
	 */
	public static final Integer RESULT_SUCCESS = 1;
	public static final Integer RESULT_FAILED = 2;
	
	public ResultIcon(JSONObject json) {
		super(json);

		setResultCode(JsonUtils.optInteger(json, "resultCode"));
        setIconUrl(JsonUtils.optString(json, "iconUrl"));
	}
	
	private Integer resultCode;
	private String iconUrl;
	
	public Integer getResultCode() {
		return resultCode;
	}
	
	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
