/*
 * Value holding one proxy entry: its carrier, its target and relay addresses as numbers, and an
 * index into a port configuration; all fields are set once by the public constructor.
 */
package cn.velmeria.common.yuwan.config.configtable;

public class Proxy {
    private String mCarrier;
    private Long mIp;
    private Long mProxyIp;
    private int mPortIndex;

    private Proxy() {
    }

    public Proxy(String carrier, long ip, long proxyIp, int portIndex) {
        this.mCarrier = carrier;
        this.mIp = ip;
        this.mProxyIp = proxyIp;
        this.mPortIndex = portIndex;
    }

    public String getCarrier() {
        return this.mCarrier;
    }

    public long getIp() {
        return this.mIp;
    }

    public long getProxyIp() {
        return this.mProxyIp;
    }

    public int getPortIndex() {
        return this.mPortIndex;
    }
}
