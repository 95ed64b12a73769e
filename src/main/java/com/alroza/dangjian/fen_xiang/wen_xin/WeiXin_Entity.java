/*
 * Holds the content to share. title, url and description start as "", so the getters return a
 * string unless a setter passes null, and r_pic names a drawable resource with no getter.
 * getBitmap decodes that resource on every call, producing a new Bitmap each time.
 */
package com.alroza.dangjian.fen_xiang.wen_xin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 微信分享的内容
 */
public class WeiXin_Entity {
    private String title = "";
    private String url = "";
    private String description = "";
    private int r_pic;//缩略图资源

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setR_pic(int r_pic) {
        this.r_pic = r_pic;
    }

    /**
     * 缩略图
     */
    public Bitmap getBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), r_pic);
    }
}
