/*
 * Checks the device-side login store: a content provider created in each test backs the sign-in
 * helper, which saves login records, matches typed credentials against them and reports on the
 * latest record. Each test creates the provider before initialising the helper. It then drives
 * saves, local logins and logout, and reads their effects from the static fields of the
 * application class.
 */
package com.valtelin.agronet.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.valtelin.agronet.AppTest;
import com.valtelin.agronet.activity.login.AgUserSignInModuleHelper;
import com.valtelin.agronet.bean.UserLoginInfoBean;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.provider.UserLoginInfoContentProvider;
import com.valtelin.agronet.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LoginStoreTest extends AppTest {

    /**
     * Sets the expiry that many days from now, so a negative value, as the -1 below, gives a
     * record that has already expired.
     */
    private static UserLoginInfoBean login(String id, String name, String pwd, int days) {
        UserLoginInfoBean bean = new UserLoginInfoBean();
        bean.setUserLoginID(id);
        bean.setUserLoginName(name);
        bean.setUserLoginRealName("");
        bean.setUserLoginPassWd(pwd);
        bean.setUserLoginTime(DateUtil.getZhongGuoTime());
        bean.setUserExpiredTime(DateUtil.getN_Time_Qian_Hou_4_Now(Calendar.DAY_OF_MONTH, days));
        return bean;
    }

    @Test
    public void savesFindsAndRefusesExpired() {
        // The provider is created under its authority before init, so the helper's reads and
        // writes in this test go to a provider that exists.
        Robolectric.buildContentProvider(UserLoginInfoContentProvider.class).create(UserLoginInfoContentProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        AgUserSignInModuleHelper helper = AgUserSignInModuleHelper.getInstance();
        helper.init(context);

        // The codes as this test pins them: 0 before any record is saved, 1 for a matching id and
        // password, 3 for a wrong password, and 2 for an expired record.
        assertEquals(0, helper.localLogin("13800000000", "pw"));
        helper.saveUserLogin(login("13800000000", "farmer", "pw", 7));
        assertEquals(1, helper.localLogin("13800000000", "pw"));
        assertEquals(3, helper.localLogin("13800000000", "wrong"));
        assertEquals(1, helper.getLastedUserLoginResult());
        assertEquals("13800000000", LouisApplication.loginid);

        // This record is saved last and so becomes the latest one: the latest result turns from 1
        // to 2 and no user bean is left on the application class.
        helper.saveUserLogin(login("13900000000", "old", "pw2", -1));
        assertEquals(2, helper.localLogin("13900000000", "pw2"));
        assertEquals(2, helper.getLastedUserLoginResult());
        assertNull(LouisApplication.mUserLoginInfoBean);
        assertNotNull(helper.getLaterUserLoginBean());
    }

    @Test
    public void logoutEndsTheStoredLogin() {
        Robolectric.buildContentProvider(UserLoginInfoContentProvider.class).create(UserLoginInfoContentProvider.AUTHORITY);
        AgUserSignInModuleHelper helper = AgUserSignInModuleHelper.getInstance();
        helper.init(RuntimeEnvironment.getApplication());
        helper.saveUserLogin(login("13700000000", "grower", "pw", 7));
        assertEquals(1, helper.getLastedUserLoginResult());
        assertEquals(true, LouisApplication.isUserLoginedOffLine());
        // Logout is judged by its effect on the stored record: the offline check turns false and
        // the latest result reads 2, the code an expired record also gives.
        LouisApplication.loginOutDoSomeThing();
        assertEquals(false, LouisApplication.isUserLoginedOffLine());
        assertEquals(2, helper.getLastedUserLoginResult());
    }
}
