// Stand-in for ImmortalPlayer's com.immortalplayer.proxy.HttpGetProxy (a local caching proxy for
// video; not served by any registry here): a pass-through that hands the player the video's own URL.
package com.immortalplayer.proxy;

public class HttpGetProxy {
    private final String url;

    public HttpGetProxy(String url) {
        this.url = url;
    }

    /** The URL the player opens for this video. */
    public String getLocalURL() {
        return url;
    }
}
