/*
 * Stand-in backend (see StubServer): the foundation-pile exam (api/lowStrain and the exam items of
 * api/foundationpileTask), over the seeded "examItems" and "pileEntrusts" (each entrustment with its
 * supervisors "supvsrs" and tasks "foundationpileTaskVo"). A task's detectionPlanStatus (and its
 * label, status) follows the detection calls: 0 未检测 → start (type 0) → 2 检测中 → stop (type 1,
 * with the count) → 1 已检测; cancel (type 2) goes back to 0. Site photos go to the object store
 * under the bucket "pileexam" and are recorded in "onSitePhotos"; passed face comparisons in
 * "pileFaceChecks" (kind "2" for a supervisor, "1" for a task's detect user). Every route needs the
 * JWT of api/onSite/getJwt.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class PileExamRoutes {
    static final String BUCKET = "pileexam";
    private static final String[] LABELS = {"未检测", "已检测", "检测中"};
    private static final int NOT_STARTED = 0;
    private static final int DONE = 1;
    private static final int RUNNING = 2;

    private PileExamRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.rest("/api/foundationpileTask/queryDetectionMethods", r -> {
            JwtRoutes.user(store, r);
            return store.all("examItems");
        });
        server.rest("/api/lowStrain/listByCondition", r -> {
            JwtRoutes.user(store, r);
            return list(store, r.json());
        });
        server.rest("/api/lowStrain/getProjectLocation", r -> {
            JwtRoutes.user(store, r);
            String contract = r.json().getString("contractSignNumber");
            JSONObject entrust = store.first("pileEntrusts", e -> e.getString("contractSignNumber").equals(contract));
            if (entrust == null) {
                throw new StubServer.Refusal(500, "未找到该工程");
            }
            JSONObject data = new JSONObject(new LinkedHashMap<>());
            data.put("coordinates", entrust.getString("coordinates"));
            return data;
        });
        server.rest("/api/lowStrain/compareFace", r -> compareFace(store, r.json(), JwtRoutes.user(store, r)));
        server.rest("/api/lowStrain/detection", r -> {
            JwtRoutes.user(store, r);
            return detection(store, r.json());
        });
        server.rest("/api/lowStrain/getUploadPathUrl", r -> {
            JwtRoutes.user(store, r);
            return uploadPath(server, task(store, r.json().getString("foundationpileTaskId"))[1], "lowStrain/");
        });
        server.rest("/api/lowStrain/addOnSitePhoto", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            return addPhoto(server, task(store, param.getString("foundationpileTaskId"))[1], param);
        });
        server.rest("/api/lowStrain/deleteOnSitePhoto", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            synchronized (store) {
                JSONObject photo = store.first("onSitePhotos", p -> p.getString("id").equals(param.getString("id"))
                        && p.getString("foundationpileTaskId").equals(param.getString("foundationpileTaskId")));
                if (photo == null) {
                    throw new StubServer.Refusal(500, "照片不存在");
                }
                store.all("onSitePhotos").remove(photo);
                return true;
            }
        });
        server.rest("/api/lowStrain/getAllPicsByPlanId", r -> {
            JwtRoutes.user(store, r);
            String taskId = task(store, r.json().getString("foundationpileTaskId"))[1].getString("foundationpileTaskId");
            JSONObject data = new JSONObject(new LinkedHashMap<>());
            JSONArray photos = photos(server, taskId);
            if (!photos.isEmpty()) {
                data.put("0", photos);
            }
            for (String kind : new String[]{"1", "2"}) {
                List<JSONObject> checks = store.find("pileFaceChecks",
                        c -> c.getString("foundationpileTaskId").equals(taskId) && c.getString("kind").equals(kind));
                if (!checks.isEmpty()) {
                    data.put(kind, new JSONArray(new ArrayList<>(checks)));
                }
            }
            return data;
        });
    }

    /**
     * The entrustments of the item, narrowed by method, project name and sign number, with their
     * tasks narrowed by status and task name; those left without tasks are left out. Paged by
     * queryCriteria (startIndex is the offset).
     */
    static JSONObject list(Store store, JSONObject param) {
        Integer method = param.getInteger("foundationpileMethodId");
        Integer status = param.getInteger("detectionPlanStatus");
        String project = param.getString("contractProjectName");
        String sign = param.getString("foundationpileSignNumber");
        String taskName = param.getString("foundationpileTaskName");
        JSONArray records = new JSONArray();
        for (JSONObject entrust : store.find("pileEntrusts", e -> e.getIntValue("foundationpileItemId") == param.getIntValue("foundationpileItemId")
                && (method == null || e.getIntValue("foundationpileMethodId") == method)
                && contains(e.getString("contractProjectName"), project) && contains(e.getString("foundationpileSignNumber"), sign))) {
            JSONArray tasks = new JSONArray();
            for (Object item : entrust.getJSONArray("foundationpileTaskVo")) {
                JSONObject task = (JSONObject) item;
                if ((status == null || task.getIntValue("detectionPlanStatus") == status)
                        && contains(task.getString("foundationpileTaskName"), taskName)) {
                    tasks.add(task);
                }
            }
            if (!tasks.isEmpty()) {
                records.add(new JSONObject(new LinkedHashMap<>(entrust)).fluentPut("foundationpileTaskVo", tasks));
            }
        }
        JSONObject criteria = param.getJSONObject("queryCriteria");
        int start = criteria == null ? 0 : criteria.getIntValue("startIndex");
        int max = criteria == null ? records.size() : criteria.getIntValue("maxRecordReturn");
        JSONObject data = OnSiteRoutes.record("records", new JSONArray(records.subList(Math.min(start, records.size()),
                Math.min(start + max, records.size()))));
        data.put("total", records.size());
        return data;
    }

    /** Where a task's site photo goes in the object store, with the stand-in's credentials. */
    static JSONObject uploadPath(StubServer server, JSONObject task, String folder) {
        String taskId = task.getString("foundationpileTaskId");
        JSONObject data = OnSiteRoutes.record("accessKeyId", "stub-" + taskId);
        data.put("accessKeySecret", "stub-secret");
        data.put("securityToken", "stub-token");
        data.put("endPoint", server.baseUrl());
        data.put("bucket", BUCKET);
        data.put("path", folder + taskId);
        return data;
    }

    /** Records an uploaded site photo (filePath, location) of a running task; the answer is its id. */
    static int addPhoto(StubServer server, JSONObject task, JSONObject param) {
        Store store = server.store;
        if (task.getIntValue("detectionPlanStatus") != RUNNING) {
            throw new StubServer.Refusal(500, "任务未处于检测中");
        }
        if (server.object(BUCKET + "/" + param.getString("filePath")) == null) {
            throw new StubServer.Refusal(500, "照片未上传");
        }
        synchronized (store) {
            int id = 1;
            for (Object photo : store.all("onSitePhotos")) {
                id = Math.max(id, ((JSONObject) photo).getIntValue("id") + 1);
            }
            store.add("onSitePhotos", OnSiteRoutes.record("id", id)
                    .fluentPut("foundationpileTaskId", task.getString("foundationpileTaskId"))
                    .fluentPut("path", param.getString("filePath")).fluentPut("location", param.getString("location")));
            return id;
        }
    }

    /** The site photos of a task (foundationpileTaskId), each {id, url}. */
    static JSONArray photos(StubServer server, String taskId) {
        JSONArray photos = new JSONArray();
        for (JSONObject photo : server.store.find("onSitePhotos", p -> p.getString("foundationpileTaskId").equals(taskId))) {
            photos.add(OnSiteRoutes.record("id", photo.getIntValue("id"))
                    .fluentPut("url", server.baseUrl() + "/" + BUCKET + "/" + photo.getString("path")));
        }
        return photos;
    }

    /** Start (0), stop (1, with detectCount) or cancel (2); the answer is the time of the change. */
    static String detection(Store store, JSONObject param) {
        JSONObject task = task(store, param.getString("foundationpileTaskId"))[1];
        String time = OnSiteRoutes.now(store).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        synchronized (store) {
            int status = task.getIntValue("detectionPlanStatus");
            switch (String.valueOf(param.getString("detectionType"))) {
                case "0":
                    if (status != NOT_STARTED) {
                        throw new StubServer.Refusal(500, status == RUNNING ? "任务已在检测中" : "任务已检测完成");
                    }
                    task.put("actualStartTime", time);
                    setStatus(task, RUNNING);
                    break;
                case "1":
                    if (status != RUNNING) {
                        throw new StubServer.Refusal(500, status == DONE ? "任务已检测完成" : "任务未开始检测");
                    }
                    int count;
                    try {
                        count = Integer.parseInt(param.getString("detectCount"));
                    } catch (NumberFormatException e) {
                        count = 0;
                    }
                    if (count <= 0) {
                        throw new StubServer.Refusal(500, "实际检测数量有误");
                    }
                    task.put("actualEndTime", time);
                    task.put("actualQuantity", String.valueOf(count));
                    setStatus(task, DONE);
                    break;
                case "2":
                    if (status != RUNNING) {
                        throw new StubServer.Refusal(500, "任务未开始检测");
                    }
                    task.remove("actualStartTime");
                    setStatus(task, NOT_STARTED);
                    break;
                default:
                    throw new StubServer.Refusal(500, "检测类型有误");
            }
        }
        return time;
    }

    /**
     * A face photo of a supervisor of the entrustment or a detect user of the task: it must be an
     * image (JPEG), and it matches unless the setting "faceMismatch" is true.
     */
    static boolean compareFace(Store store, JSONObject param, JSONObject user) {
        JSONObject[] found = task(store, param.getString("foundationpileTaskId"));
        String sgzh = param.getString("sgzh");
        String name = param.getString("fname");
        boolean supervisor = holds(found[0].getJSONArray("supvsrs"), "supvsrNo", sgzh, "supvsrName", name);
        if (!supervisor && !holds(found[1].getJSONArray("detectUsers"), "certNo", sgzh, "nam", name)) {
            throw new StubServer.Refusal(500, "该人员不属于本任务");
        }
        if (!OnSiteRoutes.jpeg(param.getString("faceImage"))) {
            throw new StubServer.Refusal(500, "未检测到人脸");
        }
        if (Boolean.TRUE.equals(store.setting("faceMismatch"))) {
            throw new StubServer.Refusal(500, "人脸比对未通过");
        }
        store.add("pileFaceChecks", OnSiteRoutes.record("foundationpileTaskId", found[1].getString("foundationpileTaskId"))
                .fluentPut("kind", supervisor ? "2" : "1").fluentPut("tarFname", name).fluentPut("sgzh", sgzh)
                .fluentPut("checkedBy", user.getString("UserId")));
        return true;
    }

    /** The entrustment and the task with this foundationpileTaskId. */
    static JSONObject[] task(Store store, String taskId) {
        synchronized (store) {
            for (Object e : store.all("pileEntrusts")) {
                for (Object t : ((JSONObject) e).getJSONArray("foundationpileTaskVo")) {
                    if (((JSONObject) t).getString("foundationpileTaskId").equals(taskId)) {
                        return new JSONObject[]{(JSONObject) e, (JSONObject) t};
                    }
                }
            }
        }
        throw new StubServer.Refusal(500, "任务不存在");
    }

    private static void setStatus(JSONObject task, int status) {
        task.put("detectionPlanStatus", status);
        task.put("status", LABELS[status]);
    }

    private static boolean contains(String value, String part) {
        return part == null || part.isEmpty() || (value != null && value.contains(part));
    }

    private static boolean holds(JSONArray people, String numberKey, String number, String nameKey, String name) {
        for (Object person : people) {
            if (((JSONObject) person).getString(numberKey).equals(number) && ((JSONObject) person).getString(nameKey).equals(name)) {
                return true;
            }
        }
        return false;
    }
}
