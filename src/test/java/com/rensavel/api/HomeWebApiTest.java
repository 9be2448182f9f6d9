/*
 * Tests HomeWebApi's requests against the stub TestBackend, which setUp resets before logging in a
 * type-4 account in village 101. TestBackend.call passes a listener to one request and returns the
 * RequestResult it received. Answers depend on the logged-in Master, so tests switch account or
 * village through logIn and expect different data. answering replaces the stub on its port with a
 * server that gives one fixed reply, to check that failures reach the listener.
 */
package com.rensavel.api;

import static com.rensavel.stubserver.TestBackend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.RequestResult;
import com.rensavel.home.manager.HomeManager;
import com.rensavel.home.model.ADContentMsg;
import com.rensavel.home.model.BazaarInfo;
import com.rensavel.home.model.OrderStatus;
import com.rensavel.home.model.orderInfo;
import com.rensavel.stubserver.TestBackend;

import cn.velmeria.lmkit.widget.picture_carousel.model.ADImageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

@SuppressWarnings({"unchecked", "rawtypes"})
@RunWith(RobolectricTestRunner.class)
public class HomeWebApiTest {

    @Before
    public void setUp() throws Exception {
        // Clears state that earlier tests changed, such as printed orders or uploads.
        TestBackend.get().reset();
        logIn("13800000000", 4, "阳光小区", "101");
    }

    private static void logIn(String account, int type, String village, String villageId) {
        // Replaces the static Master. The requests below read the account, type and village from
        // it when they run, as their changing answers show.
        MasterManager.setMaster(new Master(account, "e10adc3949ba59abbe56e057f20f883e", type, "0", "", village, "0", villageId, ""));
    }

    @Test
    public void bannersComeByPosition() throws Exception {
        // Banners come from two positions, each with its own list.
        List<ADImageInfo> one = (List<ADImageInfo>) call(HomeWebApi::getMainBanner).getData();
        List<ADImageInfo> two = (List<ADImageInfo>) call(HomeWebApi::getMainBanner2).getData();
        assertEquals("社区春季义诊", one.get(0).getImageName());
        assertEquals("http://www.portal.example/news_show.aspx?id=2", one.get(1).getlinkUrl());
        assertEquals("周边美食节", two.get(0).getImageName());
    }

    @Test
    public void fundAndAnnouncementsFollowTheVillage() throws Exception {
        assertEquals(1234.5, (Double) call(HomeWebApi::getCommunityMoney).getData(), 0.001);
        List<ADContentMsg> news = (List<ADContentMsg>) call(HomeWebApi::getContentMs).getData();
        assertEquals(2, news.size());
        assertEquals("4月25日停水通知", news.get(0).getTitle());

        // Switching to village 104 changes the fund and leaves one announcement.
        logIn("13800000000", 4, "海景花园", "104");
        assertEquals(8800.75, (Double) call(HomeWebApi::getCommunityMoney).getData(), 0.001);
        assertEquals(1, ((List) call(HomeWebApi::getContentMs).getData()).size());

        // An unknown village id makes the fund request fail.
        logIn("13800000000", 4, "未知小区", "999");
        assertFalse(call(HomeWebApi::getCommunityMoney).isSuccess());
    }

    @Test
    public void unreadAndOrderCountsFollowTheAccount() throws Exception {
        // Account 13800000000 has 3 unread messages, 2 orders in the first status and 1 in the
        // third. The type-6 account has no unread messages and no first-status orders.
        assertEquals(3, call(HomeWebApi::getMeCenterMessage).getData());
        OrderStatus counts = (OrderStatus) call(HomeWebApi::getMeOrderStatusWebApi).getData();
        assertEquals(2, counts.getOrderOne());
        assertEquals(1, counts.getOrderThree());

        logIn("13900000006", 6, "阳光小区", "101");
        assertEquals(0, call(HomeWebApi::getMeCenterMessage).getData());
        assertEquals(0, ((OrderStatus) call(HomeWebApi::getMeOrderStatusWebApi).getData()).getOrderOne());
    }

    @Test
    public void bazaarPagesByVillagePageAndKeyword() throws Exception {
        // The list is shared and filled in place by getBazaarList, so it is held once and checked
        // after each call. With true it is refilled: page 1 gives 10 items. With false page 2 is
        // appended, giving 12. Page 3 fails with the "no more data" message.
        List<BazaarInfo> list = HomeManager.getBazaarInfoList();
        assertTrue(call(l -> HomeWebApi.getBazaarList(true, "1", "", l)).isSuccess());
        assertEquals(10, list.size());
        assertEquals(2, list.get(2).getImg().size());
        assertTrue(call(l -> HomeWebApi.getBazaarList(false, "2", "", l)).isSuccess());
        assertEquals(12, list.size());
        assertEquals("求购旧冰箱，有意者请联系。", list.get(11).getContent());
        RequestResult past = call(l -> HomeWebApi.getBazaarList(false, "3", "", l));
        assertFalse(past.isSuccess());
        assertEquals("没有更多数据", past.getMsg());

        // A keyword search with true replaces the list with its 2 matches.
        call(l -> HomeWebApi.getBazaarList(true, "1", "自行车", l));
        assertEquals(2, list.size());
        assertEquals("出售儿童自行车", list.get(1).getContent().substring(0, 7));
    }

    @Test
    public void uploadedAvatarIsStoredAndServed() throws Exception {
        // A 3-byte temporary file is uploaded. The data of the result is a URL that must serve
        // those same 3 bytes back.
        File image = File.createTempFile("avatar", ".png");
        image.deleteOnExit();
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        RequestResult result = call(l -> HomeWebApi.uploadAvatar(image.getPath(), l));
        assertTrue(result.isSuccess());
        try (InputStream in = new URL((String) result.getData()).openStream()) {
            assertEquals(3, in.read(new byte[8]));
        }
    }

    @Test
    public void printedOrdersLeaveTheShopsOrderList() throws Exception {
        // The type-6 account sees the shop's orders.
        logIn("13900000006", 6, "阳光小区", "101");
        List<orderInfo> orders = (List<orderInfo>) call(HomeWebApi::getMyOrder).getData();
        assertEquals(2, orders.size());
        assertEquals(new BigDecimal("12.50"), orders.get(0).getZongjine());
        assertEquals("李逵", orders.get(0).getKdyname());
        assertEquals(6.5, orders.get(0).getDetailInfos().get(0).getShopprice(), 0.001);

        // The print request takes effect on the backend later. The order list is fetched again up
        // to 20 times, until it drops to one.
        HomeWebApi.CallPrintResult("Z1001", r -> { });
        for (int i = 0; i < 20 && orders.size() == 2; i++) {
            orders = (List<orderInfo>) call(HomeWebApi::getMyOrder).getData();
        }
        assertEquals(1, orders.size());
        assertEquals("Z1002", orders.get(0).getZbid());
        // A printed order is gone from the list but can still be fetched by its id.
        orders = (List<orderInfo>) call(l -> HomeWebApi.getOneOrder("Z1001", l)).getData();
        assertEquals("Z1001", orders.get(0).getZbid());
    }

    /** Runs the calls while the backend's port answers every request with this status and body. */
    static void answering(int status, String body, Callable<?> calls) throws Exception {
        // The stub's port is taken from the API URL property, and the stub is stopped so a
        // fixed-reply server can bind the same loopback port.
        int port = URI.create(System.getProperty("rensavel.api.url")).getPort();
        TestBackend.get().stop();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // With an empty body, -1 sends the headers with no body. Otherwise the exact byte
            // length is sent.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            calls.call();
        } finally {
            // Runs even when an assertion fails, so the stub comes back on its port for later
            // tests.
            server.stop(0);
            TestBackend.get().start(port);
        }
    }

    @Test
    public void serverErrorsFailTheRequests() throws Exception {
        // Under status 500 every listed request must report failure. The print request is also
        // sent, with a listener that ignores the result.
        answering(500, "", () -> {
            HomeWebApi.CallPrintResult("Z1001", r -> { });
            for (Consumer<OnRequestListener> api : Arrays.<Consumer<OnRequestListener>>asList(HomeWebApi::getMeOrderStatusWebApi,
                    HomeWebApi::getContentMs, HomeWebApi::getMyOrder, l -> HomeWebApi.getOneOrder("Z1001", l),
                    HomeWebApi::getCommunityMoney, l -> HomeWebApi.getBazaarList(true, "1", "", l))) {
                assertFalse(call(api).isSuccess());
            }
            return null;
        });
    }
}
