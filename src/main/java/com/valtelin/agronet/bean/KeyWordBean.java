/*
 * Pairs a keyword string with a URL string; the only constructor takes both, and neither is
 * checked for null.
 */
package com.valtelin.agronet.bean;

public class KeyWordBean {

    private String keyWord;
    private String keyWordUrl;


    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public KeyWordBean(String keyWord, String keyWordUrl) {
        this.keyWord = keyWord;
        this.keyWordUrl = keyWordUrl;
    }

    public String getKeyWordUrl() {
        return keyWordUrl;
    }

    public void setKeyWordUrl(String keyWordUrl) {
        this.keyWordUrl = keyWordUrl;
    }
}
