/*
 * Tests the profile editor and the feedback form for a signed-in user, and both upload an image.
 * Each test signs in with loginSeedUser, fills in the form, and answers the gallery and crop
 * requests itself through ShadowActivity.receiveResult. The upload is then checked both on screen
 * and through get. The profile test reopens the editor to show the saved values came back from the
 * server. The feedback test confirms that the stored upload matches the file that was picked.
 */
package cn.ralsaro.wcd.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.ui.activity.FeedbackActivity;
import cn.ralsaro.wcd.ui.activity.PersonalInformationActivity;

import com.luck.picture.lib.model.PicturePickActivity;

import static cn.ralsaro.wcd.AppTestSupport.click;
import static cn.ralsaro.wcd.AppTestSupport.get;
import static cn.ralsaro.wcd.AppTestSupport.intent;
import static cn.ralsaro.wcd.AppTestSupport.loginSeedUser;
import static cn.ralsaro.wcd.AppTestSupport.open;
import static cn.ralsaro.wcd.AppTestSupport.plainRequests;
import static cn.ralsaro.wcd.AppTestSupport.setText;
import static cn.ralsaro.wcd.AppTestSupport.startNext;
import static cn.ralsaro.wcd.AppTestSupport.startServer;
import static cn.ralsaro.wcd.AppTestSupport.text;
import static cn.ralsaro.wcd.AppTestSupport.textIs;
import static cn.ralsaro.wcd.AppTestSupport.titleBarSide;
import static cn.ralsaro.wcd.AppTestSupport.waitFor;
import static cn.ralsaro.wcd.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileFeedbackTest {

    /**
     * A fixed uuid and token, so the profile can be read back without going through the app's
     * stored session.
     */
    private static final String INFO = "http://www.app-host.example/app.php/I_che_app_personal_information/personal_information_view?uuid=U10001&token=T10001";

    @Before
    public void setUp() {
        startServer();
        // Every test starts signed in as the seeded user, whose profile shows 张三, 老张, 男 and
        // 13800000001.
        loginSeedUser();
    }

    @Test
    public void editsPersonalInformationWithACroppedAvatar() {
        // showInformation waits until the name field is filled, since the profile loads after the
        // screen opens.
        final PersonalInformationActivity info = showInformation("张三");
        assertEquals("老张", text(info, R.id.et_contact_nc));
        assertEquals("男", text(info, R.id.tv_jc_terminal_value));
        assertEquals("13800000001", text(info, R.id.tv_jc_car_time_value));

        setText(info, R.id.et_contact_name, "张小三");
        setText(info, R.id.et_contact_nc, "小张");
        click(info, R.id.rl_jc_terminal);
        // In the gender dialog, item 1 is 女, which the next line confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", text(info, R.id.tv_jc_terminal_value));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // where the avatar is saved
        click(info, R.id.rl_customer_name);
        // Item 0 of the avatar dialog starts a gallery pick for a result. It is answered below
        // rather than by a real app.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity shadow = shadowOf(info);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Feeding back the picked content URI makes the screen start a crop request on that same
        // URI.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The crop result carries its image inline as the "data" extra: a solid 150×150 bitmap.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF3366CC);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        // Slot 2 of the title bar submits the form. A good reply shows 提交成功！, sets RESULT_OK and
        // finishes the screen.
        titleBarSide(info, R.id.titlebar, 2).performClick();
        waitForToast("提交成功！");
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(info.isFinishing());
        assertFalse(plainRequests(), plainRequests().contains("personal_information"));

        // A fresh editor must show the saved name, nickname and gender.
        final PersonalInformationActivity again = showInformation("张小三");
        assertEquals("小张", text(again, R.id.et_contact_nc));
        assertEquals("女", text(again, R.id.tv_jc_terminal_value));
        // Pulls img_url out of the profile JSON with a regex. The assertion message prints what
        // was extracted.
        String avatar = get(INFO).replaceAll(".*\"img_url\":\"([^\"]*)\".*", "$1");
        assertTrue(avatar, avatar.contains("/uploads/"));
        assertTrue(get(avatar).length() > 0);
        // The image view is taken as loaded once its drawable is a TransitionDrawable, which
        // happens after the image request completes.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) again.findViewById(R.id.iv_personal_icon)).getDrawable() instanceof TransitionDrawable;
            }
        });
    }

    @Test
    public void feedbackChecksItsFormThenSendsAPhoto() throws Exception {
        final FeedbackActivity feedback = open(FeedbackActivity.class, intent(FeedbackActivity.class)).get();
        // The contact field is prefilled with the seeded user's phone.
        assertEquals("13800000001", text(feedback, R.id.et_contact));
        // The checks run in a fixed order: type first, then content, then contact number. A
        // ten-digit number with a leading 2 is refused.
        click(feedback, R.id.bt_feedback_submit);
        assertEquals("请选择您要反馈的类型！", ShadowToast.getTextOfLatestToast());
        click(feedback, R.id.rb_good_point);
        click(feedback, R.id.bt_feedback_submit);
        assertEquals("请填写您对我们的意见！", ShadowToast.getTextOfLatestToast());
        setText(feedback, R.id.et_content_feedback, "预约很方便");
        setText(feedback, R.id.et_contact, "2380000000");
        click(feedback, R.id.bt_feedback_submit);
        assertEquals("您的联系方式错误！", ShadowToast.getTextOfLatestToast());
        setText(feedback, R.id.et_contact, "13912345678");

        RecyclerView grid = (RecyclerView) feedback.findViewById(R.id.recycler);
        // Before any photo is picked, the grid holds only the add tile.
        assertEquals(1, grid.getAdapter().getItemCount()); // the add tile
        grid.getChildAt(0).performClick();
        PicturePickActivity picker = startNext(PicturePickActivity.class);
        // Writes a 40×30 PNG of one solid colour to a temp file, so the preview and the upload can
        // both be checked against it.
        File photo = File.createTempFile("photo", ".png");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity pickerShadow = shadowOf(picker);
        // The picker asks for content with ACTION_GET_CONTENT. Returning the file URI adds the
        // photo, which makes two items: the photo and the add tile.
        Intent pick = pickerShadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        pickerShadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, grid.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the grid out again
        // Waits until both tiles are laid out and the photo, at position 0, shows its loaded
        // image.
        waitFor(() -> grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_grid_image)).getDrawable() instanceof TransitionDrawable);
        // Tapping the photo opens the picker's preview. The first child of its content view is an
        // ImageView holding the bitmap.
        grid.getChildAt(0).performClick();
        PicturePickActivity preview = startNext(PicturePickActivity.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0)).getDrawable()).getBitmap();
        // Pixel (20, 15) is the centre of the 40×30 photo and must keep the colour that was
        // written.
        assertEquals(0xFF3366CC, shown.getPixel(20, 15));

        click(feedback, R.id.bt_feedback_submit);
        waitForToast("您的反馈成功！");
        assertTrue(feedback.isFinishing());
        // The temp file is read and decoded as UTF-8, and must match what get returns for the
        // first stored upload, 1.png.
        assertEquals(new String(Files.readAllBytes(photo.toPath()), "UTF-8"), get("http://www.carservice.example/uploads/1.png"));
    }

    /**
     * Opens the editor and polls until the name field shows the expected name, since the profile
     * arrives asynchronously.
     */
    private static PersonalInformationActivity showInformation(final String name) {
        final PersonalInformationActivity info = open(PersonalInformationActivity.class,
                intent(PersonalInformationActivity.class)).get();
        waitFor(textIs(info, R.id.et_contact_name, name));
        return info;
    }
}
