/*
 * Robolectric tests of AuthNewResult.startAuth against server.AuthServer, a test server at the
 * app's api_url with one registered app. Each test starts the run from a plain Activity and runs
 * the main looper until the listener receives its JSON. The cases are a full success, a token the
 * server rejects, and a server that is not running.
 */
package com.elsavan.authlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AuthServer;
import testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class AuthNewResultTest {

    private Activity activity;
    private AuthServer authServer;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        authServer = new AuthServer(activity.getString(R.string.api_url), new AuthServer.App(
                "token-1", activity.getPackageName(), "app-1", "secret-1", 300, "http://127.0.0.1/authsdk"));
    }

    @After
    public void tearDown() {
        authServer.stop();
    }

    /** Runs the whole authentication from its call, as a screen of the app does. */
    static String authenticate(Activity activity, String token) throws InterruptedException {
        // A one-element array lets the lambda store the result, which the loop below polls.
        String[] result = new String[1];
        AuthNewResult.getInstance().startAuth(activity, token, "110101199001011234", "张三",
                "13800000000", r -> result[0] = r);
        // The result arrives only while the main looper runs, so the test drives it here.
        MainLooper.runUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void knownTokenRunsAllFourSteps() throws Exception {
        JSONObject reply = new JSONObject(authenticate(activity, "token-1"));
        assertEquals(1, reply.getInt("State"));
        JSONObject content = reply.getJSONObject("Content");
        assertEquals("app-1", content.getString("APPID"));
        assertEquals("token-1", content.getString("RequestToken"));
        assertFalse(content.getString("Token").isEmpty());
        // The latest dialog is the wait dialog of this run, and it must be closed once the result
        // arrives.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertFalse(wait.isShowing());
    }

    @Test
    public void unknownTokenGivesTheServerMessage() throws Exception {
        // The server's rejection reaches the listener as this exact text: State as the string "0",
        // the server's message, and an empty Content.
        assertEquals("{\"State\":\"0\",\"Message\":\"Token无效或应用未登记\",\"Content\":\"\"}",
                authenticate(activity, "token-x"));
    }

    @Test
    public void serverDownGivesAuthenticationException() throws Exception {
        // The server is stopped before the call, so the request cannot connect.
        authServer.stop();
        JSONObject reply = new JSONObject(authenticate(activity, "token-1"));
        assertEquals("0", reply.getString("State"));
        // On a failed connection, the message comes from the app's own authentication_exception
        // string, not from the server.
        assertEquals(activity.getString(R.string.authentication_exception), reply.getString("Message"));
        assertTrue(reply.getString("Content").isEmpty());
    }
}
