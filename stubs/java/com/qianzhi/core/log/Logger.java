// Stands in for the qianzhi utility library: a named logger writing to android.util.Log.
package com.qianzhi.core.log;

import android.util.Log;

public class Logger {
    private final String mName;

    private Logger(String name) {
        mName = name;
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }

    public void debug(String msg) {
        Log.d(mName, msg);
    }
}
