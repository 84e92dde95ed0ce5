/*
 * Declares the channel cache store: add a ChannelItemBean, then delete, update, list or view
 * entries picked by a where clause with bound arguments, each entry returned as a column-to-string
 * map.
 */
package com.valtelin.agronet.interfaces;

import android.content.ContentValues;

import com.valtelin.agronet.bean.ChannelItemBean;

import java.util.List;
import java.util.Map;

/**
 * 频道缓存接口
 */
public interface ChannelDaoInface {
	public boolean addCache(ChannelItemBean item);  //增加频道缓存
	//boolean 代表删除成功
	public boolean deleteCache(String whereClause,String[] whereArgs);
	//修改频道缓存
	public boolean updateCache(ContentValues cv,String whereClause,String[] whereArgs);
	//查询频道缓存  返回一个list
	public List<Map<String,String>> listCache(String whereClause,String[] whereArgs);
	//查问频道缓存
	public Map<String,String> viewCache(String whereClause,String[] whereArgs);
	public void clearFeedTable();// 清空数据表
}
