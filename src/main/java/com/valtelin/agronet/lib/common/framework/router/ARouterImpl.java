/*
 * Implements IRouter on top of ARouter. Both navigation overloads build one Postcard through
 * buildPostcard and then start it. The Context overload returns whatever ARouter's navigation
 * returns. The Activity overload starts the route with a result code and returns nothing.
 */
package com.valtelin.agronet.lib.common.framework.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valtelin.agronet.lib.common.utils.BundleUtil;

import kotlin.Pair;

/**
 * @describe：ARouter跳转的封装实现
 */
public class ARouterImpl implements IRouter {

    @Override
    public void inject(Object thiz) {
        // ARouter fills the @Autowired fields of the given object from the extras of the Intent or
        // arguments that launched it.
        ARouter.getInstance().inject(thiz);
    }

    @Override
    public Object navigation(Context context, String path, Bundle bundle, String action, int requestCode, Integer enterAnim, Integer exitAnim, ActivityOptionsCompat compat, Pair<String, Object>... params) {
        Postcard postcard = buildPostcard(path, action, requestCode, enterAnim, exitAnim, compat, bundle, params);
        return postcard.navigation(context);
    }

    @Override
    public void navigation(Activity activity, String path, int requestCode, Bundle bundle, String action, int requestCodeStart, Integer enterAnim, Integer exitAnim, ActivityOptionsCompat compat, Pair<String, Object>... params) {
        // The parameter named requestCodeStart is passed on as Intent flags. The parameter named
        // requestCode becomes the activity result code that comes back in onActivityResult.
        Postcard postcard = buildPostcard(path, action, requestCodeStart, enterAnim, exitAnim, compat, bundle, params);
        postcard.navigation(activity, requestCode);
    }

    /**
     * 构建PostCard
     */
    private Postcard buildPostcard(String path, String action, int requestCode, Integer enterAnim, Integer exitAnim, ActivityOptionsCompat compat, Bundle bundle, Pair<String, Object>... params) {
        // Each call starts a new Postcard for the path, so no settings carry over between
        // navigations.
        Postcard postcard = ARouter.getInstance().build(path);
        if (!TextUtils.isEmpty(action)) {
            postcard.withAction(action);
        }
        // The value is OR-ed into the Intent flags. Zero means no flags are added, so a caller
        // that wants none passes 0.
        if (requestCode != 0) {
            postcard.addFlags(requestCode);
        }
        // A transition is applied only when both animation ids are given. A lone enter or exit
        // animation is ignored.
        if (enterAnim != null && exitAnim != null) {
            postcard.withTransition(enterAnim, exitAnim);
        }
        if (compat != null) {
            postcard.withOptionsCompat(compat);
        }
        if (bundle != null) {
            // The whole bundle is merged into the Postcard extras, and its keys are read directly
            // by the target.
            postcard.with(bundle);
        }
        if (params != null && params.length > 0) {
            // The key/value pairs are packed into a nested Bundle under "KEY_BUNDLE", so the
            // target reads them from that bundle, not from top-level extras.
            postcard.withBundle("KEY_BUNDLE", BundleUtil.buildBundle(params));
        }
        return postcard;
    }

}
