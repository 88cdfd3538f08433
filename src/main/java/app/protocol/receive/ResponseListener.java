/*
 * Declares a single callback that hands a BaseRecord response to its implementer.
 */
package app.protocol.receive;

import app.protocol.model.BaseRecord;

public interface ResponseListener {

    void onResponse(BaseRecord response);
}
