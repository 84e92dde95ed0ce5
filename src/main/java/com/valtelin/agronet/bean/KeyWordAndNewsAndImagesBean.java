/*
 * Extends the news-and-header-image holder with a list of keywords, each a word paired with a URL.
 */
package com.valtelin.agronet.bean;

import java.util.List;

/**
 * Description: 可展示新闻内容，头部图片，关键字
 **/

public class KeyWordAndNewsAndImagesBean extends NewsAndImagesBean {
    private List<KeyWordBean> keyWordBeans;


    /**
     * This form leaves keyWordBeans null until setKeyWordBeans is called.
     */
    public KeyWordAndNewsAndImagesBean(List<NewsContentBean> newsContentBeans, List<HeaderImageBean> headerImageBeans) {
        super(newsContentBeans, headerImageBeans);
    }

    public List<KeyWordBean> getKeyWordBeans() {
        return keyWordBeans;
    }

    public void setKeyWordBeans(List<KeyWordBean> keyWordBeans) {
        this.keyWordBeans = keyWordBeans;
    }

    public KeyWordAndNewsAndImagesBean(List<NewsContentBean> newsContentBeans, List<HeaderImageBean> headerImageBeans,
                                       List<KeyWordBean> keyWordBeans) {
        super(newsContentBeans, headerImageBeans);
        // Stores the given list reference as is.
        this.keyWordBeans = keyWordBeans;
    }

    @Override
    public String toString() {
        // Prints only the keyword list, not the inherited news or image lists.
        return "KeyWordAndNewsAndImagesBean [keyWordBeans=" + keyWordBeans + "]";
    }
}
