package com.example.authlibrary.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 有关进度条对话框的顶层工具 用本Dialog的时候，用activity的context来实例化这个Dialog
 *
 */
public class DialogUtils {

    private static ProgressDialog mDailog;


    /**
     * 显示操作等待的对话框
     * <p/>
     * 两个参数：context：上下文参数
     * str，  说明文字信息
     */
    public static final void showWaitDialog(Context context, String str) {
        // A dialog still showing is closed first, so that none is left without a reference.
        dissmissWaitDialog();
        // Needs an Activity context, as the class note says.
        mDailog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        mDailog.setMessage(str);
        // With both flags off, neither outside touches nor the back key close the dialog; only
        // dissmissWaitDialog does.
        mDailog.setCanceledOnTouchOutside(false);
        mDailog.setCancelable(false);
        mDailog.show();
    }


    //等待的对话框消失
    public static final void dissmissWaitDialog() {
        if (mDailog != null) {
            mDailog.dismiss();
            mDailog = null;
        }
    }


}
