/*
 * Reads the server base address from a classpath properties file on every call; nothing is cached.
 */
package com.bribenex.sdk.utils;

import java.io.InputStream;
import java.util.Properties;

/**
 * The game server's base address, read from server.properties shipped with the app.
 */
public class ServerInfo {
    private static final String FILE = "server.properties";

    public static String getServerInfo() {
        Properties properties = new Properties();
        // When the file is absent, getResourceAsStream returns null and load throws, so a missing
        // file surfaces as IllegalStateException.
        try (InputStream in = ServerInfo.class.getClassLoader().getResourceAsStream(FILE)) {
            properties.load(in);
        } catch (Exception e) {
            throw new IllegalStateException(FILE + " is missing from the app", e);
        }
        // Returns null when the file has no gm_openInterface key.
        return properties.getProperty("gm_openInterface");
    }
}
