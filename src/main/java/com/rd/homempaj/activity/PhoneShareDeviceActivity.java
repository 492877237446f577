/*
 * Shares a device with another phone user, with the same banner gallery as the other phone
 * screens. The device comes from the "devRegInfo" serializable extra of the launching intent, so
 * the caller must supply it. On the share button, the entered phone number is checked to be
 * non-empty and different from the logged-in user's ID. Then a progress dialog is shown and, if a
 * network is available, a background task sends the share request with the login user, the number
 * and the device. A result of 0 shows a success toast and anything else a failure toast.
 */
package com.rd.homempaj.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qianzhi.android.util.NetworkUtil;
import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.util.ViewUtil;
import com.rd.lib.BaseActivity;

public class PhoneShareDeviceActivity extends BaseActivity {

    /**
     * Device being shared, read once from the intent in onCreate and passed unchanged to the share
     * request.
     */
    private DevRegInfo mDevRegInfo;
    private TextView mTvTitle;
    private Button mBtnBack;
    private Button mBtnShare;
    private EditText mEditShareClientID;
    private Gallery mGalryAdv;
    private ProgressDialog progressDialog;

    private int[] imageIds = new int[]{
            R.drawable.adv_01,
            R.drawable.adv_02,
            R.drawable.adv_03
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_share_device);
        Intent it = getIntent();
        // getExtras() is used directly, so the launching intent must carry extras containing this
        // key.
        mDevRegInfo = (DevRegInfo) it.getExtras().getSerializable("devRegInfo");

        initView();
    }

    /**
     * 初始化文本控件
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.txt_head_navi);
        mTvTitle.setText(getString(R.string.tips_title_share_device));

        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(mBtnListener);

        initAdv();

        mEditShareClientID = (EditText) findViewById(R.id.ed_share_dev_phone);

        mBtnShare = (Button) findViewById(R.id.btn_share_dev);
        mBtnShare.setOnClickListener(mBtnListener);
    }

    private void initAdv() {
        mGalryAdv = (Gallery) findViewById(R.id.gary_adv);

        final int width = ViewUtil.getScreenWidth(this);
        // Same 480:180 banner ratio as registration, e.g. a 720-pixel-wide screen gives a height
        // of 270.
        final int height = width * 180 / 480;

        BaseAdapter garyAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return imageIds.length;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = new ImageView(PhoneShareDeviceActivity.this);
                // The modulo keeps the index within the three banner images.
                imageView.setImageResource(imageIds[position % imageIds.length]);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Gallery.LayoutParams p = new Gallery.LayoutParams(width, height);
                imageView.setLayoutParams(p);
                return imageView;
            }
        };
        mGalryAdv.setAdapter(garyAdapter);
        mGalryAdv.setSelection(1);
    }

    private View.OnClickListener mBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_share_dev:
                    shareDevice();
                    break;
            }
        }
    };

    private void shareDevice() {
        String shareUserPhone = mEditShareClientID.getText().toString();

        if (TextUtils.isEmpty(shareUserPhone)) {
            Toast.makeText(this, getString(R.string.tips_operation_input_share_user_phone), Toast.LENGTH_SHORT).show();
            return;
        }

        // Sharing to the number the user is logged in with is refused before any dialog or
        // request.
        if (TextUtils.equals(shareUserPhone, DeviceList.getInstance().getLoginUserInfo().getmUserID())) {
            Toast.makeText(this, getString(R.string.tips_operation_can_not_share_to_yourself), Toast.LENGTH_SHORT).show();
            return;
        }

        // A new dialog is made per attempt; onDestroy only dismisses the most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.tips_please_wait));
        progressDialog.show();
        shareDeviceAnsyTask();
    }

    private void shareDeviceAnsyTask() {
        if (!NetworkUtil.checkNetwork(this)) {
            // No task runs without a network, so the dialog opened in shareDevice is closed here.
            progressDialog.dismiss();
            ToastUtil.show(this, getString(R.string.tips_net_not_link));
        } else {
            AsyncTask shareDevice = new AsyncTask() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Object doInBackground(Object... params) {
                    int res = -1;
                    try {
                        // Reads the phone number again at run time; any exception leaves the
                        // result at -1, which is reported as failure.
                        res = MPNetUtil.phoneShareDevice(PhoneShareDeviceActivity.this, DeviceList.getInstance().getLoginUserInfo(), mEditShareClientID.getText().toString(), mDevRegInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return res;
                }

                @Override
                protected void onPostExecute(Object o) {
                    progressDialog.dismiss();

                    int res = DataUtil.getInt(o);
                    // Only 0 counts as success; every other value, including -1, shows the same
                    // failure message.
                    if (res == 0) {
                        ToastUtil.show(PhoneShareDeviceActivity.this, getString(R.string.tips_operation_success));
                    } else {
                        ToastUtil.show(PhoneShareDeviceActivity.this, getString(R.string.tips_operation_fail));
                    }
                    super.onPostExecute(o);
                }
            };

            shareDevice.execute();
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void onCancel(View v) {
        finish();
    }
}
