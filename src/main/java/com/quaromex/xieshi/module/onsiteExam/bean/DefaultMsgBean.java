package com.quaromex.xieshi.module.onsiteExam.bean;

/**
 * The default result texts of one inspection sub-item (test item id), for grades A, B and C and
 * for "other" (default0).
 */
public class DefaultMsgBean {
    private int id;//检测项id
    private int root;//所属检测大项
    private int parentId;//上级检测项
    private String name;//检测项名称
    private String defaultA;
    private String defaultB;
    private String defaultC;
    private String default0;

    public void setId(int id) {
        this.id = id;
    }

    public void setRoot(int root) {
        this.root = root;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefaultA(String defaultA) {
        this.defaultA = defaultA;
    }

    public String getDefaultA() {
        return defaultA;
    }

    public void setDefaultB(String defaultB) {
        this.defaultB = defaultB;
    }

    public String getDefaultB() {
        return defaultB;
    }

    public void setDefaultC(String defaultC) {
        this.defaultC = defaultC;
    }

    public String getDefaultC() {
        return defaultC;
    }

    public void setDefault0(String default0) {
        this.default0 = default0;
    }

    public String getDefault0() {
        return default0;
    }
}
