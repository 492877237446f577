/*
 * Body-less request that opens a talk session: command 0x7006 in CMS mode, otherwise 0x9006, fixed
 * when the object is built.
 */
package com.rd.homempaj.network;

public class TalkStartRequest extends Request {

	public TalkStartRequest() {
		if (MPNetUtil.isCmsModel) {
			this.setCommand((char) 0x7006);
		} else {
			this.setCommand((char) 0x9006);
		}
		this.setLength((short) 0);
	}
}
