/*
 * Checks that the Robolectric application is BaseApplication and that its static okHttpClient is
 * the very client OkHttpUtils serves, with a 5000 ms connect and 300000 ms read timeout.
 */
package com.yt.bdc.wzbdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void onCreateHandsTheSharedClientToOkHttpUtils() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // assertSame, not assertEquals: the same object must reach OkHttpUtils. getInstance() with
        // no client keeps the one already handed in.
        assertSame(BaseApplication.okHttpClient, OkHttpUtils.getInstance().getOkHttpClient());
        assertEquals(5000, BaseApplication.okHttpClient.connectTimeoutMillis());
        assertEquals(300000, BaseApplication.okHttpClient.readTimeoutMillis());
    }
}
