/*
 * Serializable plan entry holding a device ID, a test type and a test method.
 */
package device.model;

import java.io.Serializable;

public class PlanInfoItem implements Serializable {
    public String   deviceID;
    public String   testType;
    public String   testMethod;
}
