/*
 * Drives the avatar flow from a fresh start, with MeTab opening the me tab and logging member1 in.
 * A tap on the avatar shows the camera/gallery sheet. The activity results that the camera, the
 * gallery and PreviewActivity would return are fed back through Robolectric shadows. Colours read
 * with MeTab.colour tell the old avatar from the picked one. The image loader's memory cache shows
 * when the reloaded profile's head image has arrived.
 */
package com.alroza.dangjian.wo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.pic.PreviewActivity;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.fragment.yiji.WoFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The avatar: the camera/gallery sheet, a gallery pick through PreviewActivity, the upload and the reload. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void aCameraLeftWithoutAPhotoOpensNoCrop() {
        WoFragment wo = MeTab.open();
        MeTab.login(wo, "member1", "123456");
        MeTab.waitProfile(wo, "member1");
        Activity main = wo.getActivity();
        // Grants camera and storage permissions, so the camera button can start the capture
        // intent.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MeTab.v(wo, R.id.wo_img_touxiamg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_camera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // A cancelled capture starts no crop screen and ends in a toast.
        shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        AppRun.waitToast("取消相机");
    }

    @Test
    public void aPickedImageIsUploadedShownAndReloaded() {
        WoFragment wo = MeTab.open();
        MeTab.login(wo, "member1", "123456");
        MeTab.waitProfile(wo, "member1");
        ImageView avatar = (ImageView) MeTab.v(wo, R.id.wo_img_touxiamg);
        // Waits until the middle pixel of the shown avatar matches the seeded one, so any later
        // change comes from the upload.
        AppRun.waitFor("the old avatar", () -> MeTab.colour(avatar) == 0xcc3333);

        avatar.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.btn_to_photo).performClick();
        Activity main = wo.getActivity();
        // The gallery pick is started for a result, so its Intent is taken from the for-result
        // list.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the gallery hands back a content Uri of a green 40x60 picture
        Bitmap green = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel with opaque green. The PNG bytes become the stream behind
        // the content Uri.
        green.eraseColor(0xff00ff00);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Handing back the Uri must start a crop step whose Intent carries the same Uri.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(uri, crop.getData());
        // PreviewActivity is built by hand from the crop Intent, with Robolectric's buildActivity.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, crop).setup().get();
        preview.findViewById(R.id.btn_preview_ok).performClick();
        AppRun.waitFor("the upload", preview::isFinishing);
        Intent result = shadowOf(preview).getResultIntent();
        String head = Store.user("member1").headImage;
        // The file name Store saved for the upload comes back as the pic_data extra.
        assertEquals(head, result.getStringExtra("pic_data"));

        shadowOf(main).receiveResult(crop, shadowOf(preview).getResultCode(), result);
        // the cropped picture shows from its saved file at once, before the profile is reloaded
        String key = ImageLoader.getInstance().getLoadingUriForView(avatar);   // the Uri, "_" and the view's size
        // Cutting at the last underscore leaves the file Uri, and that Uri must load on its own.
        assertNotNull(ImageLoader.getInstance().loadImageSync(key.substring(0, key.lastIndexOf('_'))));
        // The mask keeps the top four bits of each channel. Pure green 0x00ff00 gives 0x00f000,
        // and a pixel a few steps off still matches.
        AppRun.waitFor("the new avatar", () -> (MeTab.colour(avatar) & 0xf0f0f0) == 0x00f000);
        // The reloaded profile's image URL is the avatar path followed by the head image name. Its
        // bitmap appearing in the memory cache shows the reload happened.
        String url = dateConfig.URLRoot + dateConfig.view_my_avatar + head;
        AppRun.waitFor("the reloaded profile's head_image",
                () -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }
}
