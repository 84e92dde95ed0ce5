/*
 * Carries one user's login details (IDs, names, password, login and expiry times, openid and a
 * tab_id) and lets Android pass them between components as a Parcelable. writeToParcel flattens
 * the fields, and CREATOR rebuilds a new instance from the same parcel, reading the values back in
 * the same order and assigning the private fields directly. The seven-argument constructor leaves
 * openid null and tab_id at 0, so those must be set separately.
 */
package com.valtelin.agronet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLoginInfoBean implements Parcelable
{
    private int userID;
    
    private String openid;
    
    private String userLoginID;
    
    private String userLoginName;// 用户昵称
    
    private String userLoginRealName;// 用户真实姓名
    
    private String userLoginPassWd;
    
    private String userLoginTime;
    
    /**
     * Login and expiry times are plain strings; no expiry check happens in this class.
     */
    private String userExpiredTime;
    
    private int tab_id;
    
    public int getUserID()
    {
        return userID;
    }
    
    public void setUserID(int userID)
    {
        this.userID = userID;
    }
    
    public String getOpenid()
    {
        return openid;
    }
    
    public void setOpenid(String openid)
    {
        this.openid = openid;
    }
    
    /**
     * Used by CREATOR, which fills every field after construction; callers using it directly get 0
     * for both ints and null for all strings.
     */
    public UserLoginInfoBean()
    {
        
    }
    
    public UserLoginInfoBean(int userID, String userLoginID, String userLoginName, String userLoginRealName, String userLoginPassWd, String userLoginTime, String userExpiredTime)
    {
        this.userID = userID;
        this.userLoginID = userLoginID;
        this.userLoginName = userLoginName;
        this.userLoginRealName = userLoginRealName;
        this.userLoginPassWd = userLoginPassWd;
        this.userLoginTime = userLoginTime;
        this.userExpiredTime = userExpiredTime;
    }
    
    /**
     * Returns 0 because the parcel carries only ints and strings, no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * Parcel values are read back by position, so this order must match createFromParcel exactly:
     * tab_id, userID, then the seven strings. Adding, removing or moving one write without the
     * matching read shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.tab_id);
        dest.writeInt(this.userID);
        dest.writeString(this.userLoginID);
        dest.writeString(this.userLoginName);
        dest.writeString(this.userLoginRealName);
        dest.writeString(this.userLoginPassWd);
        dest.writeString(this.userLoginTime);
        dest.writeString(this.userExpiredTime);
        dest.writeString(this.openid);
    }
    
    /**
     * Android finds this by the public static final name CREATOR, so renaming it or changing its
     * type breaks unparceling of this class. Strings written as null come back as null.
     */
    public static final Parcelable.Creator<UserLoginInfoBean> CREATOR = new Creator<UserLoginInfoBean>()
    {
        public UserLoginInfoBean createFromParcel(Parcel source)
        {
            // Building through the no-argument constructor and then assigning private fields works
            // because this anonymous class sits inside UserLoginInfoBean; nothing is validated on
            // the way back.
            UserLoginInfoBean userLoginInfoBean = new UserLoginInfoBean();
            userLoginInfoBean.tab_id = source.readInt();
            userLoginInfoBean.userID = source.readInt();
            userLoginInfoBean.userLoginID = source.readString();
            userLoginInfoBean.userLoginName = source.readString();
            userLoginInfoBean.userLoginRealName = source.readString();
            userLoginInfoBean.userLoginPassWd = source.readString();
            userLoginInfoBean.userLoginTime = source.readString();
            userLoginInfoBean.userExpiredTime = source.readString();
            userLoginInfoBean.openid = source.readString();
            return userLoginInfoBean;
        }
        
        // Supplies a typed array of the requested size with every slot null, as Android needs when
        // unparceling arrays of this class.
        public UserLoginInfoBean[] newArray(int size)
        {
            return new UserLoginInfoBean[size];
        }
    };
    
    public String getUserLoginID()
    {
        return userLoginID;
    }
    
    public void setUserLoginID(String userLoginID)
    {
        this.userLoginID = userLoginID;
    }
    
    public String getUserLoginName()
    {
        return userLoginName;
    }
    
    public void setUserLoginName(String userLoginName)
    {
        this.userLoginName = userLoginName;
    }
    
    public String getUserLoginRealName()
    {
        return userLoginRealName;
    }
    
    public void setUserLoginRealName(String userLoginRealName)
    {
        this.userLoginRealName = userLoginRealName;
    }
    
    public String getUserLoginPassWd()
    {
        return userLoginPassWd;
    }
    
    public void setUserLoginPassWd(String userLoginPassWd)
    {
        this.userLoginPassWd = userLoginPassWd;
    }
    
    public String getUserLoginTime()
    {
        return userLoginTime;
    }
    
    public void setUserLoginTime(String userLoginTime)
    {
        this.userLoginTime = userLoginTime;
    }
    
    public String getUserExpiredTime()
    {
        return userExpiredTime;
    }
    
    public void setUserExpiredTime(String userExpiredTime)
    {
        this.userExpiredTime = userExpiredTime;
    }
    
    public int getTab_id()
    {
        return tab_id;
    }
    
    public void setTab_id(int tab_id)
    {
        this.tab_id = tab_id;
    }
    
}
