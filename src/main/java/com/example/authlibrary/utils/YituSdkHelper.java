/*
 * Provides two static entry points that open SampleStartActivity and pass it data through static
 * CallbackHelper setters rather than Intent extras. The first starts the activity directly, and
 * only when the host package name equals one fixed value. The second first posts the encrypted
 * OtherAuthYSThirdList request with the given token, and on State 1 stores the callback, name, ID
 * card, mobile and token before starting the activity. Failures reach the AuthCallback as JSON
 * from returnAuthResultJson. CallbackHelper is static, so a second call before the activity reads
 * it replaces the stored values.
 */
package com.example.authlibrary.utils;

import android.content.Context;
import android.content.Intent;

import com.elsavan.authlibrary.R;
import com.elsavan.authlibrary.bean.PostBean;
import com.elsavan.authlibrary.util.DialogUtils;
import com.elsavan.authlibrary.util.DigestUtils;
import com.elsavan.authlibrary.util.JSONUtils;
import com.example.authlibrary.SampleStartActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class YituSdkHelper {

    /**
     * 直接启动SDK并显示authSdk自带的界面
     * @param context
     * @param authCallback
     */
    public static void startYituSdk(final Context context, AuthCallback authCallback){
        // For any other package nothing happens and authCallback is never called.
        if("com.Jungle.nnmobilepolice".equals(context.getPackageName())){
            Intent intent = new Intent(context, SampleStartActivity.class);
            // Stored before startActivity so the activity can find the callback once it opens.
            CallbackHelper.setAuthCallback(authCallback);
            context.startActivity(intent);
        }
    }

    /**
     * 直接启动SDK并显示authSdk自带的界面
     * @param context
     * @param requestToken    易图返给request的token
     * @param name    用户输入的真实名称
     * @param idcard    用户输入的身份证号
     * @param mobile    用户输入的手机号
     * @param authCallback  回调
     */
    public static void startYituSdk(final Context context, String requestToken, String name,
                                    String idcard, String mobile, AuthCallback authCallback){
        // Uses the same api_url and the same encrypted request format as step one in
        // AuthNewResult.
        String url = context.getString(R.string.api_url);
        OkHttpUtils.postString()
                .url(url)
                .content(DigestUtils.encrypt(getParamOtherAuthYSThirdListJson(context, requestToken)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogUtils.dissmissWaitDialog();
                        // A transport failure gives State 0, the generic authentication_exception
                        // text, and empty Value and Content.
                        authCallback.getAuthCallback(returnAuthResultJson(0,
                                context.getString(R.string.authentication_exception),"", ""));
                    }

                    @Override
                    public void onResponse(String response) {
                        // Closes any wait dialog the caller left open; this method never shows one
                        // itself.
                        DialogUtils.dissmissWaitDialog();
                        String result = DigestUtils.decrypt(response);
                        int State = (Integer) JSONUtils.get(result, "State", 0);
                        String Message = (String) JSONUtils.get(result, "Message", context.getString(R.string.authentication_exception));
                        // Only State is checked here; the reply's Content is never read.
                        if(State == 1){
                            Intent intent = new Intent(context, SampleStartActivity.class);
                            // All five values are stored before the activity starts, so it reads
                            // this call's values.
                            CallbackHelper.setAuthCallback(authCallback);
                            CallbackHelper.setName(name);
                            CallbackHelper.setIdcard(idcard);
                            CallbackHelper.setMobile(mobile);
                            CallbackHelper.setRequestToken(requestToken);
                            context.startActivity(intent);
                        } else {
                            // The server's Message is passed on, or the generic text if the reply
                            // had none.
                            authCallback.getAuthCallback(returnAuthResultJson(0, Message,"", ""));
                        }
                    }
                });
    }

    /**
     * 获取实人接口第一个接口
     * @param context
     * @param Token
     * @return
     */
    private static String getParamOtherAuthYSThirdListJson(Context context, String Token) {
        // Builds the same body as AuthNewResult's version, taking the package name from the
        // Context.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Token", Token);
        params.put("PackageName", context.getPackageName());
        PostBean postBean = new PostBean();
        postBean.getParasInfo().setSBH("OtherAuthYSThirdList");
        postBean.getParasInfo().setPARAMETER(JSONUtils.toJson(params));
        return JSONUtils.toJson(postBean);
    }

    /**
     * 返回接口调用结果 json
     * @param State
     * @param Message
     * @param Value
     * @param Content
     * @return
     */
    private static String returnAuthResultJson(int State, String Message, String Value, String Content) {
        // Because State is put as an Integer, (0, "err", "", "") gives State 0 with Message "err"
        // and empty Value and Content; the key order follows the HashMap.
        Map<String, Object> params = new HashMap<>();
        params.put("State", State);
        params.put("Message", Message);
        params.put("Value", Value);
        params.put("Content", Content);
        return JSONUtils.toJson(params);
    }
}
