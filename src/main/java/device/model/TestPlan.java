/*
 * Serializable plan header with an ID, scheme, project and code, plus a list of per-device items
 * that stays null until assigned.
 */
package device.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TestPlan implements Serializable {
    public  String  planID;
    public  String  SchemeName;
    public  String  projectName;
    public  String  planCode;
    public ArrayList<PlanInfoItem> planInfoList;
}
