/*
 * The two sides X and Y, with codes 0 and 1; parsed sections and units are each tagged with one.
 */
package app.thickness.model;

import java.util.LinkedHashMap;
import java.util.Map;

public enum Side {
    X(0), Y(1);
    private static Map<Integer, Side> byPersistVal = new LinkedHashMap<>();

    static {
        for (Side value : Side.values()) {
            byPersistVal.put(value.no, value);
        }
    }

    private Integer no;

    Side(Integer no) {
        this.no = no;
    }

    /**
     * Unknown or null codes fall back to X, whereas getEnumVal returns null for them.
     */
    public static Side valueOf(Integer no) {
        if (byPersistVal.containsKey(no)) {
            return byPersistVal.get(no);
        }
        return X;
    }

    public Side getEnumVal(Integer persistVal) {
        return byPersistVal.get(persistVal);
    }

    public Integer getPersistVal() {
        return no;
    }
}
