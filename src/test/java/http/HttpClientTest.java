/*
 * Sends real posts through HttpClient to a local ApiServer and logs each callback as a string, in
 * call order. The tests check what the server received, success delivered on the main thread,
 * silence from a cancelled request, and a 404 reaching onFailure.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.ApiConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private ApiServer server;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test; its received map keys each form by the path together with
        // its query.
        server = ApiServer.startForApp();
    }

    /**
     * onSuccess logs the raw response body and fails the test if it runs off the main looper.
     */
    private ResponseCallback recorder() {
        return new ResponseCallback() {
            public void onStart() { calls.add("start"); }
            public void onFinish() { calls.add("finish"); }
            public void onFailure(int code, String msg) { calls.add("failure " + code); }
            protected void onSuccess(String data) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                calls.add(data);
            }
        };
    }

    private void awaitFinish() throws InterruptedException {
        // Polls at most 250 times at 20 ms each, about 5 s, and idles the main looper each round
        // so callbacks queued there run. It stops at the first finish.
        for (int i = 0; i < 250 && !calls.contains("finish"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postSendsFieldsListsAndHeadersAndAnswersOnTheMainThread() throws Exception {
        RequestParams params = new RequestParams();
        params.put("phone", "13800138000");
        params.put("pwd", "123456");
        params.put("version", 20170314);
        // Two entries named tag, expected to arrive as one field holding both values in order.
        params.putList(Arrays.asList(new ListParam("tag", "眼部"), new ListParam("tag", "鼻部")));
        params.putHeader("User-Agent", "ua BoboAppV1");
        HttpClient.post(ApiConfig.buildUrl("/api.php?m=user&a=login"), params, recorder());
        awaitFinish();

        assertEquals("start", calls.get(0));
        JSONObject answer = JSON.parseObject(calls.get(1));
        assertEquals(0, answer.getIntValue("status"));
        assertEquals("1001", answer.getJSONObject("data").getString("userid"));
        assertEquals("finish", calls.get(2));
        ApiServer.Form form = server.received.get("/api.php?m=user&a=login");
        assertEquals(Arrays.asList("眼部", "鼻部"), form.fields.get("tag"));
        assertEquals("20170314", form.get("version"));
        assertEquals("ua BoboAppV1", form.headers.get("user-agent"));
    }

    @Test
    public void cancelledRequestCallsNothingBackAndHttpErrorsReachOnFailure() throws Exception {
        HttpClient.post(ApiConfig.buildUrl("/api.php?m=user&a=login"), new RequestParams(() -> "screen"), recorder());
        RequestManager.getInstance().cancelRequest("screen");
        HttpClient.post(ApiConfig.buildUrl("/api.php?m=nowhere"), new RequestParams(() -> "other"), recorder());
        awaitFinish();
        // A further wait and idle, so that a late callback from the cancelled request would still
        // land in the list.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // The cancelled request logs its start but neither a result nor a finish, so the single
        // finish belongs to the 404.
        assertEquals(Arrays.asList("start", "start", "failure 404", "finish"), calls);
    }
}
