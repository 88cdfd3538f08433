/*
 * Stand-in for the Baidu location SDK (not served): what a LocationClient is asked for.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean isNeedAddress;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
