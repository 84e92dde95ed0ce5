package com.valtelin.agronet.activity.login.aglogin;

/**
 * Login View Control Main form
 */
public interface AgLoginView {
    void onSignInAsync();

    void onSignInSuccess();

    void onSignInErr(String msg);

    void onSignIn();
}
