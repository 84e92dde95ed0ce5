/*
 * Base request callback: onErr and onDone both hide the loading GIF, and subclasses supply
 * onLoading, which the request methods call before sending.
 */
package com.valtelin.agronet.activity.login;

import com.valtelin.agronet.utils.DialogUtil;

public abstract class AgCallbackHelper<T> implements AgReqCallback<T> {

    /**
     * 需要子类去实现
     */
    protected abstract void onLoading();

    @Override
    public void onErr() {
        DialogUtil.hideLoadingGif();
    }

    @Override
    public void onDone(T response) {
        DialogUtil.hideLoadingGif();
    }
}
