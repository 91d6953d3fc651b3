/*
 * Checks that starting TankActivity sets up AppHelper and passes lifecycle calls to the SDK. It
 * also checks that the SDK's own init waits for requestPermission and that teardown is forwarded
 * as well.
 */
package com.st.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bribenex.sdk.SDK;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TankActivityTest {
    @Test
    public void startInitialisesHelpersForwardsLifecycleAndWaitsForPermissionToStartSdk() {
        ActivityController<TankActivity> controller = Robolectric.buildActivity(TankActivity.class).setup();
        assertEquals("com.st.tank", AppHelper.getPackageName());
        assertTrue(SDK.getInstance().getCalls().containsAll(Arrays.asList("onStart", "onResume")));
        shadowOf(Looper.getMainLooper()).idle();
        // Even after setup and an idle looper, init has not run, because only requestPermission
        // starts it.
        assertFalse(SDK.getInstance().getCalls().contains("init"));

        FSDKHelper.requestPermission();
        shadowOf(Looper.getMainLooper()).idle();
        // The exact list shows that init and setSDKListener each run once, after onStart and
        // onResume; the helper then logs initCallBack under its tag.
        assertEquals(Arrays.asList("onStart", "onResume", "init", "setSDKListener"), SDK.getInstance().getCalls());
        assertTrue(ShadowLog.getLogsForTag("FSDKHelper").stream().anyMatch(log -> log.msg.contains("initCallBack")));

        controller.pause().stop().destroy();
        // pause, stop and destroy are each forwarded to the SDK in turn.
        assertTrue(SDK.getInstance().getCalls().containsAll(Arrays.asList("onPause", "onStop", "onDestroy")));
    }
}
