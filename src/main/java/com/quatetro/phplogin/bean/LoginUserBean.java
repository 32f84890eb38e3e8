package com.quatetro.phplogin.bean;

/**
 * The account that the login, registration and verification scripts answer with (their "data"
 * object, read by Gson). mongoUid is the account id the app keys everything on; token is sent back
 * as the Bearer credential; teamId is the partition of the account's synced records.
 */
public class LoginUserBean {
    private String mongoUid;
    private String email;
    private String token;
    private String teamId;
    private String special_regist;

    public String getMongoUid() {
        return mongoUid;
    }

    public void setMongoUid(String mongoUid) {
        this.mongoUid = mongoUid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getSpecial_regist() {
        return special_regist;
    }

    public void setSpecial_regist(String special_regist) {
        this.special_regist = special_regist;
    }
}
