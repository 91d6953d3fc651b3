/*
 * Stand-in for the channel sign-in SDK, which can't be had here: the signed-in user.
 */
package com.bribenex.sdk;

public class LoginResult {
    private final String sid;
    private final String uid;
    private final String channel;
    private final String expansion;

    public LoginResult(String sid, String uid, String channel, String expansion) {
        this.sid = sid;
        this.uid = uid;
        this.channel = channel;
        this.expansion = expansion;
    }

    public String getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public String getChannel() {
        return channel;
    }

    public String getExpansion() {
        return expansion;
    }
}
