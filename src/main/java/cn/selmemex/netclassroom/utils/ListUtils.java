/*
 * Gives a list's size, treating null as empty.
 */
package cn.selmemex.netclassroom.utils;

import java.util.List;

public class ListUtils {
    /**
     * list 的大小，null 为 0
     */
    public static <V> int getSize(List<V> sourceList) {
        return sourceList == null ? 0 : sourceList.size();
    }
}
