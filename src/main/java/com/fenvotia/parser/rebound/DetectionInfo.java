/*
 * Serializable data holder, extending DataJson, that carries an id and four integer references for
 * the archive, company, scheme and item of a detection, each with a getter and setter.
 */
package com.fenvotia.parser.rebound;

import com.fenvotia.model.DataJson;

import java.io.Serializable;

public class DetectionInfo extends DataJson implements Serializable {
	/**
	 * A fixed version id keeps serialized objects readable across builds as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 8511072157447278053L;

	private Integer id;
	private Integer detectionArchive;//检测档案
	private Integer detectionCompany;//检测单位
	private Integer detectionScheme;//检测方案
	private Integer detectionItem;//检测项目
	
	public Integer getDetectionArchive() {
		return detectionArchive;
	}
	public Integer getDetectionCompany() {
		return detectionCompany;
	}
	public Integer getDetectionItem() {
		return detectionItem;
	}
	public Integer getDetectionScheme() {
		return detectionScheme;
	}
	public Integer getId() {
		return id;
	}
	
	public void setDetectionArchive(Integer detectionArchive) {
		this.detectionArchive = detectionArchive;
	}
	public void setDetectionCompany(Integer detectionCompany) {
		this.detectionCompany = detectionCompany;
	}
	public void setDetectionItem(Integer detectionItem) {
		this.detectionItem = detectionItem;
	}
	public void setDetectionScheme(Integer detectionScheme) {
		this.detectionScheme = detectionScheme;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	
}
