/*
 * Extends BaseRecord with the fields of one detection: verdict text, load, displacement and
 * settlement values, raw byte and int arrays, a list of TestStandard entries, and a one-byte
 * standard index that getStandardName turns into a name from the eight-entry standardNames table.
 */
package app.protocol.model;

import java.util.ArrayList;

/**
 *  测试项目
 *
 */
public class DetectionRecord extends  BaseRecord {
    public boolean passed;
    public String conclusion;
    public byte[] payload;
    public String pileNumber;
    public String unit;
    public String inspector;
    public String checker;
    public String designer;
    public String projectName;
    public String date;
    public String comment;
    public String siteLocation;

    public byte standardIndex;     // 0-7
    public byte flag;
    public float stepLoad;
    public float loadValue;
    public float displacement;       // 位移
    public float maxLoad;
    public float minLoad;
    public double settlement;
    public double deformation;
    public byte[] rawBytes;

    public int recordIndex = 0;
    public int recordTotal = 0;

    public int stage;
    public float elevation;     // 上拔高度
    public int sampleCount;               // 采样个数

    public int[]  counts;

    /**
     * Created empty for each instance, so callers can add entries without a null check.
     */
    public ArrayList<TestStandard> records = new ArrayList<>();

    public String method;


    public String[]  standardNames = {
            "单桩竖向抗压",
            "单桩竖向抗拔",
            "单桩水平试验",
            "地基土载荷",
            "复合地基",
            "岩基荷载",
            "浅层平板",
            "深层平板",
    };


    /**
     * 拼接字节
     */
    private String joinBytes(byte[] bytes) {
        // Joins bytes as signed decimals with commas and no trailing comma, so {1, -2, 3} gives
        // "1,-2,3" and an empty array gives "".
        String temp = "";
        for (int i = 0; i < bytes.length; i++) {
            if(i==0)temp += "" + bytes[i];
            else temp += "," + bytes[i];
        }
        return temp;
    }
    /**
     * 拼接整形
     */
    private String joinInts(int[] value) {
        // Uses the same comma joining as joinBytes, applied to ints.
        String temp = "";
        for (int i = 0; i < value.length; i++) {
            if(i==0)temp += "" + value[i];
            else temp += "," + value[i];
        }
        return temp;
    }

    public String getStandardName() {
        String standardName;
        // The & 0xFF mask reads the byte as unsigned, so -1 becomes 255, fails the bound and
        // yields "", while index 2 picks the third name.
        if ((standardIndex & 0xFF) < standardNames.length) {
            standardName = standardNames[standardIndex & 0xFF];
        } else {
            standardName = "";
        }
        return standardName;
    }
}
