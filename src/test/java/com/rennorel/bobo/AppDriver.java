/*
 * A JUnit rule that starts a fresh ApiServer before each test and offers a polling wait and a
 * login helper. login drives BaseActivity's login2 through its listener. It then passes the answer
 * to handleLoginResult, which stores the user as the login screen would.
 */
package com.rennorel.bobo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.callback2.LoginListener;

import com.rennorel.bobo.base.BaseActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** Runs each test against a freshly reset stand-in server, and logs in as the app does. */
public class AppDriver extends ExternalResource {

    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = ApiServer.startForApp();
    }

    /**
     * Each round sleeps 20 ms so worker threads can progress, then advances the main looper by 50
     * ms. After 150 rounds it returns without failing, leaving the check to the caller.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Logs in as 1001 the way the login screen does. */
    public void login() throws InterruptedException {
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A one-element array lets the anonymous listener pass the answer out.
        final Map[] answer = new Map[1];
        base.attachPageCallback(new LoginListener() {
            public void onLoginSuccess(Map<String, Object> userInfo) { answer[0] = userInfo; }
            public void onLoginFailed(Map<String, Object> errorInfo) { }
            public void onFail(String reason) { }
        });
        base.login2("13800138000", "123456", "1");
        await(() -> answer[0] != null);
        base.handleLoginResult(answer[0], "mobile", false, "");
    }
}
