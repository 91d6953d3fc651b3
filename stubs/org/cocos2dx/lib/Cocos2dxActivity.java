/*
 * Stand-in for the Cocos2d-x engine's activity, which is not part of this project. It has no GL
 * view: the main looper stands in for the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler glThread = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        // Runs the task on the main looper, unlike Cocos2d-x, whose runOnGLThread queues it on the
        // GL view's render thread.
        glThread.post(runnable);
    }
}
