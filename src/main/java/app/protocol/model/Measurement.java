/*
 * Carries one measurement's load and settlement values, load statistics, pile and test counts, and
 * three one-byte codes. Each getter and setter here only returns or assigns its matching public
 * field, with no checks, conversions or derived values, so field access and accessor calls are
 * interchangeable. unit, title and grade have no accessors and are reached only through their
 * public fields.
 */
package app.protocol.model;

public class Measurement {
    public String unit;
    public float loadStep;
    public float load;
    public float settleStart;
    public float settleEnd;
    public float maxLoad;
    public float minLoad;
    public float avgLoad;
    public float deviation;
    public int sequence;
    public int pileTotal;
    public int pileCount;
    public int testCount;
    /**
     * status, category and grade are signed bytes holding -128 to 127, so a code stored as (byte)
     * 200 reads back as -56 unless masked with & 0xFF.
     */
    public byte status;
    public byte category;
    public byte grade;
    public String title;

    /**
     * Leaves every numeric field at 0 and both strings null.
     */
    public Measurement() {

    }
    public int getPileCount() {
        return pileCount;
    }

    public void setStatus(byte status) {
        this.status=status;
    }

    public void setLoad(float load) {
        this.load=load;
    }

    public void setPileCount(int pileCount) {
        this.pileCount=pileCount;
    }

    public int getPileTotal() {
        return pileTotal;
    }

    public void setCategory(byte category) {
        this.category = category;
    }

    public void setSettleStart(float settleStart) {
        this.settleStart = settleStart;
    }

    public void setPileTotal(int pileTotal) {
        this.pileTotal = pileTotal;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setSettleEnd(float settleEnd) {
        this.settleEnd = settleEnd;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public byte getStatus() {
        return status;
    }

    public void setLoadStep(float loadStep) {
        this.loadStep = loadStep;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
    public float getLoad(){
        return this.load;
    }

    public void setMaxLoad(float maxLoad) {
        this.maxLoad = maxLoad;
    }

    public float getSettleStart() {
        return settleStart;
    }

    public void setMinLoad(float minLoad) {
        this.minLoad = minLoad;
    }

    public float getSettleEnd() {
        return settleEnd;
    }

    public void setAvgLoad(float avgLoad) {
        this.avgLoad = avgLoad;
    }

    public float getLoadStep() {
        return loadStep;
    }

    public void setDeviation(float deviation) {
        this.deviation = deviation;
    }

    public float getMaxLoad() {
        return maxLoad;
    }

    public float getMinLoad() {
        return minLoad;
    }

    public float getAvgLoad() {
        return avgLoad;
    }

    public float getDeviation() {
        return deviation;
    }


    public int getSequence() {
        return sequence;
    }

    public byte getCategory() {
        return category;
    }
}
