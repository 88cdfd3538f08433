/*
 * Holder for a Token and a PhoneNumber, exposed only through getters, with no setters.
 */
package com.quaromex.xieshi.module.login.bean;

public class ValidateCodeBean {
    private String Token;
    private String PhoneNumber;

    public String getToken() {
        return Token;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }
}
