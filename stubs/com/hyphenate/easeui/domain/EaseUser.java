package com.hyphenate.easeui.domain;

import java.io.Serializable;

/** Stand-in for the chat UI kit's user: a chat user name with nick and avatar URL (the app caches these serialized). */
public class EaseUser implements Serializable {
    private final String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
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
}
