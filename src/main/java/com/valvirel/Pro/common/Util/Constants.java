package com.valvirel.Pro.common.Util;

import java.util.regex.Matcher;

/**
 * App-wide values: the logged-in user's keys, and the one setting that points the app at its
 * server.
 */
public class Constants {

    /**
     * System property holding a base address (for example http://127.0.0.1:18080) that takes the
     * place of the scheme and host in every server URL the app builds. Unset, the code's own hosts
     * stay.
     */
    public static final String SERVER_PROPERTY = "xieshi.server";

    /** The URL with its scheme and host replaced by the server setting, when that is set. */
    public static String serverUrl(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(base));
    }

    public static class User {
        /** The .asmx token that log-in stored. */
        public static String GET_TOKEN() {
            return SPUtil.getSPLSUtil("Token", "");
        }

        public static String GET_USER_ID() {
            return SPUtil.getSPConfig("user_id", "");
        }
    }
}
