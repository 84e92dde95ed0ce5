/*
 * Parcelable model of a subscribable menu entry, holding twelve string fields. The isHot and
 * isFixed flags are stored as strings but read as booleans. The full constructor, writeToParcel
 * and CREATOR all use the same field order, so a parcel round trip restores every field.
 */
package com.valtelin.agronet.activity.subscribe;

import android.os.Parcel;
import android.os.Parcelable;

public class SubInfo implements Parcelable {
    private String menuName;
    private String menuUrl;
    private String pcid;
    private String cateID;
    private String areaID;
    private String layoutTag;
    private String layoutCode;
    private String sort;
    private String isFixed;
    private String type;
    private String isSubscription;
    private String isHot;

    /**
     * Leaves every field null; the boolean getters then return false.
     */
    public SubInfo() {

    }


    /**
     * The parameter order must match the write order in writeToParcel, because CREATOR passes the
     * strings it reads straight into this constructor.
     */
    public SubInfo(String menuName, String menuUrl, String pcid, String cateID, String areaID, String layoutTag, String layoutCode, String sort, String isFixed, String type, String isSubscription, String isHot) {
        this.menuName = menuName;
        this.menuUrl = menuUrl;
        this.pcid = pcid;
        this.cateID = cateID;
        this.areaID = areaID;
        this.layoutTag = layoutTag;
        this.layoutCode = layoutCode;
        this.sort = sort;
        this.isFixed = isFixed;
        this.type = type;
        this.isSubscription = isSubscription;
        this.isHot = isHot;
    }

    /**
     * True only for exactly "1"; null, "0" or "true" all give false.
     */
    public boolean getIsHot() {
        return "1".equals(isHot);
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public String getPcid() {
        return pcid;
    }

    public void setPcid(String pcid) {
        this.pcid = pcid;
    }

    public String getCateID() {
        return cateID;
    }

    public void setCateID(String cateID) {
        this.cateID = cateID;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getLayoutTag() {
        return layoutTag;
    }

    public void setLayoutTag(String layoutTag) {
        this.layoutTag = layoutTag;
    }

    public String getLayoutCode() {
        return layoutCode;
    }

    public void setLayoutCode(String layoutCode) {
        this.layoutCode = layoutCode;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Same rule as getIsHot: only the string "1" counts as fixed.
     */
    public boolean getIsFixed() {
        return "1".equals(isFixed);
    }

    public void setIsFixed(String isFixed) {
        this.isFixed = isFixed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsSubscription() {
        return isSubscription;
    }

    public void setIsSubscription(String isSubscription) {
        this.isSubscription = isSubscription;
    }

    /**
     * The twelve readString calls run left to right, as Java evaluates arguments, which matches
     * the order writeToParcel uses.
     */
    public static final Creator<SubInfo> CREATOR = new Creator<SubInfo>() {
        @Override
        public SubInfo createFromParcel(Parcel source) {
            return new SubInfo(
                    source.readString()
                    , source.readString()
                    , source.readString()
                    , source.readString()
                    , source.readString()
                    , source.readString()
                    , source.readString()
                    , source.readString()
                    , source.readString()
                    , source.readString()
                    , source.readString()
                    , source.readString()
            );
        }

        @Override
        public SubInfo[] newArray(int size) {
            return new SubInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding or reordering a write here needs the same change in the constructor and in
        // CREATOR, or fields land in the wrong place.
        dest.writeString(menuName);
        dest.writeString(menuUrl);
        dest.writeString(pcid);
        dest.writeString(cateID);
        dest.writeString(areaID);
        dest.writeString(layoutTag);
        dest.writeString(layoutCode);
        dest.writeString(sort);
        dest.writeString(isFixed);
        dest.writeString(type);
        dest.writeString(isSubscription);
        dest.writeString(isHot);
    }
}
