/*
 * Holds one piece of inspection equipment: its code, name, unit, model and two selection flags.
 * Every field is read and written through plain getters and setters, with no checks.
 */
package com.quaromex.xieshi.module.onsiteExam.bean;

public class InspectEquipmentBean {
    private String equipmentCode;//设备编号
    private String equipmentName;//设备名称
    private String unitKey;//单位
    private String model;//型号
    /**
     * defaultCheck and isSelected are independent, so setting one never changes the other. Both
     * start false.
     */
    private boolean defaultCheck;//默认是否选中
    private boolean isSelected;//是否选中

    public void setEquipmentCode(String equipmentCode) {
        this.equipmentCode = equipmentCode;
    }

    public String getEquipmentCode() {
        return equipmentCode;
    }

    public void setUnitKey(String unitKey) {
        this.unitKey = unitKey;
    }

    public String getUnitKey() {
        return unitKey;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setDefaultCheck(boolean defaultCheck) {
        this.defaultCheck = defaultCheck;
    }

    public boolean getDefaultCheck() {
        return defaultCheck;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    /**
     * The field is isSelected, but the accessor pair is setSelected/getSelected, so code that
     * matches getters to setters by name sees a property called selected. getDefaultCheck likewise
     * uses get rather than is.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean getSelected() {
        return isSelected;
    }

}
