/*
 * Robolectric tests for zip extraction, network-type reports to Lua, the background check and
 * delayed notifications. Each test runs on a freshly set-up TankActivity and keeps its controller
 * so it can drive the activity to destroy. Helper methods set the active network and broadcast the
 * change, set the top running task, and fire DelayNotificationReceiver. Each helper runs the main
 * looper afterwards so the receivers act before the asserts.
 */
package com.st.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AssetNetNotificationTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<TankActivity> controller;
    private TankActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(TankActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void listedZipsAreExtractedOnAThreadAndCountedOnce() throws Exception {
        String dst = tmp.getRoot() + File.separator;
        // Records the threads alive before the call, so the threads decompressAllZip starts can be
        // found and joined before the files are read.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The list is split on ';'. The empty item and missing.zip do not stop the other zips, and
        // a.zip plus b.zip produce the three files checked below.
        DecompressHelper.decompressAllZip("a.zip;;missing.zip;b.zip", ";", dst);
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(worker)) worker.join();
        }
        assertEquals("a", Files.readString(new File(dst, "a.txt").toPath()));
        assertEquals("b", Files.readString(new File(dst, "d/b.txt").toPath()));
        assertEquals("c", Files.readString(new File(dst, "e/c.txt").toPath()));
        // getCount returns 2 for this list and then 0, so reading the count clears it.
        assertEquals(2, DecompressHelper.getCount());
        assertEquals(0, DecompressHelper.getCount());
    }

    @Test
    public void anEntryEscapingTheDestinationIsRejected() throws Exception {
        File dst = tmp.newFolder("dst");
        // escape.zip holds an entry whose path leads out of dst. decompress throws
        // IllegalArgumentException, and nothing is written into the parent folder.
        assertThrows(IllegalArgumentException.class, () -> DecompressHelper.decompress(dst + File.separator, "escape.zip"));
        assertFalse(new File(tmp.getRoot(), "x").exists());
    }

    /**
     * A negative type means no active network; any other value means a connected network of that
     * type. The broadcast plus idle lets the registered NetHelper receiver handle the change
     * before this method returns.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns only the Lua calls received after index from, so calls made before the test began
     * are ignored.
     */
    private List<String> luaCallsSince(int from) {
        List<String> received = Cocos2dxLuaJavaBridge.getReceived();
        return received.subList(from, received.size());
    }

    @Test
    public void networkTypeIsReportedAndEachChangeReportsAgainUntilDestroyed() {
        int from = Cocos2dxLuaJavaBridge.getReceived().size();
        NetHelper.registerHandler(7);
        network(ConnectivityManager.TYPE_WIFI);
        NetHelper.startNetListener();
        shadowOf(Looper.getMainLooper()).idle();
        network(ConnectivityManager.TYPE_MOBILE);
        network(ConnectivityManager.TYPE_ETHERNET);
        network(-1);
        controller.pause().stop().destroy();
        network(ConnectivityManager.TYPE_WIFI);
        // ETHERNET has no name of its own and arrives as UNKNOWN, and no network arrives as NONE.
        // The WIFI broadcast after destroy adds nothing because onDestroy unregistered the
        // receiver.
        assertEquals(Arrays.asList("7:WIFI", "7:WIFI", "7:MOBILE", "7:UNKNOWN", "7:NONE"), luaCallsSince(from));
    }

    @Test
    public void nothingIsSentWithoutAHandler() {
        int from = Cocos2dxLuaJavaBridge.getReceived().size();
        // Handle 0 means no handler, so even a started listener and a network change send nothing
        // to Lua.
        NetHelper.registerHandler(0);
        NetHelper.startNetListener();
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(Collections.emptyList(), luaCallsSince(from));
    }

    /**
     * Sets the running-task list to one task whose top activity belongs to packageName.
     */
    private void topTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, "Top");
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void backgroundOnlyWhenAnotherPackageIsOnTop() {
        // With no task list set, the app does not count as being in the background; only a top
        // task from another package makes it so.
        assertFalse(NetHelper.isBackground());
        topTask("com.st.tank");
        assertFalse(NetHelper.isBackground());
        topTask("com.other");
        assertTrue(NetHelper.isBackground());
    }

    /**
     * Sends DelayNotificationReceiver an explicit intent carrying its extras as strings, with the
     * icon resource id given as text. It then idles the looper and returns the notification posted
     * under the numeric id, or null if none was posted.
     */
    private Notification notify(String id) {
        activity.sendBroadcast(new Intent(activity, DelayNotificationReceiver.class).putExtra("id", id)
                .putExtra("icon", String.valueOf(android.R.drawable.ic_dialog_info)).putExtra("msg", "Fuel is full")
                .putExtra("app_name", "Tank").putExtra("package_name", "com.st.tank"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.parseInt(id));
    }

    @Test
    public void delayedNotificationOpensTheGameUnlessItIsInFront() {
        AppHelper.activity = null;
        Notification notification = notify("7");
        assertEquals("Tank", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fuel is full", notification.extras.getString(Notification.EXTRA_TEXT));
        // The channel id is the package_name extra and the channel takes the app_name extra as its
        // name; tapping the notification opens TankActivity.
        assertEquals("com.st.tank", notification.getChannelId());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Tank", manager.getNotificationChannel("com.st.tank").getName());
        assertEquals(TankActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // With this package as the top task, the game counts as in front, so the receiver posts
        // nothing under id 8.
        topTask("com.st.tank");
        assertNull(notify("8"));
    }
}
