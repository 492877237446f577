/*
 * Builds a 92-byte packet carrying account, password, nickname, longitude and latitude strings.
 * getBytes encodes each string as ISO-8859-1 into a fixed buffer that starts zeroed. It then
 * writes the five buffers through ReverseDataOutput and places the result after the bytes returned
 * by Header.getBytes.
 */
package com.rd.homempaj.network;

import com.qianzhi.core.io.ReverseDataOutput;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class RqPosSetRequest extends Request {
	public static final int packetLen = 92;
	/**
	 * These buffers are kept between calls; because the strings are fixed in the constructor,
	 * repeated getBytes calls give the same bytes.
	 */
	private byte[] mbAccount = new byte[16]; // 用户账号
	private byte[] mbPwd = new byte[16]; // 密码
	private byte[] mbNickName = new byte[20]; // 昵称
	private byte[] mbJD = new byte[16]; // 用户经度
	private byte[] mbWD = new byte[16]; // 用户纬度

	private String mStrAccount = "";
	private String mStrPwd = "";
	private String mStrNickName = "";
	private String mStrJD;
	private String mStrWD;

	public RqPosSetRequest(String account, String pwd, String JD, String WD) {
		mStrAccount = account;
		mStrPwd = pwd;
		mStrJD = JD;
		mStrWD = WD;
	}

	@Override
	public byte[] getBytes() throws IOException {
		
		// The body is 16 + 16 + 20 + 16 + 16 = 84 bytes. With packetLen at 92, Header.getSize must
		// not exceed 8 for the final copy to fit.
		int wPackLen=84;
		byte[] bytes = new byte[packetLen];
		ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
		ReverseDataOutput outputArray = new ReverseDataOutput(new DataOutputStream(byteOutput));
		try {
			byte[] byteAccount = mStrAccount.getBytes("8859_1");
			// Math.min cuts long values short: a 20-character account keeps only its first 16
			// bytes, while a shorter value leaves zero padding behind it.
			System.arraycopy(byteAccount, 0, mbAccount, 0, Math.min(byteAccount.length, mbAccount.length));
			outputArray.write(mbAccount);
			byte[] bytepwd = mStrPwd.getBytes("8859_1");
			System.arraycopy(bytepwd, 0, mbPwd, 0, Math.min(bytepwd.length, mbPwd.length));
			outputArray.write(mbPwd);
			byte[] byteNickName = mStrNickName.getBytes("8859_1");
			// The nickname is never assigned after construction, so this copies zero bytes and the
			// field goes out as 20 zeros.
			System.arraycopy(byteNickName, 0, mbNickName, 0, byteNickName.length);
			outputArray.write(mbNickName);
			byte[] byteJD = mStrJD.getBytes("8859_1");
			System.arraycopy(byteJD, 0, mbJD, 0, Math.min(byteJD.length, mbJD.length));
			outputArray.write(mbJD);
			byte[] byteWD = mStrWD.getBytes("8859_1");
			System.arraycopy(byteWD, 0, mbWD, 0, Math.min(byteWD.length, mbWD.length));
			outputArray.write(mbWD);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] tmp = byteOutput.toByteArray();
		// The header bytes come first, followed by exactly 84 body bytes.
		System.arraycopy(super.getBytes(), 0, bytes, 0, Header.getSize());
		System.arraycopy(tmp, 0, bytes, Header.getSize(), wPackLen);

		return bytes;
	}

}
