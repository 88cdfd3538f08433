/*
 * Abstract base that stores a circuit type from its nested enum; the type is null until setType
 * runs.
 */
package device.model;

public abstract class TrackCircuitBase {
    private CircuitType type;

    public CircuitType getType() {
        return type;
    }

    public void setType(CircuitType type) {
        this.type = type;
    }

    public enum CircuitType {
        ZPW,
        ZIT,
        HT,
        REBAR,
        PTE,
        PIT
    }
}
