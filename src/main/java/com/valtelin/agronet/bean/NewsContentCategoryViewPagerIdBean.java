/*
 * Bundles a viewPagerId with a list of HeaderImageBean objects and a list of
 * NewsContentCategoryBean categories, built only through the three-argument constructor since
 * there is no no-argument one.
 */
package com.valtelin.agronet.bean;

import java.util.List;

public class NewsContentCategoryViewPagerIdBean
{
    private List<HeaderImageBean> headerImageBeans;
    
    private int viewPagerId;
    
    public int getViewPagerId()
    {
        return viewPagerId;
    }
    
    public void setViewPagerId(int viewPagerId)
    {
        this.viewPagerId = viewPagerId;
    }
    
    private List<NewsContentCategoryBean> newsContentCategoryBeans;
    
    /**
     * Stores both lists by reference without copying or null checks, so later changes to either
     * list, or nulls passed in, show up directly through the getters.
     */
    public NewsContentCategoryViewPagerIdBean(int viewPagerId, List<HeaderImageBean> headerImageBeans, List<NewsContentCategoryBean> newsContentCategoryBeans)
    {
        this.viewPagerId = viewPagerId;
        this.headerImageBeans = headerImageBeans;
        this.newsContentCategoryBeans = newsContentCategoryBeans;
    }
    
    public List<NewsContentCategoryBean> getNewsContentCategoryBeans()
    {
        return newsContentCategoryBeans;
    }
    
    public void setNewsContentCategoryBeans(List<NewsContentCategoryBean> newsContentCategoryBeans)
    {
        this.newsContentCategoryBeans = newsContentCategoryBeans;
    }
    
    public List<HeaderImageBean> getHeaderImageBeans()
    {
        return headerImageBeans;
    }
    
    public void setHeaderImageBeans(List<HeaderImageBean> headerImageBeans)
    {
        this.headerImageBeans = headerImageBeans;
    }
    
}
