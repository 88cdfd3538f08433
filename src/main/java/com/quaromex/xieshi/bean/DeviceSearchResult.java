/*
 * Holds one equipment match with its id, code, name and an int return state, each stored and
 * returned as given without checks.
 */
package com.quaromex.xieshi.bean;

public class DeviceSearchResult {

    /**
     * The accessors here are getEquipmentId and setEquipmentId, while DeviceList spells them
     * getEquipmentID and setEquipmentID, so code copying between the two must use each class's own
     * names.
     */
    private String EquipmentId;
    private String EquipmentCode;
    private String EquipmentName;
    private int IsReturn;

    public void setEquipmentId(String EquipmentId) {
        this.EquipmentId = EquipmentId;
    }

    public String getEquipmentId() {
        return EquipmentId;
    }

    public void setEquipmentCode(String EquipmentCode) {
        this.EquipmentCode = EquipmentCode;
    }

    public String getEquipmentCode() {
        return EquipmentCode;
    }

    public void setEquipmentName(String EquipmentName) {
        this.EquipmentName = EquipmentName;
    }

    public String getEquipmentName() {
        return EquipmentName;
    }

    public void setIsReturn(int IsReturn) {
        this.IsReturn = IsReturn;
    }

    public int getIsReturn() {
        return IsReturn;
    }
}
