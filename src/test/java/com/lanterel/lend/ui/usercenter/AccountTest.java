/*
 * Runs SMS-code sign-in, the my-info screen (profile, avatar upload, logout), the nickname editor
 * and the user-centre web tab against a local BackendServer that is started before and stopped
 * after each test. Tests type into fields and click through the Ui helpers, then call waitFor
 * until the backend call and the toast or finish that follows it have happened. Login state is
 * read back through SpUtils and App.getConfigManager(). Backend.signIn puts the known account in
 * place, so the later screens open already logged in.
 */
package com.lanterel.lend.ui.usercenter;

import static com.lanterel.lend.testing.Ui.click;
import static com.lanterel.lend.testing.Ui.toast;
import static com.lanterel.lend.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.lanterel.lend.host.Host;
import com.lanterel.lend.R;
import com.lanterel.lend.app.App;
import com.lanterel.lend.backend.BackendServer;
import com.lanterel.lend.testing.Backend;
import com.lanterel.lend.testing.Ui;
import com.lanterel.lend.ui.main.activity.LoginActivity;
import com.lanterel.lend.ui.usercenter.activity.ModifyNicknameActivity;
import com.lanterel.lend.ui.usercenter.activity.MyInfoActivity;
import com.lanterel.lend.ui.usercenter.fragment.UserCenterFragment;
import com.lanterel.lend.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-in, my info (avatar, logout) and the nickname screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    /**
     * A phone the backend already holds an account for: signing in with it logs in instead of
     * registering, and the stored uid becomes 10001.
     */
    private static final String KNOWN = "13812345678";
    /**
     * Handle from Backend.start(), used to read the codes it sent and the data it stores.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Sets an EditText's text directly, which fires its text watchers just as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for a code for the phone; returns the code the stand-in sent, of the given type. */
    private String requestCode(LoginActivity login, String phone, String type) {
        // Requests a code for the phone, then waits until the backend has recorded one of this
        // type and the success toast is showing; only then is the code read back.
        type(login, R.id.et_phone, phone);
        click(login.findViewById(R.id.tv_verify));
        waitFor(() -> backend.smsCode(phone, type) != null && "短信验证码发送成功".equals(toast()));
        return backend.smsCode(phone, type);
    }

    @Test
    public void signInRegistersNewPhoneAndLogsInKnownOne() throws Exception {
        // The login route starts its activity through the application context, so the intent is
        // taken from the application's shadow and not from an activity's.
        App.openLoginActivity(RuntimeEnvironment.getApplication());
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), route.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, route).setup().get();
        // For a phone the backend does not know, the code is recorded under type 2; the known
        // phone below uses type 8.
        String code = requestCode(login, "13711112222", "2");
        TextView countDown = login.findViewById(R.id.tv_verify);
        // Once a code has been sent, the verify button stays disabled while the countdown runs.
        assertFalse(countDown.isEnabled());
        // A three-digit prefix leaves login unclickable; only the full code makes it clickable.
        type(login, R.id.et_verify, code.substring(0, 3));
        assertFalse(login.findViewById(R.id.iv_login).isClickable());
        type(login, R.id.et_verify, code);
        assertTrue(login.findViewById(R.id.iv_login).isClickable());
        click(login.findViewById(R.id.iv_login));
        waitFor(login::isFinishing);
        assertEquals("注册成功", toast());
        assertEquals("13711112222", SpUtils.getString("mobileNumber"));
        assertTrue(App.getConfigManager().isLogin());
        // Moves the main looper 61 seconds ahead so the countdown ends; the button turns back on
        // and its first label returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(countDown.isEnabled());
        assertEquals("获取验证码", countDown.getText().toString());

        // A LoginActivity built without an intent works too, for the second, already-known phone.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_verify, requestCode(login, KNOWN, "8"));
        click(login.findViewById(R.id.iv_login));
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals("10001", SpUtils.getString("uid"));
    }

    @Test
    public void signInRefusesShortPhoneAndWrongCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits, one short of the eleven in KNOWN, fail the phone check before any code is
        // requested.
        type(login, R.id.et_phone, "1381234567");
        click(login.findViewById(R.id.tv_verify));
        assertEquals("手机号不正确", toast());

        String code = requestCode(login, KNOWN, "8");
        // Chooses whichever of two codes differs from the real one, so the code sent is always
        // wrong.
        type(login, R.id.et_verify, code.equals("000000") ? "111111" : "000000");
        click(login.findViewById(R.id.iv_login));
        waitFor(() -> "验证码错误".equals(toast()));
        // A wrong code keeps the screen open and leaves the user logged out.
        assertFalse(login.isFinishing());
        assertFalse(App.getConfigManager().isLogin());
    }

    /**
     * Signs KNOWN in, then waits for the profile request to fill in the name, so callers start
     * from a loaded screen.
     */
    private MyInfoActivity openMyInfo() throws Exception {
        Backend.signIn(KNOWN);
        MyInfoActivity myInfo = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        waitFor(() -> "小蓝".equals(((TextView) myInfo.findViewById(R.id.tv_name)).getText().toString()));
        return myInfo;
    }

    @Test
    public void myInfoShowsUserUploadsCompressedAvatarAndLogsOut() throws Exception {
        MyInfoActivity myInfo = openMyInfo();
        // The middle four digits are masked: 13812345678 shows as 138****5678.
        assertEquals("138****5678", ((TextView) myInfo.findViewById(R.id.tv_mobile)).getText().toString());
        // The audit label stays hidden until an avatar has been uploaded.
        assertEquals(View.GONE, myInfo.findViewById(R.id.tv_shenhe).getVisibility());
        // the stand-in's avatar image replaces the layout's placeholder shape
        waitFor(() -> ((ImageView) myInfo.findViewById(R.id.iv_avatar)).getDrawable() instanceof GlideDrawable);

        // a noisy picture well over 200 KB
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        // A fixed seed makes the same noise on every run. Random pixels keep JPEG from shrinking
        // the image much, so at quality 100 the file stays above 200 KB.
        Random random = new Random(1);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 600; x++) {
                // The alpha byte is forced to 0xFF so every pixel is opaque; nextInt(0xFFFFFF)
                // gives an RGB value from 0 up to 0xFFFFFE.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        File picked = new File(myInfo.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Without a file this large, the later check that the upload is smaller would prove
        // nothing.
        assertTrue(picked.length() >= 200 * 1024);

        // Permissions are granted first, so the avatar click goes straight to the picker dialog
        // and not to a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(myInfo.findViewById(R.id.rl_modify_avatar));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick));
        // The picker is started for a result, so its intent comes from the started-for-result
        // queue.
        Intent pick = shadowOf(myInfo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Sends the saved file back as if the picker had returned it.
        shadowOf(myInfo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> "上传头像成功".equals(toast()));
        assertEquals(View.VISIBLE, myInfo.findViewById(R.id.tv_shenhe).getVisibility());

        // The first stored account is KNOWN's, and its audit status becomes 1 after the upload.
        JSONObject account = backend.data().getJSONArray("accounts").getJSONObject(0);
        assertEquals("1", account.getString("avatarAuditStatus"));
        // Downloads the stored avatar with a plain OkHttpClient; a non-empty body smaller than the
        // picked file shows that the image was compressed before upload.
        byte[] uploaded = new OkHttpClient().newCall(new Request.Builder().url(account.getString("userAvatar")).build())
                .execute().body().bytes();
        assertTrue(uploaded.length > 0 && uploaded.length < picked.length());

        click(myInfo.findViewById(R.id.tv_exit));
        // The positive button confirms the logout.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(myInfo::isFinishing);
        assertFalse(App.getConfigManager().isLogin());
        // After logout the uid reads back as an empty string.
        assertEquals("", SpUtils.getString("uid"));
    }

    @Test
    public void nicknameRefusesEmptyAndDigitsThenSavesAndShowsOnMyInfo() throws Exception {
        MyInfoActivity myInfo = openMyInfo();
        click(myInfo.findViewById(R.id.rl_nick));
        // The nickname screen is started for a result, and that result is later handed back to my
        // info.
        Intent open = shadowOf(myInfo).getNextStartedActivityForResult().intent;
        ModifyNicknameActivity nickname = Robolectric.buildActivity(ModifyNicknameActivity.class, open).setup().get();
        assertEquals("小蓝", ((EditText) nickname.findViewById(R.id.et_nick)).getText().toString());

        // Clearing the field and saving shows the empty-name toast; a name containing a digit gets
        // its own toast.
        click(nickname.findViewById(R.id.iv_clear));
        click(nickname.findViewById(R.id.tv_save_nick));
        assertEquals("昵称不能为空", toast());
        type(nickname, R.id.et_nick, "小蓝2号");
        click(nickname.findViewById(R.id.tv_save_nick));
        assertEquals("昵称不可以有数字哦", toast());

        type(nickname, R.id.et_nick, "小绿");
        click(nickname.findViewById(R.id.tv_save_nick));
        waitFor(nickname::isFinishing);
        // The new name is already stored in the backend by the time the screen finishes.
        assertEquals("小绿", backend.data().getJSONArray("accounts").getJSONObject(0).getString("nickName"));
        Intent result = shadowOf(nickname).getResultIntent();
        assertNotNull(result);
        // The two activities were built separately, so the nickname screen's result code and
        // intent are passed to my info by hand.
        shadowOf(myInfo).receiveResult(open, shadowOf(nickname).getResultCode(), result);
        assertEquals("小绿", ((TextView) myInfo.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void myTabLoadsItsPageForTheKeptUserAndShowsNoWifiOffline() throws Exception {
        Backend.signIn(KNOWN);
        UserCenterFragment tab = UserCenterFragment.newInstance("3");
        // Ui.host puts the fragment inside an AppCompatActivity and returns that activity's
        // controller.
        ActivityController<AppCompatActivity> host = Ui.host(tab);
        // The tab's WebView is the first child of web_root_view.
        WebView page = (WebView) ((ViewGroup) host.get().findViewById(R.id.web_root_view)).getChildAt(0);
        Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("https", loaded.getScheme()); // the account's data goes in the query
        assertEquals("10001", loaded.getQueryParameter("accountId"));
        assertEquals(KNOWN, loaded.getQueryParameter("phoneNum"));
        // The channel name sent is whatever SpUtils holds under that key.
        assertEquals(SpUtils.getString("CACHE_APP_CHANNEL_NAME"), loaded.getQueryParameter("appChannelName"));
        assertEquals("1.0.0", loaded.getQueryParameter("versionName"));
        assertEquals(View.GONE, host.get().findViewById(R.id.ll_no_wifi).getVisibility());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means the device is offline.
        shadowOf(network).setActiveNetworkInfo(null);
        // Hiding and then showing the tab makes it check the network again, and the no-wifi view
        // then appears.
        host.get().getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        assertEquals(View.VISIBLE, host.get().findViewById(R.id.ll_no_wifi).getVisibility());
        host.destroy();
    }
}
