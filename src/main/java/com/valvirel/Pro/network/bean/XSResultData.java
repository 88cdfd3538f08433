package com.valvirel.Pro.network.bean;

/**
 * The .asmx envelope: the JSON {Success, Message, Data} inside the XML string element.
 */
public class XSResultData<T> implements IResult<T> {
    private boolean Success;
    private String Message;
    private T Data;

    @Override
    public boolean isOk() {
        return Success;
    }

    @Override
    public String getMessage() {
        return Message;
    }

    @Override
    public T getData() {
        return Data;
    }
}
