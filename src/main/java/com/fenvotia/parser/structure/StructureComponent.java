/*
 * Holds one parsed component: name, code, type, status, scan mode, dates, repeat layout, two
 * sides, its groups and thickness statistics. StructureParser.buildComponent fills it from one
 * track. The repeat value drives both the scan-mode promotion and the cell labels inside the
 * groups. maxThick, minThick, startNo and endNo are not filled by that method and stay null unless
 * set elsewhere.
 */
package com.fenvotia.parser.structure;

import com.fenvotia.parser.StructureCompStatus;
import com.fenvotia.parser.StructureCompType;

import java.util.Date;
import java.util.List;

/**
 * 结构件
 * 
 */
public class StructureComponent {

	private String // 结构件名称
	name;
	private String code;

	private StructureCompType type; // 结构件检测类型

	/**
	 * updateDate is parsed from the track's serial and createDate from its vendor text. Text that
	 * cannot be parsed gives the current time rather than null.
	 */
	private Date createDate;
	private Date updateDate;

	private StructureCompStatus status;
	/**
	 * buildComponent promotes NORMAL to JGJ when repeat is greater than 1.
	 */
	private ScanMode scanMode; // 扫描模式

	/**
	 * The track rate truncated to an int.
	 */
	private Integer cellCount; // 每组数量, 重复之前的数量
	/**
	 * The parser stores 1 when the source rank is -1 or 0, and the rank otherwise. The same value
	 * is the divisor that splits cell indices into the two parts of each cell label.
	 */
	private Integer repeat; // 重复次数, 默认 1

	/**
	 * Index 0 is the primary envelope tagged X; index 1 is the secondary envelope tagged Y.
	 */
	private List<ComponentLayer> sides; 	// 正反面

	private List<ComponentGroup> groups; 	// 轨道

	private Short maxThick; // 最大厚度
	private Short minThick; // 最小厚度
	/**
	 * Side 0's zStart divided by its yEnd; devThick below uses the same division for side 1.
	 */
	private Float avgThick; // 平均厚度
	private Float devThick;
	private Integer startNo; // 开始编号
	private Integer endNo; // 结束编号

	public String getName() {
		return name;
	}

	public void setStatus(StructureCompStatus status) {
		this.status = status;
	}

	public void setType(StructureCompType type) {
		this.type = type;
	}

	public void setScanMode(ScanMode scanMode) {
		this.scanMode = scanMode;
	}

	public void setAvgThick(Float avgThick) {
		this.avgThick = avgThick;
	}

	public void setCellCount(Integer cellCount) {
		this.cellCount = cellCount;
	}

	public void setMaxThick(Short maxThick) {
		this.maxThick = maxThick;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setSides(List<ComponentLayer> sides) {
		this.sides = sides;
	}

	public String getCode() {
		return code;
	}

	public void setDevThick(Float devThick) {
		this.devThick = devThick;
	}

	public void setRepeat(Integer repeat) {
		this.repeat = repeat;
	}

	public void setMinThick(Short minThick) {
		this.minThick = minThick;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public StructureCompType getType() {
		return type;
	}

	public void setStartNo(Integer startNo) {
		this.startNo = startNo;
	}

	public void setUpdateDate(Date date) {
		this.updateDate = date;
	}

	public void setGroups(List<ComponentGroup> groups) {
		this.groups = groups;
	}

	public void setEndNo(Integer endNo) {
		this.endNo = endNo;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public StructureCompStatus getStatus() {
		return status;
	}

	public ScanMode getScanMode() {
		return scanMode;
	}

	public Integer getCellCount() {
		return cellCount;
	}

	public Integer getRepeat() {
		return repeat;
	}

	public List<ComponentLayer> getSides() {
		return sides;
	}

	public List<ComponentGroup> getGroups() {
		return groups;
	}

	public Short getMaxThick() {
		return maxThick;
	}

	public Short getMinThick() {
		return minThick;
	}

	public Float getAvgThick() {
		return avgThick;
	}

	public Float getDevThick() {
		return devThick;
	}

	public Integer getStartNo() {
		return startNo;
	}

	public Integer getEndNo() {
		return endNo;
	}
}
