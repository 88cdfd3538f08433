/*
 * Stand-in backend state (see StubServer): collections of JSON records in memory, seeded from seed.json.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Store {
    private final JSONObject root;

    private Store(JSONObject root) {
        this.root = root;
    }

    static Store seeded() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            return new Store(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField));
        }
    }

    /** The records of a collection, live: changes stay for later reads. */
    public synchronized JSONArray all(String collection) {
        JSONArray records = root.getJSONArray(collection);
        if (records == null) {
            records = new JSONArray();
            root.put(collection, records);
        }
        return records;
    }

    public synchronized List<JSONObject> find(String collection, Predicate<JSONObject> filter) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all(collection).size(); i++) {
            JSONObject record = all(collection).getJSONObject(i);
            if (filter.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    public synchronized JSONObject first(String collection, Predicate<JSONObject> filter) {
        List<JSONObject> found = find(collection, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized JSONObject add(String collection, JSONObject record) {
        all(collection).add(record);
        return record;
    }

    /** A setting or switch kept beside the collections (for example a forced failure code). */
    public synchronized Object setting(String name) {
        return root.getJSONObject("settings") == null ? null : root.getJSONObject("settings").get(name);
    }

    public synchronized void set(String name, Object value) {
        if (root.getJSONObject("settings") == null) {
            root.put("settings", new JSONObject());
        }
        root.getJSONObject("settings").put(name, value);
    }
}
