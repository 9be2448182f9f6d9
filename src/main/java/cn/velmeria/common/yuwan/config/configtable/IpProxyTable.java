/*
 * Type-2 table named "ip-proxies" that ConfigTableManager calls with the parser positioned on its
 * start tag. It reads each nested "proxy" element's carrier, ip, proxyIp and portIndex attributes
 * into Proxy objects, and then answers lookups by carrier.
 */
package cn.velmeria.common.yuwan.config.configtable;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IpProxyTable extends ConfigTable {
    /**
     * Compared case-insensitively against XML element names, both here and in ConfigTableManager
     * when it routes the parser to this table.
     */
    private static final String TABLE_LABEL_NAME = "ip-proxies";
    /**
     * 代理IP的运营商
     */
    private static final String TOKEN_CARRIER = "carrier";
    /**
     * 目标ip
     */
    private static final String TOKEN_IP = "ip";
    /**
     * 代理中转ip
     */
    private static final String TOKEN_PROXY_IP = "proxyIp";
    /**
     * 中转端口配置索引
     */
    private static final String TOKEN_PORT_INDEX = "portIndex";

    private static final String TOKEN_PROXY = "proxy";

    private List<Proxy> mProxies = new ArrayList<>();

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getName() {
        return TABLE_LABEL_NAME;
    }

    @Override
    public int getSize() {
        return mProxies.size();
    }

    @Override
    protected void load(Object object) {
        // Cleared so that a reload replaces the previous entries rather than adding to them.
        mProxies.clear();

        XmlPullParser xpp = (XmlPullParser) object;
        parseXml(xpp);
    }

    private void parseXml(XmlPullParser xpp) {
        try {
            int eventType = xpp.next();
            // Reading stops at the next event named like the table, which is its end tag; text
            // events have no name, so they never end the loop.
            while (!TABLE_LABEL_NAME.equalsIgnoreCase(xpp.getName())) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if (xpp.getName().equalsIgnoreCase(TOKEN_PROXY)) {
                            String cCarrier = xpp.getAttributeValue(null, TOKEN_CARRIER);
                            String cIp = xpp.getAttributeValue(null, TOKEN_IP);
                            String cProxyIp = xpp.getAttributeValue(null, TOKEN_PROXY_IP);
                            String cPortIndex = xpp.getAttributeValue(null, TOKEN_PORT_INDEX);

                            // Missing or empty attributes default to 0. For example, a proxy with
                            // only carrier and ip="100" gives ip 100, proxyIp 0 and portIndex 0.
                            long ip = 0, proxyIp = 0;
                            int portIndex = 0;
                            if (!TextUtils.isEmpty(cIp)) ip = Long.parseLong(cIp);
                            if (!TextUtils.isEmpty(cProxyIp)) proxyIp = Long.parseLong(cProxyIp);
                            if (!TextUtils.isEmpty(cPortIndex)) portIndex = Integer.parseInt(cPortIndex);

                            // A non-numeric attribute throws before this add, and the catch-all
                            // below ends parsing while keeping the proxies already added.
                            mProxies.add(new Proxy(cCarrier, ip, proxyIp, portIndex));
                        }
                        break;
                    }
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new list on every call, matching carriers case-insensitively; it is empty when
     * nothing matches.
     */
    public List<Proxy> getProxies(String carrier) {
        List<Proxy> proxies = new ArrayList<>();
        for (Proxy p : mProxies) {
            if (p.getCarrier().equalsIgnoreCase(carrier)) proxies.add(p);
        }
        return proxies;
    }
}
