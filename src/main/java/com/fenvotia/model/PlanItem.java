/*
 * Serializable holder of a test method, a test type and a device ID.
 */
package com.fenvotia.model;

import java.io.Serializable;

public class PlanItem implements Serializable {

    public String testMethod;

    public String testType;

    public String deviceID;
}
