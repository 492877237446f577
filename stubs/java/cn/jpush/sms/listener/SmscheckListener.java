// Stand-in for the SMS code service SDK's listener (see cn.jpush.sms.SMSSDK).
package cn.jpush.sms.listener;

public interface SmscheckListener {
	void checkCodeSuccess(String code);

	void checkCodeFail(int errCode, String errMsg);
}
