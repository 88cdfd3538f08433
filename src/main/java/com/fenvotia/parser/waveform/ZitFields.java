/*
 * Holds a waveform file's settings and results as public fields, which the reader subclass fills
 * in from tagged records. The constructor gives every field it touches a starting value, so a
 * field whose record is missing from the file keeps that value. It extends DataStreamReader, so
 * subclasses inherit its stream helpers. convertValue is the one calculation here, scaling a value
 * by qualityCode or pulseWidth against a fixed 2000.
 */
package com.fenvotia.parser.waveform;

import com.fenvotia.parser.bean.zit.Flaw;
import com.fenvotia.parser.codec.DataStreamReader;

import java.util.ArrayList;

/**
 * 波形文件数据
 */
public class ZitFields extends DataStreamReader {

    public short frameCount;
    public String version;

    public String gridText;

    public String headerText;

    public String infoText;

    public String creationDate;

    public String labelText;

    public String testDate;

    public short noteCount;

    public short velocityLimit;

    /**
     * Read from record 1028 as a double cast to float; convertValue divides by its argument and
     * scales this field in every mode other than 0 and 1.
     */
    public float pulseWidth;

    /**
     * Read from record 1027 as a double truncated to int and then short; convertValue scales by it
     * in modes 0 and 1.
     */
    public short qualityCode;

    public short resolution;
    public float speedScale;
    public short timeCode;

    public short unitCode;
    public short voltageCode;

    public float widthFactor;

    public short xValue;

    public short yValue;

    public short zeroLevel;

    public float depthFactor;

    public String gradeText;
    public short jobIndex;

    public String typeText;
    public short viewMode;
    public short yScale;
    public ArrayList<Flaw> flaws;

    public String comment;

    /**
     * Three shorts taken from bytes 6, 8 and 10 of record 1283; the constructor sizes the array to
     * three, so those writes fit.
     */
    public short[] coefficients;

    public String remark;

    public short zeroOffset;
    public short sampleCount;
    public float bandwidth;
    public float velocity;
    public short echoCount;
    public float nominalGain;
    public float rangeRatio;
    public short warningCode;
    public float wavelengthFactor;
    public float waveLength;
    public float outputLevel;
    public short pulseCode;

    public short samplePeriod;
    public short indexCode;
    public short reserveFlag;

    public short maxCode;
    public short hitCount;
    public short heightCode;
    public short jumpCount;
    public short abnormalCount;

    public short errorCode;
    public short pointTotal;
    public short qualityIndex;
    /**
     * Set to 0, 1 or 2 by the version record 258 and left at 0 until that record arrives; the
     * reader doubles the sizes of records 516 and 517 only while it is 1.
     */
    public int formatType;
    /**
     * Low-pass cutoff in Hz that applyKernelFilter applies to every trace; 0 leaves it off.
     */
    public float rateFactor;

    /**
     * Sets starting values only; each value stays in place when the file lacks the record that
     * would overwrite it.
     */
    public ZitFields() {
        this.version = "P8WV3.00";
        this.gridText = "";
        this.headerText = "";
        this.infoText = "";
        this.creationDate = "2005年09月28日";
        this.labelText = "";
        this.testDate = "2005年09月28日";
        this.noteCount = 0;
        this.velocityLimit = 1000;
        this.pulseWidth = 0.0F;
        this.qualityCode = 0;
        this.resolution = 1024;
        this.speedScale = 5.0F;
        this.timeCode = 0;
        this.unitCode = 0;
        this.voltageCode = 0;
        this.widthFactor = 1.0F;
        this.xValue = 0;
        this.yValue = 0;
        this.zeroLevel = -100;
        this.depthFactor = 1.0F;
        this.gradeText = "";
        this.jobIndex = -1;
        this.typeText = "";
        this.viewMode = 1;
        this.yScale = 1;
        this.flaws = new ArrayList();
        this.comment = "";
        this.coefficients = new short[3];
        this.remark = "";
    }

    /**
     * Mode 0 multiplies by qualityCode/2000 and mode 1 is its inverse: with qualityCode 100 and
     * value 40, mode 0 gives 2.0, and mode 1 turns 2.0 back into 40. Any other mode returns
     * pulseWidth*2000/value. A zero qualityCode in mode 1, or a zero value in the last branch,
     * gives an infinite or NaN float rather than an exception.
     */
    public float convertValue(float value, int mode) {
        return mode == 0 ? (float) this.qualityCode * value / 2000.0F : (mode == 1 ? value * 2000.0F / (float) this.qualityCode : this.pulseWidth * 2000.0F / value);
    }
}
