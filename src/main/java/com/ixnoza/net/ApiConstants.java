/*
 * Base addresses for the web APIs; the two system properties can replace the default hosts for URL
 * and MALL_URL.
 */
package com.ixnoza.net;

public interface ApiConstants {
    String BASE_URL = "https://base-host.example/";
    //通用接口url
    String URL = System.getProperty("rensavel.api.url", "https://main-host.example/tools/");
    //商城数据url
    String MALL_URL = System.getProperty("rensavel.mall.url", "https://shop-host.example/");
}
