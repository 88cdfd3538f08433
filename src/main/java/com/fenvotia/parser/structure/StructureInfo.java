/*
 * Top-level result of parsing one file: the document header, the raw tracks, the components built
 * from them, per-type thickness limits and two header values. StructureParser.parse4 fills it in
 * this order: limits and those two values, then header, tracks, and finally components.
 */
package com.fenvotia.parser.structure;

import com.fenvotia.parser.StructureCompType;
import com.fenvotia.parser.bean.DataBean;
import com.fenvotia.parser.track.Header2;
import com.fenvotia.parser.track.Track;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结构件信息
 * 
 */
public class StructureInfo extends DataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private Header2 // 结构件公共信息
	mCZrComInfo;

	/**
	 * Same list object as the document's sections; component i is built from track i.
	 */
	private List<Track> // 结构件扫描信息
	cZrUnitInfos;

	private List<StructureComponent> // 结构件信息
	components;

	/**
	 * Starts as an empty HashMap so fillThickLimits can put entries without a null check. Each
	 * value is a two-element array; setThickDeviationLimit replaces the whole map.
	 */
	private Map<StructureCompType, Short[]> // 结构件类型超差参数
	thickDeviationLimit = new HashMap<StructureCompType, Short[]>();

	/**
	 * Taken from the header's startX and startY respectively.
	 */
	private Short pMaxYThick;
	private Short pMinYThick;

	public Header2 getCZrComInfo() {
		return mCZrComInfo;
	}

	public List<StructureComponent> getComponents() {
		return components;
	}

	@Override
	public Integer getDataNums() {
		// Counts components and reports 0 while the list is unset.
		return components == null ? 0 : components.size();
	}

	@Override
	public Integer getId() {
		return id;
	}

	public Map<StructureCompType, Short[]> getThickDeviationLimit() {
		return thickDeviationLimit;
	}

	@Override
	public Integer getValidDataNums() {
		// Reports 1 no matter how many components there are.
		return 1;
	}

	public List<Track> getZrUnitInfos() {
		return cZrUnitInfos;
	}

	public Short getpMaxYThick() {
		return pMaxYThick;
	}

	public Short getpMinYThick() {
		return pMinYThick;
	}

	public void setCZrComInfo(Header2 mCZrComInfo) {
		this.mCZrComInfo = mCZrComInfo;
	}

	public void setComponents(List<StructureComponent> components) {
		this.components = components;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setThickDeviationLimit(
			Map<StructureCompType, Short[]> thickDeviationLimit) {
		this.thickDeviationLimit = thickDeviationLimit;
	}

	public void setZrUnitInfos(List<Track> cZrUnitInfos) {
		this.cZrUnitInfos = cZrUnitInfos;
	}

	public void setpMaxYThick(Short pMaxYThick) {
		this.pMaxYThick = pMaxYThick;
	}

	public void setpMinYThick(Short pMinYThick) {
		this.pMinYThick = pMinYThick;
	}
}
