/*
 * Runs YituSdkHelper.startYituSdk inside Robolectric against a local AuthServer and checks two
 * things: the JSON text the helper hands to its callback, and which activity it starts. setUp
 * gives each test a newly set-up Activity as the caller. It also builds an AuthServer at the
 * api_url resource with one App carrying token-1 and the caller's package name, and tearDown stops
 * that server. Before reading the reply kept in result, the tests pump the main looper with
 * MainLooper.runUntil, which fails the test if the condition is still false after 30 seconds of
 * real time.
 */
package com.example.authlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;

import com.elsavan.authlibrary.R;
import com.example.authlibrary.SampleStartActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AuthServer;
import testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class YituSdkHelperTest {

    private Activity caller;
    private AuthServer authServer;
    /**
     * Reply text given to the callback. JUnit makes a new test instance per test, so this starts
     * null each time and turns non-null only once the callback fires.
     */
    private String result;

    @Before
    public void setUp() throws Exception {
        // setup() drives the activity through create, start and resume, so it can start other
        // activities that shadowOf(caller) then records.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        authServer = new AuthServer(caller.getString(R.string.api_url), new AuthServer.App(
                "token-1", caller.getPackageName(), "app-1", "secret-1", 300, "http://127.0.0.1/authsdk"));
    }

    @After
    public void tearDown() {
        authServer.stop();
    }

    @Test
    public void knownTokenOpensTheAuthScreenWhichHandsBackTheResult() throws Exception {
        // token-1 equals the token of the App built in setUp, so the test expects an activity
        // start before any reply.
        YituSdkHelper.startYituSdk(caller, "token-1", "张三", "110101199001011234", "13800000000",
                r -> result = r);
        // Wait until a start is recorded; peek leaves the intent queued for getNextStartedActivity
        // on the next line to take.
        MainLooper.runUntil(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(SampleStartActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric records started activities but never launches them, so the test builds
        // SampleStartActivity from the captured intent itself; the reply is expected only after
        // this screen runs.
        SampleStartActivity screen = Robolectric.buildActivity(SampleStartActivity.class, intent).setup().get();
        MainLooper.runUntil(() -> result != null);
        JSONObject reply = new JSONObject(result);
        // State 1 is the success value here, against 0 in the unknown-token test.
        assertEquals(1, reply.getInt("State"));
        assertEquals("token-1", reply.getJSONObject("Content").getString("RequestToken"));
        // The screen is expected to close itself once it has handed back the reply.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownTokenCallsBackStateZeroAndOpensNothing() throws Exception {
        // token-x differs from the only App's token, so a failure reply is expected without any
        // screen.
        YituSdkHelper.startYituSdk(caller, "token-x", "张三", "110101199001011234", "13800000000",
                r -> result = r);
        MainLooper.runUntil(() -> result != null);
        JSONObject reply = new JSONObject(result);
        assertEquals(0, reply.getInt("State"));
        assertEquals("Token无效或应用未登记", reply.getString("Message"));
        // Null means no activity start was recorded; the failure arrives only through the
        // callback.
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void packageGatedStartOpensNothingInThisApp() {
        // Two-argument form: starting nothing is expected, and the callback calls fail, so the
        // test breaks if it is ever invoked.
        YituSdkHelper.startYituSdk(caller, r -> fail("no callback is expected"));
        // One idle runs whatever the call posted to the main looper before the check.
        shadowMainLooper().idle();
        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
