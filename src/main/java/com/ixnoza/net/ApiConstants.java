package com.ixnoza.net;

public interface ApiConstants {
    String BASE_URL = "http://base-host.example/";
    //通用接口url
    String URL = "https://main-host.example/tools/";
    //商城数据url
    String MALL_URL = "http://shop-host.example/";
}
