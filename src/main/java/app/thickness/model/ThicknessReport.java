/*
 * Result of ReportParser.parse for one file: the loaded header and raw entries, the components
 * built from them, and thickness limits. As a BasePayload it reports its id and counts through the
 * overridden getters.
 */
package app.thickness.model;

import app.inspection.ComponentKind;
import app.inspection.payload.BasePayload;
import app.rebar.RebarHeader;
import app.rebar.ToneData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThicknessReport extends BasePayload implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private RebarHeader mCZrComInfo;//文件基本信息
    private List<ToneData> cZrUnitInfos;
    private List<Component> components;//测量数据
    /**
     * Maps each component kind to a two-element {min, max} array. It starts as an empty map so
     * fillThicknessLimits can add entries through the getter without calling the setter.
     */
    private Map<ComponentKind, Short[]> thickDeviationLimit = new HashMap<>();
    /**
     * Both are filled from the header: pMinYThick from its endIndex and pMaxYThick from its
     * startIndex.
     */
    private Short pMinYThick;
    private Short pMaxYThick;

    public RebarHeader getCZrComInfo() {
        return mCZrComInfo;
    }

    public List<Component> getComponents() {
        return components;
    }

    @Override
    public Integer getDataNums() {
        // Counts the built components; returns 0 before setComponents is called or when it was
        // given null.
        return components == null ? 0 : components.size();
    }

    @Override
    public Integer getId() {
        return id;
    }

    public Map<ComponentKind, Short[]> getThickDeviationLimit() {
        return thickDeviationLimit;
    }

    @Override
    public Integer getValidDataNums() {
        return 1;
    }

    public List<ToneData> getZrUnitInfos() {
        return cZrUnitInfos;
    }

    public Short getpMaxYThick() {
        return pMaxYThick;
    }

    public Short getpMinYThick() {
        return pMinYThick;
    }

    public void setCZrComInfo(RebarHeader mCZrComInfo) {
        this.mCZrComInfo = mCZrComInfo;
    }

    public void setComponents(List<Component> components) {
        this.components = components;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Replaces the map outright; passing null makes later getThickDeviationLimit().put calls fail.
     */
    public void setThickDeviationLimit(Map<ComponentKind, Short[]> thickDeviationLimit) {
        this.thickDeviationLimit = thickDeviationLimit;
    }

    public void setZrUnitInfos(List<ToneData> cZrUnitInfos) {
        this.cZrUnitInfos = cZrUnitInfos;
    }

    public void setpMaxYThick(Short pMaxYThick) {
        this.pMaxYThick = pMaxYThick;
    }

    public void setpMinYThick(Short pMinYThick) {
        this.pMinYThick = pMinYThick;
    }

}
