/*
 * Holds one serialized JSON message together with two tags: the component family and the stage
 * that message represents. The report builders create one instance per message and fill all three
 * fields.
 */
package app.inspection;

public class ComponentPayload {
    public String json;
    public ComponentType componentType;
    public PayloadType payloadType;

    /**
     * Each family has its own stage constants. A builder pairs a COMPONENT_ type only with the
     * stages that carry its prefix.
     */
    public enum PayloadType {
        LOWSTRAIN_INFO,
        LOWSTRAIN_DATA,
        LOWSTRAIN_END,
        SONICWAVE_INFO,
        SONICWAVE_FACE,
        SONICWAVE_DATA,
        SONICWAVE_END,
        HT_INFO,
        HT_DATA,
        HT_AREA_DATA,
        HT_END,
        REBAR_STRAIN,
        REBAR_DATA,
        REBAR_END
    }

    public enum ComponentType {
        COMPONENT_LOWSTRAIN,
        COMPONENT_SONICWAVE,
        COMPONENT_HT,
        COMPONENT_REBAR
    }
}
