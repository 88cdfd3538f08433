/*
 * Serializable plan with a scheme name, plan ID, plan code, project name and a list of PlanItem
 * entries.
 */
package com.fenvotia.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TestPlan implements Serializable {

    public String SchemeName;

    // 规划编号
    public String planID;

    // 方案编号
    public String planCode;

    public String projectName;

    // 规划列表
    public ArrayList<PlanItem> planInfoList;
}
