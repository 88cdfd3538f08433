/*
 * Holds one tested concrete member in a rebound strength test: its size, dates, angles, pouring
 * side, test surfaces, calculation rule and resulting strengths, on top of what DetectionInfo
 * carries. The per-area readings are not stored directly but in a DetectionDetail, which
 * getDetectionAreas and setDetectionAreas go through. isPump starts false, fSpeedCor 0 and
 * nProcMethod 0; the other fields start as null.
 */
package com.fenvotia.parser.rebound;

import java.util.Date;
import java.util.List;

/**
 * (目前使用在检测单，检测单包含的内容和检测信息一样,强度 )
 * 
 */
public class Component extends DetectionInfo {
	/**
	 * Fixed serialization id; changing it makes instances serialized earlier unreadable by this
	 * class.
	 */
	private static final long serialVersionUID = 4084480366261074665L;
	/**
	 * Which face of the cast member was tested; a null pouringSide means none has been set.
	 */
	public  enum PouringSide
	{
		/** 顶面 */
		TOP,
		/** 侧面 */
		SIDE,
		/** 底面 */
		BOTTOM
	}
	/**
	 * Boxed numeric fields like this one start as null, so a caller that unboxes a getter result
	 * into a primitive must check for null first.
	 */
	private Float avgCarbonizeLen; // 平均碳化深度
	private Float avgStrength; // 平均强度
	private Float calcStrength; // 混凝土强度
	private Date castingDate;  // 浇筑日期
	private DetectionDetail detail;
	private Integer detectionAngle; // 检测角度
	private Integer detectionAngle2; // 检测角度0,（前段角度，后端角度）
	private Date detectionDate;// 检测日期

	private Integer height; // 构件高度

	private Integer humidity;// 测试面湿度

	/**
	 * Primitive flag, false until setIsPump is called; its getter is named getIsPump.
	 */
	private boolean isPump;

	private Integer methodFlag;
	private Float minStrength; // 最小强度
	private String name; // 构件名称
	private String no; // 测试单id
	private PouringSide pouringSide;
	private Integer roughness;// 粗糙度
	// 曲线:-1
	// JGJ/T23—2001
	// 全国统一测强
	// 泵面法
	private String ruleCurve;
	/**
	 * Public and preset to 0, so it can be read or written directly as well as through the getter
	 * and setter. The setter accepts null, which replaces the default.
	 */
	public Integer nProcMethod = 0;
	private Float standardDeviation;// 标准差
	private Integer strengthGrade;// 强度等级
	// 检测面（1-4），（顶面，底面，正面、反面）
	private Integer testsurface1;
	// 检测面（1-4），（顶面，底面，正面、反面）
	private Integer testsurface2;
	private Integer width; // 构件宽
	/**
	 * Primitive float, 0 until set.
	 */
	private float fSpeedCor;

	public Float getAvgCarbonizeLen() {
		return avgCarbonizeLen;
	}

	public Float getAvgStrength() {
		return avgStrength;
	}

	public Float getCalcStrength() {
		return calcStrength;
	}
	
	public Date getCastingDate() {
		return castingDate;
	}

	public DetectionDetail getDetail() {
		return detail;
	}

	public Integer getDetectionAngle() {
		return detectionAngle;
	}

	public Integer getDetectionAngle2() {
		return detectionAngle2;
	}

	/**
	 * Returns null, not an empty list, when no DetectionDetail is attached; otherwise returns the
	 * detail's own list reference.
	 */
	public List<DetectionArea> getDetectionAreas() {
		if (this.getDetail() == null)
			return null;
		return this.getDetail().getDetectionAreas();
	}

	public Date getDetectionDate() {
		return detectionDate;
	}

	public Integer getHeight() {
		return height;
	}

	public Integer getHumidity() {
		return humidity;
	}

	public boolean getIsPump() {
		return isPump;
	}

	public Integer getMethodFlag() {
		return methodFlag;
	}

	public Float getMinStrength() {
		return minStrength;
	}

	public String getName() {
		return name;
	}

	public String getNo() {
		return no;
	}

	public PouringSide getPouringSide() {
		return pouringSide;
	}

	public Integer getRoughness() {
		return roughness;
	}

	public String getRuleCurve() {
		return ruleCurve;
	}

	public Float getStandardDeviation() {
		return standardDeviation;
	}

	public Integer getStrengthGrade() {
		return strengthGrade;
	}

	public Integer getTestsurface1() {
		return testsurface1;
	}

	public Integer getTestsurface2() {
		return testsurface2;
	}

	public Integer getWidth() {
		return width;
	}

	public float getfSpeedCor() {
		return fSpeedCor;
	}

	public Integer getnProcMethod() {
		return nProcMethod;
	}
	public void setAvgCarbonizeLen(Float avgCarbonizeLen) {
		this.avgCarbonizeLen = avgCarbonizeLen;
	}


	public void setAvgStrength(Float avgStrength) {
		this.avgStrength = avgStrength;
	}

	public void setCalcStrength(Float calcStrength) {
		this.calcStrength = calcStrength;
	}

	public void setCastingDate(Date castingDate) {
		this.castingDate = castingDate;
	}

	public void setDetail(DetectionDetail detail) {
		this.detail = detail;
	}

	public void setDetectionAngle(Integer detectionAngle) {
		this.detectionAngle = detectionAngle;
	}

	public void setDetectionAngle2(Integer detectionAngle2) {
		this.detectionAngle2 = detectionAngle2;
	}

	/**
	 * Creates the DetectionDetail on first use and points it back at this component before storing
	 * the list, so detail.getComponent() returns this member. Later calls keep the same detail and
	 * only replace its list; a later setDetail with another object replaces that detail.
	 */
	public void setDetectionAreas(List<DetectionArea> value) {
		if (this.detail == null) {
			this.setDetail(new DetectionDetail());
			this.detail.setComponent(this);
		}
		this.detail.setDetectionAreas(value);
	}
	public void setDetectionDate(Date detectionDate) {
		this.detectionDate = detectionDate;
	}
	public void setHeight(Integer height) {
		this.height = height;
	}
	public void setHumidity(Integer humidity) {
		this.humidity = humidity;
	}
	public void setIsPump(boolean isPump) {
		this.isPump = isPump;
	}
	public void setMethodFlag(Integer methodFlag) {
		this.methodFlag = methodFlag;
	}
	public void setMinStrength(Float minStrength) {
		this.minStrength = minStrength;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public void setPouringSide(PouringSide pouringSide) {
		this.pouringSide = pouringSide;
	}
	public void setRoughness(Integer roughness) {
		this.roughness = roughness;
	}
	public void setRuleCurve(String ruleCurve) {
		this.ruleCurve = ruleCurve;
	}

	public void setStandardDeviation(Float standardDeviation) {
		this.standardDeviation = standardDeviation;
	}
	public void setStrengthGrade(Integer strengthGrade) {
		this.strengthGrade = strengthGrade;
	}

	public void setTestsurface1(Integer testsurface1) {
		this.testsurface1 = testsurface1;
	}
	public void setTestsurface2(Integer testsurface2) {
		this.testsurface2 = testsurface2;
	}
	public void setWidth(Integer width) {
		this.width = width;
	}
	public void setfSpeedCor(float fSpeedCor) {
		this.fSpeedCor = fSpeedCor;
	}
	public void setnProcMethod(Integer nProcMethod) {
		this.nProcMethod = nProcMethod;
	}
}
