/*
 * Body-less request that ends a talk session. The command is chosen from MPNetUtil.isCmsModel when
 * the object is built.
 */
package com.rd.homempaj.network;

public class TalkEndRequest extends Request {

	public TalkEndRequest() {
		if (MPNetUtil.isCmsModel) {
			this.setCommand((char) 0x7007);
		} else {
			this.setCommand((char) 0x9007);
		}
		this.setLength((short) 0);
	}
}
