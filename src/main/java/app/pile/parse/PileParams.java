/*
 * Holds the settings of a pile test record as public fields with starting defaults; PileParser,
 * which extends this class, overwrites them from tagged records. convertValue turns a value into
 * another form using waveSpeed or headPower.
 */
package app.pile.parse;

import app.bytes.RecordReader;
import app.inspection.payload.zit.ZitSample;

import java.util.ArrayList;

public class PileParams extends RecordReader {
    public short gainCode;
    public String title = "";
    public String station = "";
    public String project = "";
    public String pileId = "";
    public short index = -1;
    public String operator = "";
    public String comment = "";
    public String fileNote = "";
    public String remark = "";
    /**
     * Set by PileParser from the version text; a value of 1 makes codes 516 and 517 have doubled
     * sizes in parseStream.
     */
    public int analysisMode;
    public String createDate = "2005年09月28日";
    public String version = "P8WV3.00";
    public short state = 0;
    public String modifyDate = "2005年09月28日";
    public short rangeCode;
    public short loadType;
    public short unit = 1;
    public short zeroOffset;
    public short timeBase;
    public short delayTime;
    public float windowWidth;
    /**
     * Three shorts filled by record 1283 from byte offsets 6, 8 and 10.
     */
    public short[] sampleTimes = new short[3];
    public short curveType;
    public short channelCount;
    public short mode = 0;
    public float windowFactor = 1.0F;
    public short speedCode;
    public short sensorType;
    public short shift = 0;
    public float velocity;
    public float velocityEstimate;
    public float headPower = 0.0F;
    public float ratio = 1.0F;
    public short triggerLevel;
    public short dataType;
    public short flag = 0;
    public float frequency;
    public short offset = 0;
    public float amplitude;
    public float reserved;
    public short pileType;
    public short sampleCount;
    public short minLevel = -100;
    public short waveSpeed = 0;
    public short filterCode;
    public float speedFactor = 5.0F;
    public short noiseLevel;
    public short sampleInterval;
    public short channel = 1;
    public ArrayList<ZitSample> signals = new ArrayList();
    public float pulseWidth;
    public short sampleRate = 1000;
    public short headerFlag = 0;
    public short fftSize = 1024;

    /**
     * Type 0 returns waveSpeed * value / 2000, so waveSpeed 4000 and value 10 give 20. Type 1 is
     * the inverse, 20 * 2000 / 4000 = 10. Any other type returns 2000 * headPower / value. A zero
     * divisor gives an infinite or NaN float rather than an exception.
     */
    public float convertValue(float value, int type) {
        if (type == 0) {
            return (float) this.waveSpeed * value / 2000.0F;
        } else {
            return type == 1 ? value * 2000.0F / (float) this.waveSpeed : 2000.0F * this.headPower / value;
        }
    }
}
