// Stand-in for the Huajiao live SDK (com.huajiao.sdk): a page of a user's feed and the offset of the next one.
package com.huajiao.sdk.hjdata.bean;

import java.util.ArrayList;
import java.util.List;

public class FocusData {
    public List<FocusInfo> feeds = new ArrayList<>();
    public String offset = "0";
}
