/*
 * Lets the user view and edit a device's stored longitude and latitude, fill them from the phone's
 * last known location, and send the change to the server on a background task. onCreate reads the
 * device record from the launching intent and the current parameter set from the DeviceList
 * singleton, then fills the two fields from that set's position. The set button builds a new
 * parameter object that shares the alarm and day-section parts of the current one but holds a
 * cloned position carrying the typed text. Only when the network call returns something other than
 * -1 does that object replace the current one, both here and in DeviceList.
 */
package com.rd.homempaj.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.RL_DadParam_S;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.lib.BaseActivity;

import java.util.List;

public class MCPosSetActivity extends BaseActivity {
    
    /**
     * mEdJD holds longitude and mEdWD holds latitude, the pairing used by every read and write in
     * this class.
     */
    private EditText mEdJD,mEdWD;
    private Button btnReturn, btnSet,btnGetPhonePos;
    private TextView txtHeader;
    private DevRegInfo devRegInfo;
    private LoadingDialog m_dialogWait = null;
    /**
     * Parameter set currently in effect; it is swapped for the uploaded copy only after a
     * successful call.
     */
    private RL_DadParam_S mDadParam;
    private LocationManager locationManager;
    
    private String locationProvider;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mc_pos_set);
        
        Intent intent = getIntent();
        // Requires an Intent extra "devRegInfo"; with no extras at all getExtras returns null and
        // this line throws.
        devRegInfo = (DevRegInfo)intent.getExtras().getSerializable("devRegInfo");
        // Must be non-null here, since its position is read without a check when the fields are
        // filled below.
        mDadParam = DeviceList.getInstance().getmDadParam();
        txtHeader = (TextView) findViewById(R.id.txt_head_navi);
        txtHeader.setText(devRegInfo.getSzUserID() + getString(R.string.tips_title_param_set));
        
        btnReturn = (Button) findViewById(R.id.btn_back);
        btnSet = (Button) findViewById(R.id.btn_mc_pos_set);
        btnGetPhonePos = (Button) findViewById(R.id.btn_mc_get_phone_pos);

        mEdJD = (EditText)findViewById(R.id.ed_mc_jd);
        mEdWD = (EditText)findViewById(R.id.ed_mc_wd);
        
        // One listener serves all three buttons and dispatches by comparing view ids.
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (view.getId() == btnReturn.getId()) {
                    finish();
                } else if (view.getId() == btnSet.getId()) {
                    setDadParamAnsyTask();
                }else if (view.getId() == btnGetPhonePos.getId()) {
                    getLocalPosInfo();
                }
            }
        };
        btnReturn.setOnClickListener(listener);
        btnSet.setOnClickListener(listener);
        btnGetPhonePos.setOnClickListener(listener);

        m_dialogWait = new LoadingDialog(this);

        m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        
        // Fills each field from the position in effect, so the user edits the current values
        // rather than starting blank.
        mEdJD.setText(mDadParam.getM_stPos().getfLongitude()+"");
        mEdWD.setText(mDadParam.getM_stPos().getfLatitude()+"");
    }

    /**
     * 获取定位信息
     */
    private void getLocalPosInfo(){
    	boolean bFindPos = false;
    	locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        // Providers are tried in list order, matched by substring on the name; the first gps or
        // network provider holding a cached fix ends the loop.
        for (int i=0; i < providers.size(); i++) {

        	if (providers.get(i).contains("gps")) {
            	locationProvider = LocationManager.GPS_PROVIDER;
	        	// getLastKnownLocation only returns a cached fix and starts no new request; a null
	        	// result lets the loop go on to the next provider.
	        	Location location = locationManager.getLastKnownLocation(locationProvider);
	        	if (location!=null) {
					showLocation(location);
					bFindPos = true;
					break;
				}
            } else if(providers.get(i).contains("network")){
	        	locationProvider = LocationManager.NETWORK_PROVIDER;
	        	Location location = locationManager.getLastKnownLocation(locationProvider);
	        	if (location!=null) {
					showLocation(location);
					bFindPos = true;
					break;
				}
            }
        }
        
        // Also reached when no provider is enabled, because the loop then never runs.
        if (! bFindPos) {
        	ToastUtil.show(MCPosSetActivity.this, getString(R.string.tips_operation_get_pos_fail));
		}
    }
    
    /**
     * Pi scaled by 3000/180, used as the frequency of the small sine and cosine terms in the two
     * conversions.
     */
    double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
    //高德经纬度转换为百度经纬度
    private double getBdLat(double gg_lat,double gg_lon){
        // Treats the point as a vector (x = longitude, y = latitude), nudges its length z and
        // angle theta by small periodic terms, converts back with sin, and adds a fixed 0.006 to
        // get latitude.
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lat = z * Math.sin(theta) + 0.006;
        return bd_lat;
    }

    /**
     * Same z and theta as getBdLat, but converted back with cos and shifted by 0.0065 to give
     * longitude.
     */
    private double getBdLon(double gg_lat,double gg_lon){
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        return bd_lon;
    }
    private void showLocation(Location location) {
    	// Only the fields change; nothing is sent until the user presses the set button.
    	mEdJD.setText(location.getLongitude()+"");
    	mEdWD.setText(location.getLatitude()+"");
    	getBdLon(location.getLatitude(), location.getLongitude());
    	getBdLat(location.getLatitude(), location.getLatitude());
	}
  

    // 设置设防参数异步任务
    private void setDadParamAnsyTask() {
        // A fresh object keeps mDadParam untouched if the upload fails. The position is cloned so
        // that writing the typed text cannot alter the position in effect, while the alarm and
        // day-section parts are shared as they are.
        final RL_DadParam_S dadParam = new RL_DadParam_S();
        dadParam.setM_stAlarmParam(mDadParam.getM_stAlarmParam());
        dadParam.setM_stDaySection(mDadParam.getM_stDaySection());
        dadParam.setM_stPos(RdDataUtil.clone(mDadParam.getM_stPos()));
        dadParam.getM_stPos().setfLatitude(mEdWD.getText().toString());
        dadParam.getM_stPos().setfLongitude(mEdJD.getText().toString());
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                m_dialogWait.setText(getString(R.string.tips_please_wait));
                m_dialogWait.show();
            }

            @Override
            protected Object doInBackground(Object... params) {
                // Starts at -1 so an exception from the call is reported the same way as a -1
                // result.
                int iResult = -1;
                try {
                    iResult = MPNetUtil.phoneSetDadParam(MCPosSetActivity.this, DeviceList.getInstance().getLoginUserInfo(),
                            devRegInfo.getSzUserID(), dadParam);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return iResult;
            }

            @Override
            protected void onPostExecute(Object result) {
                m_dialogWait.dismiss();
                // Any value other than -1 counts as success.
                int iRet = DataUtil.getInt(result);
                if (iRet != -1) {
                    // Adopts the uploaded set both in this screen and in DeviceList, so a second
                    // press builds from the new values.
                    mDadParam = dadParam;
                    DeviceList.getInstance().setmDadParam(dadParam);
                    DeviceList.getInstance().mIsDadParamToDevice = false;
                    // An open-door count of 0 or 1 selects the next-time message; 2 or more
                    // selects the next-alarm message.
                    if (mDadParam.getM_stAlarmParam().getU8UpdateParamOpenDoorNum() <= 1) {
                        ToastUtil.show(MCPosSetActivity.this, getString(R.string.tips_operation_success_next_time_validate));
                    } else {
                        ToastUtil.show(MCPosSetActivity.this, getString(R.string.tips_operation_success_next_alarm_validate));
                    }
                } else {
                    ToastUtil.show(MCPosSetActivity.this, getString(R.string.tips_operation_fail));
                }
                super.onPostExecute(result);
            }

        };
        task.execute();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing when the activity is destroyed, for example while the
        // upload is running, so its window is not left attached.
        if (m_dialogWait != null && m_dialogWait.isShowing()) {
            m_dialogWait.dismiss();
        }
        super.onDestroy();
    }

}
