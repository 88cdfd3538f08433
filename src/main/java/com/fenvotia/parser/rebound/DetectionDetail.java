/*
 * Joins a Component to its list of DetectionArea objects and keeps a reference back to that
 * component. Component.setDetectionAreas creates one and sets both links, so the two objects refer
 * to each other. id starts null.
 */
package com.fenvotia.parser.rebound;

import java.io.Serializable;
import java.util.List;

/**
 * 详细检测数据
 *
 */
public class DetectionDetail implements Serializable{

	private static final long serialVersionUID = 9020478793982224812L;
	private Component component; // 所属构件
	private List<DetectionArea> detectionAreas; // 详细数据
	private Integer id; // id

	public Component getComponent() {
		return component;
	}

	public List<DetectionArea> getDetectionAreas() {
		return detectionAreas;
	}

	public Integer getId() {
		return id;
	}
	public void setComponent(Component component) {
		this.component = component;
	}

	public void setDetectionAreas(List<DetectionArea> detectionAreas) {
		this.detectionAreas = detectionAreas;
	}

	public void setId(Integer id) {
		this.id = id;
	}

}
