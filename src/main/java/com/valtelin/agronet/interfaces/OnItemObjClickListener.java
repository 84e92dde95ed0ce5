/*
 * Generic callback handed the clicked item as an object of type T.
 */
package com.valtelin.agronet.interfaces;

/***
 * 条目的单击事件
 */
public interface OnItemObjClickListener<T> {
	public void onItemClick(T object);
}
