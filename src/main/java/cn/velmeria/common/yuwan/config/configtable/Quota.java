/*
 * Named count and duration that convert to and from the text form "name:count:duration".
 */
package cn.velmeria.common.yuwan.config.configtable;

public class Quota {
    private String mName;
    private int mCount;
    private int mDuration;

    private Quota() {
    }

    public Quota(String name, int count, int duration) {
        this.mName = name;
        this.mCount = count;
        this.mDuration = duration;
    }

    public String getName() {
        return this.mName;
    }

    public int getCount() {
        return this.mCount;
    }

    public int getDuration() {
        return this.mDuration;
    }

    public String toStr() {
        return String.format("%s:%s:%s", this.mName, this.mCount, this.mDuration);
    }

    /**
     * Example: "login:5:60" gives name "login", count 5 and duration 60. Fewer than three fields
     * throws ArrayIndexOutOfBoundsException, and a non-numeric count or duration throws
     * NumberFormatException.
     */
    public static Quota fromStr(String str) {
        String[] arr = str.split(":");
        String name = arr[0];
        int count = Integer.parseInt(arr[1]);
        int dur = Integer.parseInt(arr[2]);
        return new Quota(name, count, dur);
    }
}
