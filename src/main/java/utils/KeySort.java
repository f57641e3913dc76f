/*
 * Lets a bean type supply the key it is sorted by.
 */
package utils;

/**
 * 需求设定排序<br>
 * Bean对象继承实现该排序接口
 */
public interface KeySort<K, V> {
	K getKey(V value);
}
