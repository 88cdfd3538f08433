/*
 * Abstract base that adds an id, a data count and a valid-data count to TrackCircuitBase, and
 * marks the result Serializable.
 */
package app.inspection.payload;

import device.model.TrackCircuitBase;

import java.io.Serializable;

public abstract class BasePayload extends TrackCircuitBase implements Serializable{
    public abstract Integer getDataNums();

    public abstract Integer getId();

    public abstract Integer getValidDataNums();
}
