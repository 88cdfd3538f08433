package com.quaromex.xieshi.module.training.bean;

/**
 * The answer to a user's course record sent to the training platform (updateUserCourse).
 */
public class PushToDx {
    private String userId;
    private String planNo;

    public String getUserId() {
        return userId;
    }

    public String getPlanNo() {
        return planNo;
    }
}
