/*
 * Stand-in for the Baidu map SDK (not served): a change of the map's status.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    private final MapStatus change;

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(change.target != null ? change.target : status.target,
                Float.isNaN(change.zoom) ? status.zoom : change.zoom);
    }
}
