/*
 * Keeps a list of values for each key, guarded by a single lock object. put creates a key's Vector
 * on its first value, and remove(key, value) drops the key once its last value is gone. Through
 * these two methods, a key that is present always has at least one value.
 */
package cn.velmeria.lmkit.utils;

import java.util.HashMap;
import java.util.Vector;

/**
 * 实现一对多的键值对映射关系的类
 */
public class OMMapSync<K, V> {
	private Object lockObject = new Object();
	/**
	 * size counts keys, not the values stored under them.
	 */
	HashMap<K, Vector<V>> map = new HashMap<>();

	/**
	 * 清除所有映射关系
	 */
	public void clear() {
		synchronized (lockObject) {
			map.clear();
		}
	}

	/**
	 * 判断是否包含对应的key
	 */
	public boolean containsKey(K key) {
		synchronized (lockObject) {
			return map.containsKey(key);
		}
	}

	/**
	 * 存储个数
	 */
	public int size() {
		synchronized (lockObject) {
			return map.size();
		}
	}

	/**
	 * 存储一个键值对
	 */
	public void put(K key, V value) {
		synchronized (lockObject) {
			Vector<V> v = map.get(key);
			if (v == null) {
				v = new Vector<>();
				map.put(key, v);
			}
			v.add(value);
		}
	}

	/**
	 * 获得一个key对应的集合
	 */
	public Vector<V> get(K key) {
		synchronized (lockObject) {
			Vector<V> v = map.get(key);
			if(v != null)
			{
				// A copy is returned, so the caller can iterate it while other threads change the
				// map. remove(key), by contrast, hands back the stored Vector itself.
				return new Vector<>(v);
			}
			
			return null;
		}
	}

	/**
	 * 删除一个key所有对应集合数据
	 */
	public Vector<V> remove(K key) {
		synchronized (lockObject) {
			return map.remove(key);
		}
	}

	/**
	 * 删除一个key对应集合中的一个值
	 */
	public int remove(K key, V value) {
		synchronized (lockObject) {
			Vector<V> v = map.get(key);
			if (v != null) {
				// Vector.remove drops only the first equal element, so a value put twice needs two
				// calls. The number of values left is returned, and an absent key also returns 0.
				v.remove(value);
				int nCount = v.size();
				if (nCount == 0) {
					map.remove(key);
				}
				return nCount;
			}
			return 0;
		}
	}
}
