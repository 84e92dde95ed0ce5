/*
 * Serves the userLoginInfo SQLite table through content URIs. A static UriMatcher maps the plain
 * path to the whole table, path/# to one row by its id column, and the like path/# to rows whose
 * id contains that number. Each operation gets a database from the helper built in onCreate,
 * matches the URI, and for numeric URIs appends an id condition to the caller's selection before
 * calling SQLiteDatabase. Only query accepts the like path; the other methods and unmatched URIs
 * throw IllegalArgumentException, and onCreate must have built the helper before any of them runs.
 */
package com.valtelin.agronet.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.valtelin.agronet.database.UserLoginInfoSQLiteOpenHelper;

/**
 * 对用户登录信息的ContentProvider
 */
public class UserLoginInfoContentProvider extends ContentProvider{
	
	public static final String AUTHORITY = "com.valtelin.agronet.provider.sqliteoperation";
	/**
	 * Column used in the id conditions built for numeric URIs.
	 */
	private static final String _id = "id";
	
	//Scheme://authority/path/id
	public static final  String  URI_PATH = "path_valtelin";
	public static final int USERS = 1;
	public static final int USER = 2;
	
	public static final String  URI_PATH_HAS_LIKE = "path_valtelin_like";
	public static final int USER_HAS_LIKE = 3;
	
	public static final String col_userID  = "userID";
	public static final String col_userLoginID = "userLoginID";
	public static final String col_userLoginName = "userLoginName";
	public static final String col_userLoginRealName = "userLoginRealName";
	public static final String col_userLoginPassWd = "userLoginPassWd" ;
	public static final String col_userLoginTime = "userLoginTime" ;
	public static final String col_userExpiredTime = "userExpiredTime";
	
	private static UriMatcher uriMatcher;
	//需要使用一个SQLiteOpenHelper
	private UserLoginInfoSQLiteOpenHelper myOpenHelper ;
	/**
	 * Reassigned at the start of every operation, so it holds whichever database the latest call
	 * opened.
	 */
	private SQLiteDatabase sqLiteDatabase;
	
	static {
		
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		
		uriMatcher.addURI(AUTHORITY, URI_PATH, USERS);
		
		// The # wildcard matches only a numeric segment: path_valtelin/5 gives USER,
		// path_valtelin/abc gives no match.
		uriMatcher.addURI(AUTHORITY, URI_PATH+"/#", USER);
		
		// Registered only with a numeric segment, so the bare like path matches nothing.
		uriMatcher.addURI(AUTHORITY, URI_PATH_HAS_LIKE+"/#", USER_HAS_LIKE);
	}
	
	
	@Override
	public boolean onCreate() {
		boolean mark = true;
		try{
			// Constructing the helper does not open the file; it opens on the first
			// getWritableDatabase or getReadableDatabase call.
			myOpenHelper =  new UserLoginInfoSQLiteOpenHelper(getContext(), "userLoginInfo.db", null, 1);
		}catch(Exception e) {
			// A failed constructor makes onCreate report false and leaves the helper null.
			mark = false;
		}
		return mark;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int number = 0;
		sqLiteDatabase = myOpenHelper.getWritableDatabase();
		int code = uriMatcher.match(uri);
		switch (code) {
		case USERS:
			// The caller's selection is passed through unchanged; a null selection deletes every
			// row.
			number = sqLiteDatabase.delete("userLoginInfo", selection, selectionArgs);
			
			break;
		case USER:
			long id = ContentUris.parseId(uri);
			// Example: selection "userLoginName=?" with URI path_valtelin/7 becomes
			// "userLoginName=? and id=7"; a null or blank selection becomes "id=7". The id is
			// inlined, so selectionArgs stays as given.
			if(selection == null || "".equals(selection.trim())) {
				selection = _id +"="+id;
			}else {
				selection = selection + " and "+_id+"="+id;
			}
			// Returns the count of rows removed, zero when none matched.
			number = sqLiteDatabase.delete("userLoginInfo", selection, selectionArgs);
			break;
		default:
			throw new  IllegalArgumentException("uri参数错误:"+uri);
		}
		return number;
	}

	@Override
	public String getType(Uri uri) {
		String type = null; 
		int code = uriMatcher.match(uri);
		// No case for the like path, so getType throws for it.
		switch (code) {
		case USERS:
			type = "vnd.android.cursor.dir/valtelin";
			break;
		case USER:
			type = "vnd.android.cursor.item/valtelin";
			break;

		default:
			throw new  IllegalArgumentException("uri参数错误:"+uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri newUri = null;
		sqLiteDatabase = myOpenHelper.getWritableDatabase();
		int code = uriMatcher.match(uri);
		switch (code) {
		case USERS:
			// The nullColumnHack lets empty values still insert a row with userLoginName null;
			// insert returns -1 on failure, leaving the result null.
			long rowId = sqLiteDatabase.insert("userLoginInfo", "userLoginName", values);
			if (rowId != -1) {
				// The new row id is appended to the URI given, so path_valtelin becomes
				// path_valtelin/12.
				newUri = ContentUris.withAppendedId(uri, rowId);
			}
			
			break;
		case USER:
			long id = sqLiteDatabase.insert("userLoginInfo", "userLoginName", values);
			if (id != -1) {
				// The id in the URI is not used; the result is built on the base path, so
				// inserting row 12 through path_valtelin/3 returns path_valtelin/12.
				newUri = ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + URI_PATH), id);
			}
			
			break;

		default:
			throw new  IllegalArgumentException("uri参数错误:"+uri);
		}
		return newUri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		Cursor cursor;
		sqLiteDatabase = myOpenHelper.getReadableDatabase();
		
		int code = uriMatcher.match(uri);
		switch (code) {
		case USERS:
			
			// The cursor is returned open and the caller must close it.
			cursor = sqLiteDatabase.query("userLoginInfo", projection, selection, selectionArgs, null, null, sortOrder);
			
			break;
		case USER:
			long id = ContentUris.parseId(uri);
			if(selection == null || "".equals(selection.trim())) {
				selection = _id +"="+id;
			}else {
				selection = selection + " and "+_id+"="+id;
			}
			
			cursor = sqLiteDatabase.query("userLoginInfo", projection, selection, selectionArgs, null, null, sortOrder);
			
			break;
			
		case USER_HAS_LIKE:
			// Example: id 5 gives "id like '%5%'", which matches ids such as 5, 15, 50 and 105.
			long idLike = ContentUris.parseId(uri);
			if(selection == null || "".equals(selection.trim())) {
				selection = _id +" like '%"+idLike+"%'";
			}else {
				selection = selection + " and "+_id+" like '%"+idLike+"%'";
			}
			
			cursor = sqLiteDatabase.query("userLoginInfo", projection, selection, selectionArgs, null, null, sortOrder);
			
			break;

		default:
			throw new  IllegalArgumentException("uri参数错误:"+uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int num= 0 ;
		sqLiteDatabase = myOpenHelper.getWritableDatabase();
		int code = uriMatcher.match(uri);
		switch (code) {
		case USERS:
			// Returns the count of rows changed; a null selection applies the values to every row.
			num = sqLiteDatabase.update("userLoginInfo", values, selection, selectionArgs);
			
			break;
		case USER:
			
			// The id condition is merged into the selection the same way as in delete.
			long id = ContentUris.parseId(uri);
			if(selection == null || "".equals(selection.trim())) {
				selection = _id +"="+id;
			}else {
				selection = selection + " and "+_id+"="+id;
			}
			
			num = sqLiteDatabase.update("userLoginInfo", values, selection, selectionArgs);
			
			break;

		default:
			throw new  IllegalArgumentException("uri参数错误:"+uri);
		}
		return num;
	}
	
	

}
