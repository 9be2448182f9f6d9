package com.rensavel.api;

import static com.rensavel.stubserver.TestBackend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rensavel.common.model.CommonRequestModel;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.RequestResult;
import com.rensavel.login.model.LocationInfo;
import com.rensavel.pushservice.GeTuiIntentService;
import com.rensavel.stubserver.TestBackend;

import cn.velmeria.lmkit.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
@RunWith(RobolectricTestRunner.class)
public class LoginWebApiTest {

    private static final String TEL = "13811112222";

    @Before
    public void setUp() throws Exception {
        TestBackend.get().reset();
    }

    private static Map<String, Object> form(String act, Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", act);
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String names(RequestResult result) {
        StringBuilder sb = new StringBuilder();
        for (LocationInfo info : (List<LocationInfo>) result.getData()) {
            sb.append(info.getLocationName()).append(' ');
        }
        return sb.toString().trim();
    }

    private static Object[] concat(Object[] a, Object... b) {
        Object[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    @Test
    public void newUserRegistersChoosesRoleProfileAndPlaceThenLogsIn() throws Exception {
        String code = (String) call(l -> LoginWebApi.getVerification(TEL, l)).getExtras();
        RequestResult wrong = call(l -> LoginWebApi.registerUser(TEL, "000000".equals(code) ? "111111" : "000000", l));
        assertFalse(wrong.isSuccess());
        assertEquals("验证码错误", wrong.getMsg());
        RequestResult<CommonRequestModel<Master>> added = call(l -> LoginWebApi.registerUser(TEL, code, l));
        assertTrue(added.isSuccess());
        MasterManager.setMaster(added.getData().getData());

        assertEquals("4", call(l -> LoginWebApi.chooseUserType(4, l)).getExtras());
        assertTrue(call(l -> LoginWebApi.uploadUserDetail(form("perfectuser", "account", TEL, "username", "王小明",
                "sex", 1, "userpwd", MD5Util.getMD5("abc123")), l)).isSuccess());
        Object[] area = {"province", "北京市", "city", "北京市", "county", "东城区"};
        assertEquals("阳光小区", names(call(l -> LoginWebApi.chooseUserLocation(form("selectvillage", concat(area, "character", 4)), l))));
        assertEquals("幸福村", names(call(l -> LoginWebApi.chooseUserLocation(form("selectvillage", concat(area, "character", 5)), l))));
        assertEquals("1栋 2栋", names(call(l -> LoginWebApi.chooseUserLocation(form("selectbuilding", concat(area, "village", "阳光小区")), l))));
        assertEquals("101 102", names(call(l -> LoginWebApi.chooseUserLocation(
                form("selectnumber", concat(area, "village", "阳光小区", "building", "2栋")), l))));
        assertTrue(call(l -> LoginWebApi.chooseUserLocation(form("savecity", concat(area, "village", "阳光小区",
                "building", "2栋", "number", "102", "account", TEL)), l)).isSuccess());

        RequestResult<CommonRequestModel<Master>> login = call(l -> LoginWebApi.login(TEL, MD5Util.getMD5("abc123"), l));
        Master master = login.getData().getData();
        assertEquals("王小明", master.getUserName());
        assertEquals(4, master.getUserType());
        assertEquals("101", master.getUserVillageId());
        assertEquals("120", master.getEstatenum());
    }

    @Test
    public void passwordResetNeedsTheSentCode() throws Exception {
        String account = "13800000000";
        String code = (String) call(l -> LoginWebApi.getVerification(account, l)).getExtras();
        RequestResult wrong = call(l -> LoginWebApi.resetPwd(form("hychangepwd", "account", account,
                "newpwd", MD5Util.getMD5("654321"), "yzm", code + "9"), l));
        assertFalse(wrong.isSuccess());
        assertEquals("修改成功", call(l -> LoginWebApi.resetPwd(form("hychangepwd", "account", account,
                "newpwd", MD5Util.getMD5("654321"), "yzm", code), l)).getData());

        RequestResult old = call(l -> LoginWebApi.login(account, MD5Util.getMD5("123456"), l));
        assertFalse(old.isSuccess());
        assertEquals("账号或密码错误", old.getMsg());
        assertTrue(call(l -> LoginWebApi.login(account, MD5Util.getMD5("654321"), l)).isSuccess());
    }

    @Test
    public void pushClientIdFromTheStartIsKeptForTheAccount() throws Exception {
        MasterManager.setMaster(new Master("13800000000", "", 4, "0", "", "", "0", "101", ""));
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!GeTuiIntentService.class.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(GeTuiIntentService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 200 && TestBackend.get().getClientId("13800000000") == null; i++) {
            Thread.sleep(25);
        }
        assertEquals(intent.getStringExtra("clientid"), TestBackend.get().getClientId("13800000000"));
    }
}
