package com.ixratia.next.app.http;

/**
 * 请求回调，HttpManager在主线程调用
 */
public abstract class ResponseHandler<T> {

    /**
     * 2xx 应答
     */
    public abstract void onSuccess(int statusCode, T body);

    /**
     * 非2xx 应答或无应答(statusCode为0)；error不为null
     */
    public abstract void onFaile(int statusCode, String body, Throwable error);
}
