package com.fenvotia.protocol.model;

/**
 * Standard reference entry (one row of the pile record block)
 */
public class StandardRef {

    /** Standard type identifier */
    public int groupIndex;

    /** Standard variant */
    public int levelIndex;

    /** Step count */
    public int stepCount;

    /** Starting value */
    public float startValue;

    /** Step size */
    public float step;

    /** Tolerance factor */
    public float tolerance;

    /** Section index */
    public int sectionIndex;

    /** Data count */
    public int count;

    /** Ending value */
    public float endValue;

    /**
     * The parameter shadows the sectionIndex field, which is never read here. Indexes 0 to 4
     * select a name, and any other value returns "".
     */
    public String getStandardName(int sectionIndex) {
        String[] name = new String[5];
        name[0] =  "JGJ106-2014";
        name[1] =  "GB50007-2011";
        name[2] =  "JGJ79-2012";
        name[3] =  "JGJ340-2015";
        name[4] =  " DBJ11-501-2009";
        if(sectionIndex < name.length && sectionIndex >= 0)
        {
            return name[sectionIndex];
        }else
        {
            return "";
        }
    }
}
