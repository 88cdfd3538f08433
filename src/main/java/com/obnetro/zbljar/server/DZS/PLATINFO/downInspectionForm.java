/*
 * Pairs a flag string with a list of InspectionForm objects that starts empty.
 */
package com.obnetro.zbljar.server.DZS.PLATINFO;

import java.util.ArrayList;

public class downInspectionForm {
    public String flag;//标识
    public ArrayList<InspectionForm> inspectionFormList=new ArrayList<>();;//报检列表
}
