/*
 * Carries an outside account's profile between screens as a Parcelable. writeToParcel writes the
 * five strings in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order. A screen fills an instance through the setters after using the
 * no-argument constructor. Each field is a String that may be null, and writeString and readString
 * carry a null through unchanged.
 */
package com.valtelin.agronet.activity.login.phonebind;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The third-party account a login came from (type "1" QQ, "2" Weibo, "3" WeChat, its open id and
 * the profile it gave), passed to the bind-phone screen and kept as JSON once bound.
 */
public class UserDetail implements Parcelable {
    private String Type;
    private String OpenID;
    private String NickName;
    private String HeadImage;
    private String Address;

    public UserDetail() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (Type, OpenID, NickName, HeadImage,
     * Address). Reordering only one side would shift every value into the wrong field.
     */
    protected UserDetail(Parcel in) {
        Type = in.readString();
        OpenID = in.readString();
        NickName = in.readString();
        HeadImage = in.readString();
        Address = in.readString();
    }

    /**
     * The platform calls this to rebuild instances, singly or as arrays, when it unpacks an Intent
     * extra or Bundle that holds one.
     */
    public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {
        @Override
        public UserDetail createFromParcel(Parcel in) {
            return new UserDetail(in);
        }

        @Override
        public UserDetail[] newArray(int size) {
            return new UserDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so there are no special content flags to
        // report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Type);
        dest.writeString(OpenID);
        dest.writeString(NickName);
        dest.writeString(HeadImage);
        dest.writeString(Address);
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getOpenID() {
        return OpenID;
    }

    public void setOpenID(String openID) {
        OpenID = openID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
