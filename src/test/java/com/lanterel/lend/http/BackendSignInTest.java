package com.lanterel.lend.http;

import android.util.Pair;

import com.lanterel.lend.app.App;
import com.lanterel.lend.backend.BackendServer;
import com.lanterel.lend.bean.BaseResponse;
import com.lanterel.lend.testing.Backend;
import com.lanterel.lend.ui.loan.bean.LoanProductListBean;
import com.lanterel.lend.ui.main.bean.UserBean;
import com.lanterel.lend.utils.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * The app's ApiClient/ApiService against the backend stand-in, reached through the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendSignInTest {
    private static final String PHONE = "13711112222";
    private BackendServer backend;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        api = ApiClient.getApiService();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @SafeVarargs
    private static RequestBody body(Pair<String, String>... pairs) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(pairs));
    }

    private String onlyType() {
        return api.checkPhoneNum(body(Pair.create("phoneNum", PHONE))).toBlocking().single().getData().onlyType;
    }

    private String sendCode(String type) {
        assertEquals("200", api.sendSmsCode(body(Pair.create("phoneNum", PHONE), Pair.create("type", type)))
                .toBlocking().single().getReturnCode());
        return backend.smsCode(PHONE, type);
    }

    private BaseResponse<UserBean> login(String code) {
        return api.login(body(Pair.create("phoneNum", PHONE), Pair.create("smsCode", code))).toBlocking().single();
    }

    @Test
    public void newPhoneRegistersThenLogsInWithTheIssuedCodeOnly() {
        assertEquals("0", onlyType());
        UserBean registered = api.register(body(Pair.create("phoneNum", PHONE), Pair.create("smsCode", sendCode("2")),
                Pair.create("appChannelName", "official"))).toBlocking().single().getData();
        assertEquals(PHONE, registered.phoneNum);
        assertEquals("official", registered.appChannelName);
        assertEquals("1", onlyType());

        UserBean user = login(sendCode("8")).getData();
        assertEquals(registered.accountId, user.accountId);
        assertNotEquals(registered.token, user.token);

        sendCode("8");
        BaseResponse<UserBean> refused = login("1234");
        assertEquals("400", refused.getReturnCode());
        assertEquals("验证码错误", refused.getErrorMsg());
        assertNull(refused.getData());
    }

    @Test
    public void keptLoginIsTheSessionTheBackendAcceptsUntilLogout() {
        sendCode("2");
        UserBean user = api.register(body(Pair.create("phoneNum", PHONE), Pair.create("smsCode", backend.smsCode(PHONE, "2"))))
                .toBlocking().single().getData();
        App.getConfigManager().saveUserInfo(user);
        RequestBody rename = body(Pair.create("accountId", user.accountId), Pair.create("nickName", "Lan"), Pair.create("userAvatar", ""));
        assertEquals("200", api.saveNickname(rename).toBlocking().single().getReturnCode());

        assertEquals("200", api.logout(body(Pair.create("token", user.token))).toBlocking().single().getReturnCode());
        assertEquals("5001", api.saveNickname(body(Pair.create("accountId", user.accountId), Pair.create("nickName", "Lan2"),
                Pair.create("userAvatar", ""))).toBlocking().single().getReturnCode());
    }

    @Test
    public void productListAnswersThePageAskedFor() {
        LoanProductListBean page = api.queryAllProductInfo(body(Pair.create("currentPage", "2"), Pair.create("pageSize", "15")))
                .toBlocking().single().getData();
        assertEquals("2", page.currentPage);
        assertEquals("2", page.totalPage);
        assertEquals(3, page.productList.size());
        assertEquals("1016", page.productList.get(0).productId);
    }
}
