/*
 * Loads the image Uri from the launching Intent, cuts a centred square of at most MAX_SIZE pixels
 * a side and shows it. OK, once the network check passes, runs an AsyncTask that JPEG-encodes that
 * bitmap and posts it Base64-encoded with the apikey. A successful reply hands the bytes and the
 * new image name back through fanhui with RESULT_OK. An unreadable image ends the screen with
 * RESULT_CANCELED at once, while upload failures only show a toast.
 */
package com.alroza.dangjian.activity.pic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.dateConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.tool.zSugar;

/**
 * 头像预览（裁剪）界面。WoFragment 以 setDataAndType(uri, "image/*") 打开，请求码 3。
 * 图片居中裁成正方形；确定时上传 (POST /my/avatar)，成功后返回 "bitmap"(JPEG 字节) 和
 * "pic_data"(新的 head_image)；取消时不返回数据。
 */
public class PreviewActivity extends Father_Activity implements View.OnClickListener {

    /**
     * 裁剪后的最大边长。结果放在 Intent 里返回，太大会超出 Binder 的限制。
     */
    private static final int MAX_SIZE = 300;

    private ImageView iv_preview;
    private Button btn_preview_ok;
    private Button btn_preview_cancel;
    private Bitmap bitmap;
    /**
     * Written by doInBackground and read by onPostExecute, so the caller receives exactly the
     * bytes that were uploaded.
     */
    private byte[] bis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneOrPingban();
        setContentView(R.layout.activity_preview);
        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        btn_preview_ok = (Button) findViewById(R.id.btn_preview_ok);
        btn_preview_cancel = (Button) findViewById(R.id.btn_preview_cancel);
        btn_preview_ok.setOnClickListener(this);
        btn_preview_cancel.setOnClickListener(this);
        try {
            // Any exception while opening or decoding lands here and leaves bitmap null, which the
            // check below turns into a cancel.
            bitmap = cropSquare(getIntent().getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 读不出图片时按取消处理
        if (bitmap == null) {
            fanhui(RESULT_CANCELED, null);
            // Returning keeps setImageBitmap from running after finish() has been requested.
            return;
        }
        iv_preview.setImageBitmap(bitmap);
    }

    /**
     * 读取图片并居中裁成正方形，边长不超过 MAX_SIZE
     */
    private Bitmap cropSquare(Uri uri) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        Bitmap src;
        try {
            src = BitmapFactory.decodeStream(in);
        } finally {
            // Closed in finally so the stream is released even when decoding throws.
            in.close();
        }
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int side = Math.min(w, h);
        // Centres the square on the longer side: 800x600 gives side 600 and offsets (100, 0),
        // while 600x800 gives offsets (0, 100).
        Bitmap square = Bitmap.createBitmap(src, (w - side) / 2, (h - side) / 2, side, side);
        // Only downscales: a 1000x1000 square becomes 300x300, while a 200x200 one is returned
        // unchanged.
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        return square;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_preview_ok) {
            // A value of -1 from sugar_getAPNType is treated as no network and shows the toast
            // instead of starting the upload.
            if (zz_.sugar_getAPNType(this) != -1) {
                new LoadTask_avatar().execute();
            } else {
                zSugar.toast(this, getResources().getString(R.string.z_internet_error));
            }
        } else if (id == R.id.btn_preview_cancel) {
            fanhui(RESULT_CANCELED, null);
        }
    }

    /**
     * 设置结果并关闭本页
     */
    private void fanhui(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
        // Applied after finish() so these animations replace the default close transition.
        dateConfig.animEntity anim = dateConfig.getAnim(1);
        overridePendingTransition(anim.getOne(), anim.getTwo());
    }

    /**
     * 上传头像，返回的 EntityDJ 里 headimg 是新的 head_image；请求或解析失败时为 null
     */
    private class LoadTask_avatar extends AsyncTask<String, Void, EntityDJ> {
        @Override
        protected EntityDJ doInBackground(String... params) {
            String url = dateConfig.URL_All + dateConfig.my_avatar;
            EntityDJ entityDJ = null;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 90 JPEG of the already cropped bitmap; NO_WRAP below keeps the Base64
                // text free of line breaks inside the form value.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                bis = baos.toByteArray();
                Map<String, String> map = new HashMap<>();
                map.put("apikey", new User_date(PreviewActivity.this).getAPIkey());
                map.put("avatar", Base64.encodeToString(bis, Base64.NO_WRAP));
                String json = zz_.sugar_HttpPost(url, map);
                zSugar.log(PreviewActivity.this, json);
                JSONObject o = new JSONObject(json);
                entityDJ = new EntityDJ();
                entityDJ.setIs_success(o.optBoolean("success"));
                entityDJ.setMessage(o.optString("message"));
                entityDJ.setHeadimg(o.optString("head_image"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays null when encoding, the request or JSON parsing throws, and onPostExecute
            // reports that with the error_500 string.
            return entityDJ;
        }

        @Override
        protected void onPostExecute(EntityDJ entityDJ) {
            super.onPostExecute(entityDJ);
            if (entityDJ == null) {
                zSugar.toast(PreviewActivity.this, zSugar.R_String(PreviewActivity.this, R.string.error_500));
                return;
            }
            if (entityDJ.is_success()) {
                Intent data = new Intent();
                data.putExtra("bitmap", bis);
                data.putExtra("pic_data", entityDJ.getHeadimg());
                fanhui(RESULT_OK, data);
            } else {
                // On a reply without success the screen stays open with the server message, so OK
                // can be pressed again.
                zSugar.toast(PreviewActivity.this, entityDJ.getMessage());
            }
        }
    }
}
