/*
 * Exercises FloatingActionService and FloatingActionButton through BaseApplication's static
 * fields. With CanShowFloat set, opening CameraActivity should start the service. The service
 * should add the button as an application overlay, as wide as the display and at y equal to the
 * display height, with text following BaseApplication.showText. When the process list reports the
 * app as cached and the activity stops, CloseRunnable should turn true and the service should be
 * stopped; destroying the service removes the button. Without CanShowFloat no service starts.
 */
package com.yt.bdc.wzbdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingActionServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a camera, so that CameraActivity stays open
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @After
    public void tearDown() {
        // The flag is static and outlives the test, so it is put back to false; showText and
        // CloseRunnable are not reset here.
        BaseApplication.CanShowFloat = false;
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void floatingBarShowsWhileTheAppIsInFront() {
        BaseApplication.CanShowFloat = true;
        BaseApplication.showText = "first";
        // Robolectric only records the service start, so the test reads the intent and builds the
        // service from it.
        ActivityController<CameraActivity> activity = Robolectric.buildActivity(CameraActivity.class).setup();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingActionService.class.getName(), started.getComponent().getClassName());
        assertFalse(BaseApplication.CloseRunnable);
        // create() alone is enough: the button is expected among the window manager's views right
        // after it.
        ServiceController<FloatingActionService> service =
                Robolectric.buildService(FloatingActionService.class, started).create();

        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<android.view.View> views = ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews();
        FloatingActionButton button = FloatingActionButton.getInstance(app);
        assertTrue(views.contains(button));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(metrics.heightPixels, params.y);
        assertEquals(metrics.widthPixels, params.width);
        // Idling runs the posted text update, so the bar shows the first text.
        shadowMainLooper().idle();
        assertEquals("first", button.getText().toString());
        BaseApplication.showText = "second";
        // The text is expected to follow a change of showText within one second of looper time.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals("second", button.getText().toString());

        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.processName = app.getPackageName();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The only process listed is this package at IMPORTANCE_CACHED, which the test uses to
        // make the app count as not in front when the activity stops.
        shadowOf(activityManager).setProcesses(Collections.singletonList(background));
        activity.pause().stop();
        assertTrue(BaseApplication.CloseRunnable);
        assertEquals(FloatingActionService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Robolectric records stopService without destroying the service, so destroy() is called
        // by hand before checking that the button left the window.
        service.destroy();
        assertFalse(((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews().contains(button));
    }

    @Test
    public void noFloatingBarUnlessCanShowFloat() {
        Robolectric.buildActivity(CameraActivity.class).setup();
        // Null means no service start was recorded, as CanShowFloat is false here.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
