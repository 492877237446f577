/*
 * Builds the More tab's view: it shows the installed app's version name, read from the package
 * manager, and wires an exit button that calls showQuitDialog on MainActivity. The context comes
 * from the static MainActivity.mContext field, so the click handler's cast holds only while that
 * field refers to the MainActivity instance.
 */
package com.rd.homempaj.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.activity.MainActivity;

/**
 * More tab: the app's version and the exit, which asks through MainActivity's quit dialog.
 */
public class MoreFragment extends BaseFragment {

	private Context mContext;
	private TextView mTvVersion;
	private Button mBtnExit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, container, false);
		// Must run before the version lookup below, which uses this context.
		mContext = MainActivity.mContext;
		mTvVersion = (TextView) view.findViewById(R.id.fg_version);
		try {
			mTvVersion.setText(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mBtnExit = (Button) view.findViewById(R.id.fg_exit);
		mBtnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) mContext).showQuitDialog();
			}
		});
		return view;
	}
}
