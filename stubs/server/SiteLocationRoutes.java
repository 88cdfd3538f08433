/*
 * Stand-in backend (see StubServer): the seeded "projects" (id, projectname, projectaddress, optional
 * distanceLimit in metres, and coordinates "longitude,latitude" once the site is located) and their
 * site location: api/projectSamplingLocate getProjectInfo, getProjectLocation and
 * updateProjectLocation, each for a holder of a jwt (JwtRoutes).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

final class SiteLocationRoutes {
    private SiteLocationRoutes() {
    }

    static void register(StubServer server) {
        // Every project, without its coordinates.
        server.rest("/api/projectSamplingLocate/getProjectInfo", r -> {
            JwtRoutes.user(server.store, r);
            JSONArray projects = new JSONArray();
            for (JSONObject project : server.store.find("projects", p -> true)) {
                JSONObject info = new JSONObject(new LinkedHashMap<>(project));
                info.remove("coordinates");
                projects.add(info);
            }
            return projects;
        });
        // {coordinates} once the site is located; no data before.
        server.rest("/api/projectSamplingLocate/getProjectLocation", r -> {
            JwtRoutes.user(server.store, r);
            JSONObject project = project(server.store, r.json().getString("projectId"));
            return project.containsKey("coordinates")
                    ? new JSONObject(new LinkedHashMap<>()).fluentPut("coordinates", project.getString("coordinates")) : null;
        });
        // Keeps the coordinates ("longitude,latitude") that later reads return.
        server.rest("/api/projectSamplingLocate/updateProjectLocation", r -> {
            JwtRoutes.user(server.store, r);
            JSONObject param = r.json();
            JSONObject project = project(server.store, param.getString("projectId"));
            String coordinates = param.getString("coordinates");
            if (coordinates == null || coordinates.isEmpty()) {
                throw new StubServer.Refusal(500, "项目坐标不能为空");
            }
            synchronized (server.store) {
                project.put("coordinates", coordinates);
            }
            return true;
        });
    }

    private static JSONObject project(Store store, String id) {
        JSONObject project = store.first("projects", p -> p.getString("id").equals(id));
        if (project == null) {
            throw new StubServer.Refusal(500, "工程不存在");
        }
        return project;
    }
}
