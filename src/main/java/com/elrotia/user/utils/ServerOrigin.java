package com.elrotia.user.utils;

/**
 * The one place that reads the system property "server.origin" (for example http://127.0.0.1:8080).
 * When it is set, every request the app sends keeps its path and query and goes to that origin;
 * unset, URLs stay as written.
 */
public class ServerOrigin {

    public static final String PROPERTY = "server.origin";

    public static String apply(String url) {
        String origin = System.getProperty(PROPERTY);
        if (origin == null || origin.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        return origin.endsWith("/") ? origin.substring(0, origin.length() - 1) + rest : origin + rest;
    }
}
