/*
 * Gives one shared access point for reading and adding cookie rows through a CookieDaoImpl. On the
 * first getCookieService call, the constructor creates the static DataBaseHelper from the
 * application context and then builds the DAO from the helper's context. Later calls reuse both.
 * Reads and inserts both delegate to that single static DAO.
 */
package com.valtelin.agronet.service;

import android.content.ContentValues;

import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.database.DataBaseHelper;
import com.valtelin.agronet.impl.CookieDaoImpl;
import com.valtelin.agronet.utils.LogUtil;

import java.util.List;
import java.util.Map;

public class CookieService {
	public static CookieService cookieService;
	private static CookieDaoImpl cookieDao;
	public static DataBaseHelper mDataBaseHelper;

	public CookieService() {
		mDataBaseHelper = getDataBaseHelper();
		if (cookieDao == null) {
			try {
				// A failure here is only printed, which leaves the DAO null for every instance
				// that shares the static field.
				cookieDao = new CookieDaoImpl(mDataBaseHelper.getLouisContext());
			} catch (Exception e) {
				// 异常日志
				e.printStackTrace();
			}
		}
	}

	public static CookieService getCookieService() {
		if (cookieService == null) {
			cookieService = new CookieService();
		}
		return cookieService;
	}

	public DataBaseHelper getDataBaseHelper() {
		// The helper is static, so it is built at most once, unless its construction fails and the
		// field stays null.
		if (mDataBaseHelper == null) {
			try {
				mDataBaseHelper = new DataBaseHelper(
						LouisApplication.instance.getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mDataBaseHelper;
	}

	// 得到Cookie 数据列表
	public List<Map<String, String>> getCookieDataList() {
		return cookieDao.listCookie(null, null);
	}

	public boolean insertCookieData(ContentValues contentValues) {
		LogUtil.i("insertCookieData==contentValues"+contentValues);
		return cookieDao.addCookie(contentValues);
	}
}
