/*
 * Gets either the parsed record or an ErrorCodes value for one file.
 */
package com.fenvotia.protocol.java;

import com.fenvotia.model.DataJson;

public interface ZBLFileChangeListener {
    void onDataSucces(DataJson dataJson);

    void onDataError(int code);
}
