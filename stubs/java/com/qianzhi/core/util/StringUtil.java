// Stands in for the qianzhi utility library: the text of a value, "" for null.
package com.qianzhi.core.util;

public class StringUtil {
    public static String getString(Object o) {
        return o == null ? "" : o.toString();
    }
}
