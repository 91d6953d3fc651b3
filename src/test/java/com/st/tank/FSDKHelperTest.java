/*
 * Robolectric tests for FSDKHelper as Lua's entry point to the SDK and the game server. start
 * builds the activity, reuses the shared GameServer, registers Lua handles 1 to 4 for login,
 * logout, pay and anti-addiction, and requests permission so the SDK starts. SDK replies and
 * server posts arrive on worker threads, so tests wait with Support.until instead of asserting at
 * once. luaMark records how far Lua calls have been consumed.
 */
package com.st.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bribenex.sdk.SDK;
import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import gameserver.GameServer;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FSDKHelperTest {
    private static final ObjectMapper JSON = new ObjectMapper();
    private TankActivity activity;
    private GameServer server;
    /**
     * Starts just past every call received during start, then moves past each call that awaitLua
     * finds.
     */
    private int luaMark;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(TankActivity.class).setup().get();
        server = Support.server();
        FSDKHelper.registerHandler(1, 2, 3, 4);
        // requestPermission, not the activity, starts the SDK init, and idle lets it run before
        // any test begins.
        FSDKHelper.requestPermission();
        idle();
        luaMark = Cocos2dxLuaJavaBridge.getReceived().size();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until Lua gets this "handle:value" call after the ones already awaited. */
    private void awaitLua(String call) throws InterruptedException {
        // lastIndexOf finds the newest match, and requiring it at or after luaMark skips an
        // identical older call, e.g. an earlier 1:1 left by another login.
        Support.until(() -> Cocos2dxLuaJavaBridge.getReceived().lastIndexOf(call) >= luaMark);
        // Moving past the match means the same string must arrive again before it can be awaited a
        // second time.
        luaMark = Cocos2dxLuaJavaBridge.getReceived().lastIndexOf(call) + 1;
    }

    /** Waits for a new post to the endpoint and reads its URL-encoded "param" JSON. */
    private JsonNode awaitPost(String endpoint, int before) throws Exception {
        // before is the endpoint's post count taken before the action. The newest post is read
        // once the count grows, and its param field is URL-decoded and parsed as JSON.
        Support.until(() -> server.posts(endpoint).size() > before);
        List<Map<String, String>> posts = server.posts(endpoint);
        return JSON.readTree(URLDecoder.decode(posts.get(posts.size() - 1).get("param"), StandardCharsets.UTF_8));
    }

    private static JsonNode json(String text) throws Exception {
        // Lets expected JSON use single quotes; an apostrophe inside a value would also become a
        // double quote.
        return JSON.readTree(text.replace('\'', '"'));
    }

    private void login() throws InterruptedException {
        FSDKHelper.login();
        awaitLua("1:1");
    }

    @Test
    public void sdkStartsOnceWithThisHelperAsListener() {
        FSDKHelper.requestPermission();
        idle();
        assertEquals(1, Collections.frequency(SDK.getInstance().getCalls(), "init"));
        assertSame(FSDKHelper.getInstance(), SDK.getInstance().getSDKListener());
    }

    @Test
    public void loginGetsATokenFromTheServerAndReportsTheUser() throws Exception {
        int before = server.posts("loginData").size();
        login();
        String uid = FSDKHelper.getUserUID();
        // getToken arrives as plain form fields sid, channel and gameKey, while loginData carries
        // JSON in param with gameID. The access token kept for the user is the one the server
        // issued for that uid.
        Map<String, String> getToken = server.posts("getToken").get(server.posts("getToken").size() - 1);
        assertEquals(Map.of("sid", uid, "channel", SDK.CHANNEL, "gameKey", SDK.GAME_ID), getToken);
        assertEquals(server.tokenFor(uid), FSDKHelper.getUserAccessToken());
        assertEquals(json("{'sid':'" + uid + "','channel':'local','gameID':'tank','accessToken':'" + server.tokenFor(uid) + "'}"),
                awaitPost("loginData", before));
        assertNotEquals("", FSDKHelper.getUserSID());
        assertEquals(SDK.CHANNEL, FSDKHelper.getUserChannel());
        assertEquals("", FSDKHelper.getUserExpansion());

        // With the next login cancelled, Lua gets result 0 on handle 1.
        FUser.getInstance().cancelNextLogin();
        FSDKHelper.login();
        awaitLua("1:0");
    }

    @Test
    public void logoutSendsTheStatus() throws Exception {
        // Two logouts still end in status 0 on handle 2, and awaitLua needs only one such call.
        FSDKHelper.logout();
        FSDKHelper.logout();
        awaitLua("2:0");
    }

    @Test
    public void payPostsTheOrderAndStoresTheResult() throws Exception {
        // Counts are taken per endpoint first so that awaitPost reads only the posts this pay
        // makes.
        int payData = server.posts("payData").size();
        int payDatas = server.posts("payDatas").size();
        int payCallBack = server.posts("payCallBack").size();
        FSDKHelper.pay("gems60", "60 gems", 600, 1, "s1", "", "r1", "", 0, -1, "", "", "", "", "", "", "", "", "", "");
        awaitLua("3:" + FPay.PAY_UNPAID);
        // payData holds product, price, count, server id, role id, role level and an empty
        // extension. The unpaid result then posts status 0 with the payDatas order id as its data,
        // and FSDKHelper keeps the same three values.
        assertEquals(json("{'productId':'gems60','productName':'60 gems','price':600,'buyNum':1,'serverId':'s1','roleId':'r1','roleLevel':0,'extension':''}"),
                awaitPost("payData", payData));
        String orderId = awaitPost("payDatas", payDatas).get("orderId").asText();
        assertEquals(json("{'status':'0','msg':'unpaid','data':'" + orderId + "'}"), awaitPost("payCallBack", payCallBack));
        assertEquals(FPay.PAY_UNPAID, FSDKHelper.getPayRetCode());
        assertEquals("unpaid", FSDKHelper.getPayRetMsg());
        assertEquals(orderId, FSDKHelper.getPayRetData());

        // setPaid makes the SDK report paid, and the finally block turns it back so later tests
        // see unpaid. The fourteenth pay argument, order-2, comes back as the result data.
        FPay.getInstance().setPaid(true);
        try {
            FSDKHelper.pay("gems60", "60 gems", 600, 1, "", "", "", "", -1, -1, "", "", "", "order-2", "", "", "", "", "", "");
            awaitLua("3:" + FPay.PAY_PAID);
            assertEquals("order-2", FSDKHelper.getPayRetData());
        } finally {
            FPay.getInstance().setPaid(false);
        }
    }

    @Test
    public void roleInfoReachesTheSdkAsGivenAndItsResultTheServer() throws Exception {
        int onDatas = server.posts("onDatas").size();
        // The arguments reach the SDK's player object unchanged, empty strings and -1 included.
        // Fields createPlayer does not take stay null, and the SDK's result is posted to onDatas
        // both as JSON and as a plain code field.
        FSDKHelper.createPlayer("s1", "", "u1", "r1", "Tanker", -1, 0, "d1", "", "ch", "p");
        idle();
        assertEquals(json("{'serverId':'s1','serverName':'','userId':'u1','roleId':'r1','roleName':'Tanker','roleLevel':-1,'vipLevel':0,"
                        + "'deviceId':'d1','deviceInfo':'','channel':'ch','partyName':'p','roleCTime':null,'data1':null,'type':null}"),
                JSON.valueToTree(FUser.getInstance().getLastPlayer()));
        assertEquals(json("{'code':'" + FUser.CODE_CREATE_PLAYER + "','msg':'createPlayer r1'}"), awaitPost("onDatas", onDatas));
        assertEquals(String.valueOf(FUser.CODE_CREATE_PLAYER), server.posts("onDatas").get(onDatas).get("code"));

        // The three extra arguments fill roleCTime, data1 and type.
        FSDKHelper.upLoadRoleInfo_new("s1", "S", "u1", "r1", "Tanker", 3, 1, "d1", "i", "ch", "p", "1700000000", "x", "enter");
        idle();
        assertEquals(json("{'serverId':'s1','serverName':'S','userId':'u1','roleId':'r1','roleName':'Tanker','roleLevel':3,'vipLevel':1,"
                        + "'deviceId':'d1','deviceInfo':'i','channel':'ch','partyName':'p','roleCTime':'1700000000','data1':'x','type':'enter'}"),
                JSON.valueToTree(FUser.getInstance().getLastPlayer()));

        // The SDK records upLoadRoleInfo_new as upLoadRoleInfo, so the last three calls are two
        // uploads and then the upgrade, whose level 5 is the last one seen.
        FSDKHelper.upLoadRoleInfo("s1", "S", "u1", "r1", "Tanker", 4, 1, "", "", "", "");
        FSDKHelper.upgrade("s1", "S", "u1", "r1", "Tanker", 5, 1, "", "", "", "");
        idle();
        List<String> calls = SDK.getInstance().getCalls();
        assertEquals(Arrays.asList("upLoadRoleInfo", "upLoadRoleInfo", "upgrade"), calls.subList(calls.size() - 3, calls.size()));
        assertEquals(5, FUser.getInstance().getLastPlayer().getRoleLevel());
    }

    @Test
    public void screensReachTheSdk() {
        // showMenu and hideMenu reach the SDK as show and hide; the calls are checked only after
        // idle has run the main looper.
        FSDKHelper.userCenter();
        FSDKHelper.showMenu();
        FSDKHelper.hideMenu();
        idle();
        List<String> calls = SDK.getInstance().getCalls();
        assertEquals(Arrays.asList("userCenter", "show", "hide"), calls.subList(calls.size() - 3, calls.size()));
    }

    @Test
    public void sdkExitFinishesTheActivityAndEndsTheProcess() {
        // The exit happens only once the main looper runs, so idle has to be inside the trapped
        // action.
        Support.assertExits(() -> {
            FSDKHelper.exit();
            idle();
        });
        assertTrue(activity.isFinishing());
    }

    @Test
    public void antiAddictionSendsMinusOneUntilSignedInThenKeepsTheAge() throws Exception {
        // After logout, the query reports -1 on handle 4; after a fresh login it reports 1, and
        // the age equals FUser.ADULT_AGE.
        FSDKHelper.logout();
        FSDKHelper.doSdkAntiAddictionQuery();
        awaitLua("4:-1");
        login();
        FSDKHelper.doSdkAntiAddictionQuery();
        awaitLua("4:1");
        assertEquals(FUser.ADULT_AGE, FSDKHelper.getSDKUserAge());
    }

    @Test
    public void reportsWithoutAMapAreSentAsAnEmptyObject() throws Exception {
        int payDatas = server.posts("payDatas").size();
        int payData = server.posts("payData").size();
        // A null map is sent as the JSON {} both by FSDKHelper.payDatas and by
        // HQMsgManager.payData, where the cast selects the Map overload.
        FSDKHelper.getInstance().payDatas(null);
        assertEquals(json("{}"), awaitPost("payDatas", payDatas));
        com.bribenex.sdk.utils.HQMsgManager.getInstance().payData((Map<String, String>) null);
        assertEquals(json("{}"), awaitPost("payData", payData));
    }
}
