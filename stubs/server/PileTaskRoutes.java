/*
 * Stand-in backend (see StubServer): the handheld-instrument pile exam of api/foundationpileTask, over
 * the tasks of the seeded "pileEntrusts", which these calls name by their numeric "id". Start (0) and
 * stop (1) go through PileExamRoutes' task states. While a task runs, the instrument's records are
 * kept in "waveforms": each waveformData holds the pile's task info under "11" (PileNo) and one
 * hammer's wave under "12" (CurNumber, WaveData), as JSON text; stopping counts the piles they name
 * as the task's actual quantity. Site photos are PileExamRoutes' "onSitePhotos" (folder
 * foundationpileTask/). Every route needs the JWT of api/onSite/getJwt.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.TreeSet;

final class PileTaskRoutes {
    private PileTaskRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.rest("/api/foundationpileTask/getFoundationpileTaskById", r -> {
            JwtRoutes.user(store, r);
            JSONObject task = byId(store, r.json().getString("id"));
            return new JSONObject(new LinkedHashMap<>(task))
                    .fluentPut("foundationpileOnSiteVo", PileExamRoutes.photos(server, task.getString("foundationpileTaskId")));
        });
        server.rest("/api/foundationpileTask/detection", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            String taskId = byId(store, param.getString("foundationpileTaskId")).getString("foundationpileTaskId");
            TreeSet<String> piles = new TreeSet<>();
            for (JSONObject record : store.find("waveforms", w -> w.getString("foundationpileTaskId").equals(taskId))) {
                piles.add(record.getString("pileNo"));
            }
            return PileExamRoutes.detection(store, new JSONObject(new LinkedHashMap<>(param))
                    .fluentPut("foundationpileTaskId", taskId).fluentPut("detectCount", piles.size()));
        });
        server.rest("/api/foundationpileTask/addWaveformData", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            JSONObject task = byId(store, param.getString("foundationpileTaskId"));
            if (!"检测中".equals(task.getString("status"))) {
                throw new StubServer.Refusal(500, "任务未处于检测中");
            }
            JSONObject records = json(param.get("waveformData"));
            JSONObject pile = records == null ? null : json(records.get("11"));
            JSONObject wave = records == null ? null : json(records.get("12"));
            if (pile == null || wave == null || pile.getString("PileNo") == null) {
                throw new StubServer.Refusal(500, "波形数据不完整");
            }
            store.add("waveforms", OnSiteRoutes.record("foundationpileTaskId", task.getString("foundationpileTaskId"))
                    .fluentPut("pileNo", pile.getString("PileNo")).fluentPut("curNumber", wave.getIntValue("CurNumber"))
                    .fluentPut("waveData", wave.getString("WaveData")));
            return true;
        });
        server.rest("/api/foundationpileTask/getUploadPathUrl", r -> {
            JwtRoutes.user(store, r);
            return PileExamRoutes.uploadPath(server, byId(store, r.json().getString("foundationpileTaskId")), "foundationpileTask/");
        });
        server.rest("/api/foundationpileTask/addOnSitePhoto", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            return PileExamRoutes.addPhoto(server, byId(store, param.getString("foundationpileTaskId")), param);
        });
        server.rest("/api/foundationpileTask/deleteOnSitePhoto", r -> {
            JwtRoutes.user(store, r);
            String id = r.json().getString("id");
            synchronized (store) {
                if (!store.all("onSitePhotos").removeIf(p -> ((JSONObject) p).getString("id").equals(id))) {
                    throw new StubServer.Refusal(500, "照片不存在");
                }
                return true;
            }
        });
    }

    /** The task with this numeric id. */
    private static JSONObject byId(Store store, String id) {
        synchronized (store) {
            for (Object e : store.all("pileEntrusts")) {
                for (Object t : ((JSONObject) e).getJSONArray("foundationpileTaskVo")) {
                    if (((JSONObject) t).getString("id").equals(id)) {
                        return (JSONObject) t;
                    }
                }
            }
        }
        throw new StubServer.Refusal(500, "任务不存在");
    }

    /** A JSON object, or the one that JSON text holds; null for anything else. */
    private static JSONObject json(Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        try {
            Object parsed = value == null ? null : JSON.parse(value.toString());
            return parsed instanceof JSONObject ? (JSONObject) parsed : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
