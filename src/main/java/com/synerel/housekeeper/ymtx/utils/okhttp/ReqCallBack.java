/*
 * A callback pair that reports either a typed result or a failure message.
 */
package com.synerel.housekeeper.ymtx.utils.okhttp;

public abstract class ReqCallBack<T>{

	public abstract void onReqSuccess(T result);

	public abstract void onReqFailed(String errorMsg);
}
