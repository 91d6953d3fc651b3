/*
 * A mutable holder that pairs a URL with its form parameters. It is filled through setters and
 * read by AndroidURLHandler.put; both fields start as null.
 */
package com.bribenex.sdk.utils;

import java.util.Map;

/**
 * A request to the game server: its URL and the form parameters to post.
 */
public class URLModel {
    private String url;
    private Map<String, String> param;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }
}
