// Stand-in for the ESPTouch smart-config library: its result type.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

/** Stands in for the ESPTouch smart-config library's result: whether a device answered, and its address. */
public interface IEsptouchResult {
    boolean isSuc();

    InetAddress getInetAddress();
}
