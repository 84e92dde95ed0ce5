/*
 * Keeps one app-wide list of open activities so they can all be finished at once; the single
 * instance is created lazily when Holder is first loaded.
 */
package com.valtelin.agronet.activity.login;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 统一管理项目中所有的Activity
 */
public class ActivityCollector {
    private ActivityCollector() {
    }
    private static class Holder{
        private static ActivityCollector instance = new ActivityCollector();
    }
    public static ActivityCollector getInstance(){
        return Holder.instance;
    }

    private ArrayList<Activity> data = new ArrayList<>();

    /**
     * 添加Activity管理
     * @param aty
     */
    public void addAty(Activity aty){
        // Duplicates are skipped, so an activity appears at most once.
        if(!data.contains(aty)){
            data.add(aty);
        }
    }

    /**
     * 移除Activity管理
     * @param aty
     */
    public void removeAty(Activity aty){
        if(data.contains(aty)){
            data.remove(aty);
        }
    }

    /**
     * 清空Activity
     */
    public void clearAll(){
        // Finishes every tracked activity before emptying the list; the list is not changed inside
        // the loop.
        for(Activity aty : data){
            aty.finish();
        }
        data.clear();
    }
}
