/*
 * Stand-in backend (see StubServer): making a sampling record on site (api/projectSamplingLocate).
 * getSamplingPersonnel (a project's samplers, seed "samplers"), add (opens a record for the chosen
 * sampler; its id), isRequiredCompare (whether the sampler's face photo is asked for: the sampler's
 * "faceRequired"), compareFaceSamplingPersonnel (any JPEG passes, as OnSiteRoutes' compareFace),
 * getPresetDetectionCategory and getDetectionCategoryByCondition (the kinds and items of seed
 * "detectionCategories", all or those whose kind or item name holds the keyword), getSpecimen (one
 * picture type per seed "specimenTypes", each with a sample picture in the object store),
 * api/projectSamplingSamplepic/getUploadPathUrl (keys for a PUT to this server's object store, bucket
 * "samplepic", folder projectSampling/<id>), addOther (the kind, item, core codes and pictures of a
 * record opened by add) and update (the same of an existing record); both keep the item's
 * defaultValue from "detectionCategories". The pictures are named by file name and kept as paths
 * under the record's folder. Every route needs the JWT of api/onSite/getJwt.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.format.DateTimeFormatter;

/**
 * Puts one specimen picture per seeded specimen type into the object store, each numbered from 1
 * and holding the bytes stored at projectSampling/S001/1.jpg, and getSpecimen links to them by the
 * same index. add first checks that the sampler exists, then, with the store locked, names the
 * record "S" plus three digits from the count of samplings plus one (two records make S003) and
 * sets isComplete to 0. addOther fills that record through fill and sets isComplete to 1, while
 * update refills it without touching that flag. fill refuses a request with no itemId or no code
 * ranges before it writes anything, so the record stays as it was; otherwise it replaces the
 * record's ranges and pictures outright.
 */
final class SamplingAddRoutes {
    private SamplingAddRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        JSONArray types = store.all("specimenTypes");
        for (int i = 0; i < types.size(); i++) {
            server.putObject(SamplingRoutes.BUCKET + "/specimen/" + (i + 1) + ".jpg", server.object(SamplingRoutes.BUCKET + "/projectSampling/S001/1.jpg"));
        }
        server.rest("/api/projectSamplingLocate/getSamplingPersonnel", r -> {
            JwtRoutes.user(store, r);
            String projectId = r.json().getString("projectId");
            JSONArray samplers = new JSONArray();
            for (JSONObject sampler : store.find("samplers", s -> s.getString("projectId").equals(projectId))) {
                samplers.add(OnSiteRoutes.record("fname", sampler.getString("fname")).fluentPut("sgzh", sampler.getString("sgzh")));
            }
            return samplers;
        });
        server.rest("/api/projectSamplingLocate/add", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            if (store.first("samplers", s -> s.getString("sgzh").equals(param.getString("samplerCerno"))) == null) {
                throw new StubServer.Refusal(500, "取样人不存在");
            }
            synchronized (store) {
                String id = String.format("S%03d", store.all("samplings").size() + 1);
                store.add("samplings", OnSiteRoutes.record("id", id).fluentPut("projectId", param.getString("projectId"))
                        .fluentPut("samplerName", param.getString("samplerName")).fluentPut("samplerCerno", param.getString("samplerCerno"))
                        .fluentPut("samplingDatetime", OnSiteRoutes.now(store).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                        .fluentPut("invalid", 0).fluentPut("status", 0).fluentPut("isComplete", 0)
                        .fluentPut("projectSamplingCorecodeList", new JSONArray()).fluentPut("projectSamplingSamplepic", new JSONArray()));
                return OnSiteRoutes.record("id", id);
            }
        });
        server.rest("/api/projectSamplingLocate/isRequiredCompare", r -> {
            JwtRoutes.user(store, r);
            JSONObject sampler = store.first("samplers", s -> s.getString("sgzh").equals(r.json().getString("sgzh")));
            return sampler != null && sampler.getBooleanValue("faceRequired");
        });
        server.rest("/api/projectSamplingLocate/compareFaceSamplingPersonnel", r -> {
            JwtRoutes.user(store, r);
            if (!OnSiteRoutes.jpeg(r.json().getString("faceImage"))) {
                throw new StubServer.Refusal(500, "未检测到人脸");
            }
            return true;
        });
        server.rest("/api/projectSamplingLocate/getPresetDetectionCategory", r -> {
            JwtRoutes.user(store, r);
            return store.all("detectionCategories");
        });
        server.rest("/api/projectSamplingLocate/getDetectionCategoryByCondition", r -> {
            JwtRoutes.user(store, r);
            String keyword = String.valueOf(r.json().getString("keyword"));
            JSONArray found = new JSONArray();
            for (JSONObject kind : store.find("detectionCategories", k -> true)) {
                JSONArray items = new JSONArray();
                for (Object item : kind.getJSONArray("items")) {
                    if (kind.getString("kindName").contains(keyword) || ((JSONObject) item).getString("itemName").contains(keyword)) {
                        items.add(item);
                    }
                }
                if (!items.isEmpty()) {
                    found.add(OnSiteRoutes.record("kindId", kind.getString("kindId")).fluentPut("kindName", kind.getString("kindName")).fluentPut("items", items));
                }
            }
            return found;
        });
        server.rest("/api/projectSamplingLocate/getSpecimen", r -> {
            JwtRoutes.user(store, r);
            JSONArray specimen = new JSONArray();
            for (int i = 0; i < types.size(); i++) {
                specimen.add(OnSiteRoutes.record("typeName", types.getString(i))
                        .fluentPut("picUrl", server.baseUrl() + "/" + SamplingRoutes.BUCKET + "/specimen/" + (i + 1) + ".jpg"));
            }
            return specimen;
        });
        server.rest("/api/projectSamplingSamplepic/getUploadPathUrl", r -> {
            JwtRoutes.user(store, r);
            String id = SamplingRoutes.record(store, r.json().getString("id")).getString("id");
            return OnSiteRoutes.record("accessKeyId", "stub-" + id).fluentPut("accessKeySecret", "stub-secret")
                    .fluentPut("securityToken", "stub-token").fluentPut("endPoint", server.baseUrl())
                    .fluentPut("bucket", SamplingRoutes.BUCKET).fluentPut("path", "projectSampling/" + id);
        });
        server.rest("/api/projectSamplingLocate/addOther", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            synchronized (store) {
                JSONObject record = SamplingRoutes.record(store, param.getString("id"));
                JSONObject locate = param.getJSONObject("otherProjectSamplingLocateVo");
                fill(store, record, locate, locate.getJSONArray("projectSamplingCorecodeVoList"), param.getJSONObject("fileInfosVo").getJSONArray("fileInfos"));
                record.put("projectCoordinates", locate.getString("projectCoordinates"));
                record.put("samplingStraightLineDistance", locate.getDouble("samplingStraightLineDistance"));
                record.put("isComplete", 1);
                return true;
            }
        });
        server.rest("/api/projectSamplingLocate/update", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            synchronized (store) {
                fill(store, SamplingRoutes.record(store, param.getString("id")), param, param.getJSONArray("projectSamplingCorecodeVoList"), param.getJSONArray("fileInfos"));
                return true;
            }
        });
    }

    /** Sets the kind, item, sampling place, core-code ranges and pictures (by file name) of the record. */
    private static void fill(Store store, JSONObject record, JSONObject values, JSONArray codes, JSONArray files) {
        if (values.getString("itemId") == null || codes == null || codes.isEmpty()) {
            throw new StubServer.Refusal(500, "检测项目和标识号段不能为空");
        }
        for (String key : new String[]{"kindId", "kindName", "itemId", "itemName", "samplingCoordinates"}) {
            record.put(key, values.getString(key));
        }
        for (JSONObject kind : store.find("detectionCategories", k -> true)) {
            for (Object item : kind.getJSONArray("items")) {
                if (((JSONObject) item).getString("itemId").equals(record.getString("itemId"))) {
                    record.put("defaultValue", ((JSONObject) item).get("defaultValue"));
                }
            }
        }
        JSONArray ranges = new JSONArray();
        for (Object code : codes) {
            ranges.add(OnSiteRoutes.record("samplingCorecodeBegin", ((JSONObject) code).getString("samplingCorecodeBegin"))
                    .fluentPut("samplingCorecodeEnd", ((JSONObject) code).getString("samplingCorecodeEnd")));
        }
        record.put("projectSamplingCorecodeList", ranges);
        JSONArray pictures = new JSONArray();
        for (int i = 0; files != null && i < files.size(); i++) {
            String name = files.getJSONObject(i).getString("name");
            pictures.add(OnSiteRoutes.record("path", "projectSampling/" + record.getString("id") + "/" + name)
                    .fluentPut("type", files.getJSONObject(i).getString("type")));
        }
        record.put("projectSamplingSamplepic", pictures);
    }
}
