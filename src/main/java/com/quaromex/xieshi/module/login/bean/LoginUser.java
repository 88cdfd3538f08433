package com.quaromex.xieshi.module.login.bean;

/**
 * The user that UserLogin answers with. Filled by reflection, so the names are the payload keys.
 * MemberInfoStr starts with the four-character member code; UserType "检测" is detection staff.
 */
public class LoginUser {
    private String UserId;
    private String UserName;
    private String Token;
    private String MemberInfoStr;
    private String UserType;
    private boolean CanReturnConfirm;
    private boolean CanReturnApply;

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public String getToken() {
        return Token;
    }

    public String getMemberInfoStr() {
        return MemberInfoStr;
    }

    public String getUserType() {
        return UserType;
    }

    public boolean isCanReturnConfirm() {
        return CanReturnConfirm;
    }

    public boolean isCanReturnApply() {
        return CanReturnApply;
    }
}
