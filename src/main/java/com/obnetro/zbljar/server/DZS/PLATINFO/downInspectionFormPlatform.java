/*
 * Pairs a flag string with a list of InspectionFormPlatform objects that starts empty.
 */
package com.obnetro.zbljar.server.DZS.PLATINFO;

import java.util.ArrayList;

public class downInspectionFormPlatform {
    public String flag;//标识
    public ArrayList<InspectionFormPlatform> inspectionFormList=new ArrayList<>();;//报检列表

}
