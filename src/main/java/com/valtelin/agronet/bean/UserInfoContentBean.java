/*
 * Carries the seven profile strings of the signed-in user, filled either all at once through the
 * seven-argument constructor or one by one through setters, and read back through getters. The
 * class stores each string exactly as given and decodes nothing.
 */
package com.valtelin.agronet.bean;

import java.io.Serializable;

/**
 * The signed-in user's profile as the older API gives it (ReturnUserInfoMessage): each value is
 * Base64 text.
 */
public class UserInfoContentBean implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes objects serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String loginid;
    private String name;
    private String imgurl;
    private String email;
    private String mobile;
    private String address;
    private String intro;

    /**
     * Leaves every field null, for filling through the setters.
     */
    public UserInfoContentBean() {
    }

    /**
     * Arguments come in field order and all are String, so a swapped pair still compiles and lands
     * in the wrong field.
     */
    public UserInfoContentBean(String loginid, String name, String imgurl, String email, String mobile,
                               String address, String intro) {
        this.loginid = loginid;
        this.name = name;
        this.imgurl = imgurl;
        this.email = email;
        this.mobile = mobile;
        this.address = address;
        this.intro = intro;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
