package com.google.gson;

/**
 * The project's own shorthand beside Gson (Gson has no such class): JSON text to its tree.
 */
public class EasyGson {

    /** The JSON tree of the text; malformed text throws JsonSyntaxException. */
    public static JsonElement jsonFromString(String json) {
        return JsonParser.parseString(json);
    }
}
