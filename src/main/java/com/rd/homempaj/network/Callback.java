/*
 * Lets a listener receive each packet, an end notice and an error notice.
 */
package com.rd.homempaj.network;

public interface Callback{
	public void onData(Packet packet);
	public void onEnd();
	public void onError();
}
