/*
 * Carries one equipment borrow record: who borrowed which item, who confirmed it, when it was
 * borrowed and returned, and a return state held as an int. Every field is set and read through a
 * plain setter and getter pair with no checks, so any value, null included, is stored as given.
 */
package com.quaromex.xieshi.bean;

public class DeviceList {

    private String UserName;
    private String EquipmentCode;
    private String BorrowUser;
    private String EquipmentID;
    private String indexid;
    private String EquipmentName;
    private String BorrowConfirmUserName;
    /**
     * Stays 0 until setIsreturn is called, since int fields default to zero; the class itself
     * gives no meaning to its values.
     */
    private int isreturn;
    /**
     * Borrow and return times are held as raw strings, so no parsing or format check happens here,
     * and any text a caller passes is kept unchanged.
     */
    private String BorrowDateTime;
    private String BorrowConfirmUser;
    private String ReturnDateTime;

    /**
     * The parameter names match the field names, so the this. prefix is what makes each assignment
     * reach the field rather than the parameter.
     */
    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setEquipmentCode(String EquipmentCode) {
        this.EquipmentCode = EquipmentCode;
    }

    public String getEquipmentCode() {
        return EquipmentCode;
    }

    public void setBorrowUser(String BorrowUser) {
        this.BorrowUser = BorrowUser;
    }

    public String getBorrowUser() {
        return BorrowUser;
    }

    public void setEquipmentID(String EquipmentID) {
        this.EquipmentID = EquipmentID;
    }

    public String getEquipmentID() {
        return EquipmentID;
    }

    public void setIndexid(String indexid) {
        this.indexid = indexid;
    }

    public String getIndexid() {
        return indexid;
    }

    public void setEquipmentName(String EquipmentName) {
        this.EquipmentName = EquipmentName;
    }

    public String getEquipmentName() {
        return EquipmentName;
    }

    public void setBorrowConfirmUserName(String BorrowConfirmUserName) {
        this.BorrowConfirmUserName = BorrowConfirmUserName;
    }

    public String getBorrowConfirmUserName() {
        return BorrowConfirmUserName;
    }

    public void setIsreturn(int isreturn) {
        this.isreturn = isreturn;
    }

    public int getIsreturn() {
        return isreturn;
    }

    public void setBorrowDateTime(String BorrowDateTime) {
        this.BorrowDateTime = BorrowDateTime;
    }

    public String getBorrowDateTime() {
        return BorrowDateTime;
    }

    public void setBorrowConfirmUser(String BorrowConfirmUser) {
        this.BorrowConfirmUser = BorrowConfirmUser;
    }

    public String getBorrowConfirmUser() {
        return BorrowConfirmUser;
    }

    public void setReturnDateTime(String ReturnDateTime) {
        this.ReturnDateTime = ReturnDateTime;
    }

    public String getReturnDateTime() {
        return ReturnDateTime;
    }
}
