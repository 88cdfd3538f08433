/*
 * Lists structural component kinds, each with a numeric code for storage and a Chinese display
 * name. getEnumByName looks a kind up by name and valueOf(Integer) by code through a static map,
 * and both fall back to OTHER instead of failing.
 */
package com.fenvotia.parser;

import java.util.LinkedHashMap;
import java.util.Map;

public enum StructureCompType {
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
    STEEL_WALL(103, "墙"),
    ;

    private Integer no;
    private String name;
    StructureCompType(int no, String name ){
        this.no = no;
        this.name = name;
    }
    public Integer getPersistVal(){
        return this.no;
    }
    /**
     * Only the cast and precast names are compared, so a steel name such as "板", the "其他" name,
     * null or any unknown text all give OTHER.
     */
    public static StructureCompType getEnumByName(String name ){
        if(CAST_PLATE.getName().equals(name))
        {
            return CAST_PLATE;
        }
        else if(CAST_WALL.getName().equals(name))
        {
            return CAST_WALL;
        }
        else if(CAST_BEAM.getName().equals(name))
        {
            return CAST_BEAM;
        }
        else if(CAST_PILLAR.getName().equals(name))
        {
            return CAST_PILLAR;
        }
        else if(PRECAST_PLATE.getName().equals(name))
        {
            return PRECAST_PLATE;
        }
        else if(PRECAST_WALL.getName().equals(name))
        {
            return  PRECAST_WALL;
        }
        else if(PRECAST_BEAM.getName().equals(name))
        {
            return PRECAST_BEAM;
        }
        else if(PRECAST_PILLAR.getName().equals(name))
        {
            return PRECAST_PILLAR;
        }
        else if(PRECAST_FRAME.getName().equals(name))
        {
            return PRECAST_FRAME;
        }
        else
        {
            return OTHER;
        }
    }
    /**
     * Filled when the enum loads; codes are distinct, so no entry overwrites another.
     */
    private static Map<Integer, StructureCompType> typeByNo = new LinkedHashMap<Integer, StructureCompType>();
    static {
        for (StructureCompType type : StructureCompType.values()) {
            typeByNo.put(type.no, type);
        }
    }
    /**
     * Overloads the built-in valueOf(String): valueOf(101) gives STEEL_BEAM, while 50 or null
     * gives OTHER because the map has no such key.
     */
    public static StructureCompType valueOf(Integer no){
        if(typeByNo.isEmpty()){
            for(StructureCompType type : StructureCompType.values()){
                typeByNo.put(type.no, type);
            }
        }
        if(typeByNo.containsKey(no)){
            return typeByNo.get(no);
        }else{
            return OTHER;
        }
    }
    public StructureCompType getEnumVal(Integer no){
        return valueOf(no);
    }

    public String getName() {
        return name;
    }

    public Integer getNo() {
        return no;
    }

    /**
     * Setters change the shared constant for every user; setNo does not rekey typeByNo, so valueOf
     * keeps finding the constant under its old code.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setNo(Integer no) {
        this.no = no;
    }
}
