/*
 * Static helpers that read typed values and arrays out of JSON text with org.json and convert
 * objects to and from JSON with Gson. The string-taking readers parse the text into a JSONObject
 * and pass it to their JSONObject overloads, which return the caller's default when the key is
 * empty or org.json throws. The Gson methods build a new Gson on each call with the given date
 * pattern, or DEFAULT_DATE_PATTERN when that is empty. Serialization falls back to an empty object
 * or array text on failure, and deserialization falls back to null. No state is shared between
 * calls.
 */
package com.elsavan.authlibrary.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参考谷歌GSON的Utils包装
 */
public class JSONUtils {

    /**
     * Used by the toJson, fromJson and toList overloads that take no pattern, and also whenever a
     * caller passes an empty pattern.
     */
    public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static final String EMPTY_JSON = "{}";
    public static final String EMPTY_JSON_ARRAY = "[]";
    public static final String EMPTY = "";

    private JSONUtils(){
        // Throwing here blocks instances even when the constructor is reached by reflection, since
        // the class holds only static methods.
        throw new AssertionError();
    }


    /**
     * 从字符串中获取数据.
     * @param json 数据源
     * @param key key
     * @param defValue 默认值
     * @return 返回指定类型的值，再次之前请用<code>instanceof</code>进行实例判定.<br>若发生了<code>JSONException</code>则积极原封不动返回默认值
     */
    public static Object get(String json, String key, Object defValue){
        // Starting from the default means that empty json or key, or text that does not parse as a
        // JSON object, returns defValue unchanged.
        Object result = defValue;
        if(!TextUtils.isEmpty(json) && !TextUtils.isEmpty(key)){
            try {
                JSONObject object = new JSONObject(json);
                result = get(object,key,defValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 从字符串中获取数据.
     * @param json 数据源
     * @param key key
     * @param defValue 默认值
     * @return 返回指定类型的值，再次之前请用<code>instanceof</code>进行实例判定.<br>若发生了<code>JSONException</code>则积极原封不动返回默认值
     */
    public static Object get(JSONObject json, String key, Object defValue){
        Object result = defValue;
        if(json == null || TextUtils.isEmpty(key)){
            return result;
        }
        try {
            // The runtime type of defValue picks the getter. For example, get(obj, "age", 0) boxes
            // 0 as an Integer and calls getInt. A default of any other type, such as Double or
            // null, matches no branch, so the default comes back without the key being read.
            if(defValue instanceof String){
                result = json.getString(key);
            }
            else if(defValue instanceof Integer){
                result = json.getInt(key);
            }
            else if(defValue instanceof Boolean){
                result = json.getBoolean(key);
            }
            else if(defValue instanceof Float){
                // JSONObject has no float getter, so the double is narrowed here and digits beyond
                // float precision are lost.
                result = (float) json.getDouble(key);
            }
            else if(defValue instanceof Long){
                result = json.getLong(key);
            }
        }catch (JSONException e){
            // A missing key, or a value that cannot be coerced to the requested type, ends here
            // and leaves result as defValue.
            e.printStackTrace();
        }
        return result;
    }

    public static JSONArray getJSONArray(String json, String key, JSONArray defValue){
        JSONArray result = defValue;
        if(!TextUtils.isEmpty(json) && !TextUtils.isEmpty(key)){
            try {
                JSONObject object = new JSONObject(json);
                result = getJSONArray(object,key,defValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defValue){
        JSONArray result = defValue;
        if(json == null || TextUtils.isEmpty(key)){
            return result;
        }
        try {
            // A missing key or a value that is not an array throws, so defValue is returned
            // instead.
            result = json.getJSONArray(key);
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        return result;
    }

    /**
     * 将<code>target</code>对象转化为JSON字符串.
     * @param target
     * @param datePattern {@link SimpleDateFormat}
     * @return 字符串
     * @see #toJson(Object)
     */
    public static String toJson(Object target, String datePattern){
        if(target == null) {
            // A null target yields an empty string rather than the text "null".
            return EMPTY;
        }
        GsonBuilder builder = new GsonBuilder();
        // The pattern only shapes how Date values are written.
        builder.setDateFormat(TextUtils.isEmpty(datePattern)?DEFAULT_DATE_PATTERN:datePattern);
        Gson gson = builder.create();
        String result;
        try {
            result = gson.toJson(target);
        } catch (Exception e) {
            // The fallback keeps the shape the output would have had. Collections, iterators,
            // enumerations and arrays give "[]", and anything else gives "{}".
            if(target instanceof Collection || target instanceof Iterator || target instanceof Enumeration
                    || target.getClass().isArray()){
                result = EMPTY_JSON_ARRAY;
            }
            else {
                result = EMPTY_JSON;
            }
        }
        return result;
    }

    /**
     * @param target
     * @return 默认的格式--{@link #DEFAULT_DATE_PATTERN}
     * @see #toJson(Object, String)
     */
    public static String toJson(Object target){
        return toJson(target,DEFAULT_DATE_PATTERN);
    }

    /**
     * 分解JSON字符串为JAVA对象
     * @param json JSON
     * @param type 对象类型
     * @param datePattern {@link SimpleDateFormat}
     * @see #fromJson(String,Type)
     * @see #fromJson(String,Class,String)
     * @see #fromJson(String,Class)
     * @return 对象或者<code>null</code>
     */
    public static <T> T fromJson(String json, Type type, String datePattern){
        T t = null;
        // Empty json skips parsing, and null is returned.
        if(!TextUtils.isEmpty(json)) {
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat(TextUtils.isEmpty(datePattern)?DEFAULT_DATE_PATTERN:datePattern);
            Gson gson = builder.create();
            try {
                // Any exception from Gson, including one for malformed JSON, is swallowed, and t
                // stays null.
                t = gson.fromJson(json,type);
            } catch (Exception e) {
            }
        }
        return t;
    }

    /**
     * 解析JSON数据
     * @param json JSON数据
     * @param type json对象类型
     * @see #fromJson(String,Type,String)
     * @return 对象或者<code>null</code>
     */
    public static <T> T fromJson(String json, Type type){
        return fromJson(json,type,DEFAULT_DATE_PATTERN);
    }

    /**
     * 解析JSON数据
     * @param json JSON数据
     * @param cls 解析的JAVA对象
     * @param datePattern {@link SimpleDateFormat}
     * @return 对象或者<code>null</code>
     */
    public static <T> T fromJson(String json, Class<T> cls, String datePattern){
        T t = null;
        if(!TextUtils.isEmpty(json)) {
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat(TextUtils.isEmpty(datePattern)?DEFAULT_DATE_PATTERN:datePattern);
            Gson gson = builder.create();
            try {
                // A Class carries no generic type arguments, so parameterized targets such as
                // lists of beans need the Type overload.
                t = gson.fromJson(json,cls);
            } catch (Exception e) {
            }
        }
        return t;
    }

    /**
     * 解析JSON数据
     * @param json JSON数据
     * @param cls 解析的JAVA对象
     * @return 若转化失败则<code>null</code>
     * @see #fromJson(String,Class,String)
     */
    public static <T> T fromJson(String json, Class<T> cls){
        return fromJson(json,cls,DEFAULT_DATE_PATTERN);
    }

    /**
     * 解析JSON数据，以列表PS的形式展现
     * <PS>
     *     <pre>
     *         List&lt;Student&gt; students = JSONUtils.toList(fstJson, new TypeToken&lt;List&lt;Student&gt;&lt;() {}.getType());
     *     </pre>
     * </PS>
     * @param json JSON 数据
     * @param type 类型<p>例如：<code>new TypeToken&lt;List&lt;Student&gt;&lt;() {}.getType();</code></p>
     * @param datePattern 日期字符串格式
     * @return 对象或者<code>null</code>
     */
    public static <T> List<T> toList(String json, Type type, String datePattern){
        List<T> list = null;
        if(!TextUtils.isEmpty(json)) {
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat(TextUtils.isEmpty(datePattern)?DEFAULT_DATE_PATTERN:datePattern);
            Gson gson = builder.create();
            try {
                // The type must describe a List, for example one from a TypeToken of
                // List<Student>, because the result is assigned to List<T> without a check.
                list = gson.fromJson(json,type);
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * 默认的日期格式--{@link #DEFAULT_DATE_PATTERN}
     * @param json JSON 数据
     * @param type 类型<p>例如：<code>new TypeToken&lt;List&lt;Student&gt;&lt;() {}.getType();</code></p>
     * @see #toList(String,Type,String)
     * @return 对象或者<code>null</code>
     */
    public static <T> List<T> toList(String json, Type type){
        return toList(json,type,DEFAULT_DATE_PATTERN);
    }
}
