/*
 * Stand-in backend (see StubServer): project searches, each for a holder of a jwt (JwtRoutes).
 * api/projectSamplingLocate/getProjectInfoByLocate {located}: the seeded "projects" whose site is
 * located (coordinates kept), or those not yet located, as getProjectInfo gives them.
 * api/lowStrain/getProjectList: the seeded "pileProjects" of the user's company (its member code,
 * detectionCompanyMembercode), each with its site "longitude,latitude" once located.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

final class ProjectSearchRoutes {
    private ProjectSearchRoutes() {
    }

    static void register(StubServer server) {
        server.rest("/api/projectSamplingLocate/getProjectInfoByLocate", r -> {
            JwtRoutes.user(server.store, r);
            boolean located = r.json().getBooleanValue("located");
            JSONArray projects = new JSONArray();
            for (JSONObject project : server.store.find("projects", p -> p.containsKey("coordinates") == located)) {
                JSONObject info = new JSONObject(new LinkedHashMap<>(project));
                info.remove("coordinates");
                projects.add(info);
            }
            return projects;
        });
        server.rest("/api/lowStrain/getProjectList", r -> {
            String memberCode = JwtRoutes.user(server.store, r).getString("MemberInfoStr").substring(0, 4);
            return new JSONArray(new ArrayList<>(server.store.find("pileProjects",
                    p -> p.getString("detectionCompanyMembercode").equals(memberCode))));
        });
    }
}
