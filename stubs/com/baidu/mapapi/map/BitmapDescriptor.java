/*
 * Stand-in for the Baidu map SDK (not served): the picture of a marker (the map draws nothing).
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
