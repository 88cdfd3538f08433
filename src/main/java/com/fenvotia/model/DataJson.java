/*
 * Abstract base for parsed data files, carrying a type tag and the source File, which FileManager
 * attaches after a successful parse.
 */
package com.fenvotia.model;

import java.io.File;

public abstract class DataJson {

    private TypeEnum type;
    private File file;


    public enum TypeEnum {
        ZPW,
        ZIT,
        HT,
        REBAR,
        PTE,
        PIT,
        R82,
        ZCW,
        ZSW,
        BMP
    }

    public void setType(TypeEnum typeEnum) {
        this.type = typeEnum;
    }

    public TypeEnum getType() {
        return type;
    }


    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
