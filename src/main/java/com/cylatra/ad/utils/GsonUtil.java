/*
 * Turns any object into a JSON string and parses a JSON string back into a given class, both
 * through one shared Gson instance.
 */
package com.cylatra.ad.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static Gson gson=new Gson();

    /**
     * 序列化
     * @param object 要转化的对象
     * */
    public static String GsonString(Object object){

        String gsonString = null;

        // gson is set when the class loads and is never reassigned, so this branch always runs.
        if (gson != null){
            gsonString = gson.toJson(object);
        }

        return gsonString;

    }

    /**
     * 反序列化
     * @param gsonString  json字符串
     * @param cls 对象
     * */
    public static <T> T GsonToBean(String gsonString, Class<T> cls){
        T t = null;
        if (gson != null){
            t = gson.fromJson(gsonString,cls);
        }
        return t;
    }
}
