package com.valtelin.agronet.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.valtelin.agronet.database.DataBaseHelper;
import com.valtelin.agronet.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of DataBaseHelper's cookies table. DataBaseHelper creates no table, so while the table
 * does not exist the list is empty and nothing is added.
 */
public class CookieDaoImpl {

    private DataBaseHelper helper;

    public CookieDaoImpl(Context context) throws Exception {
        helper = new DataBaseHelper(context);
    }

    /** The cookies matching the where clause (all of them when it is null), each a map of column name to text ("" for null). */
    public List<Map<String, String>> listCookie(String whereClause, String[] whereArgs) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(DataBaseHelper.TABLE_COOKIES, null, whereClause, whereArgs,
                    null, null, null);
            while (cursor.moveToNext()) {
                list.add(ChannelDaoImpl.readRow(cursor));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** Inserts one cookie row; false when it could not be inserted. */
    public boolean addCookie(ContentValues cookie) {
        long rowId = helper.getWritableDatabase().insert(DataBaseHelper.TABLE_COOKIES, null, cookie);
        LogUtil.i("CookieDaoImpl", "addCookie==" + rowId);
        return rowId != -1;
    }
}
