/*
 * Wait dialog that touches outside it cannot close. setText changes the text directly on the main
 * thread and posts the change to the main looper from any other thread, so background tasks may
 * call it.
 */
package com.rd.homempaj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.rd.homempaj.R;

/** Wait dialog with a spinner and a text. setText may be called from any thread. */
public class LoadingDialog extends Dialog {

	private final TextView mTvText;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialogStyle);
		setContentView(R.layout.dialog_wait);
		setCanceledOnTouchOutside(false);
		mTvText = (TextView) findViewById(R.id.tv_text);
	}

	public void setText(final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			mTvText.setText(text);
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mTvText.setText(text);
				}
			});
		}
	}
}
