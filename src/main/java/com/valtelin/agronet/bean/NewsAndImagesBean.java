/*
 * Base holder for a list of news items and a list of header images, extended by the classify and
 * keyword variants.
 */
package com.valtelin.agronet.bean;

import java.util.List;

/**
 * Description: 存放新闻分类的图片和新闻集合的对象
 **/

public class NewsAndImagesBean {
    /**
     * Package-private, so subclasses and other classes in this package can reach the lists
     * directly, bypassing the setters.
     */
    List<NewsContentBean> newsContentBeans;
    List<HeaderImageBean> headerImageBeans;

    public List<NewsContentBean> getNewsContentBeans() {
        return newsContentBeans;
    }

    public void setNewsContentBeans(List<NewsContentBean> newsContentBeans) {
        this.newsContentBeans = newsContentBeans;
    }

    public NewsAndImagesBean(List<NewsContentBean> newsContentBeans, List<HeaderImageBean> headerImageBeans) {
        this.newsContentBeans = newsContentBeans;
        this.headerImageBeans = headerImageBeans;
    }

    public List<HeaderImageBean> getHeaderImageBeans() {
        return headerImageBeans;
    }

    public void setHeaderImageBeans(List<HeaderImageBean> headerImageBeans) {
        this.headerImageBeans = headerImageBeans;
    }
}
