package cn.velmeria.pengpeng.ywlog;

/**
 * Log打印类, 使用MMap方式.
 */
public class MMapPrinter {

    /**
     * 实例
     */
    private static MMapPrinter sMMapPrinter = null;

    /**
     * 获取实例
     *
     * @return {@link MMapPrinter}
     */
    static MMapPrinter getInstance() {
        if (sMMapPrinter == null) {
            synchronized (MMapPrinter.class) {
                if (sMMapPrinter == null) {
                    sMMapPrinter = new MMapPrinter();
                }
            }
        }
        return sMMapPrinter;
    }

    /**
     * 构造方法
     */
    private MMapPrinter() {}

    /**
     * 将缓存内容打印并刷新
     */
    public void flush() {
        flushInner();
    }

    /**
     * flush and close mmap file
     */
    public void suspend() {
        suspendInner();
    }

    /**
     * 继续使用当前的mmap文件
     */
    public void resume() {
        resumeInner();
    }

    /**
     * 获取日志打印文件夹
     *
     * @return 文件夹路径
     */
    public String getLogDir() {
        return getLogDirInner();
    }

    /**
     * get log file
     *
     * @param time  end time of the logs you want
     * @param flag  flag passed to the native query
     * @param count log number want to get
     * @return a array of file paths
     */
    public String[] getLogFiles(long time, int flag, int count) {
        return getLogFilesInner(time, flag, count);
    }

    /**
     * 将缓存内容打印并刷新
     */
    private static native void flushInner();

    /**
     * flush and close mmap file
     */
    private static native void suspendInner();

    /**
     * 继续使用当前的mmap文件
     */
    private static native void resumeInner();

    /**
     * 获取日志打印文件夹
     *
     * @return 文件夹路径
     */
    private static native String getLogDirInner();

    /**
     * get log file
     *
     * @param time  end time of the logs you want
     * @param flag  flag passed to the native query
     * @param count log number want to get
     * @return a array of file paths
     */
    private static native String[] getLogFilesInner(long time, int flag, int count);
}
