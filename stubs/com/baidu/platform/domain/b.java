/*
 * Stand-in for the Baidu search SDK's internals (not served): the addresses of the search services.
 * They are on the server named by the setting xieshi.server (for example http://127.0.0.1:18080);
 * without it every address is null and a search fails as the SDK reports a network error.
 */
package com.baidu.platform.domain;

public class b {
    public static final String SETTING = "xieshi.server";

    private final String server = System.getProperty(SETTING);

    /** The share-link service (answers state and url). */
    public String p() {
        return url("/map/share");
    }

    /** The route share-link service (answers status_sdk and shorturl). */
    public String routeShare() {
        return url("/map/routeShare");
    }

    public String suggestion() {
        return url("/map/suggestion");
    }

    public String geocode() {
        return url("/map/geocode");
    }

    private String url(String path) {
        return server == null ? null : server.replaceAll("/+$", "") + path;
    }
}
