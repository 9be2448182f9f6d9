/*
 * Converts times to and from strings: a millisecond count as mm:ss, the current clock time, the
 * hour of an HH:mm:ss string, and a timestamp for file names.
 */
package com.ixnoza.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * 根据传递的ms值计算时间
     *
     * @param time 毫秒值
     * @return 返回时间字符串
     */
    public static String getTime(int time) {
        StringBuffer sb = new StringBuffer();
        float tempTime;
        // The integer division runs before the float conversion, so milliseconds are cut to whole
        // seconds: 65,999 becomes 65, giving minute 1, second 5 and "01:05".
        tempTime = time / 1000;
        if (time >= 0) {
            int minute;//分钟数
            int second;//秒数
            minute = (int) (tempTime / 60);
            second = (int) (tempTime % 60);

            //将00:04-00:09和00:10-00:59分开

            if (minute >= 0 && minute < 10) {
                //00:04-00:09拼接
                sb.append("0" + minute);
            }else {
                // Minutes are not wrapped into hours, so 3,600,000 ms gives "60:00".
                sb.append(String.valueOf(minute));
            }

            sb.append(":");

            if (second >= 0 && second < 10) {
                //00:04-00:09拼接
                sb.append("0" + second);
            }else if(second >= 10){
                sb.append(String.valueOf(second));
            }
        } else {
            if (time > 0){
                sb.append("00:" + time);
            }else{
                sb.append("00:0" + time);
            }
        }
        return sb.toString();
    }

    public static String getSystemTime() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
        String time = df.format(new Date());
        return time;
    }

    public static int getHourNum(String time){
        String[] parts = time.split(":");
        // An empty hour field, as from "" or ":30", returns -1; other non-numeric text makes
        // parseInt throw.
        if(parts[0] != null && "".equals(parts[0])){
            return -1;
        }
        return Integer.parseInt(parts[0]);
    }


    public static String getFileName() {
        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd_HH:mm:ss");//设置日期格式
        String time = df.format(new Date());
        return time;
    }
}
