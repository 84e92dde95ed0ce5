/*
 * Opens, through SQLiteOpenHelper, a version 1 database file named webviewCookiesChromium.db and
 * exposes column name constants for its cookies table. The create and upgrade hooks run no SQL, so
 * tables are used as they already exist in the file. The Context passed to any constructor is kept
 * and returned by getLouisContext.
 */
package com.valtelin.agronet.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

	private Context context;

	private static final String DB_WEBVIEWCOOKIESCHROMIUM = "webviewCookiesChromium.db";

	private static final int VERSON = 1;

	public static final String TABLE_COOKIES = "cookies";

	public static final String CREATION_UTC = "creation_utc";
	public static final String HOST_KEY = "host_key";
	public static final String NAME = "name";
	public static final String VALUE = "value";
	public static final String PATH = "path";
	public static final String EXPIRES_UTC = "expires_utc";
	public static final String SECURE = "secure";
	public static final String HTTPONLY = "httponly";
	public static final String LAST_ACCESS_UTC = "last_access_utc";

	/**
	 * The shorter constructors chain down to the four-argument one, filling in the default file
	 * name, version 1 and a null cursor factory.
	 */
	public DataBaseHelper(Context context) throws Exception {
		this(context, DB_WEBVIEWCOOKIESCHROMIUM, VERSON);
	}

	public DataBaseHelper(Context context, String name, int verson) throws Exception {
		this(context, name, null, verson);
	}

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int verson)
			throws Exception {
		super(context, name, cursorFactory, verson);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int i, int i2) {
		onCreate(db);
	}

	public Context getLouisContext() {
		return context;
	}
}
