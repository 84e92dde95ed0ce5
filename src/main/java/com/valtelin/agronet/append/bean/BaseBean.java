package com.valtelin.agronet.append.bean;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The older API's envelope of one result: Code, Message and Info, whose type is the generic
 * parameter. Field names are the JSON keys.
 */
public class BaseBean<T> {
    private String Code;
    private String Message;
    private T Info;

    public String getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public T getInfo() {
        return Info;
    }

    /**
     * Parses the json as BaseBean&lt;clasz&gt;, so Info comes back as a clasz instance.
     */
    public static <T> T fromJson(String json, Class clasz) {
        Type objectType = dealParameterizedTypeInner(BaseBean.class, clasz);
        return new Gson().fromJson(json, objectType);
    }

    private static ParameterizedType dealParameterizedTypeInner(final Class raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }
}
