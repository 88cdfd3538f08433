/*
 * Stand-in backend (see StubServer): the sampling records of the projects (取样制样), seeded as
 * "samplings" (each with its core-code ranges "projectSamplingCorecodeList" and its pictures
 * "projectSamplingSamplepic" [{path, type}], the newest last), and their pictures in the object store
 * under the bucket "samplepic" (the seeded ones drawn here as small JPEGs). api/projectSamplingLocate
 * listByCondition (a project's records, newest first, narrowed by a keyword and paged), getById (one
 * record with its project's name, address and coordinates) and invalid (voids a record, or restores a
 * voided one); api/projectSamplingSamplepic getAccessUrl (the object store URLs of picture paths).
 * Every route needs the JWT of api/onSite/getJwt.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.imageio.ImageIO;

final class SamplingRoutes {
    static final String BUCKET = "samplepic";

    private SamplingRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        for (JSONObject record : store.find("samplings", s -> true)) {
            for (Object picture : record.getJSONArray("projectSamplingSamplepic")) {
                String path = ((JSONObject) picture).getString("path");
                server.putObject(BUCKET + "/" + path, jpeg(path.hashCode()));
            }
        }
        server.rest("/api/projectSamplingLocate/listByCondition", r -> {
            JwtRoutes.user(store, r);
            return list(store, r.json());
        });
        server.rest("/api/projectSamplingLocate/getById", r -> {
            JwtRoutes.user(store, r);
            JSONObject record = record(store, r.json().getString("id"));
            JSONObject detail = new JSONObject(new LinkedHashMap<>(record));
            JSONObject project = store.first("projects", p -> p.getString("id").equals(record.getString("projectId")));
            if (project != null) {
                detail.put("projectName", project.getString("projectname"));
                detail.put("projectAddress", project.getString("projectaddress"));
                detail.put("projectCoordinates", project.getString("coordinates"));
            }
            return detail;
        });
        server.rest("/api/projectSamplingLocate/invalid", r -> {
            JwtRoutes.user(store, r);
            synchronized (store) {
                JSONObject record = record(store, r.json().getString("id"));
                record.put("invalid", record.getIntValue("invalid") == 1 ? 0 : 1);
                return OnSiteRoutes.record("id", record.getString("id")).fluentPut("invalid", record.getIntValue("invalid"));
            }
        });
        // The URL of each path, in order; a thumbnail is asked of the object store by a resize query.
        server.rest("/api/projectSamplingSamplepic/getAccessUrl", r -> {
            JwtRoutes.user(store, r);
            JSONObject param = r.json();
            String resize = "1".equals(param.getString("isThumbnail")) ? "?x-oss-process=image/resize,w_100" : "";
            JSONArray urls = new JSONArray();
            JSONArray paths = param.getJSONArray("path");
            for (int i = 0; paths != null && i < paths.size(); i++) {
                String path = paths.getString(i);
                urls.add(OnSiteRoutes.record("url", path == null ? null : server.baseUrl() + "/" + BUCKET + "/" + path + resize));
            }
            return urls;
        });
    }

    /**
     * The records of the project (all projects when none is named) whose kind, item, sampler,
     * witness or core codes hold the keyword, newest first, from queryCriteria's startIndex (an
     * offset), at most maxRecordReturn; total counts them all. Each row carries its first core-code
     * range and the path of its newest picture.
     */
    static JSONObject list(Store store, JSONObject param) {
        String projectId = param.getString("projectId");
        String keyword = param.getString("keyword") == null ? "" : param.getString("keyword").trim();
        List<JSONObject> found = store.find("samplings", s -> (projectId == null || projectId.isEmpty()
                || s.getString("projectId").equals(projectId)) && matches(s, keyword));
        found.sort(Comparator.comparing((JSONObject s) -> s.getString("samplingDatetime")).reversed());
        JSONObject criteria = param.getJSONObject("queryCriteria");
        int start = criteria == null ? 0 : criteria.getIntValue("startIndex");
        int max = criteria == null || criteria.getInteger("maxRecordReturn") == null ? found.size() : criteria.getIntValue("maxRecordReturn");
        JSONArray records = new JSONArray();
        for (int i = Math.max(start, 0); i < found.size() && i < start + max; i++) {
            JSONObject row = new JSONObject(new LinkedHashMap<>(found.get(i)));
            JSONArray codes = (JSONArray) row.remove("projectSamplingCorecodeList");
            JSONArray pictures = (JSONArray) row.remove("projectSamplingSamplepic");
            if (!codes.isEmpty()) {
                row.put("samplingCorecodeBegin", codes.getJSONObject(0).getString("samplingCorecodeBegin"));
                row.put("samplingCorecodeEnd", codes.getJSONObject(0).getString("samplingCorecodeEnd"));
            }
            if (!pictures.isEmpty()) {
                row.put("samplingRecentThumbnailPath", pictures.getJSONObject(pictures.size() - 1).getString("path"));
            }
            records.add(row);
        }
        return OnSiteRoutes.record("records", records).fluentPut("total", found.size());
    }

    private static boolean matches(JSONObject record, String keyword) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"kindName", "itemName", "samplerName", "witnessName"}) {
            text.append(record.getString(key) == null ? "" : record.getString(key)).append('\n');
        }
        for (Object code : record.getJSONArray("projectSamplingCorecodeList")) {
            text.append(((JSONObject) code).getString("samplingCorecodeBegin")).append('\n')
                    .append(((JSONObject) code).getString("samplingCorecodeEnd")).append('\n');
        }
        return text.toString().contains(keyword);
    }

    static JSONObject record(Store store, String id) {
        JSONObject record = store.first("samplings", s -> s.getString("id").equals(id));
        if (record == null) {
            throw new StubServer.Refusal(500, "取样记录不存在");
        }
        return record;
    }

    /** A small picture of one colour, as JPEG. */
    private static byte[] jpeg(int rgb) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, new Color(rgb).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
