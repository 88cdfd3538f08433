/*
 * Two component validity states, each carrying a Chinese label that this enum never reads.
 */
package com.fenvotia.parser;

public enum StructureCompStatus {
    INVALID("无效的构件"),
    VALID("有效的构件"),
    ;
    private String name = null;
    StructureCompStatus(String name){
        this.name = name;
    }
}
