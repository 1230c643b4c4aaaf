package com.yt.bdc.wzbdc;

import android.content.Context;
import android.widget.Button;

/**
 * The one floating bar of the app. It shows BaseApplication.showText and re-reads it every second
 * while it is on the window, until BaseApplication.CloseRunnable is set.
 */
public class FloatingActionButton extends Button {

    private static final long REFRESH_MILLIS = 1000;

    private static FloatingActionButton sInstance;

    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            setText(BaseApplication.showText);
            if (!BaseApplication.CloseRunnable) {
                postDelayed(this, REFRESH_MILLIS);
            }
        }
    };

    private FloatingActionButton(Context context) {
        super(context);
        setText(BaseApplication.showText);
    }

    /**
     * The one instance, made on the application's context.
     */
    public static FloatingActionButton getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.getContext() != application) {
            sInstance = new FloatingActionButton(application);
        }
        return sInstance;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mRefreshRunnable);
        post(mRefreshRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mRefreshRunnable);
        super.onDetachedFromWindow();
    }
}
