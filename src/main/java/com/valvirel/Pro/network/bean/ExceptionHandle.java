/*
 * Maps a request's Throwable to a ResponseThrowable by checking its kind in order. One already
 * made passes as it is. Then come the HTTP status, a Gson parse error and an I/O error, and
 * anything else keeps its own message.
 */
package com.valvirel.Pro.network.bean;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns what a request threw into the message a screen shows.
 */
public class ExceptionHandle {

    public static ResponseThrowable handleException(Throwable e) {
        if (e instanceof ResponseThrowable) {
            return (ResponseThrowable) e;
        }
        if (e instanceof HttpException) {
            return new ResponseThrowable("服务器错误(" + ((HttpException) e).code() + ")", e);
        }
        if (e instanceof JsonParseException) {
            return new ResponseThrowable("数据解析错误", e);
        }
        if (e instanceof IOException) {
            return new ResponseThrowable("网络连接失败，请检查网络", e);
        }
        // A null message becomes the text "null" through String.valueOf.
        return new ResponseThrowable(String.valueOf(e.getMessage()), e);
    }

    public static class ResponseThrowable extends Exception {
        public String message;

        public ResponseThrowable(String message, Throwable cause) {
            super(message, cause);
            this.message = message;
        }
    }
}
