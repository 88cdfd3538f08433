/*
 * Holds a result flag, a numeric code and a message, plus a nested JWTBean that pairs a token
 * string with a success value; each class only stores what its setters receive.
 */
package com.quaromex.xieshi.bean;

public class CertificationListBean {


    /**
     * Code : 0
     * Message : login ok
     */

    private boolean Success;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    private int Code;
    private String Message;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Static nested holder that needs no outer instance; its success is a String, unlike the outer
     * boolean Success, so it is read as text rather than tested as a flag.
     */
    public static class JWTBean {

        /**
         * success : true
         */

        private String jwt;
        private String success;

        public String getJwt() {
            return jwt;
        }

        public void setJwt(String jwt) {
            this.jwt = jwt;
        }

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }
    }
}
