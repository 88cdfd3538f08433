/*
 * Stand-in backend (see StubServer): the map search services that the Baidu stand-ins call, over the
 * seeded "places" (uid, name, city, district, address, lat, lng). Suggestion and geocoding match the
 * request's keyword or address against the places; the share services keep what they are asked to
 * share ("shareLinks") and answer a short link to it.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;

final class MapRoutes {
    private MapRoutes() {
    }

    static void register(StubServer server) {
        // Status 0 with the places whose name holds the keyword, in the city when one is given; 2 without a keyword.
        server.raw("/map/suggestion", r -> {
            String keyword = r.param("query");
            String city = r.param("region");
            if (keyword == null || keyword.isEmpty()) {
                return answer("status", 2);
            }
            JSONArray result = new JSONArray();
            for (JSONObject place : server.store.find("places", p -> p.getString("name").contains(keyword) && inCity(p, city))) {
                JSONObject item = new JSONObject(new LinkedHashMap<>());
                item.put("name", place.getString("name"));
                item.put("city", place.getString("city"));
                item.put("district", place.getString("district"));
                item.put("uid", place.getString("uid"));
                item.put("location", location(place));
                result.add(item);
            }
            return answer("status", 0).fluentPut("result", result);
        });
        // The first place in the city whose name or address is in the address asked for, or holds it; else status 3.
        server.raw("/map/geocode", r -> {
            String address = r.param("address");
            String city = r.param("city");
            if (address == null || address.isEmpty()) {
                return answer("status", 2);
            }
            JSONObject place = server.store.first("places", p -> inCity(p, city)
                    && (address.contains(p.getString("name")) || p.getString("address").contains(address)
                    || address.contains(p.getString("address"))));
            return place == null ? answer("status", 3)
                    : answer("status", 0).fluentPut("result", answer("location", location(place)));
        });
        // A link to a page (url) or to a point (location, name, snippet).
        server.raw("/map/share", r -> {
            String link = r.param("url") != null || r.param("location") != null
                    ? shorten(server, r, "url", "location", "name", "snippet") : null;
            return link == null ? answer("state", "fail") : answer("state", "success").fluentPut("url", link);
        });
        // A link to the route between two points.
        server.raw("/map/routeShare", r -> {
            String link = r.param("from") != null && r.param("to") != null ? shorten(server, r, "from", "to") : null;
            return link == null ? answer("status_sdk", 1) : answer("status_sdk", 0).fluentPut("shorturl", link);
        });
    }

    private static JSONObject answer(String key, Object value) {
        return new JSONObject(new LinkedHashMap<>()).fluentPut(key, value);
    }

    private static boolean inCity(JSONObject place, String city) {
        return city == null || city.isEmpty() || place.getString("city").contains(city);
    }

    private static JSONObject location(JSONObject place) {
        return answer("lat", place.getDoubleValue("lat")).fluentPut("lng", place.getDoubleValue("lng"));
    }

    /** Keeps the named parameters under the next number and gives the short link to them. */
    private static String shorten(StubServer server, StubServer.Request request, String... names) {
        JSONObject shared = new JSONObject(new LinkedHashMap<>());
        for (String name : names) {
            if (request.param(name) != null) {
                shared.put(name, request.param(name));
            }
        }
        synchronized (server.store) {
            List<Object> links = server.store.all("shareLinks");
            shared.put("id", links.size() + 1);
            server.store.add("shareLinks", shared);
        }
        return server.baseUrl() + "/s/" + shared.getIntValue("id");
    }
}
