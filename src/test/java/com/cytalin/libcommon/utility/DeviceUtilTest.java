/*
 * Robolectric tests of DeviceUtil. The product and software versions come from the test manifest.
 * Each address getter returns null when the active network is not its kind, or when there is no
 * active network at all.
 */
package com.cytalin.libcommon.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    @Test
    public void versionsComeFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1.0.0", DeviceUtil.GetProductVersion(app));
        assertEquals("1.0.0b20260801", DeviceUtil.GetSoftwareVersion(app));
    }

    @Test
    public void addressesNeedTheirKindOfNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi active, GetDeviceIP returns null, so it does not read Wi-Fi addresses.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertNull(DeviceUtil.GetDeviceIP(app));
        // With Ethernet active, GetWlanIp returns null.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        assertNull(DeviceUtil.GetWlanIp(app));
        // With no active network, GetDeviceIP also returns null.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(DeviceUtil.GetDeviceIP(app));
    }
}
