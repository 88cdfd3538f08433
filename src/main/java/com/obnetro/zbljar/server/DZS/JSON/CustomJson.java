/*
 * Base for the test records, carrying the common fields: ids, upload and receive state (defaulting
 * to -1), reserved strings, coordinates, form and pile ids and an optional PileTestEnd. Its two
 * reflection helpers only read field names and never change this instance's state.
 */
package com.obnetro.zbljar.server.DZS.JSON;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomJson {
    //公共部分的对应Json格式，所有的都包括
    public int Id;

    public int SystemID = -1;

    /*
    UploadStatus表示上传状态，默认-1
     */
    public int UploadStatus = -1;
    public String UploadTime;
    public int isReceived = -1;
    public String reserve1;
    public String reserve2;
    public String reserve3;
    public String coordinateX;
    public String coordinateY;
    public long inspectionFormId;
    public String inspectionFormNum;
    public long pileId;

    public PileTestEnd pileTestEnd;

    /**
     * 功能:  获取字段 名称和类型
     */
    public Map getFiledsInfo(Object object) {
        // Reads only the object's own class, not its superclasses; each value comes from
        // Class.toString, e.g. "int" or "class java.lang.String".
        Field[] fields = object.getClass().getDeclaredFields();
        String fieldNames[] = new String[fields.length];
        List<String> list = new ArrayList<String>();
        Map infoMap = new LinkedHashMap();
        for (int i = 0; i < fields.length; i++) {
            infoMap.put(fields[i].getName(),fields[i].getType().toString());
        }
        return infoMap;
    }

    /**
     * 功能:  获取本类及父类的所有字段名，每个名字带引号并以逗号结尾
     */
    public String getAllClassFields(Class cls) {
        Map allFields = new LinkedHashMap();
        // Subclass fields come first and a repeated name keeps its first position; fields a and b
        // give "a","b", with a trailing comma.
        while (cls != Object.class) {
            Field[] fs = cls.getDeclaredFields();
            for (Field f : fs) {
                allFields.put(f.getName(), f);
            }
            cls = cls.getSuperclass();
        }
        Iterator it = allFields.entrySet().iterator();
        String str = "";
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            str += "\"" + entry.getKey() + "\",";
        }
        return str;
    }
}
