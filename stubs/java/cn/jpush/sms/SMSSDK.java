// Stand-in for the SMS verification code service (a sign-in service). No SMS is sent: the code
// issued to a number is written to the log (tag "SMSSDK") and to System.out for the person trying
// the app. Answers come on the UI thread.
package cn.jpush.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cn.jpush.sms.listener.SmscheckListener;
import cn.jpush.sms.listener.SmscodeListener;

public class SMSSDK {

	public static final int ERR_PHONE = 3002;
	public static final int ERR_CODE = 3003;

	private static final SMSSDK INSTANCE = new SMSSDK();
	private final Map<String, String> mCodes = new HashMap<String, String>();
	private final SecureRandom mRandom = new SecureRandom();
	private long mIntervalTime = 60000;

	public static SMSSDK getInstance() {
		return INSTANCE;
	}

	public void initSdk(Context context) {
	}

	public synchronized void setIntervalTime(long ms) {
		mIntervalTime = ms;
	}

	public synchronized long getIntervalTime() {
		return mIntervalTime;
	}

	public void getSmsCodeAsyn(final String phone, String templateId, final SmscodeListener listener) {
		if (phone == null || !phone.matches("\\d{5,15}")) {
			post(() -> listener.getCodeFail(ERR_PHONE, "手机号码无效"));
			return;
		}
		int digits = 4 + mRandom.nextInt(3);
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			code.append(mRandom.nextInt(10));
		}
		synchronized (this) {
			mCodes.put(phone, code.toString());
		}
		Log.i("SMSSDK", "verification code for " + phone + ": " + code);
		System.out.println("SMSSDK: verification code for " + phone + ": " + code);
		final String uuid = UUID.randomUUID().toString();
		post(() -> listener.getCodeSuccess(uuid));
	}

	public void checkSmsCodeAsyn(final String phone, final String code, final SmscheckListener listener) {
		final boolean ok;
		synchronized (this) {
			ok = code != null && code.equals(mCodes.get(phone));
			if (ok) {
				mCodes.remove(phone);
			}
		}
		post(() -> {
			if (ok) {
				listener.checkCodeSuccess(code);
			} else {
				listener.checkCodeFail(ERR_CODE, "验证码错误");
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** The last code issued to a number and not yet used, or null. */
	public static String getIssuedCode(String phone) {
		synchronized (INSTANCE) {
			return INSTANCE.mCodes.get(phone);
		}
	}
}
