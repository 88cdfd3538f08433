/*
 * Maps a type name, ignoring case, to a two-element array of code strings through a static method.
 * Separately, each instance holds a typeCode and typeName that only its accessors touch.
 */
package com.fenvotia.model;

public class TypeCodeMapper {

    private int    typeCode;
    private String typeName;

    /**
     * Checks the groups in order; e.g. pit gives {"1","2"}, htd gives {"2","4"} and 650 gives
     * {"3","5"}. An unknown name gives two empty strings and never null, while a null name throws
     * at the first equalsIgnoreCase.
     */
    public static Object[] getTypeCodes(String _name) {
        if (_name.equalsIgnoreCase("ZPW")) {
            return new Object[]{"1", "1"};
        }
        if ((_name.equalsIgnoreCase("ZIT")) || (_name.equalsIgnoreCase("PTE")) || (_name.equalsIgnoreCase("PIT"))) {
            return new Object[]{"1", "2"};
        }
        if ((_name.equalsIgnoreCase("HT")) || (_name.equalsIgnoreCase("HTD"))) {
            return new Object[]{"2", "4"};
        }
        if ((_name.equalsIgnoreCase("R65")) || (_name.equalsIgnoreCase("ZRW")) || (_name.equalsIgnoreCase("R66")) ||
            (_name.equalsIgnoreCase("R80")) || (_name.equalsIgnoreCase("801")) || (_name.equalsIgnoreCase("650"))) {
            return new Object[]{"3", "5"};
        }
        return new Object[]{"", ""};
    }

    public int getTypeCode() {
        return this.typeCode;
    }

    public void setTypeCode(int _nCode) {
        this.typeCode = _nCode;
    }

    public void setTypeName(String typeName) {this.typeName = typeName;}

    public String getTypeName() {return this.typeName;}
}
