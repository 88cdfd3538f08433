/*
 * Holds fields shared by the record classes that extend it and offers two reflection helpers:
 * getFieldNames walks the class chain to list every field name, while getFieldTypes maps only the
 * runtime class's own fields to their type text.
 */
package app.protocol.model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseRecord {
    public int    type       = -1;
    public int    state      = -1;
    public int    level      = -1;
    public long startTime;
    public long endTime;
    public int    sequence;
    public String title;
    public String location;
    public String operator;
    public String author;
    public String remark;
    public byte[] image;


    public enum TestType{
        STATICLOAD("静载测试开始");

        TestType(String type){

        }
    }



    public BaseRecord() {

    }

    // 收集本类及所有父类的字段名, 以 "name", 的形式拼接
    public String getFieldNames(Class clz) {
        // Keyed by name in insertion order, so fields of the passed class come first and a name
        // redeclared higher up appears once; static fields are included, and each name is quoted
        // and followed by a comma, the last one included.
        Map<String,Field> map = new LinkedHashMap<String,Field>();
        while (clz != Object.class) {
            Field[] fields = clz.getDeclaredFields();
            for (Field field : fields) {
                map.put(field.getName(), field);
            }
            clz = clz.getSuperclass();
        }
        String ans = "";
        for (Map.Entry<String,Field> entry : map.entrySet()) {
            ans += '\"' + entry.getKey() + '\"' + ',';
        }
        return ans;
    }

    /**
     * Inherited fields are skipped; Class.toString gives "int" for an int field and "class
     * java.lang.String" for a String field.
     */
    public Map getFieldTypes(Object obj) {
        Field[] fields = obj.getClass().getDeclaredFields();
        String[] fieldNames = new String[fields.length];
        List<Field> list = new ArrayList<>();
        Map<String,String> infoMap=new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i++) {
            infoMap.put(fields[i].getName(), fields[i].getType().toString());
        }
        return infoMap;
    }
}
