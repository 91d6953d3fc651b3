/*
 * Stand-in for the Cocos2d-x Lua-Java bridge, which is not part of this project. There are no Lua
 * scripts: each call is logged and kept, so a run shows what Lua received.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    private static final List<String> received = new ArrayList<String>();

    /**
     * Only logs and stores the value and returns 0, unlike Cocos2d-x, whose native call runs the
     * Lua function behind the handle.
     */
    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", "Lua function " + luaFunctionId + " <- " + value);
        received.add(luaFunctionId + ":" + value);
        return 0;
    }

    /** Every call so far, in order, as "handle:value". */
    public static synchronized List<String> getReceived() {
        return new ArrayList<String>(received);
    }
}
