/*
 * Shows a full-width floating button overlay for as long as this service lives. BaseApplication
 * starts and stops the service. onCreate configures the application's shared layout params and
 * adds the button to the WindowManager. onDestroy removes it again. The service only runs when
 * started and cannot be bound.
 */
package com.yt.bdc.wzbdc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class FloatingActionService extends Service {

    private FloatingActionButton mButton;

    View view;
    private int mScreenWidth, mScreenHeight;
    private WindowManager mWindowManager;

    public FloatingActionService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initView();
        initEvent();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the view synchronously so the overlay disappears before the service is gone; it
        // pairs with the addView in initView.
        mWindowManager.removeViewImmediate(mButton);
    }

    private void initView() {
        view = LayoutInflater.from(getApplication()).inflate(R.layout.layout_floating_button, null);
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        //得到宽度
        mScreenWidth = metrics.widthPixels;
        //得到高度
        mScreenHeight = metrics.heightPixels;
        // This is BaseApplication's static params object, so every field set below persists across
        // service instances.
        WindowManager.LayoutParams mFloatingLayoutParams = ((BaseApplication) getApplication()).getmFloatingLayoutParams();
        // On Android O and later, app overlays must use TYPE_APPLICATION_OVERLAY; older versions
        // use TYPE_TOAST here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mFloatingLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            mFloatingLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        //FLAG_NOT_FOCUSABLE 不可聚焦         FLAG_NOT_TOUCH_MODAL：可响应屏幕之外的点击事件
        mFloatingLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //调整悬浮窗口至左上角
        mFloatingLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        //以屏幕左上角为原点，设置x、y初始值
        mFloatingLayoutParams.x = 0;
        // With TOP gravity, y equal to the screen height places the window's top edge at the
        // bottom edge, e.g. y = 1920 on a 1080x1920 display.
        mFloatingLayoutParams.y = mScreenHeight;
        //设置悬浮窗口长宽数据
        mFloatingLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Width takes the full screen width in pixels, e.g. 1080, so the button spans the screen.
        mFloatingLayoutParams.width = mScreenWidth;

        mFloatingLayoutParams.format = PixelFormat.RGBA_8888;
        // An alpha of 0.8f draws the overlay at 80% opacity.
        mFloatingLayoutParams.alpha = 0.8f;

        mButton = FloatingActionButton.getInstance(this);
        // Adding an overlay window of these types requires the app to hold overlay permission on
        // newer platforms.
        mWindowManager.addView(mButton, mFloatingLayoutParams);
    }

    private void initEvent() {
        mButton.setOnClickListener((view) -> {

        });
    }
}
