package app.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a declared serialVersionUID, so the computed id changes whenever the fields
 * change, and older serialized data no longer reads.
 */
public class DetectionArea implements Serializable {

	private Float angleCorrectVal;
	private Float avgReboundVal;
	private Float carbonizeLen;
	private Integer coordinateHeight;
	private Integer coordinateWidth;
	private Float coreStrength;
	private Float pouringSideCorrectVal;
	/**
	 * pump and pumpCorrectVal are primitive and read 0.0 until set. The Float fields instead read
	 * null, so an unset correction shows up differently depending on the field.
	 */
	private double pump;
	private double pumpCorrectVal;
	/**
	 * Both lists are stored and returned as given, without copying. Edits through any holder of
	 * the list change this area.
	 */
	private List<Integer> reboundVals;
	private List<Float> srcCarbonizeLens;
	private Float strength;

	/**
	 * @return the angleCorrectVal
	 */
	public Float getAngleCorrectVal() {
		return angleCorrectVal;
	}

	/**
	 * @return the avgReboundVal
	 */
	public Float getAvgReboundVal() {
		return avgReboundVal;
	}

	/**
	 * @return the carbonizeLen
	 */
	public Float getCarbonizeLen() {
		return carbonizeLen;
	}

	/**
	 * @return the coordinateHeight
	 */
	public Integer getCoordinateHeight() {
		return coordinateHeight;
	}

	/**
	 * @return the coordinateWidth
	 */
	public Integer getCoordinateWidth() {
		return coordinateWidth;
	}

	/**
	 * @return the coreStrength
	 */
	public Float getCoreStrength() {
		return coreStrength;
	}

	/**
	 * @return the pouringSideCorrectVal
	 */
	public Float getPouringSideCorrectVal() {
		return pouringSideCorrectVal;
	}

	/**
	 * @return the pump
	 */
	public double getPump() {
		return pump;
	}

	/**
	 * @return the pumpCorrectVal
	 */
	public double getPumpCorrectVal() {
		return pumpCorrectVal;
	}

	/**
	 * @return the reboundVals
	 */
	public List<Integer> getReboundVals() {
		return reboundVals;
	}

	/**
	 * @return the srcCarbonizeLens
	 */
	public List<Float> getSrcCarbonizeLens() {
		return srcCarbonizeLens;
	}

	/**
	 * @return the strength
	 */
	public Float getStrength() {
		return strength;
	}

	/**
	 * @param angleCorrectVal
	 *            the angleCorrectVal to set
	 */
	public void setAngleCorrectVal(Float angleCorrectVal) {
		this.angleCorrectVal = angleCorrectVal;
	}

	/**
	 * @param avgReboundVal
	 *            the avgReboundVal to set
	 */
	public void setAvgReboundVal(Float avgReboundVal) {
		this.avgReboundVal = avgReboundVal;
	}

	/**
	 * @param carbonizeLen
	 *            the carbonizeLen to set
	 */
	public void setCarbonizeLen(Float carbonizeLen) {
		this.carbonizeLen = carbonizeLen;
	}

	/**
	 * @param coordinateHeight
	 *            the coordinateHeight to set
	 */
	public void setCoordinateHeight(Integer coordinateHeight) {
		this.coordinateHeight = coordinateHeight;
	}

	/**
	 * @param coordinateWidth
	 *            the coordinateWidth to set
	 */
	public void setCoordinateWidth(Integer coordinateWidth) {
		this.coordinateWidth = coordinateWidth;
	}

	/**
	 * @param coreStrength
	 *            the coreStrength to set
	 */
	public void setCoreStrength(Float coreStrength) {
		this.coreStrength = coreStrength;
	}

	/**
	 * @param pouringSideCorrectVal
	 *            the pouringSideCorrectVal to set
	 */
	public void setPouringSideCorrectVal(Float pouringSideCorrectVal) {
		this.pouringSideCorrectVal = pouringSideCorrectVal;
	}

	/**
	 * @param pump
	 *            the pump to set
	 */
	public void setPump(double pump) {
		this.pump = pump;
	}

	/**
	 * @param pumpCorrectVal
	 *            the pumpCorrectVal to set
	 */
	public void setPumpCorrectVal(double pumpCorrectVal) {
		this.pumpCorrectVal = pumpCorrectVal;
	}

	/**
	 * @param reboundVals
	 *            the reboundVals to set
	 */
	public void setReboundVals(List<Integer> reboundVals) {
		this.reboundVals = reboundVals;
	}

	/**
	 * @param srcCarbonizeLens
	 *            the srcCarbonizeLens to set
	 */
	public void setSrcCarbonizeLens(List<Float> srcCarbonizeLens) {
		this.srcCarbonizeLens = srcCarbonizeLens;
	}

	/**
	 * @param strength
	 *            the strength to set
	 */
	public void setStrength(Float strength) {
		this.strength = strength;
	}
}
