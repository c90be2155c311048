package com.tuya.smart.android.user.bean;

/** Stand-in for the Tuya SDK user, written from this project's calls, not the vendor's code: the cloud's user id and the account name it logged in with. */
public class User {
    private final String uid;
    private final String username;

    public User(String uid, String username) {
        this.uid = uid;
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }
}
