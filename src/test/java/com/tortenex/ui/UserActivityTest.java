/*
 * Tests profile edits in UserActivity for user 10001. Nickname and gender are sent to the server
 * when the screen finishes. A head picture goes from the album screen's camera capture through
 * cropping to upload. Results are passed between screens by hand: nextStarted takes each intent,
 * the next screen is built from it, and receiveResult hands its result back to the screen that
 * started it.
 */
package com.tortenex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenex.TestSupport;
import com.tortenex.userinfolibrary.custom.crop.ClipImageView;
import com.tortenex.userinfolibrary.view.user.AlbumActivity;
import com.tortenex.userinfolibrary.view.user.ImageCropActivity;
import com.tortenex.userinfolibrary.view.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest extends UiTestBase {

    @Test
    public void nicknameAndGenderAreSentOnFinish() throws Exception {
        UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
        this.<TextView>view(screen, "qxz_nickname_edit_text").setText("新昵称");
        screen.findViewById(id("qxz_gender_layout")).performClick();
        // Tapping the gender row opens an AlertDialog with a list. Item 1 is checked, the dialog
        // is dismissed, and the looper is idled before the label is read.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) shadowOf(dialog).getView()).setItemChecked(1, true);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", this.<TextView>view(screen, "qxz_gender_text_view").getText().toString());
        screen.finish();
        // The profile update is sent only when the screen finishes, and it is sent asynchronously.
        TestSupport.waitFor(() -> "新昵称".equals(PlatformServer.user("10001").username));
        assertEquals("女", PlatformServer.user("10001").gender);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-xhdpi") // wide enough for ClipView's frame, 240 px in from each side
    public void albumPickGoesThroughCropToUpload() throws Exception {
        // At xhdpi, 480dp is 960 px, which leaves 480 px between the two 240 px margins.
        UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
        screen.findViewById(id("qxz_head_sculpture_layout")).performClick();
        Intent albumIntent = nextStarted();
        Activity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();

        // the photo taken from the album screen is the picked picture
        album.findViewById(id("qxz_camera_image_view")).performClick();
        Intent camera = nextStarted();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs, so a 300 by 200 PNG is written with ImageIO at the EXTRA_OUTPUT path to
        // act as the photo.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", new File(photo.getPath()));
        // The album screen takes the camera result and sets its own result. That result is then
        // handed to UserActivity as if the album screen had returned.
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(screen).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        Intent cropIntent = nextStarted();
        final ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().get();
        final ClipImageView image = view(crop, "qxz_clip_image_view");
        // The crop screen loads the picture asynchronously, so confirm must wait until
        // ClipImageView has a drawable.
        TestSupport.waitFor(() -> image.getDrawable() != null);
        crop.findViewById(id("qxz_confirm_text_view")).performClick();
        TestSupport.waitFor(() -> crop.isFinishing());
        // The crop result gives the cropped file's path under RESULT_IMAGE_PATH.
        File cropped = new File(shadowOf(crop).getResultIntent().getStringExtra(ImageCropActivity.RESULT_IMAGE_PATH));

        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        TestSupport.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the upload succeeds, the cropped file no longer exists.
        assertFalse(cropped.exists());
    }
}
