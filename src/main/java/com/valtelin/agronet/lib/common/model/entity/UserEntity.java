/*
 * Holds the logged-in user's profile, token and login method, with derived helpers for whether a
 * phone or password is bound. getAreaId does more than return the field: it reduces a
 * comma-separated area path to its last non-blank segment. The bind checks combine the server
 * flags, where 1 (POSITIVE) means bound, with the phone number itself. LoginType limits the
 * login-type constants at compile time only.
 */
package com.valtelin.agronet.lib.common.model.entity;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @describe：用户信息的Model类
 */
public class UserEntity {

    /**
     * Boxed so that POSITIVE.equals(...) can be called on Integer flags that may be null, without
     * unboxing.
     */
    public static final Integer POSITIVE = 1;

    public static final int LOGIN_TYPE_PASSWORD = 0;// 密码登录
    public static final int LOGIN_TYPE_PHONE_CODE = 1;// 手机号＋验证码登录

    public static final int LOGIN_TYPE_WECHAT = 21;// 微信登录

    public static final int LOGIN_TYPE_QQ = 22;// QQ登录

    public static final int LOGIN_TYPE_WEIBO = 23;// 微博登录

    private String address;
    private String areaId;
    private String email;
    private String headImage;
    private Integer isBindPhone;
    private Integer isBindPwd;
    /**
     * A new instance defaults to phone-plus-code login and userId -1 until real values are set.
     */
    private Integer loginType = LOGIN_TYPE_PHONE_CODE;
    private String nickName;
    private String phone;
    private Long userId = -1L;
    private String token;

    public UserEntity() {
    }

    /**
     * The token is not among the parameters, so it stays null until setToken is called.
     */
    public UserEntity(String address, String areaId, String email, String headImage, Integer isBindPhone, Integer isBindPwd, Integer loginType, String nickName, String phone, Long userId) {
        this.address = address;
        this.areaId = areaId;
        this.email = email;
        this.headImage = headImage;
        this.isBindPhone = isBindPhone;
        this.isBindPwd = isBindPwd;
        this.loginType = loginType;
        this.nickName = nickName;
        this.phone = phone;
        this.userId = userId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaId() {
        // Values with no comma, including null, are returned as stored.
        if (areaId != null && areaId.contains(",")) {
            final String[] split = areaId.split(",");
            // Scans from the end and returns the first segment that is not blank, untrimmed. For
            // example "a,b,c" gives "c", and "a,b, " gives "b" because the last segment is only a
            // space.
            for (int i = split.length - 1; i >= 0; i--) {
                if (split[i] != null && !TextUtils.isEmpty(split[i].trim())) {
                    return split[i];
                }
            }
            // Reached only when every segment is blank. "," splits to an empty array because
            // trailing empty strings are dropped, so it gives "". ", " gives the last segment, "
            // ".
            return split.length > 0 ? split[split.length - 1] : "";
        }

        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public Integer getIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(Integer isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public Integer getIsBindPwd() {
        return isBindPwd;
    }

    public void setIsBindPwd(Integer isBindPwd) {
        this.isBindPwd = isBindPwd;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Shows the raw areaId, not the getAreaId result. The token and both bind flags are left
        // out.
        return "UserEntity{" +
                "address='" + address + '\'' +
                ", areaId='" + areaId + '\'' +
                ", email='" + email + '\'' +
                ", headImage='" + headImage + '\'' +
                ", loginType=" + loginType +
                ", nickName='" + nickName + '\'' +
                ", phone='" + phone + '\'' +
                ", userId=" + userId +
                '}';
    }

    @IntDef({LOGIN_TYPE_PASSWORD, LOGIN_TYPE_PHONE_CODE, LOGIN_TYPE_WECHAT, LOGIN_TYPE_QQ, LOGIN_TYPE_WEIBO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
    }

    /**
     * 是否已绑定手机号：标记为已绑定，或手机号不为空
     */
    public boolean isBindPhone() {
        // A flag equal to 1 is enough. A null or other flag falls back to checking for a non-blank
        // phone number.
        if (POSITIVE.equals(isBindPhone)) {
            return true;
        } else {
            return phone != null && !TextUtils.isEmpty(phone.trim());
        }
    }

    public boolean isBindPwd() {
        // Unlike isBindPhone, this has no fallback. A null or any value other than 1 means not
        // bound.
        return POSITIVE.equals(isBindPwd);
    }

}
