/*
 * Keeps a registry of ConfigTable objects, taken from a delegate plus an optional extra list, and
 * fills them from an XML configuration document. loadTables reloads type-1 tables directly. It
 * then parses the local XML file if its MD5 matches the server-configured value, otherwise the
 * bundled resource XML, and hands each hyphenated element to the type-2 table of the same name.
 * When a newer token is requested, or the local file was missing or invalid, it moves the local
 * file aside and downloads a replacement on the HTTP thread. It then either parses that file or
 * restores the backup. init must run first, because it sets the delegate that the registry is
 * built from; the registry and table loads are guarded by sSyncObj.
 */
package cn.velmeria.common.yuwan.config.configtable;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Xml;

import cn.velmeria.common.support.perf.HttpCounter;
import cn.velmeria.common.yuwan.config.configfield.ServerConfig;
import cn.velmeria.common.yuwan.thread.Dispatcher;
import cn.velmeria.common.yuwan.utils.AppUtils;
import cn.velmeria.lmkit.R;
import cn.velmeria.lmkit.debug.AppLogger;
import cn.velmeria.lmkit.network.http.Http;
import cn.velmeria.lmkit.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Function ：XML配置表管理类<br/>
 *
 */
public class ConfigTableManager {

    /**
     * Resolved once at class load; downloads are written to this path, and the ".bak" sibling
     * holds the previous copy while an update is in flight.
     */
    private static String localXmlPath = AppUtils.getConfigTableFile();

    private static final List<ConfigTable> sConfigTables = new ArrayList<>();//已注册的ConfigTable列表
    /**
     * Keyed by concrete class, so if two registered tables share a class the later one wins here
     * while both stay in sConfigTables.
     */
    private static final Map<Class, ConfigTable> sConfigTablesMap = new HashMap<>();//已注册的ConfigTable对象Map，以类为键
    private static List<ConfigTable> sConfigTablesEx;//直接添加的ConfigTable列表

    private static final Object sSyncObj = new Object();
    /**
     * Token read from the "tables" element of the most recently parsed XML; parseXml resets it to
     * 0 before each parse, so a document without that element leaves it at 0.
     */
    private static int localXmlToken = 0;

    /**
     * Null until init runs; initConfigTablesBuffer reads it on every loadTables.
     */
    private static IConfigTableDelegate sDelegate;

    public static IConfigTableDelegate getDelegate() {
        return sDelegate;
    }

    /**
     * 注册ConfigTables
     *
     * @param configTablesEx 额外添加的ConfigTable列表
     */
    public static void init(List<ConfigTable> configTablesEx) {
        // Stored before loadTables because the buffer rebuild inside it reads this list.
        sConfigTablesEx = configTablesEx;
        sDelegate = new DelegateImpl();
        // Token 0 requests no particular version, so the download branch runs only when the local
        // file is missing or invalid, or when the parsed XML carries a negative token.
        loadTables(0);
    }

    /**
     * 载入配置表 for Cycle Table：使用新的 xml 对提供的 ConfigTable 的 load 函数进行加载<br/>
     * for Static Table：先使用默认的 xml 文件对提供的 ConfigTable 的 load 函数进行加载；若本地无 xml 文件或 xml 文件无效，
     * 则下载 xml 并对提供的 ConfigTable 的 load 函数进行加载（保证所有 ConfigTable 能被加载）
     */
    public static synchronized void loadTables(final int updateXmlToken) {
        synchronized (sSyncObj) {
            // The registry is rebuilt from the delegate on each call, so tables added to the
            // delegate since the last load are picked up here.
            initConfigTablesBuffer();
            for (ConfigTable ct : sConfigTables) {
                // Type-1 tables load without the XML; the flag tells them whether this call is an
                // update request (token above 0).
                if (ct.getType() == 1) {
                    ct.load(updateXmlToken > 0);
                }
            }
        }

        final File localXml = new File(localXmlPath);
        boolean isDownloading = false;
        // An empty file is treated the same as a missing one.
        if (localXml.exists() && localXml.length() > 0) {
            String realMd5 = MD5Util.getFileMD5String(localXml);
            String cfgMd5 = ServerConfig.getString(ServerConfig.CONFIG_TABLES_XML_MD5, "");
            if (cfgMd5.equalsIgnoreCase(realMd5)) {
                parseFileXml(localXml);
            } else {
                // A file whose MD5 differs from the configured value is discarded, the bundled
                // copy is used for now, and a fresh download is scheduled.
                localXml.delete();
                parseResourceXml(R.xml.configtables);
                isDownloading = true;
            }
        } else {
            parseResourceXml(R.xml.configtables);
            isDownloading = true;
        }

        final boolean isRecovering = isDownloading;
        // Example: with token 10 loaded, a request for 12 triggers a download, while a request for
        // 10 does so only if the local file had to be replaced.
        if (updateXmlToken > localXmlToken || isDownloading) {
            final File xmlBak = new File(localXmlPath + ".bak");
            // The current file is moved aside so the download writes to the same path; the
            // callback restores it on any rejection.
            if (localXml.exists() && localXml.length() > 0) {
                localXml.renameTo(xmlBak);
            }
            downloadXml(localXmlPath, new OnLoadXmlListener() {
                @Override
                public void onCompleted(boolean isSuccess, int serverToken, File file) {
                    if (isSuccess) {
                        int fileToken = parseToken(file);
                        // A downloaded file is accepted only if its token equals the requested
                        // token exactly, or it replaces a missing or invalid local file, and it is
                        // not older than the token currently loaded. For example, a request for
                        // token 12 with token 10 loaded accepts only a file whose token is 12.
                        if ((updateXmlToken == fileToken || isRecovering) && fileToken >= localXmlToken) {
                            // The downloaded file uses the same path as localXml, so deleting
                            // localXml here removes the empty download before the backup is
                            // restored.
                            if (file != null && file.exists() && file.length() > 0) {
                                parseFileXml(file);
                                // Once the new file has been parsed, the backup is no longer
                                // needed, and returning skips the restore below.
                                xmlBak.delete();
                                return;
                            } else {
                                localXml.delete();
                            }
                        } else {
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                    } else {
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                    // 恢复备份的配置表
                    xmlBak.renameTo(new File(localXmlPath));
                }
            });
        }
    }

    /**
     * 初始化 sConfigTables
     */
    private static void initConfigTablesBuffer() {
        synchronized (sSyncObj) {
            // Both collections are cleared together so the list and the map always describe the
            // same set of tables.
            sConfigTables.clear();
            sConfigTablesMap.clear();
            for (ConfigTable ct : sDelegate.getConfigTables()) {
                sConfigTables.add(ct);
                sConfigTablesMap.put(ct.getClass(), ct);
            }
            if (sConfigTablesEx != null) {
                // Extras are added after the delegate's tables, so an extra table of the same
                // class replaces the delegate's one in the map.
                for (ConfigTable ct : sConfigTablesEx) {
                    sConfigTables.add(ct);
                    sConfigTablesMap.put(ct.getClass(), ct);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <E> E getConfigTable(Class<E> tableClazz) {
        synchronized (sSyncObj) {
            boolean isAssignable = ConfigTable.class.isAssignableFrom(tableClazz);
            if (!isAssignable) throw new IllegalArgumentException("only support class extends ConfigTable.");
            return (E) sConfigTablesMap.get(tableClazz);
        }
    }

    /**
     * Returns the live list itself, which each loadTables clears and refills.
     */
    public static List<ConfigTable> getConfigTables() {
        return sConfigTables;
    }

    private static void downloadXml(final String path, final OnLoadXmlListener listener) {
        // Without a listener, nothing is downloaded.
        if (listener != null) {
            Dispatcher.runOnHttpThread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(path);
                    try {
                        // Builds the download URL by appending five numeric path segments to the
                        // CDN base address.
                        String xmlUrl = String.format(Locale.getDefault(), AppUtils.getCdnServerUrl() + "%d/%d/%d/%d/%d",
                                7029, 0, 1, 0, 0);
                        if (Http.getFile(xmlUrl, path)) {
                            // The file size is recorded under the same number used in the URL.
                            HttpCounter.increaseFile(7029, file.length());
                            AppLogger.d("download configtables.xml success.");

                            String realMd5 = MD5Util.getFileMD5String(file);
                            String cfgMd5 = ServerConfig.getString(ServerConfig.CONFIG_TABLES_XML_MD5, "");
                            // With no configured MD5 the download cannot be verified, so it is
                            // reported as a failure and the caller deletes the file.
                            if (TextUtils.isEmpty(cfgMd5)) {
                                listener.onCompleted(false, 0, file);
                            } else if (cfgMd5.equalsIgnoreCase(realMd5)) {
                                AppLogger.d("check configtables.xml success.");
                                // The token is passed as serverToken, but the loadTables callback
                                // parses the file again rather than using this value.
                                final int token = parseToken(file);
                                listener.onCompleted(true, token, file);
                            } else {
                                AppLogger.d("check configtables.xml md5 failed.");
                                listener.onCompleted(false, 0, file);
                            }
                        } else {
                            AppLogger.d("download configtables.xml failed.");
                            listener.onCompleted(false, 0, file);
                        }
                    } catch (Exception e) {
                        // Any exception is reported as a failure, along with the file, so the
                        // caller can clean it up.
                        listener.onCompleted(false, 0, file);
                    }
                }
            });
        }
    }

    /**
     * 获取配置表XML的版本号
     *
     * @param xml 配置表XML
     * @return xml版本号
     */
    private static int parseToken(File xml) {
        int token = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(xml);
            XmlPullParser xpp = Xml.newPullParser();
            try {
                xpp.setInput(fis, "UTF-8");
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        String nodeName = xpp.getName();
                        if (nodeName.equalsIgnoreCase("tables")) {
                            token = Integer.parseInt(xpp.getAttributeValue(null, "token"));
                            return token;
                        }
                        break;
                    }
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fis)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return token;
    }

    private static void parseResourceXml(final int resId) {
        // The resource parser is closed after parsing so its underlying resource is released.
        XmlResourceParser xrp = AppUtils.getContext().getResources().getXml(resId);
        parseXml(xrp);
        xrp.close();
    }

    private static void parseFileXml(File xml) {
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(xml);
            XmlPullParser xpp = Xml.newPullParser();
            try {
                xpp.setInput(fis, "UTF-8");
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            parseXml(xpp);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fis)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    private static void parseXml(XmlPullParser xpp) {
        // Reset first so that a document without a token does not keep the previous one.
        localXmlToken = 0;
        try {
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        String nodeName = xpp.getName();
                        if (nodeName.equalsIgnoreCase("tables")) {
                            localXmlToken = Integer.parseInt(xpp.getAttributeValue(null, "token"));
                        } else {
                            // Only element names containing a hyphen, such as "ip-proxies", are
                            // treated as cycle tables; other element names are skipped.
                            if (nodeName.contains("-")) {//周期表
                                parseXmlTableCycle(xpp);
                            }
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
        }
    }

    /**
     * Names are compared case-insensitively against each type-2 table. A matching table reads
     * further events from the shared parser, so the outer loop resumes wherever that table
     * stopped.
     */
    private static void parseXmlTableCycle(XmlPullParser xpp) {
        synchronized (sSyncObj) {
            for (ConfigTable ct : sConfigTables) {
                if (ct.getType() == 2) {
                    if (xpp.getName().equalsIgnoreCase(ct.getName())) {
                        ct.load(xpp);
                    }
                }
            }
        }
    }

    public interface OnLoadConfigTableListener<T> {
        void onCompleted(List<T> tables);
    }

    public interface OnLoadXmlListener {
        /**
         * serverToken is 0 whenever isSuccess is false.
         */
        void onCompleted(boolean isSuccess, int serverToken, File file);
    }

    public interface IConfigTableDelegate {
        List<ConfigTable> getConfigTables();
    }
}
