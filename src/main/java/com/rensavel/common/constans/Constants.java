/*
 * Holds app-wide values as static fields: message codes in a nested class, request codes, a
 * broadcast action, a storage path, and web page addresses grouped by feature. Nearly all fields
 * are public static but not final, so any code can reassign them at run time and every later
 * reader sees the new value. Every address except the payment callback ends with the same platform
 * query parameter. The addresses sit on three bases: the main host, the same host on a separate
 * port under one path prefix, and a mall subdomain.
 */
package com.rensavel.common.constans;

import android.os.Environment;

public class Constants {
    /**
     * A static nested class, so these codes are reached as Constants.Message without any outer
     * instance.
     */
    public static class Message {
        /**
         * Each code is BASE_MSG plus a fixed step, so the four codes stay distinct and ordered,
         * and changing BASE_MSG shifts them all; for example, a BASE_MSG of 100 would make
         * REFRESH_BANNER 101.
         */
        public  static final int BASE_MSG = 0;
        public  static final int REFRESH_BANNER = BASE_MSG + 1;
        public  static final int REFRESH_AD_CONTENT = BASE_MSG + 2;
        public  static final int GET_CURRENT_OPRTION = BASE_MSG + 3;
        public  static final int GET_FINISH = BASE_MSG + 4;
    }

      /**
       * The value matches the Android broadcast action for connectivity changes, but the field is
       * not final, so a receiver reading it later gets whatever was last assigned.
       */
      public static String ACTION_NETWORK_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
      /**
       * The two codes differ, 10001 here and 20001 for CODE_CAMERA, so results keyed on them never
       * collide, and of the pair only CODE_CAMERA is final.
       */
      public static int REQUEST_CODE_CHOOSE=10001;
      public static final int CODE_CAMERA=20001;
      /**
       * JS_KEY and JS_KEY1 differ only in their suffix, so a comparison against one never matches
       * the other.
       */
      public static String  JS_KEY="RensaVel_Android";
      public static String  JS_KEY1="RensaVel_js";

      //本应用网页所在的域名
      public static String WEB_DOMAIN=".portal.example";

      /**
       * URL_PROTOCOL and URL_ABOUT load the same page on the main host and differ only in the id
       * query value.
       */
      public static String URL_PROTOCOL="http://www.portal.example/admin/content/protocol.aspx?id=342&sblx=android";

      /**
       * This one lives on the mall subdomain, and WEB_DOMAIN above still covers it because that
       * suffix starts with a dot.
       */
      public static String URL_BUSINESS_LICENSE_PHOTOS="http://mall.portal.example/hycxone/regist2.aspx?sblx=android";


      //图片接收和回传
      public static final String PHOTO_PATH= Environment.getExternalStorageDirectory().getAbsolutePath()+"/RensaVel";
      /**
       * PHOTO_PATH above is computed once when the class loads and has no trailing separator, so
       * callers must add one before a file name. RET_SUCCESS is 1, the same value as
       * JsonConstans.REQUEST_CAN_LOAD, but the two are separate fields, so changing one leaves the
       * other as it was.
       */
      public static int RET_SUCCESS = 1;

      //业务
      //富文本
      public static String URL_PRIVACY="http://www.portal.example/admin/users/MessageCenter.aspx?sblx=android" ;//系统消息

      /**
       * Despite its prefix, this holds a short key name rather than an address, and it carries no
       * platform query parameter.
       */
      public static String  URL_EXTRA="url_extra";
      /**
       * Every address on the separate-port base, like this one, shares one path prefix, so moving
       * that service means editing each such field.
       */
      public static String AutoLogin="http://www.portal.example:8080/alitjp/MobAutoLogin.dhtml?sblx=android" ;
      public   static   String COMMUNITY_NEWS_URL ="http://www.portal.example:8080/alitjp/MobindexList.dhtml?sblx=android";
      public   static  String COMMUNITY_CONTENT_URL ="http://www.portal.example:8080/alitjp/MoblistTangnews.dhtml?sblx=android" ;
      public static String URL_VILLAGE="http://www.portal.example:8080/alitjp/MobCountryIntro.dhtml?sblx=android";

      public static String URL_ABOUT="http://www.portal.example//admin/content/protocol.aspx?id=343&sblx=android";//关于
      public static String URL_SHOPCART ="http://mall.portal.example/Mall/ShopCart.aspx?sblx=android" ;
      // 新闻
      public static String NEWS_URL_HOT="http://www.portal.example/news/tab_news.aspx?sblx=android";
      public static String NEWS_URL="http://www.portal.example/news/news_list.aspx?sblx=android";
      //二手交易
      public static String URL_SECONDHAND ="http://www.portal.example:8080/alitjp/MobSecondhandlist.dhtml?sblx=android" ;
      //拍卖
      public static String URL_AUCTION ="http://www.portal.example/LotsManager/Lotslist.aspx?sblx=android" ;
      //商城
      public static String URL_MALL ="http://mall.portal.example/mall/find.aspx?sblx=android" ;
      public static String URL_CHAT="http://mall.portal.example/yulanmp/wdqyq.aspx?sblx=android";
      //物业
      public static String URL_SERVICElIST ="http://www.portal.example:8080/alitjp/MobService.dhtml?sblx=android" ;
      public static String URL_PAY ="http://www.portal.example:8080/alitjp/MobCertifyMember.dhtml?sblx=android";
      public static String URL_EA ="http://www.portal.example:8080/alitjp/MobEAlist.dhtml?sblx=android" ;
      //悦邻圈
      public static String URL_CIRUM1 ="http://www.portal.example/admin/neighbor/neighbor_service.aspx?sblx=android" ;
      public static String URL_CIRUM_YOULIKE ="http://www.portal.example/admin/neighbor/neighbor_like.aspx?sblx=android" ;
      //社区论坛
      public static String URL_BBS ="http://www.portal.example:8080/alitjp/Moblistblog.dhtml?sblx=android" ;
      //物业服务动态表单
      public static String URL_SupDemand_ADD="http://www.portal.example:8080/alitjp/MobSupDemand.dhtml?sblx=android";
      public  static String URL_GOVERNMENT="http://www.portal.example:8080/alitjp/MobgvmNews.dhtml?sblx=android";

      //管家在各个板块的班组页面
      public static String URL_PROPERTY_ADMIN="http://www.portal.example:8080/alitjp/Mobcmadmin.dhtml?sblx=android" ;

      /**
       * The admin pages for the property, government and mall sections all sit on the
       * separate-port base.
       */
      public static String URL_GOVERNMENT_ADMIN="http://www.portal.example:8080/alitjp/MobGovernment.dhtml?sblx=android" ;

      public  static  String URL_MALL_ADMIN="http://www.portal.example:8080/alitjp/MobMAM.dhtml?sblx=android";


      //红包
      public   static String  URL_RED_PACKET="http://www.portal.example:8080/alitjp/MobRedPacketGive.dhtml?sblx=android";//红包
      //红包列表
      public   static String  URL_RED_PACKET_LIST="http://www.portal.example:8080/alitjp/MobRedPacketList.dhtml?sblx=android";//群红包
      //给人红包
      public   static String  URL_RED_PACKET_GIVE="http://www.portal.example:8080/alitjp/MobRedPacketIGive.dhtml?sblx=android";//给人红包
      //拿人红包
      public   static String  URL_RED_PACKET_TAKE="http://www.portal.example:8080/alitjp/MobRedPacketITake.dhtml?sblx=android";//拿人红包

      //更多功能
      public   static String  URL_MORE_FUNCTOINS="http://www.portal.example:8080/alitjp/MoreFunctions.dhtml?sblx=android";//更多功能

      //活动中心
      public   static String  URL_ACTIVITY_CENTER="http://www.portal.example:8080/alitjp/MobActivityCenter.dhtml?sblx=android";

      /**
       * Unlike URL_WEXIN_PAY below, this carries the platform parameter and uses plain http rather
       * than https.
       */
      public   static String URL_PAY_PROPERTY_FEE="http://www.portal.example:8080/alitjp/MobpaymentSee.dhtml?sblx=android";

      public   static String URL_AfterService="http://www.portal.example:8080/alitjp/MobMylistAfter.dhtml?sblx=android";

      //公共活动
      public static String URL_PUBLICACTIVITIES="http://www.portal.example:8080/alitjp/publicActivities.dhtml?sblx=android";

      // 微信支付回调
      public static String URL_WEXIN_PAY ="https://www.portal.example/api/weixin/aliPayment.aspx";

      //校园
      public static String URL_SCHOOL="http://www.portal.example:8080/alitjp/MobCampus.dhtml?sblx=android" ;
      //社区活动
      public static String URL_COMMUNITYACTIVITIES="http://www.portal.example:8080/alitjp/communityActivity.dhtml?sblx=android" ;
      // 村务
      public static String URL_COUNTRY="http://www.portal.example:8080/alitjp/Mobcountry.dhtml?sblx=android" ;


      //个人
      //租房
      public static String URL_RENTING="http://www.portal.example:8080/alitjp/MobRenting.dhtml?sblx=android" ;
      //58
      public static String URL_58="http://www.portal.example:8080/alitjp/MobHouseInfolist.dhtml?sblx=android" ;
      /**
       * URL_CARPORT through URL_NOTICE all sit on the separate-port base under the same path
       * prefix.
       */
      public static String URL_CARPORT="http://www.portal.example:8080/alitjp/MobMyCarportlist.dhtml?sblx=android" ;//车位
      public static String URL_EXPCOLLECTION="http://www.portal.example:8080/alitjp/MobMyExpCollectionlist.dhtml?sblx=android";//物业信息收藏
      public static String URL_HOUSERINFO="http://www.portal.example:8080/alitjp/MobMyHouse.dhtml?sblx=android" ;//房产
      public static String URL_INTROSHOW="http://www.portal.example:8080/alitjp/MobHouseIntroShow.dhtml?sblx=android"; //房屋详情
      public static  String URL_NOTICE="http://www.portal.example:8080/alitjp/MobNoticShow.dhtml?sblx=android";
      /**
       * Of all the mall-subdomain pages, only URL_MYWALLET and URL_CHANGEPWD use https, and the
       * rest use http.
       */
      public static String URL_MYINFORMATION="http://mall.portal.example/HYCXONE/VipInfo.aspx?sblx=android" ;//个人信息
      //订单中心
      public static String URL_order="http://mall.portal.example/HYCXONE/OrdersCenter.aspx?sblx=android" ;
      //我的钱包
      public static String URL_MYWALLET="https://mall.portal.example/HYCXONE/WDQB.aspx?sblx=android" ;
      //我的礼品
      public static String URL_MYGIFT="http://www.portal.example/ticket/weixin/SaleGift.aspx?sblx=android" ;
      //我的店铺
      public static String URL_MYSHOP="http://mall.portal.example/weidian/WDDP.aspx?sblx=android" ;
      //我的商品
      public static String URL_MYGOODS="http://mall.portal.example/weidian/main.aspx?sblx=android" ;
      //我的优惠券
      public static String URL_MYCOUPON="http://www.portal.example/ticket/weixin/wdyhq.aspx?sblx=android" ;
      //我的志愿者
      public static String URL_VOLUNTEER="http://www.portal.example:8080/alitjp/MobMemberInfo.dhtml?sblx=android";
      //我的二维码
      public static String URL_BARCODE="http://www.portal.example/admin/tools/invitation.aspx?sblx=android";
      //意见反馈
      public static String URL_ME_FEEDBACK="http://www.portal.example:8080/alitjp/MobMyFeedbacklist.dhtml?sblx=android" ;
      //我的农产品
      public static String URL_ME_FARMPRODUCTOS="http://www.portal.example:8080/alitjp/MobMyFarmProductsList.dhtml?sblx=android";
      //个人发布需求列表
      public static String URL_ME_DEMANDORDER2="http://www.portal.example:8080/alitjp/MobMyDemandlist.dhtml?sblx=android" ;//发布的
      /**
       * The suffix 2 does not mark a copy: URL_ME_DEMANDORDER2 and this field point at different
       * pages, as do the two service-order fields below.
       */
      public static String URL_ME_DEMANDORDER="http://www.portal.example:8080/alitjp/MobMyOrderedDemandList.dhtml?sblx=android" ;//我需求的
      public static String URL_ME_SERVICEORDER="http://www.portal.example:8080/alitjp/MobServicerCard.dhtml?sblx=android" ;//我服务的
      public static String URL_ME_SERVICEORDER2="http://www.portal.example:8080/alitjp/MobOwnerCard.dhtml?sblx=android" ;//我需要得到服务  物业
      //修改密码
      public static String URL_CHANGEPWD="https://mall.portal.example/HYCXONE/ChangePwd.aspx?sblx=android";
      //我的享成绩和评分
      public static String URL_ME_LOVEList="http://www.portal.example:8080/alitjp/MobloveOLlist.dhtml?sblx=android";
      //=个人信息
      public static String URL_ME_LOVEOL="http://www.portal.example:8080/alitjp/MobloveOL.dhtml?sblx=android";
      /**
       * Like the other separate-port pages, this ends with the platform parameter, while URL_FUND
       * below goes back to the main host with no port.
       */
      public static String URL_ME_LOVEAVTIVITY="http://www.portal.example:8080/alitjp/MobloveolActivity.dhtml?sblx=android";
      //基金
      public static String URL_FUND = "http://www.portal.example/fundPro/fund.aspx?sblx=android";

}
