/*
 * Checks how IpUtil converts between dotted IPv4 text and a long whose lowest byte holds the first
 * octet.
 */
package cn.velmeria.lmkit.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IpUtilTest {

    @Test
    public void addressesConvertWithTheFirstOctetLowest() {
        assertEquals(0x04030201L, IpUtil.ipToLong("1.2.3.4"));
        assertEquals("1.2.3.4", IpUtil.longToIp(IpUtil.ipToLong("1.2.3.4")));
        // The result is a long, so all four bytes set gives 4294967295 and not a negative int.
        assertEquals(4294967295L, IpUtil.ipToLong("255.255.255.255"));
        assertEquals("200.1.2.250", IpUtil.longToIp(IpUtil.ipToLong("200.1.2.250")));
        assertEquals(IpUtil.ipToLong("127.0.0.1"), IpUtil.getIpAddressByDomainName("127.0.0.1"));
        assertEquals(0, IpUtil.getIpAddressByDomainName(""));
        assertEquals("001022003004", IpUtil.ipAddressToAll("1.22.3.4"));
    }
}
