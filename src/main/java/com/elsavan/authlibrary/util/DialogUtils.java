package com.elsavan.authlibrary.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {
	
	/**
	 * Only one dialog is kept here: showing a new one first closes the last, and dismissing
	 * clears it.
	 */
	private static ProgressDialog mDailog;
	
	public static final void showWaitDialog(Context context, String message){
		dissmissWaitDialog();
		mDailog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		mDailog.setMessage(message);
		mDailog.setCanceledOnTouchOutside(false);
		mDailog.setCancelable(false);
		mDailog.show();
	}
	
	public static final void dissmissWaitDialog(){
		if(mDailog != null){
			mDailog.dismiss();
			mDailog = null;
		}
	}
}
