// Stand-in for Umeng share (com.umeng.socialize): text and media of one share.
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMedia;

public class ShareContent {
    public BaseMedia mMedia;
    public String mText;
}
