/*
 * Stand-in for the channel sign-in SDK, which can't be had here. Each call is answered through the
 * SDK's listener: login signs in a new user (or cancels, when a run asks for it), role calls keep
 * the last PlayerParams, and the screens are only recorded.
 */
package com.bribenex.sdk.components;

import com.bribenex.sdk.ISDKListener;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;

import java.util.UUID;

public class FUser {
    public static final int CODE_CREATE_PLAYER = 1;
    public static final int CODE_UPLOAD_ROLE = 2;
    public static final int CODE_UPGRADE = 3;
    /** The age the stand-in reports for any signed-in user. */
    public static final String ADULT_AGE = "18";
    private static final FUser instance = new FUser();
    private LoginResult user;
    private boolean cancelNextLogin;
    private PlayerParams lastPlayer;

    public static FUser getInstance() {
        return instance;
    }

    private ISDKListener listener() {
        return SDK.getInstance().getSDKListener();
    }

    /** The next login is cancelled by the user, and the listener gets a null result. */
    public void cancelNextLogin() {
        cancelNextLogin = true;
    }

    public void login() {
        SDK.getInstance().record("login");
        if (cancelNextLogin) {
            cancelNextLogin = false;
            listener().onLoginResult(null);
            return;
        }
        user = new LoginResult(UUID.randomUUID().toString(), "uid-" + UUID.randomUUID(), SDK.getInstance().getCurrChannel(), null);
        listener().onLoginResult(user);
    }

    public void logout() {
        SDK.getInstance().record("logout");
        int status = user != null ? 1 : 0;
        user = null;
        listener().logoutCallBack(status, status == 1 ? "logged out" : "not logged in");
    }

    public void exit() {
        SDK.getInstance().record("exit");
        listener().exitGameCallBack(1, "exit");
    }

    public void doSdkAntiAddictionQuery() {
        SDK.getInstance().record("doSdkAntiAddictionQuery");
        if (user != null) {
            listener().antiAddictionCallBack(1, ADULT_AGE);
        } else {
            listener().antiAddictionCallBack(0, "");
        }
    }

    private void keepRole(String call, int code, PlayerParams params) {
        lastPlayer = params;
        SDK.getInstance().record(call);
        listener().onResult(code, call + " " + params.getRoleId());
    }

    public void createPlayer(PlayerParams params) {
        keepRole("createPlayer", CODE_CREATE_PLAYER, params);
    }

    public void upLoadRoleInfo(PlayerParams params) {
        keepRole("upLoadRoleInfo", CODE_UPLOAD_ROLE, params);
    }

    public void upgrade(PlayerParams params) {
        keepRole("upgrade", CODE_UPGRADE, params);
    }

    public PlayerParams getLastPlayer() {
        return lastPlayer;
    }

    public void userCenter() {
        SDK.getInstance().record("userCenter");
    }

    public void show() {
        SDK.getInstance().record("show");
    }

    public void hide() {
        SDK.getInstance().record("hide");
    }
}
