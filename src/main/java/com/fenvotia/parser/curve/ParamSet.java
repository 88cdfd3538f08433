/*
 * Mutable holder of the settings Calculator reads, exposed both as public fields and through
 * getters and setters. Calculator's type1 flag picks between paired members: tableNormal or
 * tableAlt for bounds and tables, typeNormal or typeAlt for the curve formula.
 */
package com.fenvotia.parser.curve;

public class ParamSet {
    /**
     * Channels 6 and 15 route the secondary correction to correctionC when type1 is set.
     */
    public Integer channel;
    public String label;
    /**
     * Selects how process derives the reported lower limit; values 1 to 5 have branches, any other
     * leaves it null.
     */
    public Integer mode;
    /**
     * Value 1 uses the one-pass deviation with a two-pass fallback, 2 the two-pass form; other
     * values give no deviation.
     */
    public Integer statMode;
    /**
     * Curve types 0 and 4 read the table directly, while 1, 2, 3, 5 and 6 evaluate formulas from
     * the table's three coefficient curves.
     */
    public Integer typeNormal;
    public Integer typeAlt;
    public Integer precision;
    /**
     * Value 0 shifts and 1 scales the positions in adjustBatch.
     */
    public Integer adjustMode;
    /**
     * Turns on the correction A step of computeRecord; useSecondary below does the same for the
     * secondary step.
     */
    public Boolean useCorrection;
    public Boolean useSecondary;
    public ClampedCurve correctionA;
    public ClampedCurve correctionB;
    public ClampedCurve correctionC;
    public CarbonizeCurve tableNormal;
    public CarbonizeCurve tableAlt;

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getStatMode() {
        return statMode;
    }

    public void setStatMode(Integer statMode) {
        this.statMode = statMode;
    }

    public Integer getTypeNormal() {
        return typeNormal;
    }

    public void setTypeNormal(Integer typeNormal) {
        this.typeNormal = typeNormal;
    }

    public Integer getTypeAlt() {
        return typeAlt;
    }

    public void setTypeAlt(Integer typeAlt) {
        this.typeAlt = typeAlt;
    }

    public Integer getPrecision() {
        return precision;
    }

    public void setPrecision(Integer precision) {
        this.precision = precision;
    }

    public Integer getAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(Integer adjustMode) {
        this.adjustMode = adjustMode;
    }

    public Boolean getUseCorrection() {
        return useCorrection;
    }

    public void setUseCorrection(Boolean useCorrection) {
        this.useCorrection = useCorrection;
    }

    public Boolean getUseSecondary() {
        return useSecondary;
    }

    public void setUseSecondary(Boolean useSecondary) {
        this.useSecondary = useSecondary;
    }

    public ClampedCurve getCorrectionA() {
        return correctionA;
    }

    public void setCorrectionA(ClampedCurve correctionA) {
        this.correctionA = correctionA;
    }

    public ClampedCurve getCorrectionB() {
        return correctionB;
    }

    public void setCorrectionB(ClampedCurve correctionB) {
        this.correctionB = correctionB;
    }

    public ClampedCurve getCorrectionC() {
        return correctionC;
    }

    public void setCorrectionC(ClampedCurve correctionC) {
        this.correctionC = correctionC;
    }

    public CarbonizeCurve getTableNormal() {
        return tableNormal;
    }

    public void setTableNormal(CarbonizeCurve tableNormal) {
        this.tableNormal = tableNormal;
    }

    public CarbonizeCurve getTableAlt() {
        return tableAlt;
    }

    public void setTableAlt(CarbonizeCurve tableAlt) {
        this.tableAlt = tableAlt;
    }
}
