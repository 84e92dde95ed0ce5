/*
 * Declares cookie storage: add a cookie from ContentValues, update one from a string map, and
 * delete, list or view cookies picked by a where clause with bound arguments; booleans report
 * success.
 */
package com.valtelin.agronet.interfaces;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

/**
 * 用于操作Cookie的基本数据库接口操作
 */
public interface CookieDaoInface {
	public boolean addCookie(ContentValues cookie);  //增加Cookie
	//boolean 代表删除成功
	public boolean deleteCookie(String whereClause,String[] whereArgs);
	//修改Cookie
	public boolean updateCookie(Map<String,String> params,String whereClause,String[] whereArgs);
	//查询Cookie列表
	public List<Map<String,String>> listCookie(String whereClause,String[] whereArgs);
	//查问单条Cookie
	public Map<String,String> viewCookie(String whereClause,String[] whereArgs);
}
