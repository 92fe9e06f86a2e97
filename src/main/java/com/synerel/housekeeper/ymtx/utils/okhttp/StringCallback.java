/*
 * Turns an OkHttpUtils response into its full body text and leaves onResponse and onError to
 * subclasses.
 */
package com.synerel.housekeeper.ymtx.utils.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
	@Override
	public String parseNetworkResponse(Response response, int id) throws IOException {
		// Reads the whole body into memory as one string.
		return response.body().string();
	}
}
