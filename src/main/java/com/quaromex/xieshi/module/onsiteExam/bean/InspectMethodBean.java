/*
 * Pairs an inspection method's numeric ID and name with a selection flag, all set and read through
 * plain accessors.
 */
package com.quaromex.xieshi.module.onsiteExam.bean;

public class InspectMethodBean {
    private int methodID;
    private String methodName;
    /**
     * Starts false. It is exposed as setSelected/getSelected, so by its accessors its property
     * name is selected.
     */
    private boolean isSelected;

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodID(int methodID) {
        this.methodID = methodID;
    }

    public int getMethodID() {
        return methodID;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean getSelected() {
        return isSelected;
    }
}
