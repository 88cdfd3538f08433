package com.valvirel.Pro.network.bean;

/**
 * What both server envelopes tell: whether the call succeeded, its message and its data.
 */
public interface IResult<T> {
    boolean isOk();

    String getMessage();

    T getData();
}
