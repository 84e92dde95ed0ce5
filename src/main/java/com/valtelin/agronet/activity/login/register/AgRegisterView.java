/*
 * Callbacks the register presenter uses to update field tags, the register button and the results
 * of the register and send-code requests.
 */
package com.valtelin.agronet.activity.login.register;

public interface AgRegisterView {

    /**
     * The type argument is 1 for phone, 2 for password and 3 for confirmation, as the presenter
     * calls it.
     */
    void showTagView(int type);

    void doneTagView(int type);

    void errTagView(int type);

    void hideTagView(int type);

    void enableRegist();

    void disableRegist();

    void onRegisterDone(String phoneStr, String pwdStr);

    void onRegisterErr();

    void onGetCodeErr();
}
