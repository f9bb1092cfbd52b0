package com.priviren.llama.connection;

/**
 * Roots of the older screens' requests; a screen's path is appended as it is ("/user/...").
 * Not final: a run points them at the server it uses.
 */
public class URLFactory {
    public static String PRE_URL = "https://api.sample-service.example";

    public static String CIRCLE_PRE_URL = "https://api.sample-service.example";
}
