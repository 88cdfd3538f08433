package com.quaromex.xieshi.module.training;

/**
 * The training platform's answer (TraningApiService): its code, message and data.
 */
public class TrainingResultData<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
