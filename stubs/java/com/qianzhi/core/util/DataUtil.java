// Stands in for the qianzhi utility library: the int carried by a task result, -1 when there is none.
package com.qianzhi.core.util;

public class DataUtil {
    public static int getInt(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : -1;
    }
}
