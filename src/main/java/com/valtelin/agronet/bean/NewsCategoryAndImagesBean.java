/*
 * Holds a list of news categories alongside a list of header images; unlike the news variants it
 * does not extend NewsAndImagesBean.
 */
package com.valtelin.agronet.bean;

import java.util.List;

/**
 * Description: 存放新闻分类的图片和新闻分类集合的对象
 **/

public class NewsCategoryAndImagesBean {
    /**
     * Package-private fields, reachable without setters from anywhere in this package.
     */
    List<NewsContentCategoryBean> newsContentCategoryBeans;
    List<HeaderImageBean> headerImageBeans;

    /**
     * The only constructor; both lists are stored as the same references the caller passes.
     */
    public NewsCategoryAndImagesBean(List<NewsContentCategoryBean> newsContentCategoryBeans, List<HeaderImageBean> headerImageBeans) {
        this.newsContentCategoryBeans = newsContentCategoryBeans;
        this.headerImageBeans = headerImageBeans;
    }

    public List<HeaderImageBean> getHeaderImageBeans() {
        return headerImageBeans;
    }

    public void setHeaderImageBeans(List<HeaderImageBean> headerImageBeans) {
        this.headerImageBeans = headerImageBeans;
    }

    public List<NewsContentCategoryBean> getNewsContentCategoryBeans() {
        return newsContentCategoryBeans;
    }

    public void setNewsContentCategoryBeans(List<NewsContentCategoryBean> newsContentCategoryBeans) {
        this.newsContentCategoryBeans = newsContentCategoryBeans;
    }
}
