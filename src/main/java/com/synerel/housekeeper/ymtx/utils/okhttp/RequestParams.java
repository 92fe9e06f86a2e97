/*
 * Collects request parameters as ordered name-value pairs and converts them to the map that
 * OkHttpUtils builders accept.
 */
package com.synerel.housekeeper.ymtx.utils.okhttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

	/**
	 * Stays null until the first add creates it; HttpUtilNew.showLog reads it by reflection under
	 * this exact name.
	 */
	private List<NameValuePair> bodyParams;

	public void addBodyParameter(String key, String value) {
		if (bodyParams == null)
			bodyParams = new ArrayList<>();
		bodyParams.add( new BasicNameValuePair(key, value) );
	}

	public void addBodyParameter(NameValuePair bodyParam) {
		if (bodyParams == null)
			bodyParams = new ArrayList<>();
		bodyParams.add(bodyParam);
	}

	/**
	 * A null or empty list adds nothing, but the backing list is still created.
	 */
	public void addBodyParameter(List<NameValuePair> bodyParams) {
		if (this.bodyParams == null)
			this.bodyParams = new ArrayList<>();
		if (bodyParams != null && bodyParams.size() > 0) {
			for (NameValuePair bodyParam : bodyParams) {
				this.bodyParams.add(bodyParam);
			}
		}
	}

	/**
	 * Pairs with a null value are dropped, a repeated name keeps its last value (a=1 then a=2
	 * gives {a=2}), and the order is not kept.
	 */
	public Map<String, String> convertToMap() {
		Map<String, String> map = new HashMap<>();
		if (bodyParams != null && !bodyParams.isEmpty()) {
			for (int i = 0; i < bodyParams.size(); i++) {
				if (bodyParams.get(i).getValue() != null) {
					map.put(bodyParams.get(i).getName(), bodyParams.get(i).getValue());
				}
			}
		}
		return map;
	}
}
