/*
 * Stand-in backend (see StubServer): the outdoor-facility inspection's item photos and inspection details
 * (api/outdoorFacility), beside SignboardRoutes. Each evaluation row of "signboardItems" that has no
 * children is checked by points ("signboardCheckPoints": id, root item, parentId = the row's id, name and
 * the default result texts A, B and C). An entrustment keeps each point's saved result in "details" (by the
 * point's id: detectionResult, level 1 to 3 for A to C or 0 for other, and the computed values); a save sets
 * the row's grade in "levels" to the worst graded point, a parent row's to its worst child and the
 * comprehensive grade to the worst row. Photos ("signboardPhotos") and the calculation picture
 * ("signboardComputePics") lie in the object store under the bucket "signboard". Every route needs the JWT.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

final class SignboardDetailRoutes {
    static final String BUCKET = "signboard";

    private SignboardDetailRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        String base = SignboardRoutes.BASE;
        server.rest(base + "getSavedPhotos", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            JSONArray photos = new JSONArray();
            for (JSONObject photo : store.find("signboardPhotos", p -> p.getString("entrustmentDetailId").equals(param.getString("entrustmentDetailId"))
                    && p.getString("testItemsId").equals(param.getString("testItemsId")))) {
                photos.add(new JSONObject(new LinkedHashMap<>(photo)).fluentPut("url", url(server, photo.getString("path"))));
            }
            return photos;
        });
        server.rest(base + "getPhotoUploadPath", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            SignboardRoutes.byDetail(store, param.getString("entrustmentDetailId"));
            return uploadPath(server, "photo/" + param.getString("entrustmentDetailId") + "/" + param.getString("testItemsId")
                    + "/" + param.getString("fileName"));
        });
        server.rest(base + "savePhoto", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            synchronized (store) {
                SignboardRoutes.editable(SignboardRoutes.byDetail(store, param.getString("entrustmentDetailId")));
                uploaded(server, param.getString("path"));
                JSONObject photo = param.getIntValue("id") > 0 ? photo(store, "signboardPhotos", param.getString("id"))
                        : store.add("signboardPhotos", OnSiteRoutes.record("id", nextId(store, "signboardPhotos"))
                        .fluentPut("entrustmentDetailId", param.getIntValue("entrustmentDetailId")).fluentPut("testItemsId", param.getIntValue("testItemsId")));
                photo.put("path", param.getString("path"));
                photo.put("description", param.getString("description"));
                photo.put("suggestion", param.getString("suggestion"));
                return photo.getIntValue("id");
            }
        });
        server.rest(base + "deletePhoto", r -> {
            JwtRoutes.user(store, r);
            return delete(store, "signboardPhotos", r.json().getString("id"));
        });
        server.rest(base + "getInspectDetail", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            JSONObject entrust = SignboardRoutes.byDetail(store, param.getString("entrustmentDetailId"));
            JSONObject details = entrust.getJSONObject("details");
            JSONArray rows = new JSONArray();
            for (JSONObject point : store.find("signboardCheckPoints", p -> p.getString("parentId").equals(param.getString("rootedId")))) {
                rows.add(OnSiteRoutes.record("entrustmentDetailId", entrust.getIntValue("entrustmentDetailId"))
                        .fluentPut("testItemsId", point.getIntValue("id"))
                        .fluentPut("detectionDetails", details == null || details.get(point.getString("id")) == null
                                ? new JSONObject().fluentPut("detectionResult", "") : details.get(point.getString("id"))));
            }
            return rows;
        });
        server.rest(base + "getDefaultMessages", r -> {
            JwtRoutes.user(store, r);
            return store.all("signboardCheckPoints");
        });
        server.rest(base + "saveInspectDetail", r -> {
            JwtRoutes.user(store, r);
            synchronized (store) {
                for (Object value : r.json().getJSONArray("details")) {
                    JSONObject row = (JSONObject) value;
                    JSONObject entrust = SignboardRoutes.editable(SignboardRoutes.byDetail(store, row.getString("entrustmentDetailId")));
                    if (store.first("signboardCheckPoints", p -> p.getString("id").equals(row.getString("testItemsId"))) == null) {
                        throw new StubServer.Refusal(500, "检测项不存在");
                    }
                    JSONObject saved = new JSONObject(new LinkedHashMap<>());
                    for (String key : new String[]{"detectionResult", "level", "calculationResult", "unit", "specificationLimit"}) {
                        saved.put(key, row.get(key));
                    }
                    if (!entrust.containsKey("details")) {
                        entrust.put("details", new JSONObject(new LinkedHashMap<>()));
                    }
                    entrust.getJSONObject("details").put(row.getString("testItemsId"), saved);
                    grade(store, entrust);
                }
            }
            return true;
        });
        server.rest(base + "getComputePicUploadPath", r -> {
            JwtRoutes.user(store, r);
            String detailId = r.json().getString("entrustmentDetailId");
            SignboardRoutes.byDetail(store, detailId);
            return uploadPath(server, "compute/" + detailId + "/" + System.nanoTime() + ".jpg");
        });
        server.rest(base + "saveComputePic", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            synchronized (store) {
                SignboardRoutes.editable(SignboardRoutes.byDetail(store, param.getString("entrustmentDetailId")));
                uploaded(server, param.getString("path"));
                store.all("signboardComputePics").removeIf(p -> ((JSONObject) p).getString("entrustmentDetailId").equals(param.getString("entrustmentDetailId")));
                return store.add("signboardComputePics", OnSiteRoutes.record("id", nextId(store, "signboardComputePics"))
                        .fluentPut("entrustmentDetailId", param.getString("entrustmentDetailId")).fluentPut("path", param.getString("path"))).getIntValue("id");
            }
        });
        server.rest(base + "getComputePic", r -> {
            JwtRoutes.user(store, r);
            JSONObject pic = store.first("signboardComputePics", p -> p.getString("entrustmentDetailId").equals(r.json().getString("entrustmentDetailId")));
            return pic == null ? null : OnSiteRoutes.record("id", pic.getIntValue("id")).fluentPut("url", url(server, pic.getString("path")));
        });
        server.rest(base + "deleteComputePic", r -> {
            JwtRoutes.user(store, r);
            return delete(store, "signboardComputePics", r.json().getString("id"));
        });
    }

    /** Each row's grade: the worst graded point of a checked row, the worst child of a parent; then the worst row. */
    private static void grade(Store store, JSONObject entrust) {
        JSONObject details = entrust.getJSONObject("details");
        if (!entrust.containsKey("levels")) {
            entrust.put("levels", new JSONObject(new LinkedHashMap<>()));
        }
        JSONObject levels = entrust.getJSONObject("levels");
        int overall = 0;
        for (Object value : store.all("signboardItems")) {
            JSONObject item = (JSONObject) value;
            int worst = 0;
            JSONArray rows = item.containsKey("children") ? item.getJSONArray("children") : new JSONArray().fluentAdd(item);
            for (Object child : rows) {
                String rowId = ((JSONObject) child).getString("id");
                Integer level = null;
                for (JSONObject point : store.find("signboardCheckPoints", p -> p.getString("parentId").equals(rowId))) {
                    JSONObject saved = details.getJSONObject(point.getString("id"));
                    if (saved != null) {
                        level = Math.max(level == null ? 0 : level, saved.getIntValue("level"));
                    }
                }
                if (level != null) {
                    levels.put(rowId, level);
                }
                worst = Math.max(worst, levels.getIntValue(rowId));
            }
            if (item.containsKey("children")) {
                levels.put(item.getString("id"), worst);
            }
            overall = Math.max(overall, worst);
        }
        if (overall > 0) {
            entrust.put("comprehensiveGrade", overall);
        }
    }

    /** Where an object goes in the store, with the stand-in's credentials. */
    private static JSONObject uploadPath(StubServer server, String key) {
        JSONObject data = OnSiteRoutes.record("accessKeyId", "stub-signboard");
        data.put("accessKeySecret", "stub-secret");
        data.put("securityToken", "stub-token");
        data.put("endPoint", server.baseUrl());
        data.put("bucket", BUCKET);
        data.put("path", key);
        data.put("fileName", key);
        return data;
    }

    private static void uploaded(StubServer server, String path) {
        if (path == null || server.object(BUCKET + "/" + path) == null) {
            throw new StubServer.Refusal(500, "照片未上传");
        }
    }

    private static String url(StubServer server, String path) {
        return server.baseUrl() + "/" + BUCKET + "/" + path;
    }

    /** Deletes a photo of an entrustment that may still change. */
    private static boolean delete(Store store, String collection, String id) {
        synchronized (store) {
            JSONObject photo = photo(store, collection, id);
            SignboardRoutes.editable(SignboardRoutes.byDetail(store, photo.getString("entrustmentDetailId")));
            return store.all(collection).remove(photo);
        }
    }

    private static JSONObject photo(Store store, String collection, String id) {
        JSONObject photo = store.first(collection, p -> p.getString("id").equals(id));
        if (photo == null) {
            throw new StubServer.Refusal(500, "照片不存在");
        }
        return photo;
    }

    private static int nextId(Store store, String collection) {
        int id = 1;
        for (Object record : store.all(collection)) {
            id = Math.max(id, ((JSONObject) record).getIntValue("id") + 1);
        }
        return id;
    }
}
