/*
 * Creates and caches counter groups, keyed first by group class and then by instance name. On a
 * miss, getCounters calls createInstance, which builds the class through its no-arg constructor.
 * createInstance then fills each annotated field with a new TransactionCounter or NumberCounter.
 * The lookup and the creation both run under the class lock, so two callers asking for the same
 * class and name always get the same object.
 */
package cn.velmeria.common.support.perf.fx;

import cn.velmeria.common.support.perf.spi.NumberCounter;
import cn.velmeria.common.support.perf.spi.TransactionCounter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按(计数器组类, 实例名)缓存计数器组：首次获取时创建实例，并为其带@PerformanceCounter注解的字段注入计数器
 */
public class PerformanceCounterFactory {

    /**
     * Maps class to instance name to created group; nothing in this class removes an entry, so a
     * group is created once per pair.
     */
    private static final Map<Class<?>, Map<String, CounterCategoryInstance>> sInstances = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getCounters(Class<T> clazz, String instanceName) {
        Map<String, CounterCategoryInstance> instances = sInstances.get(clazz);
        if (instances == null) {
            instances = new HashMap<>();
            sInstances.put(clazz, instances);
        }
        CounterCategoryInstance instance = instances.get(instanceName);
        if (instance == null) {
            instance = createInstance(clazz, instanceName);
            instances.put(instanceName, instance);
        }
        // The unchecked cast holds because the stored object was created from this same clazz.
        return (T) instance.getReferredObject();
    }

    private static CounterCategoryInstance createInstance(Class<?> clazz, String instanceName) {
        try {
            // Needs an accessible no-arg constructor. A failure here or during field injection
            // comes back as IllegalArgumentException.
            Object obj = clazz.newInstance();
            List<CounterEntity> entities = new ArrayList<>();
            // Only fields declared on clazz itself are scanned, so annotated fields inherited from
            // a superclass are not filled.
            for (Field field : clazz.getDeclaredFields()) {
                PerformanceCounter annotation = field.getAnnotation(PerformanceCounter.class);
                if (annotation == null) {
                    continue;
                }
                CounterEntity entity = annotation.type() == PerformanceCounterType.TRANSACTION
                        ? new TransactionCounter() : new NumberCounter();
                field.setAccessible(true);
                field.set(obj, entity);
                entities.add(entity);
            }
            return new CounterCategoryInstance(entities.toArray(new CounterEntity[0]), obj, instanceName);
        } catch (Exception e) {
            throw new IllegalArgumentException("can not create counters of " + clazz.getName(), e);
        }
    }
}
