/*
 * Extracts the month and day with a default Calendar, so the default time zone and locale decide
 * which date applies.
 */
package cn.velmeria.lmkit.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 月份, 1..12
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months count from 0, hence the +1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
