/*
 * Holds a category's name, a second name stored as mEnCategoryName and a data URL string, all set
 * together by the constructor and changeable through setters; nothing is checked or parsed.
 */
package com.valtelin.agronet.bean;

public class NewsContentCategoryInnerBean
{
    private String mCategoryName;
    
    private String mEnCategoryName;
    
    private String mCategoryDataUrl;
    
    /**
     * Arguments are stored in the order given; all three are Strings, so passing them in the wrong
     * order still compiles.
     */
    public NewsContentCategoryInnerBean(String pCategoryNames, String pEnCategoryName, String pCategoryDataUrl)
    {
        this.mCategoryName = pCategoryNames;
        this.mEnCategoryName = pEnCategoryName;
        this.mCategoryDataUrl = pCategoryDataUrl;
    }
    
    public String getmCategoryName()
    {
        return mCategoryName;
    }
    
    public void setmCategoryName(String mCategoryName)
    {
        this.mCategoryName = mCategoryName;
    }
    
    public String getmEnCategoryName()
    {
        return mEnCategoryName;
    }
    
    public void setmEnCategoryName(String mEnCategoryName)
    {
        this.mEnCategoryName = mEnCategoryName;
    }
    
    public String getmCategoryDataUrl()
    {
        return mCategoryDataUrl;
    }
    
    public void setmCategoryDataUrl(String mCategoryDataUrl)
    {
        this.mCategoryDataUrl = mCategoryDataUrl;
    }
}
