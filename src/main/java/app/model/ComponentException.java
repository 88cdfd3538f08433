/*
 * Checked exception that passes only a message string to Exception.
 */
package app.model;

public class ComponentException extends Exception {

	private static final long serialVersionUID = -8109251395877281300L;

	public ComponentException(String arg) {
		super(arg);
	}

}
