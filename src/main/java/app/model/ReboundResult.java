/*
 * Serializable holder for one area's rebound results: an id, an integer data list and several
 * double values. Each is set and read through plain accessors that compute nothing.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class ReboundResult implements Serializable {

	private Integer areaID;

	/**
	 * Stays null until setData is called. getData returns this same list reference, so changes
	 * made through it show up here.
	 */
	private List<Integer> data = null;

	/**
	 * The double fields default to 0.0, so an unset value looks the same as a real zero.
	 */
	private double pump;
	private double aveReb;

	private double carbon;

	private double faceModReb;
	private double angleModReb;
	private double pumpStrength;
	private double modStrength;

	public double getAngleModReb() {
		return angleModReb;
	}

	public Integer getAreaID() {
		return areaID;
	}

	public double getAveReb() {
		return aveReb;
	}

	public double getCarbon() {
		return carbon;
	}

	public List<Integer> getData() {
		return data;
	}

	public double getFaceModReb() {
		return faceModReb;
	}

	public double getModStrength() {
		return modStrength;
	}

	public double getPump() {
		return pump;
	}

	public double getPumpStrength() {
		return pumpStrength;
	}

	public void setAngleModReb(double angleModReb) {
		this.angleModReb = angleModReb;
	}

	public void setAreaID(Integer areaID) {
		this.areaID = areaID;
	}

	public void setAveReb(double aveReb) {
		this.aveReb = aveReb;
	}

	public void setCarbon(double carbon) {
		this.carbon = carbon;
	}

	public void setData(List<Integer> data) {
		this.data = data;
	}

	public void setFaceModReb(double faceModReb) {
		this.faceModReb = faceModReb;
	}

	public void setModStrength(double modStrength) {
		this.modStrength = modStrength;
	}

	public void setPump(double pump) {
		this.pump = pump;
	}

	public void setPumpStrength(double pumpStrength) {
		this.pumpStrength = pumpStrength;
	}

}
