package com.fenvotia.protocol.model;

import java.util.ArrayList;

/**
 *
 * Pile test record summary
 *
 */
public class PileTestRecord extends FieldReflector {

    /** Raw frame bytes */
    public byte[] frameBytes;

    public byte[] payload;

    /** Test category */
    public byte testType;

    /** Stage count */
    public int stageCount;

    /** Settlement */
    public double settlement;

    /** Load steps */
    public int[] loadSteps;

    /** Sample count */
    public int sampleCount;

    /** Deflection */
    public double deformation;

    /** Loading force */
    public float pressure;

    /** Load displacement */
    public float displacement;

    /** Remarks text */
    public String remarkText;

    /** Pass flag */
    public boolean passed;

    /** Pile identifier */
    public String pileNo;

    /** Test name */
    public String testName;

    /** Operator */
    public String operator;

    /** Equipment used */
    public String equipment;

    /** Inspector */
    public String inspector;

    public String projectNo;

    public String siteName;

    public String pileType;

    public float temperature;

    public float humidity;

    public String testDate;

    public String weather;

    /** Maximum applied load */
    public float maxLoad;

    /** Minimum applied load */
    public float minLoad;

    public byte resultCode;

    /** Standard references */
    public ArrayList<StandardRef> sensorReadings = new ArrayList<StandardRef>();

    public int readingIndex = 0;

    public int cursor = 0;

    /** Human-readable test type names */
    public String[] testTypeNames = {
            "单桩竖向抗压", "单桩竖向抗拔", "单桩水平试验",
            "地基土载荷", "复合地基", "岩基荷载",
            "浅层平板", "深层平板",
    };

    /**
     * Converts a byte array to a comma-separated string
     * @param values input bytes
     * @return comma-separated representation
     */
    private String bytesToString(byte[] values) {
        String bytesStr = "";
        for( int i=0; i< values.length; i++)
        {
            // Only the first element has no leading comma, so {1,2,3} gives "1,2,3" and an empty
            // array gives "". Bytes print as signed decimals, so 0xFF appears as -1.
            bytesStr += i==0 ? ""+values[i] : ","+values[i];
        }
        return bytesStr;
    }

    /**
     * Converts an int array to a comma-separated string
     * @param values input ints
     * @return comma-separated representation
     */
    private String intsToString(int[] values){
        String intsStr = "";
        for( int i=0; i < values.length; i++)
        {
            // Uses the same joining as bytesToString, so {10,20} gives "10,20".
            intsStr += i==0 ? ""+values[i] : ","+values[i];
        }
        return intsStr;
    }

    /** Resolves the human-readable test type name */
    public String getTestTypeName() {
        // Codes at or above the table length return an empty string instead of throwing. Code 2
        // returns the third name.
        if ((testType & 0xFF) >= testTypeNames.length) return "";
        return testTypeNames[testType & 0xFF];
    }

}
