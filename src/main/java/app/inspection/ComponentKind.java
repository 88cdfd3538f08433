/*
 * Maps numeric component codes and Chinese labels to enum constants. Lookups by number go through
 * the BY_NO map, and lookups by label go through a chain of string comparisons. Both lookups fall
 * back to OTHER when nothing matches. The codes fall into two ranges: 0–9 for cast, precast and
 * other components, and 100–103 for the steel group.
 */
package app.inspection;

import java.util.LinkedHashMap;
import java.util.Map;

public enum ComponentKind {
    CAST_PLATE(0, "现浇板"),
    CAST_WALL(1, "现浇墙"),
    CAST_BEAM(2, "现浇梁"),
    CAST_PILLAR(3, "现浇柱"),
    PRECAST_PLATE(4, "预制板"),
    PRECAST_WALL(5, "预制墙"),
    PRECAST_BEAM(6, "预制梁"),
    PRECAST_PILLAR(7, "预制柱"),
    PRECAST_FRAME(8, "预制桁架"),
    OTHER(9, "其他"),
    STEEL_PLATE(100, "板"),
    STEEL_BEAM(101, "梁"),
    STEEL_PILLAR(102, "柱"),
    STEEL_WALL(103, "墙");

    private Integer no;
    private String name;
    /**
     * Keyed by each constant's code. LinkedHashMap keeps declaration order, so iterating gives
     * CAST_PLATE first and STEEL_WALL last.
     */
    private static Map<Integer, ComponentKind> BY_NO = new LinkedHashMap();

    static {
        // Enum constants are built before this static block runs, so every code is already set
        // when it is copied into the map.
        for (ComponentKind val : ComponentKind.values()) BY_NO.put(val.no, val);
    }

    ComponentKind(int no, String name) {
        this.no = no;
        this.name = name;
    }

    /**
     * Only the nine labels from CAST_PLATE through PRECAST_FRAME are compared. A steel label such
     * as "板", the OTHER label, an unknown string and null all return OTHER.
     */
    public static ComponentKind getEnumByName(String componentTypeName) {
        if (CAST_PLATE.getName().equals(componentTypeName))
            return CAST_PLATE;
        else if (CAST_WALL.getName().equals(componentTypeName))
            return CAST_WALL;
        else if (CAST_BEAM.getName().equals(componentTypeName))
            return CAST_BEAM;
        else if (CAST_PILLAR.getName().equals(componentTypeName))
            return CAST_PILLAR;
        else if (PRECAST_PLATE.getName().equals(componentTypeName))
            return PRECAST_PLATE;
        else if (PRECAST_WALL.getName().equals(componentTypeName))
            return PRECAST_WALL;
        else if (PRECAST_BEAM.getName().equals(componentTypeName))
            return PRECAST_BEAM;
        else if (PRECAST_PILLAR.getName().equals(componentTypeName))
            return PRECAST_PILLAR;
        else if (PRECAST_FRAME.getName().equals(componentTypeName))
            return PRECAST_FRAME;
        else return OTHER;
    }

    /**
     * Overloads the generated valueOf(String). The map is refilled only if it is empty. For
     * example, 101 gives STEEL_BEAM, while 10 and null are not keys and give OTHER.
     */
    public static ComponentKind valueOf(Integer no){
        if (BY_NO.isEmpty()) {
            // init value by no
            for (ComponentKind val : ComponentKind.values())
                BY_NO.put(val.no, val);
        }
        if (BY_NO.containsKey(no))
            return BY_NO.get(no);
        else
            return OTHER;
    }


    /**
     * Ignores the receiver's own value and simply delegates to the static lookup.
     */
    public ComponentKind getEnumVal(Integer no) {
        return valueOf(no);
    }

    /**
     * Returns the same code as getNo, which is the value used as the map key.
     */
    public Integer getPersistVal() {
        return no;
    }

    public String getName() {
        return name;
    }

    public Integer getNo() {
        return no;
    }

    public void setNo(Integer no) {
        this.no = no;
    }

    public void setName(String name) {
        this.name = name;
    }

}
