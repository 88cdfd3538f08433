package app.model;

import java.util.Date;
import java.util.List;

/**
 * Keeps its detection areas inside a ComponentDetail, which points back to this component.
 */
public class Component extends DetectionInfo {

	public enum PouringSide {
		TOP, SIDE, BOTTOM
	}

	/**
	 * A fixed id keeps serialized instances readable after field changes.
	 */
	private static final long serialVersionUID = 4084480366261074665L;
	private Float avgCarbonizeLen;

	private Float avgStrength;
	private Float calcStrength;
	private Date castingDate;
	private ComponentDetail detail;
	private Integer detectionAngle;
	private Date detectionDate;
	private Integer height;
	/**
	 * Primitive, so it reads false until set, while the wrapper fields here start null.
	 */
	private boolean isPump;
	private Float minStrength;
	private String name;
	private String no;
	private PouringSide pouringSide;
	private Float standardDeviation;
	private Integer strengthGrade;
	private Integer width;

	/**
	 * @return the avgCarbonizeLen
	 */
	public Float getAvgCarbonizeLen() {
		return avgCarbonizeLen;
	}

	/**
	 * @return the avgStrength
	 */
	public Float getAvgStrength() {
		return avgStrength;
	}

	/**
	 * @return the calcStrength
	 */
	public Float getCalcStrength() {
		return calcStrength;
	}

	/**
	 * @return the castingDate
	 */
	public Date getCastingDate() {
		return castingDate;
	}

	/**
	 * @return the detail
	 */
	public ComponentDetail getDetail() {
		return detail;
	}

	/**
	 * @return the detectionAngle
	 */
	public Integer getDetectionAngle() {
		return detectionAngle;
	}

	/**
	 * Returns null, not an empty list, when no detail exists, so callers must check for null.
	 */
	public List<DetectionArea> getDetectionAreas() {
		if (getDetail() == null) {
			return null;
		}
		return getDetail().getDetectionAreas();
	}

	/**
	 * @return the detectionDate
	 */
	public Date getDetectionDate() {
		return detectionDate;
	}

	/**
	 * @return the height
	 */
	public Integer getHeight() {
		return height;
	}

	/**
	 * @return the isPump
	 */
	public boolean getIsPump() {
		return isPump;
	}

	/**
	 * @return the minStrength
	 */
	public Float getMinStrength() {
		return minStrength;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the no
	 */
	public String getNo() {
		return no;
	}

	/**
	 * @return the pouringSide
	 */
	public PouringSide getPouringSide() {
		return pouringSide;
	}

	/**
	 * @return the standardDeviation
	 */
	public Float getStandardDeviation() {
		return standardDeviation;
	}

	/**
	 * @return the strengthGrade
	 */
	public Integer getStrengthGrade() {
		return strengthGrade;
	}

	/**
	 * @return the width
	 */
	public Integer getWidth() {
		return width;
	}

	/**
	 * @param avgCarbonizeLen
	 *            the avgCarbonizeLen to set
	 */
	public void setAvgCarbonizeLen(Float avgCarbonizeLen) {
		this.avgCarbonizeLen = avgCarbonizeLen;
	}

	/**
	 * @param avgStrength
	 *            the avgStrength to set
	 */
	public void setAvgStrength(Float avgStrength) {
		this.avgStrength = avgStrength;
	}

	/**
	 * @param calcStrength
	 *            the calcStrength to set
	 */
	public void setCalcStrength(Float calcStrength) {
		this.calcStrength = calcStrength;
	}

	/**
	 * @param castingDate
	 *            the castingDate to set
	 */
	public void setCastingDate(Date castingDate) {
		this.castingDate = castingDate;
	}

	/**
	 * @param detail
	 *            the detail to set
	 */
	public void setDetail(ComponentDetail detail) {
		this.detail = detail;
	}

	/**
	 * @param detectionAngle
	 *            the detectionAngle to set
	 */
	public void setDetectionAngle(Integer detectionAngle) {
		this.detectionAngle = detectionAngle;
	}

	/**
	 * Creates the detail on first use and links it back before storing the list. An existing
	 * detail keeps its current back-link and only its list is replaced. Passing null still creates
	 * a detail.
	 */
	public void setDetectionAreas(List<DetectionArea> areas) {
		if (this.detail == null) {
			setDetail(new ComponentDetail());
			this.detail.setComponent(this);
		}
		this.detail.setDetectionAreas(areas);
	}

	/**
	 * @param detectionDate
	 *            the detectionDate to set
	 */
	public void setDetectionDate(Date detectionDate) {
		this.detectionDate = detectionDate;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(Integer height) {
		this.height = height;
	}

	/**
	 * @param isPump
	 *            the isPump to set
	 */
	public void setIsPump(boolean isPump) {
		this.isPump = isPump;
	}

	/**
	 * @param minStrength
	 *            the minStrength to set
	 */
	public void setMinStrength(Float minStrength) {
		this.minStrength = minStrength;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param no
	 *            the no to set
	 */
	public void setNo(String no) {
		this.no = no;
	}

	/**
	 * @param pouringSide
	 *            the pouringSide to set
	 */
	public void setPouringSide(PouringSide pouringSide) {
		this.pouringSide = pouringSide;
	}

	/**
	 * @param standardDeviation
	 *            the standardDeviation to set
	 */
	public void setStandardDeviation(Float standardDeviation) {
		this.standardDeviation = standardDeviation;
	}

	/**
	 * @param strengthGrade
	 *            the strengthGrade to set
	 */
	public void setStrengthGrade(Integer strengthGrade) {
		this.strengthGrade = strengthGrade;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(Integer width) {
		this.width = width;
	}
}
