/*
 * Account result that a login builds and hands to SdkCallback.onLoginSuccess. Only userId and
 * token have getters; the other fields are write-only here. createUsdkUserInfo fills just userId,
 * userName and token, so the rest keep their defaults: null strings, 0.0 coins, false and 0.
 */
package com.brivivia.supersdk.common.bean;

public class UserInfo {
    private String userId, userName, nickName, unixTime, tokenInner, token, birthDate;
    private double coinNum;
    private boolean newUser;
    private int identityVerify;

    public String getUserId() { return userId; }
    public String getToken() { return token; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setUnixTime(String unixTime) { this.unixTime = unixTime; }
    public void setTokenInner(String tokenInner) { this.tokenInner = tokenInner; }
    public void setToken(String token) { this.token = token; }
    public void setCoinNum(double coinNum) { this.coinNum = coinNum; }
    public void setNewUser(boolean newUser) { this.newUser = newUser; }
    public void setBirthDate(String birthDate) { this.birthDate = birthDate; }
    public void setIdentityVerify(int identityVerify) { this.identityVerify = identityVerify; }
}
