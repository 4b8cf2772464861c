/*
 * Profile of one user as received from the server and passed between screens through Java
 * serialization, so every nested object and list it holds must be serializable too. Most fields
 * are read-only through getters; only uid, nick, avatar, gender, birthStr, voice, description and
 * emotion can be changed locally. Age and star sign are worked out on demand from the birth
 * timestamp, and the emotion text is looked up from Constants.emotions.
 */
package com.evdeza.xchat_core.user.bean;

import com.evdeza.xchat_core.Constants;
import com.evdeza.xchat_core.decoration.bean.HeadWearInfo;
import com.evdeza.xchat_core.level.UserLevelVo;
import com.evdeza.xchat_core.noble.NobleInfo;
import com.evdeza.xchat_core.utils.StarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用户资料
 */
public class UserInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int gender; // 1 男 2 女
    /**
     * Epoch milliseconds, read in the device's default time zone; a value of 0 is the epoch start,
     * so an unset birth still yields an age and a star sign rather than an error.
     */
    private long birth; // 生日, 毫秒
    /**
     * setBirthStr changes only this text; birth, which getYears and getConstellation use, stays as
     * it was.
     */
    private String birthStr; // 生日, yyyy-MM-dd
    private long papaNo;
    private boolean hasPrettyPapaNo; // 是否靓号
    private String imUid;
    private int isRecommend;
    private long fansNum;
    private long followNum;
    private String phone;
    private boolean bindPasswd;
    private boolean bindPaymentPwd;
    private String signture;
    private String userVoice;
    private int voiceDura;
    private String region;
    private String userDesc;
    private int emotion; // 情感状态, Constants.emotions 的下标
    private List<UserTagsBean> certTags; // 认证标签
    /**
     * getPrivatePhoto returns this same list, so callers that change it change this profile.
     */
    private ArrayList<UserPhoto> privatePhoto; // 相册
    private UserLevelVo userLevelVo;
    private NobleInfo nobleUsers; // 贵族信息
    private HeadWearInfo userHeadwear; // 佩戴的头饰
    public PropInfoBean propInfo; // 铭牌、尾灯、气泡
    public int ornamentsId;
    public String ornamentsUrl;
    public String driverUrl; // 座驾特效

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirth() {
        return birth;
    }

    public String getBirthStr() {
        return birthStr;
    }

    public void setBirthStr(String birthStr) {
        this.birthStr = birthStr;
    }

    public long getPapaNo() {
        return papaNo;
    }

    public boolean isHasPrettyPapaNo() {
        return hasPrettyPapaNo;
    }

    public String getImUid() {
        return imUid;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public long getFansNum() {
        return fansNum;
    }

    public long getFollowNum() {
        return followNum;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isBindPasswd() {
        return bindPasswd;
    }

    public boolean isBindPaymentPwd() {
        return bindPaymentPwd;
    }

    public String getSignture() {
        return signture;
    }

    public String getUserVoice() {
        return userVoice;
    }

    public int getVoiceDura() {
        return voiceDura;
    }

    public void setUserVoice(String userVoice) {
        this.userVoice = userVoice;
    }

    public void setVoiceDura(int voiceDura) {
        this.voiceDura = voiceDura;
    }

    public String getRegion() {
        return region;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    public List<UserTagsBean> getCertTags() {
        return certTags;
    }

    public ArrayList<UserPhoto> getPrivatePhoto() {
        return privatePhoto;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public HeadWearInfo getUserHeadwear() {
        return userHeadwear;
    }

    /**
     * Raw index, for code that stores or compares the state; getEmotion turns it into text.
     */
    public int getEmotionState() {
        return emotion;
    }

    public String getEmotion() {
        // Any index outside the array, such as -1 or emotions.length, gives "" instead of
        // throwing.
        return emotion >= 0 && emotion < Constants.emotions.length ? Constants.emotions[emotion] : "";
    }

    public NobleInfo getNobleInfo() {
        return nobleUsers;
    }

    /**
     * 年龄, 由生日算出
     */
    public int getYears() {
        // Both calendars come from Calendar.getInstance, so today and the birth date are read in
        // the same default time zone.
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birth);
        int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Take one off while this year's birthday is still ahead: born on day 200, today is day
        // 150 and the years differ by 25, so the result is 24.
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            years--;
        }
        // A birth in the future gives a negative difference, which is clamped to 0.
        return Math.max(years, 0);
    }

    public String getConstellation() {
        // Goes by the birth timestamp, not birthStr.
        return StarUtils.getConstellation(new Date(birth));
    }
}
