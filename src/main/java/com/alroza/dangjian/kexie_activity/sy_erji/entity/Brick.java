/*
 * Plain holder with getters and setters for six reply fields. Strings start as "" and success as
 * false, so an unset field reads as empty or failed rather than null; only a setter given null
 * changes that.
 */
package com.alroza.dangjian.kexie_activity.sy_erji.entity;

/**
 * 注册、登录、退出的返回数据
 */
public class Brick {
    private String _id = "";//用户ID
    private String apikey = "";
    private String error = "";
    private String func_name = "";
    private String message = "";
    private boolean success = false;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getFunc_name() {
        return func_name;
    }

    public void setFunc_name(String func_name) {
        this.func_name = func_name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
