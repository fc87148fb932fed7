/*
 * Groups eight string values (target, devid, cookie, vcode, token, username, password and
 * websitid) with a getter/setter pair for each. It has no Jackson annotations, so any JSON mapping
 * goes by the bean property names. The fields are package-private, so classes in this package can
 * also read them directly.
 */
package com.drararex.entity;

public class PostJsonAndToken {
    String target;
    String devid;
    String cookie;
    String vcode;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWebsitid() {
        return websitid;
    }

    public void setWebsitid(String websitid) {
        this.websitid = websitid;
    }

    /**
     * Declared after their accessors; all four start null until they are set.
     */
    String token;
    String username;
    String password;
    String websitid;
}
