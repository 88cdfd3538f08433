package com.fenvotia.protocol.model;

/** Live sensor reading */
public class SensorData {
    /** ID */
    public String sensorId;

    /** Sensor name */
    public String sensorName;

    /** Channel */
    public int channel;

    /** Mode */
    public byte mode;

    /** Status flags */
    public byte status;

    /** Load value */
    public float loadValue;

    /** Settlement value */
    public float settlementValue;

    /** Strain value */
    public float strainValue;

    /** Inclination value */
    public float tiltValue;

    /**Number*/
    public int sequenceNo;

    /** Force value */
    public float forceValue;

    /** 采样率 */
    public int sampleRate;

    /** 采样数 */
    public int sampleCount;

    /** Displacement */
    public float displacementValue;

    /** 压力 */
    public float pressureValue;

    /** 温度 */
    public float tempValue;

    /** Flags */
    public byte flags;

    /**
     * @return the channel
     */
    public int getChannel() {
        // All fields are public, so accessors and direct field access see the same value.
        // sensorId, sensorName and mode have no accessors and are reached only as fields.
        return channel;
    }

    /**
     * Sets status
     */
    public void setStatus(byte status) {
        // The status byte is stored as given. No bits are masked or checked.
        this.status = status;
    }

    /**
     * Sets the load value
     * @param loadValue the load value
     */
    public void setLoadValue(float loadValue) {
        // Setters do no range or NaN check, so any float, including negative values or NaN, is
        // kept unchanged.
        this.loadValue = loadValue;
    }

    /**
     * Sets the channel
     * @param channel the channel
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Sample rate and count are plain ints with no unit conversion. Both read 0 until set.
     */
    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Sets the flags
     * @param flags the flags
     */
    public void setFlags(byte flags) {
        // Flags and status are separate bytes, and setting one never changes the other.
        this.flags = flags;
    }

    /**
     * Sets the settlement value
     * @param settlementValue the settlement value
     */
    public void setSettlementValue(float settlementValue) {
        this.settlementValue = settlementValue;
    }

    /**
     * Sets the sample rate
     * @param sampleRate the sample rate
     */
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * @return the sampleCount
     */
    public int getSampleCount() {
        return sampleCount;
    }

    /**
     * Sets the strain value
     * @param strainValue the strain value
     */
    public void setStrainValue(float strainValue) {
        this.strainValue = strainValue;
    }

    /**
     * Sets the sample count
     * @param sampleCount the sample count
     */
    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    /**
     * @return the status
     */
    public byte getStatus() {
        return status;
    }

    /**
     * Sets the tilt value
     * @param tiltValue the tilt value
     */
    public void setTiltValue(float tiltValue) {
        this.tiltValue = tiltValue;
    }

    /**
     * Sets the sequence number
     * @param sequenceNo the sequence number
     */
    public void setSequenceNo(int sequenceNo) {
        // The sequence number is stored as given. Nothing here increments it or rejects
        // duplicates.
        this.sequenceNo = sequenceNo;
    }

    /**
     * @return the loadValue
     */
    public float getLoadValue() {
        return loadValue;
    }
    /**
     * Sets the force value
     * @param forceValue the force value
     */
    public void setForceValue(float forceValue) {
        this.forceValue = forceValue;
    }

    /**
     * @return the settlementValue
     */
    public float getSettlementValue() {
        return settlementValue;
    }

    /**
     * Sets the displacement value
     * @param displacementValue the displacement value
     */
    public void setDisplacementValue(float displacementValue) {
        this.displacementValue = displacementValue;
    }

    /**
     * @return the strainValue
     */
    public float getStrainValue() {
        return strainValue;
    }

    /**
     * Sets the pressure value
     * @param pressureValue the pressure value
     */
    public void setPressureValue(float pressureValue) {
        this.pressureValue = pressureValue;
    }

    /**
     * @return the tiltValue
     */
    public float getTiltValue() {
        return tiltValue;
    }

    /**
     * Sets the temperature value
     * @param tempValue the temperature value
     */
    public void setTempValue(float tempValue) {
        // The temperature is kept in whatever unit the caller supplies, with no conversion.
        this.tempValue = tempValue;
    }

    /**
     * @return the forceValue
     */
    public float getForceValue() {
        return forceValue;
    }

    /**
     * @return the displacementValue
     */
    public float getDisplacementValue() {
        return displacementValue;
    }

    /**
     * @return the pressureValue
     */
    public float getPressureValue() {
        return pressureValue;
    }

    /**
     * @return the tempValue
     */
    public float getTempValue() {
        return tempValue;
    }

    /**
     * @return the sequenceNo
     */
    public int getSequenceNo() {
        return sequenceNo;
    }

    /**
     * @return the flags
     */
    public byte getFlags() {
        return flags;
    }

}
