/*
 * Routes incoming responses, named by method with an int result and a JSON string, to public
 * static (int, String) methods registered from classes by register. Before dispatch, invoke
 * applies an optional per-method quota from initQuotas, a limit on calls per time window, and
 * calls beyond it go into a small discard queue. Void handlers run on the executor given at
 * registration; other handlers run on the calling thread, and their Boolean return becomes the
 * result. With debugging enabled, per-method and total counters track calls, bytes and discards.
 */
package cn.velmeria.common.yuwan.utils;

import android.text.TextUtils;

import cn.velmeria.common.support.perf.JniDownstreamCounter;
import cn.velmeria.common.support.perf.fx.PerformanceCounterFactory;
import cn.velmeria.common.yuwan.config.configtable.Quota;
import cn.velmeria.lmkit.debug.AppLogger;
import cn.velmeria.lmkit.debug.DebugConfig;
import cn.velmeria.lmkit.utils.Combo3;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public class PpcpResponseMapper {

    /**
     * Maps a quota name to (window in milliseconds, allowed count, timestamps of recent calls);
     * the deque is prefilled with zeros so it holds count entries between calls.
     */
    private static Map<String, Combo3<Integer, Integer, Deque<Long>>> sSecurityQueue = new HashMap<>();
    /**
     * Bounded to the latest 50 entries.
     */
    private static Queue<Combo3<String, Integer, String>> sDiscardQueue = new LinkedBlockingQueue<>(50);
    /**
     * Keyed only by method name, so a same-named handler from a later register call replaces the
     * earlier one.
     */
    private static Map<String, ResponseObject> sResponseMap = new HashMap<>();
    private static JniDownstreamCounter sJniDownstreamCounter;

    static {
        // Aggregate counter under "total", bumped alongside each per-method counter.
        sJniDownstreamCounter = PerformanceCounterFactory.getCounters(JniDownstreamCounter.class, "total");
    }

    private static class ResponseObject {

        /**
         * Every handler must have this signature: (int result, String json).
         */
        private static Class<?>[] sParameterTypes = new Class[]{int.class, String.class};

        private String mMethodName;
        private Class<?> mClass;
        private ExecutorService mExecutor;

        public ResponseObject(String methodName, Class<?> clz, ExecutorService executor) {
            mMethodName = methodName;
            mClass = clz;
            mExecutor = executor;
        }

        /**
         * Looks the method up again on every call; a void handler is queued and counts as invoked
         * at once, and any other return type runs synchronously. A NoSuchMethodException
         * propagates to the outer invoke.
         */
        public boolean invoke(final int result, final String json) throws NoSuchMethodException {
            boolean invoked = false;
            Method method = mClass.getMethod(mMethodName, sParameterTypes);
            if (method.getReturnType() == void.class) {
                invokeAsync(result, json);
                invoked = true;
            } else {
                invoked = invokeSync(result, json);
            }

            return invoked;
        }

        /**
         * Exceptions from the handler are printed, not rethrown; runs longer than 200 ms are
         * logged with their duration.
         */
        public void invokeAsync(final int result, final String json) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        long begin = System.currentTimeMillis();
                        mClass.getMethod(mMethodName, sParameterTypes).invoke(null, result, json);
                        long end = System.currentTimeMillis();
                        long time = (end - begin);
                        if (time > 200) { //处理jni回调时间过长
                            AppLogger.e("handler response spent too much time: " + mMethodName + ", " + time);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * The return value is cast to Boolean; a null or non-Boolean return, or any exception,
         * leaves the result false.
         */
        public boolean invokeSync(int result, String json) {
            boolean invoked = false;
            try {
                long begin = System.currentTimeMillis();
                Object retValue = mClass.getMethod(mMethodName, sParameterTypes).invoke(null, result, json);
                long end = System.currentTimeMillis();
                long time = end - begin;
                if (time > 200) { //处理jni回调时间过长
                    AppLogger.e("handler response spent too much time: " + mMethodName + ", " + time);
                }
                invoked = (Boolean)retValue;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return invoked;
        }

    }

    /**
     * getMethods also yields inherited public methods, so matching static handlers of superclasses
     * are registered too; all of them share the given executor.
     */
    public static void register(Class<?> clazz, ExecutorService executor) {
        for (Method method : clazz.getMethods()) {
            int modifier = method.getModifiers();
            if (!Modifier.isStatic(modifier) || !Modifier.isPublic(modifier)) {
                continue;
            }

            Class<?>[] parameterTypes = method.getParameterTypes();
            if (!(parameterTypes.length == 2 && parameterTypes[0] == int.class && parameterTypes[1] == String.class)) {
                continue;
            }

            String method_name = method.getName();
            if (DebugConfig.isEnabled()) {
                String class_name = clazz.getSimpleName();
                AppLogger.d("REG response method: " + class_name + "." + method_name, false);
            }

            sResponseMap.put(method_name, new ResponseObject(method_name, clazz, executor));
        }
        if (DebugConfig.isEnabled()) {
            AppLogger.d("--------------------------（#￣▽￣#） --------------------------", false);
        }
    }

    /**
     * The first quota for a name wins, and later entries with that name are skipped.
     */
    public static void initQuotas(List<Quota> list) {
        for (Quota quota : list) {
            if (!sSecurityQueue.containsKey(quota.getName())) {
                List<Long> init_value = new ArrayList<>();
                for (int i = 0; i < quota.getCount(); i++) {
                    init_value.add(0L);
                }

                Combo3<Integer, Integer, Deque<Long>> value = new Combo3<>(quota.getDuration(), quota.getCount(),
                        new ArrayDeque<>(init_value));
                sSecurityQueue.put(quota.getName(), value);
                if (DebugConfig.isEnabled()) {
                    AppLogger.d("REG response quota: "  + quota.getName() + ":" + quota.getCount() + ":" + quota.getDuration(), false);
                }
            }
        }
    }

    /**
     * Returns true only when a void handler was queued or a synchronous handler returned true;
     * unknown methods, discarded calls and lookup failures return false.
     */
    public static boolean invoke(int result, String method, String jsonStr) {
        if (DebugConfig.isEnabled()) {
            JniDownstreamCounter counter = PerformanceCounterFactory.getCounters(JniDownstreamCounter.class, method);
            sJniDownstreamCounter.getDownstreamCount().increase();
            counter.getDownstreamCount().increase();
            if (!TextUtils.isEmpty(jsonStr)) {
                // The byte size uses the platform default charset.
                int bytes = jsonStr.getBytes().length;
                sJniDownstreamCounter.getDownstreamBytes().increaseBy(bytes);
                counter.getDownstreamBytes().increaseBy(bytes);
            }
        }

        boolean invoked = false;
        if (sResponseMap.containsKey(method)) {
            boolean execute = true;
            try {
                if (sSecurityQueue.containsKey(method)) {
                    Combo3<Integer, Integer, Deque<Long>> speedLimiter = sSecurityQueue.get(method);
                    Integer windowMillis = speedLimiter.getV1();
                    Integer maxCount = speedLimiter.getV2();
                    Deque<Long> callTimes = speedLimiter.getV3();
                    // The current call is recorded even when it ends up discarded, so sustained
                    // bursts stay limited.
                    callTimes.addLast(System.currentTimeMillis());

                    // With count 3 and window 1000, the deque starts as [0,0,0]; calls at 5000,
                    // 5100 and 5200 each span at least 1000 back to the oldest entry and run,
                    // leaving [5000,5100,5200]. A fourth call at 5300 gives [5000,5100,5200,5300]
                    // with a span of 300 < 1000, so it is discarded.
                    if (callTimes.size() >= maxCount) {
                        long span = callTimes.getLast() - callTimes.getFirst();
                        if (span < windowMillis) {
                            AppLogger.d("DISCARD response method: " + method, false);
                            execute = false;
                            if (DebugConfig.isEnabled()) {
                                JniDownstreamCounter counter = PerformanceCounterFactory.getCounters(JniDownstreamCounter.class, method);
                                counter.getDiscardCount().increase();
                                sJniDownstreamCounter.getDiscardCount().increase();
                            }

                            // Kept together with the result and payload; when full, the oldest is dropped.
                            Combo3<String, Integer, String> discarded = new Combo3<>(method, result, jsonStr);
                            if (!sDiscardQueue.offer(discarded)) {
                                sDiscardQueue.poll();
                                sDiscardQueue.offer(discarded);
                            }
                        }
                    }
                    // Dropping the oldest entry keeps the deque at exactly count timestamps.
                    callTimes.removeFirst();
                }

                if (execute) {
                    ResponseObject responseObject = sResponseMap.get(method);
                    invoked = responseObject.invoke(result, jsonStr);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            if (DebugConfig.isEnabled()) {
                AppLogger.d("MISS response method: " + method, false);
            }
        }
        return invoked;
    }

}
