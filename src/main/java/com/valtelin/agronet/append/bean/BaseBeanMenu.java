/*
 * Holds a menu response of a code, a message and a MenuInfo list whose element type is the type
 * parameter. Gson fills it through either static fromJson method. Gson matches each JSON key to a
 * field of exactly the same spelling and case, so renaming a field stops that key from being read.
 */
package com.valtelin.agronet.append.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 导航菜单专用泛型的基类
 * <p>
 * 包含：返回码与返回信息两个字段，以及菜单列表字段，
 * 菜单列表中每一项的具体类型由泛型决定
 */

public class BaseBeanMenu<T> {
    private String Code;
    private String Message;
    private List<T> MenuInfo;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<T> getMenuInfo() {
        return MenuInfo;
    }

    public void setMenuInfo(List<T> menuInfo) {
        MenuInfo = menuInfo;
    }

    public static <T> T  fromJson(String json, TypeToken<T> typeToken){
        // Null, empty or whitespace-only text is logged and gives null without calling Gson.
        if (json==null || json.trim().length()<=0){
            Log.d("BaseBeanXxx", "fromJson: json is error");
            return null;
        }
        Gson gson = new Gson();
        Type objectType = typeToken.getType();
        T t = gson.fromJson(json, objectType);
        return t;
    }
    public static <T> T  fromJson(String json, Class clasz){
        Gson gson = new Gson();
        // Builds BaseBeanMenu<clasz>, so Gson creates clasz objects for the MenuInfo entries; for
        // example, NavigationMenuBean.class yields a list of NavigationMenuBean.
        Type objectType = dealParameterizedTypeInner(BaseBeanMenu.class, clasz);
        T t = gson.fromJson(json, objectType);
        return t;
    }
    /**
     * 模拟一个Type
     */
    private static ParameterizedType dealParameterizedTypeInner(final Class raw, final Type... args) {
        ParameterizedType parameterizedType = new ParameterizedType() {
            // 返回确切的泛型类型，如List
            @Override
            public Type getRawType() {
                return raw;
            }
            // 返回泛型参数的实际类型数组，里边有几个参数就有几个元素
            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }
            @Override
            public Type getOwnerType() {
                // Null owner, as the raw type is a top-level class.
                return null;
            }
        };
        return parameterizedType;
    }
}
