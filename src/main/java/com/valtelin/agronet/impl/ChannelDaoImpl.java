/*
 * Wraps SQLiteHelper's channel table in insert, delete, update, list and single-row reads. Each
 * method opens the database through the one helper made in the constructor. Where clauses and
 * their arguments go straight to SQLiteDatabase, so a null clause matches every row. Both reads
 * use readRow, which CookieDaoImpl also uses, to turn a cursor row into text.
 */
package com.valtelin.agronet.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valtelin.agronet.bean.ChannelItemBean;
import com.valtelin.agronet.database.SQLiteHelper;
import com.valtelin.agronet.interfaces.ChannelDaoInface;
import com.valtelin.agronet.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel cache: the rows of SQLiteHelper's channel table. Rows are read back as maps of
 * column name to text ("" for a null value).
 */
public class ChannelDaoImpl implements ChannelDaoInface {

    /**
     * Created once per DAO instance; every method opens its database through it.
     */
    private SQLiteHelper helper;

    public ChannelDaoImpl(Context context) {
        helper = new SQLiteHelper(context);
    }

    @Override
    public boolean addCache(ChannelItemBean item) {
        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.ID, item.getId());
        values.put(SQLiteHelper.NAME, item.getName());
        values.put(SQLiteHelper.ORDERID, item.getOrderId());
        values.put(SQLiteHelper.SELECTED, item.getSelected());
        values.put(SQLiteHelper.USERID, item.getUserid());
        values.put(SQLiteHelper.LOGINNAME, item.getLoginname());
        values.put(SQLiteHelper.PCIDS, item.getPcids());
        values.put(SQLiteHelper.URL, item.getUrl());
        SQLiteDatabase database = helper.getWritableDatabase();
        // insert returns the new row id, or -1 when the row could not be inserted, and that -1 is
        // what the boolean reports.
        long rowId = database.insert(SQLiteHelper.TABLE_CHANNEL, null, values);
        LogUtil.i("ChannelDaoImpl", "addCache==" + item.getName() + "==" + rowId);
        return rowId != -1;
    }

    @Override
    public boolean deleteCache(String whereClause, String[] whereArgs) {
        SQLiteDatabase database = helper.getWritableDatabase();
        int count = database.delete(SQLiteHelper.TABLE_CHANNEL, whereClause, whereArgs);
        // True only when at least one row was removed; a clause that matches nothing returns false
        // without an error.
        return count > 0;
    }

    @Override
    public boolean updateCache(ContentValues cv, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = helper.getWritableDatabase();
        int count = database.update(SQLiteHelper.TABLE_CHANNEL, cv, whereClause, whereArgs);
        // Same rule as delete: false when no row matched, even though the call succeeded.
        return count > 0;
    }

    @Override
    public List<Map<String, String>> listCache(String whereClause, String[] whereArgs) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        SQLiteDatabase database = helper.getReadableDatabase();
        // Rows come back sorted by ORDERID ascending. The finally closes the cursor even if
        // readRow throws.
        Cursor cursor = database.query(false, SQLiteHelper.TABLE_CHANNEL, null, whereClause, whereArgs,
                null, null, SQLiteHelper.ORDERID, null);
        try {
            while (cursor.moveToNext()) {
                list.add(readRow(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public Map<String, String> viewCache(String whereClause, String[] whereArgs) {
        Map<String, String> map = new HashMap<String, String>();
        SQLiteDatabase database = helper.getReadableDatabase();
        // Limit "1" with no ordering fetches one row, so when several rows match, SQLite decides
        // which one is returned. With no match the empty map is returned.
        Cursor cursor = database.query(false, SQLiteHelper.TABLE_CHANNEL, null, whereClause, whereArgs,
                null, null, null, "1");
        try {
            if (cursor.moveToFirst()) {
                map = readRow(cursor);
            }
        } finally {
            cursor.close();
        }
        return map;
    }

    @Override
    public void clearFeedTable() {
        SQLiteDatabase database = helper.getWritableDatabase();
        // A null where clause deletes every row in the table.
        database.delete(SQLiteHelper.TABLE_CHANNEL, null, null);
        LogUtil.i("ChannelDaoImpl", "clearFeedTable");
    }

    /**
     * Reads each column by index as text: getString turns numbers into their text form, and SQL
     * NULL becomes "". Callers therefore cannot tell a NULL column from an empty string.
     */
    static Map<String, String> readRow(Cursor cursor) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String value = cursor.getString(i);
            map.put(cursor.getColumnName(i), value == null ? "" : value);
        }
        return map;
    }
}
