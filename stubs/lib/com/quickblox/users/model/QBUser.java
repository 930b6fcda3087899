// Stands in for the sign-in and video-call service's user model.
package com.quickblox.users.model;

import java.io.Serializable;

import d.j.c.l.b_2;

public class QBUser implements Serializable {
    public Integer id;
    public String fullName;
    public String login;
    public String password;
    public b_2<String> tags;

    public QBUser() {
    }

    public QBUser(Integer id) {
        this.id = id;
    }

    /** A copy; the service never hands a password back, so withPassword is false for its answers. */
    public QBUser copy(boolean withPassword) {
        QBUser user = new QBUser(id);
        user.fullName = fullName;
        user.login = login;
        user.password = withPassword ? password : null;
        user.tags = tags == null ? null : new b_2<>(tags);
        return user;
    }

    public Integer getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public b_2<String> getTags() {
        return tags;
    }

    public void setTags(b_2<String> tags) {
        this.tags = tags;
    }
}
