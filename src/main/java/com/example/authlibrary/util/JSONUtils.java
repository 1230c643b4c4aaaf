package com.example.authlibrary.util;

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
 * JSON 操作的顶层工具
 *
 */
public class JSONUtils {

    private JSONUtils() {
        // Throwing here stops even reflective construction of this static-only class.
        throw new AssertionError();
    }

    public static final String EMPTY_JSON = "{}";

    public static final String EMPTY_JSON_ARRAY = "[]";

    public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static final String EMPTY = "";


    /* JSON OBJECT ============================================================================== */

    /**
     * get JSON object's value
     *
     * @param json
     * @param key
     * @param defaultValue
     * @return object value, or defaultValue
     */
    public static Object get(JSONObject json, String key, Object defaultValue) {
        // The lookup type follows defaultValue's runtime class. A null default or one of another
        // class is returned as is, without reading the key. A missing key or a mismatched value
        // also yields defaultValue.
        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                if (defaultValue instanceof String) {
                    defaultValue = json.getString(key);
                } else if (defaultValue instanceof Integer) {
                    defaultValue = json.getInt(key);
                } else if (defaultValue instanceof Boolean) {
                    defaultValue = json.getBoolean(key);
                } else if (defaultValue instanceof Float) {
                    defaultValue = (float) json.getDouble(key);
                } else if (defaultValue instanceof Long) {
                    defaultValue = json.getLong(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * get JSON object's value
     *
     * @param jsonStr
     * @param key
     * @param defaultValue
     * @return object value, or defaultValue
     */
    public static Object get(String jsonStr, String key, Object defaultValue) {
        if (!TextUtils.isEmpty(jsonStr) && !TextUtils.isEmpty(key)) {
            try {
                // A malformed string and a missing key both end in defaultValue, so callers cannot
                // tell them apart.
                JSONObject json = new JSONObject(jsonStr);
                defaultValue = get(json, key, defaultValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }


    /**
     * 得到JSONArray数组对象或默认的自定义JSONArray数组对象
     *
     * @param json         JSONObject object
     * @param key          JSONObject's attribute key
     * @param defaultValue default JSONArray object
     * @return
     */
    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                // getJSONArray throws when the key is absent or its value is not an array; the
                // catch then keeps defaultValue.
                defaultValue = json.getJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }


    /**
     * 得到json字符串数组对象或默认的自定义JSONArray数组对象
     *
     * @param jsonStr      json string object
     * @param key          JSONObject's attribute key   属性
     * @param defaultValue default JSONArray object
     * @return
     */
    public static JSONArray getJSONArray(String jsonStr, String key, JSONArray defaultValue) {
        // A null or empty jsonStr or key skips parsing and returns defaultValue directly.
        if (!TextUtils.isEmpty(jsonStr) && !TextUtils.isEmpty(key)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                defaultValue = getJSONArray(json, key, defaultValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }


    /* JSON PARSE ============================================================================ */

    /**
     * Serialize a object to JSON string (display)
     *
     * @param src
     * @param datePattern
     * @return
     */
    public static String toJson(final Object src, final String datePattern) {
        String jsonStr;
        if (src == null) {
            jsonStr = EMPTY;
        } else {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // An empty or null datePattern falls back to DEFAULT_DATE_PATTERN, so Dates are
            // written as yyyy-MM-dd HH:mm:ss.
            gsonBuilder.setDateFormat(TextUtils.isEmpty(datePattern) ? DEFAULT_DATE_PATTERN : datePattern);
            Gson gson = gsonBuilder.create();
            try {
                jsonStr = gson.toJson(src);
            } catch (Exception e) {
                // A failed serialization still returns valid JSON of the expected shape:
                // collections, iterators, enumerations and arrays give "[]", anything else "{}". A
                // null src gives an empty string, not "null".
                if (src instanceof Collection || src instanceof Iterator ||
                        src instanceof Enumeration || src.getClass().isArray()) {
                    jsonStr = EMPTY_JSON_ARRAY;
                } else {
                    jsonStr = EMPTY_JSON;
                }
            }
        }
        return jsonStr;
    }

    /**
     * Serialize a object to JSON string (display)
     *
     * @param src
     * @return
     */
    public static String toJson(final Object src) {
        return toJson(src, DEFAULT_DATE_PATTERN);
    }

    /**
     * Deserialize a JSON string to type of object
     *
     * @param jsonStr
     * @param type
     * @param datePattern
     * @param <T>
     * @return
     */
    public static <T> T fromJson(final String jsonStr, final Type type, final String datePattern) {
        T obj = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat(TextUtils.isEmpty(datePattern) ? DEFAULT_DATE_PATTERN : datePattern);
            Gson gson = gsonBuilder.create();
            try {
                // Malformed JSON or a type mismatch is swallowed and leaves obj null, the same
                // result as empty input.
                obj = gson.fromJson(jsonStr, type);
            } catch (Exception e) {
            }
        }

        return obj;
    }

    /**
     * Deserialize a JSON string to type of object
     *
     * @param jsonStr
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T fromJson(final String jsonStr, final Type type) {
        return fromJson(jsonStr, type, DEFAULT_DATE_PATTERN);
    }

    /**
     * Deserialize a JSON string to type of object
     *
     * @param jsonStr
     * @param cls
     * @param datePattern
     * @param <T>
     * @return
     */
    public static <T> T fromJson(final String jsonStr, final Class<T> cls, final String datePattern) {
        T obj = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat(TextUtils.isEmpty(datePattern) ? DEFAULT_DATE_PATTERN : datePattern);
            Gson gson = gsonBuilder.create();
            try {
                // As in the Type overload, any parse failure returns null instead of throwing.
                obj = gson.fromJson(jsonStr, cls);
            } catch (Exception e) {
            }
        }

        return obj;
    }


    /**
     * Deserialize a JSON string to type of object
     *
     * @param jsonStr
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> T fromJson(final String jsonStr, final Class<T> cls) {
        return fromJson(jsonStr, cls, DEFAULT_DATE_PATTERN);
    }

    /**
     * Deserialize a JSON string to a list of objects
     *
     * @param jsonStr
     * @param type
     * @param datePattern
     * @param <T>
     * @return
     */
    public static <T> List<T> toList(final String jsonStr, final Type type, final String datePattern) {
        List<T> objs = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat(TextUtils.isEmpty(datePattern) ? DEFAULT_DATE_PATTERN : datePattern);
            Gson gson = gsonBuilder.create();
            try {
                // The Gson result is assigned to List<T> unchecked, so type must describe a list,
                // such as one built with a TypeToken; otherwise the caller gets a
                // ClassCastException.
                objs = gson.fromJson(jsonStr, type);
            } catch (Exception e) {
            }
        }
        return objs;
    }

    /**
     * Deserialize a JSON string to a list of objects
     *
     * @param jsonStr
     * @param type
     * @param <T>
     * @return
     */
    public static <T> List<T> toList(final String jsonStr, final Type type) {
        return toList(jsonStr, type, DEFAULT_DATE_PATTERN);
    }


}
