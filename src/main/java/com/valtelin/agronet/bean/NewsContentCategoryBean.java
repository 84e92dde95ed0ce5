/*
 * Presents one category as a flat list: position 0 is the header bean, and positions from 1 are
 * the added NewsContentBean items, so getItemCount is the item count plus one.
 */
package com.valtelin.agronet.bean;

import java.util.ArrayList;
import java.util.List;

public class NewsContentCategoryBean
{
    
    private List<NewsContentBean> mCategoryItem = new ArrayList<NewsContentBean>();
    
    private NewsContentCategoryInnerBean mNewsContentCategoryInnerBean;
    
    public NewsContentCategoryBean(NewsContentCategoryInnerBean pInnerBean)
    {
        this.mNewsContentCategoryInnerBean = pInnerBean;
    }
    
    public NewsContentCategoryInnerBean getNewsContentCategoryInnerBean()
    {
        return mNewsContentCategoryInnerBean;
    }
    
    public void addNewsContentBeanItem(NewsContentBean pBean)
    {
        this.mCategoryItem.add(pBean);
    }
    
    /**
     * Returns Object, so callers check its type. With three items, getItem(3) gives
     * mCategoryItem.get(2), and getItem(4) throws IndexOutOfBoundsException.
     */
    public Object getItem(int pPosition)
    {
        return pPosition == 0 ? this.mNewsContentCategoryInnerBean :
        
        this.mCategoryItem.get(pPosition - 1);
    }
    
    public int getItemCount()
    {
        return this.mCategoryItem.size() + 1;
    }
    
}
