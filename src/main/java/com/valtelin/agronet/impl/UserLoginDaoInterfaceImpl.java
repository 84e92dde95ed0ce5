/*
 * Reads and writes user login records through an Android ContentResolver, so the storage behind
 * each Uri belongs to whichever provider answers it. getUserInterfaceImpl hands out one shared
 * instance, though the object keeps no state of its own. query turns each cursor row into a
 * UserLoginInfoBean. add, drop and change forward to insert, delete and update with no selection
 * and reduce the provider's result to a boolean.
 */
package com.valtelin.agronet.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.valtelin.agronet.bean.UserLoginInfoBean;
import com.valtelin.agronet.interfaces.UserLoginDaoInterface;
import com.valtelin.agronet.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UserLoginDaoInterfaceImpl implements UserLoginDaoInterface {

    private static UserLoginDaoInterfaceImpl mUserLoginDaoInterfaceImpl;

    public UserLoginDaoInterfaceImpl(Context context) {
    }

    /**
     * Creates the shared instance on the first call; every later call returns that same object,
     * and the context argument plays no part, as in the constructor.
     */
    public static UserLoginDaoInterfaceImpl getUserInterfaceImpl(Context context) {
        if (mUserLoginDaoInterfaceImpl == null) {
            mUserLoginDaoInterfaceImpl = new UserLoginDaoInterfaceImpl(context);
        }
        return mUserLoginDaoInterfaceImpl;
    }

    /**
     * Null selection, arguments and sort order ask for every row the Uri exposes, in the
     * provider's default order.
     */
    @Override
    public List<UserLoginInfoBean> query(ContentResolver resolver, Uri uri) {
        String where = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        return query(resolver, uri, where, selectionArgs, sortOrder);

    }

    public List<UserLoginInfoBean> query(ContentResolver resolver, Uri uri, String where, String[] selectionArgs, String sortOrder) {
        LogUtil.i("dev=a=query=uri:" + uri);
        List<UserLoginInfoBean> uses = new ArrayList<UserLoginInfoBean>();
        // The index lookups below read this array by position, so adding or reordering names here
        // must be matched there and in the row reads.
        String projection[] = {
                "id", "userID", "userLoginID", "userLoginName", "userLoginRealName", "userLoginPassWd", "userLoginTime",
                "userExpiredTime"
        };
        // resolver.query can return null; that case skips the loop and an empty list is returned.
        Cursor cursor = resolver.query(uri, projection, where, selectionArgs, sortOrder);

        if (cursor != null) {

            int id_Index = cursor.getColumnIndex(projection[0]);
            int userid_Index = cursor.getColumnIndex(projection[1]);
            int userLoginID_Index = cursor.getColumnIndex(projection[2]);
            int userName_Index = cursor.getColumnIndex(projection[3]);
            int userRealName_Index = cursor.getColumnIndex(projection[4]);
            int userPasswd_Index = cursor.getColumnIndex(projection[5]);
            int userTime_Index = cursor.getColumnIndex(projection[6]);
            int userExpiredTime_Index = cursor.getColumnIndex(projection[7]);

            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // runs zero times and the list comes back empty.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(id_Index);
                int userid = cursor.getInt(userid_Index);
                String userLoginID = cursor.getString(userLoginID_Index);
                String userName = cursor.getString(userName_Index);
                String userRealName = cursor.getString(userRealName_Index);
                String userPasswd = cursor.getString(userPasswd_Index);
                String userTime = cursor.getString(userTime_Index);
                String userExpiredTime = cursor.getString(userExpiredTime_Index);

                // The table row id is not a constructor argument; it is stored separately through
                // setTab_id, while userid comes from the userID column.
                UserLoginInfoBean user = new UserLoginInfoBean(userid, userLoginID, userName, userRealName, userPasswd, userTime, userExpiredTime);
                user.setTab_id(id);
                uses.add(user);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return uses;
    }

    @Override
    public boolean add(ContentResolver resolver, Uri uri, ContentValues contentValues) {
        // insert returns the new row's Uri or null, and only a non-null Uri counts as success.
        Uri inserted = resolver.insert(uri, contentValues);
        LogUtil.i("dev=a=add=uri:" + uri);
        return inserted != null;
    }

    @Override
    public boolean drop(ContentResolver resolver, Uri uri) {
        String where = null;
        String[] selectionArgs = null;
        // With no selection the delete covers every row the Uri addresses; success means at least
        // one row was removed, so an already empty table gives false.
        int number = resolver.delete(uri, where, selectionArgs);
        LogUtil.i("dev=a=drop=uri:" + uri);
        return number > 0;
    }

    @Override
    public boolean change(ContentResolver resolver, Uri uri, ContentValues contentValues) {
        String where = null;
        String[] selectionArgs = null;
        // Applies contentValues to every row the Uri matches; zero affected rows, for example an
        // empty table, reports false.
        int number = resolver.update(uri, contentValues, where, selectionArgs);
        LogUtil.i("dev=a=change=uri:" + uri);
        return number > 0;
    }
}
