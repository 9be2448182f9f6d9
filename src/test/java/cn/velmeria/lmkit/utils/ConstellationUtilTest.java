/*
 * Checks the sign names that ConstellationUtil gives on the days where signs change, the empty
 * result for month 13, and its Date and millisecond overloads.
 */
package cn.velmeria.lmkit.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ConstellationUtilTest {

    @Test
    public void signsFollowTheirBoundaries() {
        // January 20 begins Aquarius and January 19 is still Capricorn. December 22 begins
        // Capricorn and December 21 is Sagittarius.
        assertEquals("水瓶", ConstellationUtil.get(1, 20));
        assertEquals("摩羯", ConstellationUtil.get(1, 19));
        assertEquals("摩羯", ConstellationUtil.get(12, 22));
        assertEquals("射手", ConstellationUtil.get(12, 21));
        assertEquals("", ConstellationUtil.get(13, 1));
        // 月份经 DateUtil 从 0 基转为 1 基
        assertEquals("摩羯", ConstellationUtil.get(new GregorianCalendar(2000, 0, 19).getTime()));
        // Calendar month 2 is March, so March 20 is in Pisces.
        assertEquals("双鱼", ConstellationUtil.get(new GregorianCalendar(2000, 2, 20).getTimeInMillis()));
    }
}
