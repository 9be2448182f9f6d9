/*
 * Converts IPv4 addresses between dotted text, 4-byte arrays and a long that stores the first
 * octet in its lowest byte. It also resolves host names into that long form and zero-pads dotted
 * text. The lookup-based methods print and swallow errors, returning 0 or null.
 */
package cn.velmeria.lmkit.utils;

import java.net.InetAddress;

public class IpUtil {
    /**
     * long型ip转换成字符串型
     */
    public static String longToIp(long ip) {
        // Reads octets from the lowest byte up, undoing bytesToLong: 33663168 (0x0201A8C0) becomes
        // 192.168.1.2.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF)
                + "." + (ip >> 24 & 0xFF);
    }

    /**
     * ip地址转换成long型
     */
    public static long ipToLong(String ipAddr) {
        long saveIp = 0;
        try {
            saveIp = bytesToLong(ipToBytesByInet(ipAddr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveIp;
    }

    /**
     * ip地址转换成字节数组
     */
    public static byte[] ipToBytesByInet(String ipAddr) {
        byte[] addr = null;
        try {
            addr = InetAddress.getByName(ipAddr).getAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addr;
    }

    /**
     * 字节数组转成long型，第一个字节在最低位
     */
    public static long bytesToLong(byte[] b) {
        // Each byte is masked after its shift to drop sign extension, so the byte 0xC0 adds 192,
        // not a negative value. Bytes {192,168,1,2} give 0x0201A8C0 = 33663168. Only the first
        // four bytes are read, and a null or shorter array throws.
        int res = b[0] & 0xff;
        res |= (b[1] << 8) & 0xff00;
        res |= (b[2] << 16) & 0xff0000;
        res |= (b[3] << 24) & 0xff000000;
        // When the last byte is 128 or more the int is negative. Bit 31 is therefore cleared on
        // the way into the long and then set again, which gives the unsigned value from 0 to
        // 4294967295.
        long rlt = res & 0x7fffffffL;
        if (res < 0) {
            rlt |= 0x80000000L;
        }
        return rlt;
    }

    public static long getIpAddressByDomainName(String domainName) {
        long saveIp = 0;
        if (domainName == null || domainName.equals("")) {
            return saveIp;
        }
        try {
            InetAddress addr = InetAddress.getByName(domainName);
            String str = addr.getHostAddress();
            saveIp = ipToLong(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveIp;
    }

    public static String ipAddressToAll(String ipAddress) {
        StringBuilder str = new StringBuilder("");
        String[] addresses = ipAddress.split("\\.");
        for (String item : addresses) {
            if (item.length() == 1) {
                str.append("00" + item);
            } else if (item.length() == 2) {
                str.append("0" + item);
            } else {
                str.append(item);
            }
        }
        return str.toString();
    }
}
