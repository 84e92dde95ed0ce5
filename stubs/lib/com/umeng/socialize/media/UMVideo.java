// Stand-in for Umeng share (com.umeng.socialize): a video to share, by its url.
package com.umeng.socialize.media;

public class UMVideo extends BaseMedia {
    public UMVideo(String url) {
        super(url);
    }
}
