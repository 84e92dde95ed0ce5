/*
 * Extends the news-and-header-image holder with a list of categories, so one object can carry all
 * three lists.
 */
package com.valtelin.agronet.bean;

import java.util.List;

/**
 * Description: 可展示新闻内容，头部图片，分类名
 **/

public class ClassifyAndNewsAndImagesBean extends NewsAndImagesBean {
    private List<ClassifyBean> classifyBeans;

    public List<ClassifyBean> getClassifyBeans() {
        return classifyBeans;
    }

    public void setClassifyBeans(List<ClassifyBean> classifyBeans) {
        this.classifyBeans = classifyBeans;
    }

    /**
     * This form leaves classifyBeans null until setClassifyBeans is called.
     */
    public ClassifyAndNewsAndImagesBean(List<NewsContentBean> newsContentBeans, List<HeaderImageBean> headerImageBeans) {
        super(newsContentBeans, headerImageBeans);
    }

    public ClassifyAndNewsAndImagesBean(List<NewsContentBean> newsContentBeans, List<HeaderImageBean> headerImageBeans,
                                      List<ClassifyBean> classifyBeans) {
        super(newsContentBeans, headerImageBeans);
        // Keeps the caller's list itself, not a copy.
        this.classifyBeans = classifyBeans;
    }

    @Override
    public String toString() {
        // Prints only the category list; the inherited news and image lists are left out.
        return "ClassifyAndNewsAndImagesBean [classifyBeans=" + classifyBeans + "]";
    }
}
