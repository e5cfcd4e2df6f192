/*
 * Converts between JSON text and Java objects through one shared static Gson instance, and reads
 * text files from app-private storage. List parsing builds a runtime ArrayList type with the
 * nested ListParameterizedType, so Gson knows the element class despite erasure. Single-object
 * parsing swallows errors and yields null, while list parsing lets Gson's exceptions reach the
 * caller.
 */
package com.valtetro.framework.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtility {

    private static final String TAG = "GsonUtility";

    /**
     * Every method reuses this one Gson; the null checks below recreate it only if the field is
     * ever cleared.
     */
    private static Gson gson = new Gson();

    private static void Logi(String message) {
        Log.i(TAG, message);
    }

    /***
     * json格式解析成list集合
     * @param json
     * @param type
     * @param <T>
     * @return
     */
    public static <T> ArrayList<T> jsonToList(String json, Type type) { // 将JSON字符串转化为Java对象的Gson对象
        ArrayList<T> list = null;
        Type listType = new ListParameterizedType(type);
        list = gson.fromJson(json, listType);
        return list;
    }

    /***
     * json格式解析成bean对象
     * @param json
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T json2BeanObject(String json, Type type) {
        if (gson == null) {
            gson = new Gson();
        }
        T object = null;
        // A syntax error or any other exception is logged at info level and null is returned, so
        // callers must null-check.
        try {
            object = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Logi("json2BeanObject -- JsonSyntaxException : " + e.getMessage());
        } catch (Exception e) {
            Logi("json2BeanObject -- Exception : " + e.getMessage());
        }
        return object;
    }

    /***
     * 把bean对象转换成json
     * @param bean
     * @param <T>
     * @return
     */
    public static <T> String bean2Json(List<T> bean) {
        if (gson == null) {
            gson = new Gson();
        }
        String jsonBean = gson.toJson(bean);
        return jsonBean;
    }

    public static <T> String bean2Json(T bean) {
        if (gson == null) {
            gson = new Gson();
        }
        String jsonBean = gson.toJson(bean);
        return jsonBean;
    }

    /**
     * Drops one top-level key from a JSON object and re-serializes it. If the text does not parse
     * or is not an object, the stack trace is printed and the input string comes back unchanged.
     * Nested keys with the same name are left alone.
     */
    public static String removeJsonData(String jsonData, String removeString) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonEle = jsonParser.parse(jsonData);
            JsonObject jsBody = jsonEle.getAsJsonObject();
            jsBody.remove(removeString);
            jsonData = jsBody.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonData;
    }

    /**
     * No JSON parsing happens here. The named file in the app's private files directory is read in
     * 1024-byte chunks and returned as text in the platform default charset, or as an empty string
     * if opening or reading fails.
     */
    public static String parseJsonFromTextFile(Context mContext, String fileName) {
        FileInputStream mFIS = null;
        ByteArrayOutputStream outStream = null;
        byte buf[] = new byte[1024];
        int len = 0;
        String ret = "";

        try {
            mFIS = mContext.openFileInput(fileName);
            outStream = new ByteArrayOutputStream();

            while ((len = mFIS.read(buf)) != -1) {
                outStream.write(buf, 0, len);
            }

            ret = outStream.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mFIS != null) {
                    mFIS.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * The raw type is fixed to ArrayList to match jsonToList's return type, and the owner type is
     * null because ArrayList is not a nested class.
     */
    private static class ListParameterizedType implements ParameterizedType {

        private Type type;

        private ListParameterizedType(Type type) {
            this.type = type;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{type};
        }

        @Override
        public Type getRawType() {
            return ArrayList.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
