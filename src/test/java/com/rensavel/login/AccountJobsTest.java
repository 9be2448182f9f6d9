/*
 * Drives the login and registration screens against the reset test backend through typed text,
 * clicks and started intents. The helper until runs the main looper, where the HTTP replies land,
 * and fails after about 10 s. started, next and open inspect, consume or follow the intents an
 * activity started. user and sentCode read the backend's private maps by reflection to see saved
 * accounts and the SMS codes sent. Each test builds its own Master, and tearDown puts an empty one
 * back.
 */
package com.rensavel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensavel.R;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.ui.NormalWebUI;
import com.rensavel.common.util.UserSetting;
import com.rensavel.home.HomeUI;
import com.rensavel.stubserver.BackendServer;
import com.rensavel.stubserver.TestBackend;

import cn.velmeria.lmkit.graphics.RecyclingImageView;
import cn.velmeria.lmkit.utils.MD5Util;
import cn.velmeria.lmkit.widget.TimerText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The account jobs, each run from its screen on typed input and clicks, against the backend
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String USER = "13800000000"; // in the backend's data: type 4, password 123456
    private static final String NEW_TEL = "13811112222";
    /**
     * Kept so user and sentCode can read this server's maps.
     */
    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestBackend.get();
        // Reset so accounts, codes and types changed by an earlier test do not carry over.
        mServer.reset();
    }

    @After
    public void tearDown() {
        MasterManager.setMaster(new Master()); // the process starts with an empty Master
    }

    @Test
    public void splashLogsInWithTheStoredAccountThenOpensTheDeepLink() {
        // These stored settings send the splash screen down the auto-login path, using the account
        // and the MD5 of its password.
        UserSetting.setIsFirstOpen(false);
        UserSetting.setIsLogin(true);
        UserSetting.setUserAccount(USER);
        UserSetting.setUserPwd(MD5Util.getMD5("123456"));
        // The rensavel link is expected to open as an http URL on the same host and path, with
        // user, pwd and role=4 appended.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rensavel://www.portal.example/page?x=1"));
        SplashUI splash = Robolectric.buildActivity(SplashUI.class, link).setup().get();
        // Moves the looper clock forward 1 s for the splash delay, then waits for the login reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> started(splash));
        // The deep-linked web page is started after HomeUI, and getNextStartedActivity returns it
        // first.
        Intent page = next(splash); // the last started comes first
        assertEquals(NormalWebUI.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.portal.example/page?x=1&user=" + USER + "&pwd=" + MD5Util.getMD5("123456") + "&role=4",
                page.getStringExtra(Constants.URL_EXTRA));
        assertEquals(HomeUI.class.getName(), next(splash).getComponent().getClassName());
        assertEquals("阳光小区", MasterManager.getMasterVillage());

        // a link to a page of another site is not opened with the account
        link.setData(Uri.parse("rensavel://outside.example/page?x=1"));
        // A link to another host opens only HomeUI, and nothing else is queued after it.
        SplashUI outside = Robolectric.buildActivity(SplashUI.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> started(outside));
        assertEquals(HomeUI.class.getName(), next(outside).getComponent().getClassName());
        assertFalse(started(outside));

        // a stored password the server refuses: back to the login screen, logged out
        UserSetting.setUserPwd(MD5Util.getMD5("bad"));
        SplashUI again = Robolectric.buildActivity(SplashUI.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> started(again));
        assertEquals(LoginUI.class.getName(), next(again).getComponent().getClassName());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSetting.isLogin());
    }

    @Test
    public void loginRefusesThenStoresTheLoginAndStartActivityClearsIt() {
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
        // A ten-digit account is refused on the screen with the account tip. The right account
        // with an empty password gets the password tip. Neither sends a request.
        type(login, R.id.login_account_edit, "1380000000");
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.register_account_error_tips), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_account_edit, USER);
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.login_pwd_tips), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_pwd_edit, "654321");
        // A wrong password does reach the server, so the test waits for the reply's toast; no
        // screen is started.
        clickAndAwaitToast(login, R.id.login_btn);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(started(login));

        // On success LoginUI starts HomeUI and finishes. It stores the account and the password's
        // MD5 hash, and fills the Master from the reply.
        type(login, R.id.login_pwd_edit, "123456");
        click(login, R.id.login_btn);
        until(() -> started(login));
        assertEquals(HomeUI.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(UserSetting.isLogin());
        assertEquals(USER, UserSetting.getUserAccount());
        assertEquals(MD5Util.getMD5("123456"), UserSetting.getUserPwd());
        assertEquals("张三", MasterManager.getMasterName());
        assertEquals("101", MasterManager.getMaster().getUserVillageId());
        assertEquals("120", MasterManager.getMaster().getEstatenum());

        // The static startActivity logs out: the flag is false, the account is empty and the
        // Master is null.
        LoginUI.startActivity(login);
        assertEquals(LoginUI.class.getName(), next(login).getComponent().getClassName());
        assertFalse(UserSetting.isLogin());
        assertEquals("", UserSetting.getUserAccount());
        assertNull(MasterManager.getMaster());
    }

    @Test
    public void registerWithTheSmsCodeOpensChooseRoleAndClosesLogin() {
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
        click(login, R.id.login_register_btn);
        RegisterUI register = open(login, RegisterUI.class);
        // The agreement text opens the protocol page in NormalWebUI.
        click(register, R.id.register_control_content);
        Intent agreement = next(register);
        assertEquals(NormalWebUI.class.getName(), agreement.getComponent().getClassName());
        assertEquals(Constants.URL_PROTOCOL, agreement.getStringExtra(Constants.URL_EXTRA));

        type(register, R.id.register_account_edit, NEW_TEL);
        // Requesting a code disables the TimerText and shows a 60 s countdown. The wait lasts
        // until it ticks to 59, by which time the send toast has shown.
        click(register, R.id.register_get_verification);
        TimerText timer = register.findViewById(R.id.register_get_verification);
        assertFalse(timer.isEnabled());
        assertEquals("重新获取(60)后", timer.getText().toString());
        until(() -> "重新获取(59)后".equals(timer.getText().toString()));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        // The right code with the agreement unchecked is refused on the screen with the agreement
        // tip.
        type(register, R.id.register_verification_edit, sentCode(NEW_TEL));
        click(register, R.id.register_btn);
        assertEquals(register.getString(R.string.register_control_error_tips), ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.register_check_box)).setChecked(true);
        // This picks a code sure to differ from the one sent: "111111" if the sent code is
        // "000000", otherwise "000000".
        type(register, R.id.register_verification_edit, "000000".equals(sentCode(NEW_TEL)) ? "111111" : "000000");
        clickAndAwaitToast(register, R.id.register_btn); // the server checks the code
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(started(register));

        // With the right code and the box checked, the account is created on the backend and set
        // in the Master and settings. ChooseRoleUI starts and LoginUI is finished.
        type(register, R.id.register_verification_edit, sentCode(NEW_TEL));
        click(register, R.id.register_btn);
        until(() -> started(register));
        assertEquals(ChooseRoleUI.class.getName(), next(register).getComponent().getClassName());
        assertNotNull(user(NEW_TEL));
        assertEquals(NEW_TEL, MasterManager.getMasterId());
        assertEquals(NEW_TEL, UserSetting.getUserAccount());
        assertTrue(login.isFinishing());
        // Stops the countdown so it does not keep posting ticks after the test.
        timer.stop();
    }

    @Test
    public void resetPasswordFillsTheLoginScreenWhichThenLogsIn() {
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
        click(login, R.id.login_lose_pwd_btn);
        ResetPwdUI reset = open(login, ResetPwdUI.class);
        type(reset, R.id.reset_account_edit, USER);
        // The test waits for the code-sent toast and stops the timer. Then "654321" and "654322"
        // do not match, which gives the repeat-password tip.
        clickAndAwaitToast(reset, R.id.reset_pwd_get_verification);
        ((TimerText) reset.findViewById(R.id.reset_pwd_get_verification)).stop();
        type(reset, R.id.reset_pwd_verification, sentCode(USER));
        type(reset, R.id.reset_input_pwd, "654321");
        type(reset, R.id.reset_input_pwd_again, "654322");
        click(reset, R.id.reset_login_ensure);
        assertEquals(reset.getString(R.string.reset_input_error_again_tips), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.reset_input_pwd_again, "654321");
        click(reset, R.id.reset_login_ensure);
        // On success the reset screen finishes and fills LoginUI with the account and new
        // password, so a plain login click works.
        until(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(USER, text(login, R.id.login_account_edit));
        assertEquals("654321", text(login, R.id.login_pwd_edit));

        click(login, R.id.login_btn);
        until(() -> started(login));
        assertEquals(HomeUI.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void chooseRoleStoresTheTypeTheServerSavedThenOpensTheProfile() throws Exception {
        // Picking the rural user role saves type 5 on the server and in the Master, then opens the
        // profile screen.
        MasterManager.setMaster(new Master(USER, "", 2, "0", "", "", "0", "", ""));
        ChooseRoleUI role = Robolectric.buildActivity(ChooseRoleUI.class).setup().get();
        click(role, R.id.choose_rural_user);
        until(() -> started(role));
        assertEquals(PerfectUserMsgUI.class.getName(), next(role).getComponent().getClassName());
        assertEquals("身份已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(5, MasterManager.getMasterUserType());
        assertEquals("5", user(USER).getString("usertype"));

        // For NEW_TEL the save fails: a failure toast, and no screen is started.
        MasterManager.setMaster(new Master(NEW_TEL, "", 2, "0", "", "", "0", "", ""));
        clickAndAwaitToast(role, R.id.choose_teacher);
        assertEquals("选择身份失败", ShadowToast.getTextOfLatestToast());
        assertFalse(started(role));
    }

    @Test
    public void profileSendsEveryFieldWithTheChosenRankAndShopType() throws Exception {
        // User type 3 fills in the department fields. Spinner position 2 is saved as "科级", and
        // choosing woman is saved as sex "2".
        MasterManager.setMaster(new Master(USER, "", 3, "0", "", "", "0", "", ""));
        PerfectUserMsgUI profile = Robolectric.buildActivity(PerfectUserMsgUI.class).setup().get();
        type(profile, R.id.perfect_user_name, "王科长");
        type(profile, R.id.perfect_departmentname, "民政局");
        type(profile, R.id.perfect_ReferralCode, "R1");
        ((Spinner) profile.findViewById(R.id.perfect_choose_ranks)).setSelection(2);
        click(profile, R.id.gender_woman);
        // A five-character password is refused with the tip; six characters with a matching repeat
        // are accepted.
        type(profile, R.id.perfect_user_pwd, "abc12");
        click(profile, R.id.perfect_next);
        assertEquals(profile.getString(R.string.reset_input_error_tips), ShadowToast.getTextOfLatestToast());
        type(profile, R.id.perfect_user_pwd, "abc123");
        type(profile, R.id.perfect_user_pwd_again, "abc123");
        click(profile, R.id.perfect_next);
        until(() -> started(profile));
        assertEquals(ChooseUserLocationUI.class.getName(), next(profile).getComponent().getClassName());
        JSONObject saved = user(USER);
        assertEquals("王科长", saved.getString("name"));
        assertEquals("2", saved.getString("sex"));
        assertEquals("科级", saved.getString("departmentranks"));
        assertEquals("民政局", saved.getString("departmentname"));
        assertEquals("R1", saved.getString("referralcode"));
        // The password is saved as its MD5 hash, not as typed.
        assertEquals(MD5Util.getMD5("abc123"), saved.getString("userpwd"));
        assertEquals("王科长", MasterManager.getMasterName());

        // User type 2 has a shop type spinner, and position 1 is saved as "超市".
        MasterManager.setMaster(new Master(USER, "", 2, "0", "", "", "0", "", ""));
        PerfectUserMsgUI shop = Robolectric.buildActivity(PerfectUserMsgUI.class).setup().get();
        type(shop, R.id.perfect_user_name, "小王超市");
        ((Spinner) shop.findViewById(R.id.perfect_choose_shop_type)).setSelection(1);
        type(shop, R.id.perfect_user_pwd, "abc123");
        type(shop, R.id.perfect_user_pwd_again, "abc123");
        click(shop, R.id.perfect_next);
        until(() -> started(shop));
        next(shop);
        assertEquals("超市", user(USER).getString("shoptype"));

        // with no account the request can't be made: the failure is told, the screen stays
        MasterManager.setMaster(new Master(null, "", 2, "0", "", "", "0", "", ""));
        PerfectUserMsgUI none = Robolectric.buildActivity(PerfectUserMsgUI.class).setup().get();
        type(none, R.id.perfect_user_name, "无名");
        type(none, R.id.perfect_user_pwd, "abc123");
        type(none, R.id.perfect_user_pwd_again, "abc123");
        clickAndAwaitToast(none, R.id.perfect_next);
        assertEquals(none.getString(R.string.request_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(started(none));
    }

    @Test
    public void locationChainSavesTheHomeAndClosesTheRegistrationScreens() throws Exception {
        // The role and profile screens are built first so the test can check at the end that they
        // were finished.
        MasterManager.setMaster(new Master(USER, "", 4, "0", "", "", "0", "", ""));
        ChooseRoleUI role = Robolectric.buildActivity(ChooseRoleUI.class).setup().get();
        PerfectUserMsgUI profile = Robolectric.buildActivity(PerfectUserMsgUI.class).setup().get();
        // The area picker is built from AreaDataManager's data, so the test waits for it to load
        // before opening the screen.
        until(() -> !com.ixnoza.utils.area_util.AreaDataManager.getOptions1Items().isEmpty());
        ChooseUserLocationUI area = Robolectric.buildActivity(ChooseUserLocationUI.class).setup().get();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.getWindow().getDecorView().findViewWithTag("submit").performClick(); // 北京市 北京市 东城区
        until(() -> started(area));
        // Each step opens the screen started by the last one, clicks a row and waits for the next
        // start.
        ChooseVillageLocationUI village = open(area, ChooseVillageLocationUI.class);
        assertEquals("请选择您所在的小区", text(village, R.id.choose_location_title));
        clickRow(village, 0); // 阳光小区
        until(() -> started(village));
        ChooseBuildingLocationUI building = open(village, ChooseBuildingLocationUI.class);
        clickRow(building, 1); // 2栋
        until(() -> started(building));
        ChooseHomeNumberLocationUI number = open(building, ChooseHomeNumberLocationUI.class);
        clickRow(number, 1); // 102
        until(() -> started(number));
        // The last choice starts LoginUI with the success toast. The backend holds the chosen
        // village, building, number and village id, and every screen in the chain is finishing.
        assertEquals(LoginUI.class.getName(), next(number).getComponent().getClassName());
        assertEquals("恭喜您注册成功，请您登录。", ShadowToast.getTextOfLatestToast());
        JSONObject saved = user(USER);
        assertEquals("阳光小区 2栋 102 101", saved.getString("village") + " " + saved.getString("building") + " "
                + saved.getString("number") + " " + saved.getString("villageid"));
        assertTrue(role.isFinishing() && profile.isFinishing() && area.isFinishing() && village.isFinishing());
        assertTrue(number.isFinishing());
    }

    @Test
    public void avatarUploadRefusesMissingAndLargeFilesAndShowsTheUploadedOne() throws Exception {
        MasterManager.setMaster(new Master(USER, "", 4, "0", "", "", "0", "", ""));
        ModifyUserUI modify = Robolectric.buildActivity(ModifyUserUI.class).setup().get();
        RecyclingImageView avatar = modify.findViewById(R.id.avatar);
        File dir = Files.createTempDirectory("avatar").toFile();
        // none.png is never created, so the missing-file toast shows.
        pickImage(modify, new File(dir, "none.png"));
        assertEquals("文件不存在，请重新选择", ShadowToast.getTextOfLatestToast());
        File big = new File(dir, "big.png");
        // 500 × 1024 + 1 = 512001 bytes, one byte over the limit. It is refused and no image is
        // set.
        Files.write(big.toPath(), new byte[500 * 1024 + 1]);
        pickImage(modify, big);
        assertEquals("图片大小不能超过500KB", ShadowToast.getTextOfLatestToast());
        assertNull(avatar.getController());

        File small = new File(dir, "small.png");
        // A four-byte file under the limit. The upload reply lands on the looper, so the test
        // waits for a new toast.
        Files.write(small.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        int shown = ShadowToast.shownToastCount();
        pickImage(modify, small);
        until(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(avatar.getController());
        assertTrue(user(USER).getString("headimgurl").endsWith("small.png"));
    }

    /** Taps the avatar and picks the file in the image picker that opens. */
    private static void pickImage(Activity activity, File file) {
        click(activity, R.id.avatar);
        // The avatar click starts a GET_CONTENT request for a result. receiveResult returns the
        // file's URI as the picker would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The account as the backend holds it. */
    @SuppressWarnings("unchecked")
    private JSONObject user(String account) {
        // Reads the server's private mUsers map by reflection; the field name must match the
        // server's.
        return ((Map<String, JSONObject>) ReflectionHelpers.getField(mServer, "mUsers")).get(account);
    }

    /** The code the backend sent to the phone (the SMS the user reads). */
    @SuppressWarnings("unchecked")
    private String sentCode(String tel) {
        // Reads the server's private mCodes map, keyed by phone number.
        return ((Map<String, String>) ReflectionHelpers.getField(mServer, "mCodes")).get(tel);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void clickAndAwaitToast(Activity activity, int id) {
        // Counting toasts, not matching text, ends the wait on a new toast even when it repeats
        // the last text.
        int shown = ShadowToast.shownToastCount();
        click(activity, id);
        until(() -> ShadowToast.shownToastCount() > shown);
    }

    private static void clickRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.choose_location_recycler_view);
        // Idling lets the list lay out its rows, since findViewHolderForAdapterPosition returns
        // null for rows not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static boolean started(Activity activity) {
        // peek leaves the intent queued, and next removes it.
        return shadowOf(activity).peekNextStartedActivity() != null;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the screen the activity started, as the system would. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The target is built with the started intent so it gets its extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper, where the replies arrive, until done (up to 10 s). */
    private static void until(BooleanSupplier done) {
        // 400 rounds of 25 ms sleep is about 10 s. idle runs only tasks due now, so unlike waitFor
        // the looper clock is not moved forward.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked again before sleeping, so a round that finishes the work
            // does not wait.
            if (!done.getAsBoolean()) {
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    // Wrapped because the helper declares no checked exception.
                    throw new AssertionError(e);
                }
            }
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
