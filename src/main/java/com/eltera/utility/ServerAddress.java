package com.eltera.utility;

/**
 * The one setting that points every URL the app builds at another server: the system property
 * sip.server (host:port). Without it the hosts written in the code stay as they are.
 */
public class ServerAddress {

    public static String of(String url) {
        String server = System.getProperty("sip.server", "");
        if (server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]+", "http://" + server);
    }
}
