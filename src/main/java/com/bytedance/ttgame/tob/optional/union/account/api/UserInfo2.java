/*
 * Serializable bean for the logged-in user's profile: ids, token, verification, payment and
 * binding flags, login time and way, linked account names, phone and email, age data and VIP info.
 * Every field has a getter and setter, and some fields are also public, so they can be written
 * directly as well. getLoginSource turns the numeric userType into a label, and toString renders
 * every field for logging. getPassportUid and toString return the patch result instead when
 * PatchProxy supplies one.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * Java serialization writes every non-static field, including vipInfo, so a non-null VipInfo must
 * itself be Serializable or writing throws NotSerializableException. The static
 * changeQuickRedirect is not part of the serialized state.
 */
public class UserInfo2 implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int FLAG_DEFAULT = 0x01;

    private long userId; // 用户id
    private String nickname; // 用户昵称
    private String avatarUrl; // 用户头像
    private String token; // 用户登录状态token

    private boolean isVerified; // 是否实名认证
    private int userType; // 用户类型：1：设备，2：手机号，3：头条，4：抖音
    private boolean isPay; // 是否支付
    private boolean isBound; // 是否绑定
    private long loginTime; //用户登录时间戳

    private String sdkOpenId;

    // 头条用户名和抖音用户名
    public String awemeName;
    public String toutiaoName;

    /**
     * 抖音号/今日头条号是否是新用户
     */
    public boolean isAwemeNew;
    public boolean isToutiaoNew;

    public boolean hasPwd; // 是否设置密码
    public String mobile; // 手机号

    // 邮箱
    private String email;

    // 是否可以绑定设备
    public boolean canBindDevice;

    public int loginWay;

    // passport id
    public long passportUid;

    // 年龄
    private int age;

    // 年龄所属类型
    private int ageType;

    // 会员信息
    private VipInfo vipInfo;

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public boolean isBound() {
        return isBound;
    }

    public void setBound(boolean bound) {
        isBound = bound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAwemeName() {
        return awemeName;
    }

    public void setAwemeName(String awemeName) {
        this.awemeName = awemeName;
    }

    public String getToutiaoName() {
        return toutiaoName;
    }

    public void setToutiaoName(String toutiaoName) {
        this.toutiaoName = toutiaoName;
    }

    public boolean isAwemeNew() {
        return isAwemeNew;
    }

    public void setAwemeNew(boolean awemeNew) {
        isAwemeNew = awemeNew;
    }

    public boolean isToutiaoNew() {
        return isToutiaoNew;
    }

    public void setToutiaoNew(boolean toutiaoNew) {
        isToutiaoNew = toutiaoNew;
    }

    public boolean canBindDevice() {
        return canBindDevice;
    }

    public void setCanBindDevice(boolean canBindDevice) {
        this.canBindDevice = canBindDevice;
    }

    public int getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAgeType() {
        return ageType;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    /**
     * Without a patch, the primitive field is autoboxed, so the result is never null; a patch
     * result is cast to Long as it is.
     */
    public Long getPassportUid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d98d2d344158836607e406974bdfe493");
        if (proxy != null) {
        	return (Long) proxy.result;
    	}
        return passportUid;
    }

    public void setPassportUid(long passportUid) {
        this.passportUid = passportUid;
    }

    /**
     * 返回UserType对应的string描述
     */
    public String getLoginSource() {
        String source = "unknown";
        switch (userType) {
            case 1:
                source = "device";
                break;
            case 2:
                source = "phone";
                break;
            case 3:
                source = "toutiao";
                break;
            case 4:
                source = "douyin";
                break;
        }
        return source;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * The output starts with TTUserInfo rather than the class name. It prints the token and the
     * other string fields as they are, with null shown as the text null.
     */
    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4efa387cfdc187ab837e33bf80dac216");
        if (proxy != null) {
        	return (String) proxy.result;
    	}
        return "TTUserInfo{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", token='" + token + '\'' +
                ", isVerified=" + isVerified +
                ", userType=" + userType +
                ", isPay=" + isPay +
                ", isBound=" + isBound +
                ", loginTime=" + loginTime +
                ", sdkOpenId='" + sdkOpenId + '\'' +
                ", hasPwd=" + hasPwd +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", awemeName='" + awemeName + '\'' +
                ", toutiaoName='" + toutiaoName + '\'' +
                ", isAwemeNew=" + isAwemeNew + '\'' +
                ", isToutiaoNew=" + isToutiaoNew + '\'' +
                ", canBindDevice=" + canBindDevice + '\'' +
                ", loginWay=" + loginWay + '\'' +
                ", passportUid=" + passportUid + '\'' +
                ", age=" + age + '\'' +
                ", age_type='" + ageType + '\'' +
                ", vip_info=" + vipInfo +
                '}';
    }
}
