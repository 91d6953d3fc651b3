/*
 * Runs one sign-in and one purchase end to end. It sets up TankActivity and starts the shared
 * GameServer at the configured address. It then calls FSDKHelper as the Lua scripts would and
 * polls the calls that Cocos2dxLuaJavaBridge records.
 */
package com.st.tank;

import com.bribenex.sdk.utils.ServerInfo;

import gameserver.GameServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric with the stand-ins and plays the Lua scripts' part:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(TankActivity.class).setup();
        GameServer server = Support.server();
        System.out.println("game server stand-in at " + ServerInfo.getServerInfo());

        // Lua: handles for the login, logout, pay and anti-addiction results.
        FSDKHelper.registerHandler(1, 2, 3, 4);
        // The SDK starts only once requestPermission is called, so this call has to come before
        // login.
        FSDKHelper.requestPermission();
        FSDKHelper.login();
        // Handle 1 carries the login result: 1:1 means signed in, and a cancelled login sends 1:0
        // instead.
        Support.until(() -> Cocos2dxLuaJavaBridge.getReceived().contains("1:1"));
        System.out.println("signed in: uid " + FSDKHelper.getUserUID() + ", token " + FSDKHelper.getUserAccessToken());

        FSDKHelper.pay("gems60", "60 gems", 600, 1, "s1", "Server 1", "r1", "Tanker", 12, 0,
                "", "", "", "", "", "", "", "", "", "");
        // The run ends only after the server has recorded a payCallBack post and Lua has received
        // a pay result on handle 3.
        Support.until(() -> !server.posts("payCallBack").isEmpty());
        Support.until(() -> Cocos2dxLuaJavaBridge.getReceived().stream().anyMatch(call -> call.startsWith("3:")));
        System.out.println("Lua received (handle:value): " + Cocos2dxLuaJavaBridge.getReceived());
    }
}
