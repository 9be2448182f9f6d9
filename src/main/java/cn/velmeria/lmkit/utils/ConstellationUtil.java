/*
 * Maps a date to the Chinese name of its zodiac sign. The long and Date overloads reduce to a
 * month and day through DateUtil. The int overload then checks each sign's day range in turn, and
 * it expects months numbered 1 to 12.
 */
package cn.velmeria.lmkit.utils;

import java.util.Date;

public class ConstellationUtil {

        public static String get(long time){
            return get(new Date(time));
        }

        public static String get(Date date){
            return get(DateUtil.getMonth(date), DateUtil.getDay(date));
        }

        /**
         * Each sign covers the end of one month and the start of the next, and the boundaries meet
         * without overlap, so at most one test matches. For example, month 3, day 21 fails the 双鱼
         * test (day <= 20) and matches 白羊. A month outside 1 to 12 returns an empty string. Day is
         * not checked against the month's length, so month 2, day 30 still yields 双鱼.
         */
        public static String get(int month, int day){
            String constellation = "";
            if(( month == 1 && day >= 20) || (month == 2 && day <= 18) ){
                constellation = "水瓶";
            }
            if(( month == 2 && day >= 19) || (month == 3 && day <= 20) ){
                constellation = "双鱼";
            }
            if(( month == 3 && day >= 21) || (month == 4 && day <= 19) ){
                constellation = "白羊";
            }
            if(( month == 4 && day >= 20) || (month == 5 && day <= 20) ){
                constellation = "金牛";
            }
            if(( month == 5 && day >= 21) || (month == 6 && day <= 21) ){
                constellation = "双子";
            }
            if(( month == 6 && day >= 22) || (month == 7 && day <= 22) ){
                constellation = "巨蟹";
            }
            if(( month == 7 && day >= 23) || (month == 8 && day <= 22) ){
                constellation = "狮子";
            }
            if(( month == 8 && day >= 23) || (month == 9 && day <= 22) ){
                constellation = "处女";
            }
            if(( month == 9 && day >= 23) || (month == 10 && day <= 23) ){
                constellation = "天秤";
            }
            if(( month == 10 && day >= 24) || (month == 11 && day <= 22) ){
                constellation = "天蝎";
            }
            if(( month == 11 && day >= 23) || (month == 12 && day <= 21) ){
                constellation = "射手";
            }
            // The sign that spans the year end is tested last, with both its December and its
            // January part.
            if(( month == 12 && day >= 22) || (month == 1 && day <= 19) ){
                constellation = "摩羯";
            }
            return constellation;
        }
}
