/*
 * HttpUtilNew passes response text to onResponse and errors to onFailure.
 */
package com.synerel.housekeeper.ymtx.utils.okhttp;

public abstract class RequestCallBack<T> {

	public abstract void onResponse(T result);

	public abstract void onFailure(Exception e, String msg);
}
