/*
 * Keeps per-host success and failure counts for every request that goes through the interceptor
 * chain. The counts live in static synchronized maps shared by all instances, keyed by the
 * hashCode of a "host:port" string. intercept() records the outcome of each call, isNetworkErr()
 * checks the counts, and resetStat() clears both maps.
 */
package cn.velmeria.lmkit.network.http;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkStat implements Interceptor {

    /**
     * isNetworkErr needs strictly more than this many failures for one host, so 15 failures never
     * trip it but 16 can.
     */
    private static final int MAX_FAILED_CONT = 15;

    private static Map<Integer, AtomicInteger> sSuccessCounter = Collections.synchronizedMap(new HashMap<Integer, AtomicInteger>());

    private static Map<Integer, AtomicInteger> sFailedCounter = Collections.synchronizedMap(new HashMap<Integer, AtomicInteger>());

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        try {
            // Any response counts as a success, including HTTP error statuses; only an IOException
            // from proceed() counts as a failure, and it is rethrown unchanged.
            Response response = chain.proceed(request);
            increaseSuccess(getDomain(httpUrl));
            return response;
        } catch (IOException e) {
            increaseFailed(getDomain(httpUrl));
            throw e;
        }
    }

    public static void resetStat() {
        sSuccessCounter.clear();
        sFailedCounter.clear();
    }

    /**
     * 如果某个域名的请求失败数大于指定值且大于其成功数量，则重置其失败数并返回true，标识当前网络异常
     */
    public static boolean isNetworkErr() {
        boolean isNetworkErr = false;
        // A synchronized map must be locked while it is iterated.
        synchronized (sFailedCounter) {
            // The first host with more than 15 failures and more failures than successes has its
            // failure count set to 0, and the loop stops. Example: 16 failed and 10 succeeded
            // returns true, and failed goes back to 0, so the next call is false until failures
            // build up again. The success count is left as it is.
            for (Integer hashKey : sFailedCounter.keySet()) {
                int faildCount = sFailedCounter.get(hashKey).get();
                int successCount = (sSuccessCounter.containsKey(hashKey)) ? sSuccessCounter.get(hashKey).get() : 0;
                if (faildCount > MAX_FAILED_CONT && faildCount > successCount) {
                    sFailedCounter.get(hashKey).getAndSet(0);
                    isNetworkErr = true;
                    break;
                }
            }
        }

        return isNetworkErr;
    }

    private void increaseSuccess(String domain) {
        // containsKey and put run under the map's lock, so two threads can't each put a new
        // counter and lose one increment.
        synchronized (sSuccessCounter) {
            if (sSuccessCounter.containsKey(domain.hashCode())) {
                sSuccessCounter.get(domain.hashCode()).addAndGet(1);
            } else {
                sSuccessCounter.put(domain.hashCode(), new AtomicInteger(1));
            }
        }
    }

    private void increaseFailed(String domain) {
        synchronized (sFailedCounter) {
            if (sFailedCounter.containsKey(domain.hashCode())) {
                sFailedCounter.get(domain.hashCode()).addAndGet(1);
            } else {
                sFailedCounter.put(domain.hashCode(), new AtomicInteger(1));
            }
        }
    }

    private String getDomain(HttpUrl httpUrl) {
        return String.format("%s:%s", httpUrl.host(), httpUrl.port());
    }
}
