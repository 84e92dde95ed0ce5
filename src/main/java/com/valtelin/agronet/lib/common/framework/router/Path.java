/*
 * Holds route path strings for the router, plus a source-only annotation that restricts String
 * parameters to them.
 */
package com.valtelin.agronet.lib.common.framework.router;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 路由跳转路径
 *
 */
public final class Path {

    /**
     * 登录页
     */
    public static final String LOGIN = "/login/login";

    /**
     * Lint accepts only the listed constants where this annotation is used, so each new path must
     * also be added here.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({LOGIN})
    public @interface RouterPath {
    }

}
