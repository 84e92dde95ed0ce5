/*
 * Declares user login storage where each call names its ContentResolver and Uri: add a row from
 * ContentValues, drop, change with new values, or query all rows as UserLoginInfoBean objects.
 */
package com.valtelin.agronet.interfaces;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.valtelin.agronet.bean.UserLoginInfoBean;

import java.util.List;

/**
 * 关于用户登录数据库的操作
 */
public interface UserLoginDaoInterface {
	
	public boolean add(ContentResolver contentResolver,Uri uri,ContentValues values);  //增加用户登录信息
	//删除用户登录信息, boolean 代表删除成功
	public boolean drop(ContentResolver contentResolver,Uri uri);
	//修改用户登录信息
	
	public boolean change(ContentResolver contentResolver,Uri uri,ContentValues values);
	//查询所有的用户登录信息
	public List<UserLoginInfoBean> query(ContentResolver contentResolver,Uri uri);
}
