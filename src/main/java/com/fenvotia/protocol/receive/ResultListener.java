/*
 * Callback that hands a FieldReflector result to onResult.
 */
package com.fenvotia.protocol.receive;

import com.fenvotia.protocol.model.FieldReflector;

/**
 * 结果监听器
 */
public interface ResultListener{
    void onResult(FieldReflector reflector);
}
