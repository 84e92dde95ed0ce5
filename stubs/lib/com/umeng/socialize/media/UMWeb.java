// Stand-in for Umeng share (com.umeng.socialize): a web page to share, by its url.
package com.umeng.socialize.media;

public class UMWeb extends BaseMedia {
    public UMWeb(String url) {
        super(url);
    }
}
