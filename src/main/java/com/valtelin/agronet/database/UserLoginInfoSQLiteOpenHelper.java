/*
 * Creates the single table of saved logins and, on an upgrade, recreates it. Whoever constructs
 * the helper supplies the file name, cursor factory and version. Every column except the
 * autoincrement id is free-form, and both times are stored as TEXT.
 */
package com.valtelin.agronet.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The login store's database (UserLoginInfoContentProvider): one table, userLoginInfo, a row per
 * saved login with its login and expiry times.
 */
public class UserLoginInfoSQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String TABLE = "userLoginInfo";

    public UserLoginInfoSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "userID INTEGER, "
                + "userLoginID TEXT, "
                + "userLoginName TEXT, "
                + "userLoginRealName TEXT, "
                + "userLoginPassWd TEXT, "
                + "userLoginTime TEXT, "
                + "userExpiredTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade wipes every saved login: the table is dropped and onCreate rebuilds it empty,
        // carrying no rows over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
