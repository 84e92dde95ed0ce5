/*
 * Holds everything known about one news entry as plain mutable fields: identifiers, category,
 * title, an image in both Bitmap and Drawable form, introduction and body text, time, link, a
 * figure flag, a read count and two nested lists. An instance is filled either through the
 * no-argument constructor followed by setters or all at once through the long constructor, and
 * nothing is validated, parsed or copied along the way. The two static nested types describe list
 * entries: NewsTypesBean holds a text with three colour strings, and ImageBeans holds a small
 * image string and a path. NewsContentCategoryBean collects these entries behind a category
 * header.
 */
package com.valtelin.agronet.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * No field has a default beyond Java's: int fields start at 0 and object fields at null until set,
 * so callers must handle null text, images and lists.
 */
public class NewsContentBean
{
    private String contentPageType;
    
    private String newsId;
    
    private String newsUrl;
    
    /**
     * Kept as the raw String it was given; unlike SubTitleBean.getIsFixed, nothing here converts
     * it to a boolean, so callers compare the text themselves.
     */
    private String IsFigure;
    
    private int pcid;
    
    private int viewPagerId;
    
    private String newsCategory;
    
    private String newsCategoryPic;
    
    private String newsTitle;
    
    /**
     * The Bitmap and Drawable are stored independently; setting one never updates or clears the
     * other, so a reader may find either, both or neither present.
     */
    private Bitmap imgBitmap;
    
    private Drawable imgDrawable;
    
    private String newsIntroduction;
    
    private String newsContent;
    
    private String newsTime;
    
    private int id;
    
    /**
     * Both lists are stored by reference in the setters and the full constructor, and the getters
     * return them as-is, so changing a list after handing it over changes what this bean reports.
     */
    private List<ImageBeans> imageBeans;
    
    private List<NewsTypesBean> NewsTypesBeans;
    
    /**
     * The read count is text, not a number; callers needing arithmetic must parse it and handle
     * null or non-numeric values.
     */
    private String ReadCount;
    
    public List<NewsTypesBean> getNewsTypesBeans()
    {
        return NewsTypesBeans;
    }
    
    public void setNewsTypesBeans(List<NewsTypesBean> newsTypesBeans)
    {
        NewsTypesBeans = newsTypesBeans;
    }
    
    public List<ImageBeans> getImageBeans()
    {
        return imageBeans;
    }
    
    public void setImageBeans(List<ImageBeans> imageBeans)
    {
        this.imageBeans = imageBeans;
    }
    
    public String getReadCount()
    {
        return ReadCount;
    }
    
    public void setReadCount(String readCount)
    {
        ReadCount = readCount;
    }
    
    public int getId()
    {
        return id;
    }
    
    public String getNewsIntroduction()
    {
        return newsIntroduction;
    }
    
    public void setNewsIntroduction(String newsIntroduction)
    {
        this.newsIntroduction = newsIntroduction;
    }
    
    public NewsContentBean()
    {
    }
    
    public String getContentPageType()
    {
        return contentPageType;
    }
    
    public void setContentPageType(String contentPageType)
    {
        this.contentPageType = contentPageType;
    }
    
    public String getNewsId()
    {
        return newsId;
    }
    
    public void setNewsId(String newsId)
    {
        this.newsId = newsId;
    }
    
    public int getPcid()
    {
        return pcid;
    }
    
    public void setPcid(int pcid)
    {
        this.pcid = pcid;
    }
    
    public int getViewPagerId()
    {
        return viewPagerId;
    }
    
    public void setViewPagerId(int viewPagerId)
    {
        this.viewPagerId = viewPagerId;
    }
    
    public String getNewsCategory()
    {
        return newsCategory;
    }
    
    public void setNewsCategory(String newsCategory)
    {
        this.newsCategory = newsCategory;
    }
    
    public String getNewsCategoryPic()
    {
        return newsCategoryPic;
    }
    
    public void setNewsCategoryPic(String newsCategoryPic)
    {
        this.newsCategoryPic = newsCategoryPic;
    }
    
    public String getNewsTitle()
    {
        return newsTitle;
    }
    
    public void setNewsTitle(String newsTitle)
    {
        this.newsTitle = newsTitle;
    }
    
    public Bitmap getImgBitmap()
    {
        return imgBitmap;
    }
    
    public void setImgBitmap(Bitmap imgBitmap)
    {
        this.imgBitmap = imgBitmap;
    }
    
    public Drawable getImgDrawable()
    {
        return imgDrawable;
    }
    
    public void setImgDrawable(Drawable imgDrawable)
    {
        this.imgDrawable = imgDrawable;
    }
    
    public String getNewsContent()
    {
        return newsContent;
    }
    
    public void setNewsContent(String newsContent)
    {
        this.newsContent = newsContent;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    public String getNewsUrl()
    {
        return newsUrl;
    }
    
    public void setNewsUrl(String newsUrl)
    {
        this.newsUrl = newsUrl;
    }
    
    public String getNewsTime()
    {
        return newsTime;
    }
    
    public void setNewsTime(String newsTime)
    {
        this.newsTime = newsTime;
    }
    
    public String getIsFigure()
    {
        return IsFigure;
    }
    
    public void setIsFigure(String isFigure)
    {
        IsFigure = isFigure;
    }
    
    /**
     * Assigns every field except contentPageType, which stays null until setContentPageType is
     * called. Many adjacent parameters are Strings, so swapping two of them (for example
     * newsIntroduction and newsContent) still compiles and silently fills the wrong fields; the
     * two lists have different element types, so swapping those fails to compile.
     */
    public NewsContentBean(int id, String newsId,
    
    int pcid, int viewPagerId,
    
    String newsCategory, String newsCategoryPic,
    
    String newsTitle, Bitmap imgBitmap,
    
    Drawable imgDrawable, String newsIntroduction, String newsContent, String newsTime, String newsUrl, String isFigure,
            List<NewsTypesBean> newsTypesBean, List<ImageBeans> ImageBeans, String readCount)
    {
        this.id = id;
        this.newsId = newsId;
        this.pcid = pcid;
        this.viewPagerId = viewPagerId;
        this.newsCategory = newsCategory;
        this.newsCategoryPic = newsCategoryPic;
        this.newsTitle = newsTitle;
        this.imgBitmap = imgBitmap;
        this.imgDrawable = imgDrawable;
        this.newsIntroduction = newsIntroduction;
        this.newsContent = newsContent;
        this.newsTime = newsTime;
        this.newsUrl = newsUrl;
        IsFigure = isFigure;
        imageBeans = ImageBeans;
        NewsTypesBeans = newsTypesBean;
        ReadCount = readCount;
    }
    
    /**
     * Static, so entries can be created with new NewsContentBean.NewsTypesBean() without an outer
     * instance. The three colour values are stored as Strings and never parsed here, so their
     * format is whatever the caller supplies.
     */
    public static class NewsTypesBean
    {
        private String NewsTypeText;
        
        private String NewsTypeTextColor;
        
        private String NewsTypeBackgroundColor;
        
        private String NewsTypeBorderColor;
        
        public String getNewsTypeText()
        {
            return NewsTypeText;
        }
        
        public void setNewsTypeText(String newsTypeText)
        {
            NewsTypeText = newsTypeText;
        }
        
        public String getNewsTypeTextColor()
        {
            return NewsTypeTextColor;
        }
        
        public void setNewsTypeTextColor(String newsTypeTextColor)
        {
            NewsTypeTextColor = newsTypeTextColor;
        }
        
        public String getNewsTypeBackgroundColor()
        {
            return NewsTypeBackgroundColor;
        }
        
        public void setNewsTypeBackgroundColor(String newsTypeBackgroundColor)
        {
            NewsTypeBackgroundColor = newsTypeBackgroundColor;
        }
        
        public String getNewsTypeBorderColor()
        {
            return NewsTypeBorderColor;
        }
        
        public void setNewsTypeBorderColor(String newsTypeBorderColor)
        {
            NewsTypeBorderColor = newsTypeBorderColor;
        }
        
    }
    
    /**
     * Static like NewsTypesBean; it only pairs smallImageStr with smallImagePath and checks
     * neither.
     */
    public static class ImageBeans
    {
        private String smallImageStr;
        
        private String smallImagePath;
        
        public String getSmallImageStr()
        {
            return smallImageStr;
        }
        
        public void setSmallImageStr(String smallImageStr)
        {
            this.smallImageStr = smallImageStr;
        }
        
        public String getSmallImagePath()
        {
            return smallImagePath;
        }
        
        public void setSmallImagePath(String smallImagePath)
        {
            this.smallImagePath = smallImagePath;
        }
        
    }
    
}
