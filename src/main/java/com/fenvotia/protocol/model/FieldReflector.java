package com.fenvotia.protocol.model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reflection helper base class
 */
public class FieldReflector {
    public byte[] rawData;

    /** Session id of the transfer the record came in */
    public String sessionId;

    /** Timestamp */
    public long startTime;

    /** Duration */
    public long duration;

    /** Timestamp */
    public String endTime;

    public String contractor;

    public String projectName;

    public String address;

    /** Remark */
    public String remark;

    public int sequence;

    /** Test step index */
    public int stage = -1;

    /** Pile index */
    public int pileIndex = -1;

    /** Pile count */
    public int pileCount = -1;

    /** Load stage enumeration */
    public enum LoadStage {
        STATICLOAD("静载测试开始");

        private LoadStage(String s) {
        }
    }

    /**
     * Lists field names of the given class
     * @param clazz target class
     * @return concatenated field names
     */
    public String fieldNamesOf(Class clazz) {
        Field[] fields;
        // LinkedHashMap keeps insertion order, so subclass fields come first. If a superclass
        // field has the same name, it replaces the stored Field but keeps the subclass entry's
        // position.
        Map fieldsMap = new LinkedHashMap<String, Field>();// 保存属性对，包括父类属性
        // 获取子类及其父类属性保存在Map中

        while (clazz != Object.class) {
            fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                fieldsMap.put(field.getName(), field);
            }
            clazz = clazz.getSuperclass();
        }
        Iterator<Map.Entry<String, Field>> iter = fieldsMap.entrySet().iterator();
        String str = "";
        while (iter.hasNext()) {
            Map.Entry<String, Field> entry = iter.next();
            // Each name is quoted and followed by a comma, including the last one. For example,
            // fields a and b give "a","b", and a class with no fields gives "".
            str += "\"" + entry.getKey() + "\",";
        }
        return str;
    }

    /**
     * Maps each field name to its type description
     * @param object target instance
     * @return ordered map of name-type
     */
    public Map fieldTypesOf(Object object) {
        // Only fields declared on the runtime class are listed, not inherited ones. Types are
        // given as Class.toString, for example "int" or "class java.lang.String".
        Field[] fields = object.getClass().getDeclaredFields();
        String[] name = new String[ fields.length ];
        List<String> nameTmp =  new ArrayList<String>();
        Map map = new LinkedHashMap(); // 通过getKey可获取值
        for( int i=0; i<fields.length; i++){
            map.put(fields[i].getName(),fields[i].getType().toString());
        }
        return map;
    }

}
