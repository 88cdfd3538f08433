package com.valvirel.Pro.network.bean;

/**
 * The REST envelope {resultCode, resultMessage, data}; 200 is success. Callers read the fields
 * back by these names after a Gson round trip.
 */
public class NewApiRsltData<T> implements IResult<T> {
    private int resultCode;
    private String resultMessage;
    private T data;

    @Override
    public boolean isOk() {
        return resultCode == 200;
    }

    @Override
    public String getMessage() {
        return resultMessage;
    }

    @Override
    public T getData() {
        return data;
    }
}
