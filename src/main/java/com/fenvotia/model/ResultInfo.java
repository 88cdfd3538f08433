/*
 * Result record with a status, label, name and remark, a TestConfig and an extra JSONObject. Every
 * field starts non-null, either empty or 0 or a new object, so each getter is usable before any
 * setter. setConfig and setExtra store the object passed in, so later changes by the caller show
 * here.
 */
package com.fenvotia.model;

import org.json.JSONObject;

public class ResultInfo {

    private int status = 0;
    private String label = "";
    private String name = "";
    private String remark = "";

    public TestConfig getConfig() {
        return config;
    }

    public void setConfig(TestConfig config) {
        this.config = config;
    }

    /**
     * Declared after its accessors but still initialised at construction, like every field
     * initialiser.
     */
    private TestConfig config = new TestConfig();
    private JSONObject extra = new JSONObject();

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setStatus(int _status) {this.status = _status;}

    public void setName(String name) {this.name = name;}

    public int getStatus() {return this.status;}

    public void setLabel(String _label) {this.label = _label;}

    public void setRemark(String remark) {this.remark = remark;}

    public String getName() {return name;}

    public String getLabel() {return label;}

    public String getRemark() {return remark;}
}
