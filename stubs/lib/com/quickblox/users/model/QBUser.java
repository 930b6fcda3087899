// Stands in for the sign-in and video-call service's user model.
package com.quickblox.users.model;

import java.io.Serializable;

import com.quickblox.core.helper.StringifyArrayList;

/**
 * Keeps only id, full name, login, password and tags; the service's user model also holds email,
 * phone and more.
 */
public class QBUser implements Serializable {
    public Integer id;
    public String fullName;
    public String login;
    public String password;
    public StringifyArrayList<String> tags;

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
        user.tags = tags == null ? null : new StringifyArrayList<>(tags);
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

    public StringifyArrayList<String> getTags() {
        return tags;
    }

    public void setTags(StringifyArrayList<String> tags) {
        this.tags = tags;
    }
}
