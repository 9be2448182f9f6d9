package cn.velmeria.pengpeng.ywlog;

/**
 * 资源文件类
 */
@SuppressWarnings("ALL")
public final class R {

    /**
     * 资源类<br>
     * 关联XML资源文件
     */
    public static final class string {
        public static int app_name = 0x7f020000;
    }

    /**
     * 资源类<br>
     * 关联XML资源文件
     */
    public static final class attr {
    }
}
