/*
 * Builds a fixed cache folder under external storage, creating it whenever it is absent, and
 * writes bitmaps into it as quality-100 JPEG files.
 */
package com.alroza.dangjian.activity.pic;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * SD 卡缓存目录
 */
public class SDPathUtils {

    /**
     * 缓存目录（以 / 结尾，没有时创建）
     */
    public static String getCachePath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.dangjian/cache/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 图片以 JPEG 保存到缓存目录
     */
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        try {
            // getCachePath() runs first and creates the folder if needed. An existing file with
            // the same name is overwritten, and any failure is only printed.
            FileOutputStream out = new FileOutputStream(new File(getCachePath(), fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
