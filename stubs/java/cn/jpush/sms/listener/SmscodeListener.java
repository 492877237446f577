// Stand-in for the SMS code service SDK's listener (see cn.jpush.sms.SMSSDK).
package cn.jpush.sms.listener;

public interface SmscodeListener {
	void getCodeSuccess(String uuid);

	void getCodeFail(int errCode, String errMsg);
}
