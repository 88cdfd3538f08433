/*
 * Deep-copies Gson trees by serializing each one to a string and reparsing it with a single lazily
 * created shared JsonParser. Overloads cast the result back to JsonArray or JsonObject.
 */
package com.quaromex.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Json {
    private static JsonParser sharedJsonParser;

    public static JsonParser getSharedJsonParser() {
        if (sharedJsonParser == null){
            sharedJsonParser = new JsonParser();
        }
        return sharedJsonParser;
    }

    public static JsonElement gsonElementCopy(JsonElement json){
        String jsonString = json.toString();
        return getSharedJsonParser().parse(jsonString);
    }

    public static JsonArray gsonElementCopy(JsonArray jsonArray){
        String jsonString = jsonArray.toString();
        // The cast holds because an array's toString output reparses as an array, and likewise for
        // objects below.
        return (JsonArray) getSharedJsonParser().parse(jsonString);
    }

    public static JsonObject gsonElementCopy(JsonObject jsonObject){
        String jsonString = jsonObject.toString();
        return (JsonObject) getSharedJsonParser().parse(jsonString);
    }
}
