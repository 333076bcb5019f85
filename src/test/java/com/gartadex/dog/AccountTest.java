/*
 * Drives the account screens in Robolectric against the shared server: registering with a code
 * read off the server's console, logging in, editing the profile, feedback, the Mine tab's rows
 * and deleting the account. The helpers build on each other: requestCode feeds register, and
 * register comes before login. signedIn gives each call a new phone number from a static counter,
 * so its accounts differ from each other and from the numbers the tests type by hand.
 */
package com.gartadex.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gartadex.dog.activitys.EditMineDataActivity;
import com.gartadex.dog.activitys.FeedBackActivity;
import com.gartadex.dog.activitys.LoginActivity;
import com.gartadex.dog.activitys.RegisterActivity;
import com.gartadex.dog.activitys.VersionActivity;
import com.gartadex.dog.beans.MineDataBean;
import com.gartadex.dog.net.Api;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.utils.SPUtil;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestSupport {
    /**
     * Suffix for signedIn's phone numbers, raised on each call.
     */
    private static int phones = 0;

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asks for a code on the register screen and reads it off the server's console. */
    private static String requestCode(RegisterActivity register, String phone) throws Exception {
        // The server prints each code to the console as "phone: code", so System.out is swapped
        // for a buffer; the original stream is kept to restore it.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // autoflush makes each println reach the buffer at once, where waitFor can see it.
        System.setOut(new PrintStream(printed, true));
        try {
            type(register, R.id.phone_edit, phone);
            click(register.findViewById(R.id.get_code_click));
            // The phone showing up in the output means the server has handled the code request.
            waitFor(() -> printed.toString().contains(phone));
        } finally {
            // Restored in finally so that a waitFor timeout does not leave later output going into
            // the buffer.
            System.setOut(console);
        }
        // For phone 13700000002 and a printed line "13700000002: 123456", group 1 is "123456";
        // exactly six digits must follow the colon.
        Matcher code = Pattern.compile(phone + ": (\\d{6})").matcher(printed.toString());
        assertTrue(code.find());
        return code.group(1);
    }

    private static void register(RegisterActivity register, String phone, String password) throws Exception {
        // The code is fetched first because requestCode types into the phone field itself.
        String code = requestCode(register, phone);
        type(register, R.id.code_edit, code);
        type(register, R.id.password_edit, password);
        // The confirm field gets the same password; otherwise the screen answers with the mismatch
        // toast.
        type(register, R.id.aff_password_edit, password);
        register.findViewById(R.id.register_click).performClick();
        // The register screen finishes itself on success, so isFinishing signals that the account
        // exists.
        waitFor(register::isFinishing);
    }

    private static void login(LoginActivity login, String phone, String password) throws Exception {
        type(login, R.id.phone_edit, phone);
        type(login, R.id.password_edit, password);
        login.findViewById(R.id.login_click).performClick();
        // The login screen finishing means the token has been saved.
        waitFor(login::isFinishing);
    }

    /** A fresh account, logged in through the login screen. */
    private static String signedIn() throws Exception {
        // The first call gives 13900000000 and the next 13900000001.
        String phone = "1390000000" + phones++;
        // Each screen is built and fully set up before its helper types into it.
        register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), phone, "secret");
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "secret");
        return phone;
    }

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(6).performClick();
        return main;
    }

    @Test
    public void aNewInstallLogsInThroughRegisterAndSeesItsProfile() throws Exception {
        MainActivity main = mineTab();
        // Opening Mine while logged out starts the login screen; peek leaves the intent in place
        // so that next can take it.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        LoginActivity login = next(main, LoginActivity.class);
        // Empty fields are caught on the screen itself, before any request is sent.
        login.findViewById(R.id.login_click).performClick();
        assertEquals("请输入账号密码", lastToast());
        login.findViewById(R.id.register_click).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        // Registration goes through the screen opened from login, and that same login screen is
        // then used to sign in.
        register(register, "13700000001", "pw1");
        login(login, "13700000001", "pw1");
        // LibApi.token reads this same file and key, so a non-empty value means later requests
        // carry the login.
        assertFalse(SPUtil.getString(app(), "apptoken", "apptoken_key").isEmpty());

        MainActivity again = mineTab();
        // The profile arrives asynchronously, so the test waits for the server's default name
        // instead of checking at once.
        waitFor(() -> text(again, R.id.mine_name_tv).equals("用户0001"));
    }

    @Test
    public void registerChecksItsInputAndCountsDownTheResend() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row holds the text typed into the next field and the toast the submit then shows.
        // Fields are filled one per step, so each toast names the first field still empty. On the
        // last row password is "password" and confirm is "aff", which gives the mismatch toast.
        String[][] steps = {{"", "请输入手机号"}, {"phone", "请输入密码"}, {"password", "请输入确认密码"},
                {"aff", "请输入验证码"}, {"code", "两次输入密码不一致"}};
        // Index 0 is a placeholder, because the first submit is made with every field empty.
        int[] fields = {0, R.id.phone_edit, R.id.password_edit, R.id.aff_password_edit, R.id.code_edit};
        for (int i = 0; i < steps.length; i++) {
            if (i > 0) type(register, fields[i], steps[i][0]);
            click(register.findViewById(R.id.register_click));
            assertEquals(steps[i][1], lastToast());
        }
        TextView getCode = register.findViewById(R.id.get_code_click);
        requestCode(register, "13700000002");
        // 119 is the first value shown once the code is sent, and the button is not clickable
        // while the countdown runs.
        waitFor(() -> "119".equals(getCode.getText().toString()));
        assertFalse(getCode.isClickable());
        // After 120 s of idle time the countdown is over, so the label and clickability are back.
        idleFor(120000);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
        // Passwords now agree, but 000000 is not the code the server sent, so the rejection comes
        // from the reply, not from the screen.
        type(register, R.id.code_edit, "000000");
        type(register, R.id.aff_password_edit, "password");
        register.findViewById(R.id.register_click).performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));
    }

    /** A person's tap, which a view that is not clickable ignores. */
    private static void tap(View view) {
        // Unlike performClick, a down and up pass through the view's own touch handling, which
        // drops them while clickable is false.
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_UP, 0);
        // The click from ACTION_UP is posted rather than run at once, so the looper must be run
        // for it to happen.
        idleFor(0);
    }

    @Test
    public void aSecondTapWhileTheCodeIsSentStartsNoSecondCountdown() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView getCode = register.findViewById(R.id.get_code_click);
        type(register, R.id.phone_edit, "13700000003");
        tap(getCode);
        // The second tap comes before the reply, and the screen must ignore it so that only one
        // countdown runs.
        tap(getCode);
        waitFor(() -> "119".equals(getCode.getText().toString()));
        // A short real wait gives any second request time to come back before the clock moves.
        Thread.sleep(500);
        idleFor(10000);
        // Ten seconds on from 119 must read exactly 109.
        assertEquals("109", getCode.getText().toString());
    }

    @Test
    public void editChangesNameIntroductionAndAvatar() throws Exception {
        signedIn();
        EditMineDataActivity edit = Robolectric.buildActivity(EditMineDataActivity.class).setup().get();
        // Waits for the profile to load so its reply does not overwrite the name typed below.
        waitFor(() -> text(edit, R.id.usernameEdit).startsWith("用户"));
        edit.findViewById(R.id.headClick).performClick();
        // The avatar tap opens PictureSelector's picker; getNextStartedActivity also takes that
        // intent off the queue.
        assertEquals("com.luck.picture.lib.PictureSelectorWeChatStyleActivity",
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        File picked = File.createTempFile("avatar", ".jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setCutPath(picked.getPath());
        // The picker's result goes straight to its static listener, as if this file had been
        // picked and cropped; only the cut path is set, so the screen must upload that one.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        type(edit, R.id.usernameEdit, "旺财主人");
        type(edit, R.id.signatureEdit, "爱狗人士");
        edit.findViewById(R.id.saveClick).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", lastToast());

        MainActivity main = mineTab();
        waitFor(() -> text(main, R.id.mine_name_tv).equals("旺财主人"));
        assertEquals("爱狗人士", text(main, R.id.mine_info_tv));
        String[] avatar = new String[1];
        // The avatar is read back through the api, since Mine shows it only as an image; the
        // server stores it under avatars/.
        new Api(app()).mineData(new IBaseRequestImp<MineDataBean>() {
            @Override
            public void onRequestSuccess(MineDataBean bean) {
                avatar[0] = bean.getUser_info().getAvatar();
            }
        });
        waitFor(() -> avatar[0] != null);
        assertTrue(avatar[0].startsWith("avatars/"));
    }

    @Test
    public void feedbackIsSentAndEmptyTextIsNot() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.send_click).performClick();
        assertEquals("请输入反馈内容", lastToast());
        type(feedback, R.id.feedback_edit, "翻译很准");
        feedback.findViewById(R.id.send_click).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", lastToast());
        // The text is also checked on the server side, not just through the thank-you toast.
        assertTrue(server.feedbackReceived().contains("翻译很准"));
    }

    @Test
    public void mineRowsClearTheCacheOpenAboutAndLogOut() throws Exception {
        signedIn();
        MainActivity main = mineTab();
        // A file put in the cache dir shows that the clear row deletes the cache contents.
        File cached = new File(main.getCacheDir(), "old.tmp");
        Files.write(cached.toPath(), new byte[]{1});
        click(main.findViewById(R.id.clear_click));
        assertFalse(cached.exists());
        assertEquals("清理成功", lastToast());
        click(main.findViewById(R.id.about_us_click));
        VersionActivity about = next(main, VersionActivity.class);
        assertEquals("版本信息", text(about, R.id.tv_nav_title));
        click(main.findViewById(R.id.feedback_click));
        next(main, FeedBackActivity.class);
        click(main.findViewById(R.id.encourage_click));
        // The encourage row opens the store page for this app's package.
        assertEquals("market://details?id=com.gartadex.dog", shadowOf(app()).getNextStartedActivity().getDataString());

        // Logging out empties the token, finishes Mine and starts MainActivity again.
        main.findViewById(R.id.out_click).performClick();
        assertEquals("", SPUtil.getString(app(), "apptoken", "apptoken_key"));
        assertTrue(main.isFinishing());
        next(main, MainActivity.class);
    }

    @Test
    public void deleteAccountChecksTheCredentialsFirst() throws Exception {
        String phone = signedIn();
        // The device is marked paid first, so that the reset to "0" after deletion can be seen.
        SPUtil.save(app(), "pay_status", "pay_status_key", "1");
        EditMineDataActivity edit = Robolectric.buildActivity(EditMineDataActivity.class).setup().get();
        edit.findViewById(R.id.logoutClick).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userNameEdit)).setText(phone);
        ((EditText) dialog.findViewById(R.id.passwordEdit)).setText("wrong");
        dialog.findViewById(R.id.affClick).performClick();
        waitFor(() -> "账号或密码错误".equals(lastToast()));
        // A wrong password keeps the dialog open and no deletion is started.
        assertTrue(dialog.isShowing());
        assertFalse(server.isDeleting(phone));

        ((EditText) dialog.findViewById(R.id.passwordEdit)).setText("secret");
        dialog.findViewById(R.id.affClick).performClick();
        waitFor(edit::isFinishing);
        assertTrue(server.isDeleting(phone));
        assertEquals("", SPUtil.getString(app(), "apptoken", "apptoken_key"));
        // Deletion stores "0" for the paid mark rather than removing it.
        assertEquals("0", SPUtil.getString(app(), "pay_status", "pay_status_key"));
        next(edit, MainActivity.class);
    }
}
