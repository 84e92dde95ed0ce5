/*
 * Manages database.db at version 1 and defines the channel table, whose column names are the
 * public constants so callers can build queries with the same names. onCreate issues a single
 * create statement and onUpgrade reruns it.
 */
package com.valtelin.agronet.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

	private Context context;

	public static final String DB_NAME = "database.db";

	public static final int VERSION = 1;

	public static final String TABLE_CHANNEL = "channel";

	public static final String ID = "id";
	public static final String URL = "url";
	public static final String NAME = "name";
	public static final String SELECTED = "selected";
	public static final String ORDERID = "orderId";
	public static final String USERID = "userid";
	public static final String LOGINNAME = "loginname";
	public static final String PCIDS = "pcids";

	public SQLiteHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The _id column is an auto-incrementing key separate from the id column, and "if not
		// exists" makes rerunning the statement harmless when the table is already there.
		String sql = "create table if not exists " + TABLE_CHANNEL + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID + " INTEGER , " + NAME + " TEXT , " + ORDERID + " INTEGER , " + USERID + " TEXT , " + LOGINNAME
				+ " TEXT , " + PCIDS + " TEXT , " + URL + " TEXT , " + SELECTED + " SELECTED" + ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
