/*
 * Example of a Gson-mapped class with parsing helpers: each type can be read from a whole JSON
 * string or from the value under one key of a JSON object, either as one object or as a list. The
 * nested Test2Entity repeats the same four helpers for the items of the test2 list.
 */
package com.valtelin.agronet.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 展示Json模板，可以直接修改
*当是对象类型时，objectFromData处理即可
* arrayJsonStrBeanFromData 不用管
*
*/
public class JsonStrBean {

    /**
     * Field names are the JSON keys Gson matches: test as a string, test2 as an array of objects.
     */
    private String test;
    private List<Test2Entity> test2;

    public static  JsonStrBean objectFromData(String str) {

        return new Gson().fromJson(str, JsonStrBean.class);
    }

    public static  JsonStrBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            // getString gives the value under key as text, which Gson then parses as its own JSON
            // document.
            return new Gson().fromJson(jsonObject.getString(key), JsonStrBean.class);
        } catch (JSONException e) {
            // A malformed outer object or a missing key ends here and yields null; Gson syntax
            // errors are not caught and still propagate.
            e.printStackTrace();
        }

        return null;
    }

    public static List<JsonStrBean> arrayJsonStrBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<JsonStrBean> element type, which a
        // plain class literal would lose to erasure.
        Type listType = new TypeToken<ArrayList<JsonStrBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<JsonStrBean> arrayJsonStrBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<JsonStrBean>>() {
            }.getType();
            // Example: str {"data":[{"test":"x"}]} with key data gives a list of one bean whose
            // test is x.
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the single-object form, a JSON error here gives an empty list instead of null.
        return new ArrayList<JsonStrBean>();
    }

    public void setTest(String test) {
        this.test = test;
    }

    public void setTest2(List<Test2Entity> test2) {
        this.test2 = test2;
    }

    public String getTest() {
        return test;
    }

    public List<Test2Entity> getTest2() {
        return test2;
    }

    public static class Test2Entity {
        private String aa;
        private String bb;

        public static Test2Entity objectFromData(String str) {

            return new Gson().fromJson(str, Test2Entity.class);
        }

        public static Test2Entity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson(jsonObject.getString(key), Test2Entity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        public static List<Test2Entity> arrayTest2EntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<Test2Entity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<Test2Entity> arrayTest2EntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Test2Entity>>() {
                }.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return new ArrayList<Test2Entity>();
        }

        public void setAa(String aa) {
            this.aa = aa;
        }

        public void setBb(String bb) {
            this.bb = bb;
        }

        public String getAa() {
            return aa;
        }

        public String getBb() {
            return bb;
        }
    }
}
