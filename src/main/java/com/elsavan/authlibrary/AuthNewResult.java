/*
 * Runs a real-person identity check in three backend requests around the auth SDK, and reports
 * every outcome to a listener as a JSON string. startAuth stores the activity, the token and the
 * identity fields on the instance, then posts the encrypted OtherAuthYSThirdList request. The
 * first app entry in its reply supplies a URL and an APPID for the GetSignatureByAppID request,
 * and that reply's Content becomes the signature for opening the SDK's main page. When the SDK
 * answers through mListener, the stored APPID and requestToken go into OtherAuthYSGetAuthResult,
 * and that decrypted reply is handed to the listener unchanged. The callbacks read the instance
 * fields, so a second startAuth on the same instance overwrites what a pending flow will use.
 */
package com.elsavan.authlibrary;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.elsavan.authlibrary.bean.OtherAuthYSThirdBean;
import com.elsavan.authlibrary.bean.PostBean;
import com.elsavan.authlibrary.sign.Sign;
import com.elsavan.authlibrary.util.DialogUtils;
import com.elsavan.authlibrary.util.DigestUtils;
import com.elsavan.authlibrary.util.JSONUtils;
import com.tencent.authsdk.AuthConfig;
import com.tencent.authsdk.AuthSDKApi;
import com.tencent.authsdk.callback.IdentityCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 调用使用步骤一
 * 启动
 */
public class AuthNewResult {

    /**
     * Receives both the error JSON built by returnAuthResultJson and the server's final reply;
     * every network callback dereferences it.
     */
    private GetResultListener resultListener;
    private Activity activity;
    private String ID_card = "";//身份证号码
    private String phone = "";//手机号码
    private String name = "";//姓名
    /**
     * Filled from the first app entry in step one and read only later, in mListener, after the SDK
     * page returns.
     */
    private String APPID = "";//用户APPID
    /**
     * Sent as Token in the first request and again as RequestToken in the final one.
     */
    private String requestToken = "";//易图返给request的token

    /**
     * Builds a fresh object on each call, so separate flows do not share the fields above.
     */
    public static AuthNewResult getInstance() {
        return new AuthNewResult();
    }

    /**
     * Activity 上下文对象
     *
     * @param sfz    身份证号码
     * @param mobile 手机号码
     * @param name   姓名
     */
    public void startAuth(Activity activity, String requestToken, String sfz, String name,
                          String mobile, GetResultListener resultListener) {

        // These must be set before OtherAuthYSThirdList runs, because it and its callbacks read
        // activity, resultListener and the identity fields.
        this.activity = activity;
        this.requestToken = requestToken;
        this.ID_card = sfz;
        this.name = name;
        this.phone = mobile;
        this.resultListener = resultListener;
        OtherAuthYSThirdList(requestToken);
    }

    /**
     * 启动实人认证核心方法
     *
     * @param signature 您的签名串
     * @param sdk_url   连接地址
     * @param app_id    连接的app   id，和签名串一起使用
     */
    private void startAuthenticate(String signature, String sdk_url, String app_id) {
        // The third argument is the package of this library's generated R class.
        AuthConfig.Builder configBuilder = new AuthConfig.Builder(sdk_url, app_id, R.class.getPackage().getName());
        // The signature is Content from the GetSignatureByAppID reply; phone, ID_card and name
        // come from startAuth; the scene ID is fixed to "srrz".
        configBuilder.signature(signature)
                .phoneNum(phone)
                .idcard(ID_card)
                .name(name)
                .sceneID("srrz");

        // The SDK reports back asynchronously through mListener, not by a return value.
        AuthSDKApi.startMainPage(activity, configBuilder.build(), mListener);
    }

    /**
     * 获取签名串的方法
     *
     * @param APP_ID          APPID
     * @param SECRET_KEY      secretKey
     * @param expired_seconds 签名串的有效时间
     * @return 签名串
     */
    private String GetSignature(String method, String APP_ID, String SECRET_KEY, long expired_seconds) {

        StringBuffer mySign = new StringBuffer("");

        // Sign.appSign writes into the buffer it is given, so the buffer's text after the call is
        // the result.
        Sign.appSign(APP_ID, method, SECRET_KEY, expired_seconds, mySign);

        return mySign.toString();
    }

    /**
     * 第一个接口
     *
     * @param token
     */
    private void OtherAuthYSThirdList(String token) {

        // All three requests go to the same api_url; the SBH value inside the body selects the
        // step.
        String url = activity.getString(R.string.api_url);

        // The body is the PostBean JSON encrypted by DigestUtils, and each reply is passed through
        // DigestUtils.decrypt before parsing.
        OkHttpUtils.postString()
                .url(url)
                .content(DigestUtils.encrypt(getParamOtherAuthYSThirdListJson(token)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A transport failure ends the flow: the dialog is closed and the listener
                        // gets State "0" with the generic authentication_exception text.
                        DialogUtils.dissmissWaitDialog();
                        resultListener.getResult(returnAuthResultJson(0,
                                activity.getString(R.string.authentication_exception), ""));
                    }

                    @Override
                    public void onResponse(String response) {

                        String result = DigestUtils.decrypt(response);

                        // A missing State reads as 0, so an incomplete reply counts as failure.
                        int State = (Integer) JSONUtils.get(result, "State", 0);
                        String Message = (String) JSONUtils.get(result, "Message", activity.getString(R.string.authentication_exception));
                        String Content = (String) JSONUtils.get(result, "Content", "");
                        // strip the surrounding quotes or brackets of the returned content
                        if (Content != null && Content.length() >= 2) {
                            Content = Content.substring(1, Content.length() - 1);
                        }
                        // Continues only on State 1 with content that is not empty and not "[]"
                        // after stripping; anything else falls through to the report at the end.
                        if (State == 1 && Content != null &&
                                !"".equals(Content) && !"[]".equals(Content)) {
                            OtherAuthYSThirdBean otherAuthYSThirdBean =
                                    JSONUtils.fromJson(Content, new TypeToken<OtherAuthYSThirdBean>() {
                                    }.getType());
                            // Only the first app entry is used; any further entries are ignored.
                            if (otherAuthYSThirdBean != null && otherAuthYSThirdBean.getAppInfoList().size() > 0) {
                                OtherAuthYSThirdBean.AppInfoListBean appInfoListBean = otherAuthYSThirdBean.getAppInfoList().get(0);
                                if (appInfoListBean != null) {
                                    // Kept in a field because mListener needs it later and has no
                                    // other route to it; the URL travels only as a parameter.
                                    APPID = appInfoListBean.getAPPID();
                                    GetSignatureByAppID(appInfoListBean.getURL(), appInfoListBean.getAPPID());
                                    // Returning here skips the error report below and leaves the
                                    // wait dialog open until step two answers.
                                    return;
                                }
                            }
                        }
                        // Reached when State is not 1, content is empty, the list has no entries
                        // or its first entry is null; the server's Message is passed on.
                        DialogUtils.dissmissWaitDialog();
                        resultListener.getResult(returnAuthResultJson(0, Message, ""));
                    }
                });
    }

    /**
     * 第二个接口
     *
     * @param sdk_url
     * @param app_id
     */
    private void GetSignatureByAppID(final String sdk_url, final String app_id) {

        String url = activity.getString(R.string.api_url);

        OkHttpUtils.postString()
                .url(url)
                .content(DigestUtils.encrypt(getParamGetSignatureByAppIDJson(app_id)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogUtils.dissmissWaitDialog();
                        resultListener.getResult(returnAuthResultJson(0,
                                activity.getString(R.string.authentication_exception), ""));
                    }

                    @Override
                    public void onResponse(String response) {
                        // Closed before the SDK page opens, whatever the State.
                        DialogUtils.dissmissWaitDialog();
                        String result = DigestUtils.decrypt(response);

                        int State = (Integer) JSONUtils.get(result, "State", 0);
                        String Message = (String) JSONUtils.get(result, "Message", activity.getString(R.string.authentication_exception));
                        String Content = (String) JSONUtils.get(result, "Content", "");
                        // On State 1, Content is used as the signature string without further
                        // parsing; otherwise the server's Message goes to the listener.
                        if (State == 1) {
                            startAuthenticate(Content, sdk_url, app_id);
                        } else {
                            resultListener.getResult(returnAuthResultJson(0, Message, ""));
                        }
                    }
                });
    }

    /**
     * 第四个接口
     *
     * @param AppID
     * @param extra_token
     * @param RequestToken
     * @param identityStatus
     */
    private void OtherAuthYSGetAuthResult(String AppID, String extra_token, String RequestToken,
                                          boolean identityStatus) {
        // Shown again because the earlier dialog was closed before the SDK page opened; both
        // callbacks below close it.
        DialogUtils.showWaitDialog(activity, activity.getString(R.string.zz_bc_rzxx));
        String url = activity.getString(R.string.api_url);
        OkHttpUtils.postString()
                .url(url)
                .content(DigestUtils.encrypt(
                        getParamOtherAuthYSGetAuthResultJson(AppID, extra_token, RequestToken, identityStatus)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogUtils.dissmissWaitDialog();
                        resultListener.getResult(returnAuthResultJson(0,
                                activity.getString(R.string.authentication_exception), ""));
                    }

                    @Override
                    public void onResponse(String response) {
                        DialogUtils.dissmissWaitDialog();
                        String result = DigestUtils.decrypt(response);
                        // The decrypted reply is forwarded as-is, unlike every other path, which
                        // builds its own JSON with returnAuthResultJson.
                        resultListener.getResult(result);
                    }
                });
    }

    /**
     * 获取实人接口第一个接口
     *
     * @param Token
     * @return
     */
    private String getParamOtherAuthYSThirdListJson(String Token) {
        // The parameters are turned into a JSON string and stored in PARAMETER, so the request is
        // JSON nested as a string inside the outer PostBean JSON.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Token", Token);
        // Sends the host app's package name; getParamOtherAuthYSThirdListJson in YituSdkHelper
        // builds the same body from a Context.
        params.put("PackageName", activity.getPackageName());
        PostBean postBean = new PostBean();
        postBean.getParasInfo().setSBH("OtherAuthYSThirdList");
        postBean.getParasInfo().setPARAMETER(JSONUtils.toJson(params));
        return JSONUtils.toJson(postBean);
    }

    /**
     * 获取实人接口第二个接口
     *
     * @param AppID
     * @return
     */
    private String getParamGetSignatureByAppIDJson(String AppID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("AppID", AppID);
        // Method is fixed to "appauth".
        params.put("Method", "appauth");
        PostBean postBean = new PostBean();
        postBean.getParasInfo().setSBH("GetSignatureByAppID");
        postBean.getParasInfo().setPARAMETER(JSONUtils.toJson(params));
        return JSONUtils.toJson(postBean);
    }

    /**
     * 获取实人接口第四个接口
     *
     * @param
     * @return
     */
    private String getParamOtherAuthYSGetAuthResultJson(String AppID, String extra_token,
                                                        String RequestToken, boolean identityStatus) {
        Map<String, String> params = new HashMap<String, String>();
        // Keys here are APPID, Token, RequestToken and LY, where Token carries the SDK's
        // extra_token and RequestToken the value given to startAuth.
        params.put("APPID", AppID);
        params.put("Token", extra_token);
        params.put("RequestToken", RequestToken);
        params.put("LY", "1");
        PostBean postBean = new PostBean();
        postBean.getParasInfo().setSBH("OtherAuthYSGetAuthResult");
        postBean.getParasInfo().setPARAMETER(JSONUtils.toJson(params));
        return JSONUtils.toJson(postBean);
    }

    /**
     * 返回接口调用结果 json
     *
     * @param state
     * @param msg
     * @param content
     * @return
     */
    private String returnAuthResultJson(int state, String msg, String content) {
        // State is quoted here, unlike in YituSdkHelper. For example, state 0, msg "err" and
        // content "" produce {"State":"0","Message":"err","Content":""}. The values are escaped as
        // JSON strings.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{\"State\":");
        buffer.append("\"" + state + "\",");
        buffer.append("\"Message\":");
        buffer.append(JSONObject.quote(msg) + ",");
        buffer.append("\"Content\":");
        buffer.append(JSONObject.quote(content) + "}");
        return buffer.toString();
    }

    /**
     * Created with the instance, so it is ready before startAuthenticate passes it to the SDK.
     */
    private IdentityCallback mListener = new IdentityCallback() {

        @Override
        public void onIdentityResult(Intent data) {
            // Defaults to false when the extra is absent; extra_token is null in that case.
            boolean identityStatus = data.getBooleanExtra("extra_identity_status", false);
            String extra_token = data.getStringExtra("extra_token");

            OtherAuthYSGetAuthResult(APPID, extra_token, requestToken, identityStatus);
        }
    };
}
