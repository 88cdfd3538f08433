package app.model;

import java.io.Serializable;
import java.util.List;

/**
 * Together with Component.detail this forms a two-way reference. Code that walks both directions
 * recursively must stop at the back-link.
 */
public class ComponentDetail implements Serializable {

	private static final long serialVersionUID = 9020478793982224812L;
	/**
	 * Set by Component.setDetectionAreas only when that method creates the detail.
	 */
	private Component component;
	private List<DetectionArea> detectionAreas;
	private Integer id;

	/**
	 * @return the component
	 */
	public Component getComponent() {
		return component;
	}

	/**
	 * @return the detectionAreas
	 */
	public List<DetectionArea> getDetectionAreas() {
		return detectionAreas;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param component
	 *            the component to set
	 */
	public void setComponent(Component component) {
		this.component = component;
	}

	/**
	 * @param detectionAreas
	 *            the detectionAreas to set
	 */
	public void setDetectionAreas(List<DetectionArea> detectionAreas) {
		this.detectionAreas = detectionAreas;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}
}
