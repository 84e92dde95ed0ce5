package com.valtelin.agronet.lib.common.framework.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;

import kotlin.Pair;

/**
 * @describe：用来封装路由跳转的通用接口
 */
public interface IRouter {

    /**
     * Inject
     */
    void inject(Object thiz);

    /**
     * 路由跳转
     *
     * @param context   目标context
     * @param path      目标页面路径
     * @param bundle    目标页面附带的额外数据
     * @param action    路由跳转action
     * @param requestCode 路由跳转flags
     * @param enterAnim 入场动画
     * @param exitAnim  出场动画
     * @param compat    单元素共享动画
     * @param params    自定义参数的构造器，key：value，0-n 组
     */
    Object navigation(Context context,
                      String path,
                      Bundle bundle,
                      String action,
                      int requestCode,
                      Integer enterAnim,
                      Integer exitAnim,
                      ActivityOptionsCompat compat,
                      Pair<String, Object>... params);

    /**
     * 路由跳转
     *
     * @param activity         目标activity
     * @param path             目标页面路径
     * @param requestCodeStart 返回码标示
     * @param bundle           目标页面附带的额外数据
     * @param action           路由跳转action
     * @param requestCode        路由跳转flags
     * @param enterAnim        入场动画
     * @param exitAnim         出场动画
     * @param compat           单元素共享动画
     * @param params           自定义参数的构造器，key：value，0-n 组
     */
    void navigation(Activity activity,
                    String path,
                    int requestCodeStart,
                    Bundle bundle,
                    String action,
                    int requestCode,
                    Integer enterAnim,
                    Integer exitAnim,
                    ActivityOptionsCompat compat,
                    Pair<String, Object>... params);

}
