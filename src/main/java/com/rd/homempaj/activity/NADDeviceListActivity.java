/*
 * Finds devices on the local network with a UDP search, lists them, and logs the user in to a
 * chosen one through a dialog. Each search, whether started from onCreate or from the search
 * button, runs for five seconds behind the shared loading dialog. After that the search is stopped
 * and the adapter is attached to the list. Tapping an item compares the device's IP with the
 * phone's: a device on the same first three octets goes to LoginDeviceDialog, and any other device
 * goes to LoginDeviceDialogWithSetIP, which first sends it a new IP, mask and gateway. Both
 * dialogs run login and parameter fetches in an AsyncTask, where each step runs only after the
 * previous one returned 0, and a final result of 0 opens a settings activity with the login data
 * in a Bundle.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qianzhi.core.util.DataUtil;
import com.qianzhi.core.util.StringUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.adapter.SearchNADListAdapter;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.MPUDPClient;
import com.rd.homempaj.network.NAD_NETWORK_PARA_S;
import com.rd.homempaj.network.RL_DevAccountAttr_S;
import com.rd.homempaj.network.RL_DevCapacityAttr_S;
import com.rd.homempaj.util.RdDataUtil;
import com.rd.homempaj.util.ViewUtil;
import com.rd.homempaj.util.DeviceUtils;
import com.rd.lib.BaseActivity;

/**
 * 设备添加
 *
 */
public class NADDeviceListActivity extends BaseActivity {


    /**
     * One client serves every search in this activity; each startSearchNADList is followed five
     * seconds later by stopSearchNad on the main-thread timer.
     */
    private MPUDPClient searchNADClient = new MPUDPClient();
    /**
     * Created in initView but attached to the list only when a search window ends, so the list
     * shows nothing while the first search runs.
     */
    private SearchNADListAdapter mAdapter;
    private Button mBtnBack, mBtnSearch;
    private TextView mTvTitle;
    //item
    private ListView m_lvIndexList;

    //gallery
    private Gallery mGalryAdv;

    /**
     * Shared by the device search and both login tasks; each shows it with its own text and
     * dismisses it when done.
     */
    private LoadingDialog mLoading;
    /**
     * Banner images; the gallery adapter indexes this array modulo its length.
     */
    private int[] imageIds = new int[]{R.drawable.adv_01, R.drawable.adv_02, R.drawable.adv_03};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_device);
        // Besides finding the views, this starts the first device search at once.
        initView();
    }

    /**
     * Wires the title, the buttons, the banner and the item click, and then starts the timed
     * search that finally fills the list.
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_fragment_device_title);
        mTvTitle.setText(getString(R.string.tips_title_search_ipc));
        mLoading = new LoadingDialog(this);
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(mBtnClickListener);
        mBtnSearch = (Button) findViewById(R.id.btn_device_add);
        mBtnSearch.setOnClickListener(mBtnClickListener);
        initAdv();
        m_lvIndexList = (ListView) findViewById(R.id.list_add_device);
        mAdapter = new SearchNADListAdapter(this);

        m_lvIndexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The clicked position is used as an index into the DeviceList singleton's search
                // results, not read from the adapter; a null item makes the tap do nothing.
                RL_DevCapacityAttr_S rl_devCapacityAttr_s = DeviceList.getInstance().getSearchNadItem(position);
                if (rl_devCapacityAttr_s != null) {
                    String []tmpdev = StringUtil.getString(rl_devCapacityAttr_s.getS8DevIP()).split("\\.");
                    if (tmpdev.length != 4) {
                        Toast.makeText(NADDeviceListActivity.this, getString(R.string.tips_devip_invalidate), 2000).show();
                        return;
                    }
                    // The phone's own address must also have four dot-separated parts, or the same
                    // toast is shown and no dialog opens.
                    String []tmpLocal = DeviceUtils.getIpAdress(NADDeviceListActivity.this).split("\\.");
                    if (tmpLocal.length != 4) {
                        Toast.makeText(NADDeviceListActivity.this, getString(R.string.tips_devip_invalidate), 2000).show();
                        return;
                    }
                    // 与本机不在同一网段时先设置设备IP
                    if (!tmpLocal[0].equals(tmpdev[0]) || !tmpLocal[1].equals(tmpdev[1])
                            || !tmpLocal[2].equals(tmpdev[2])) {
                        LoginDeviceDialogWithSetIP(NADDeviceListActivity.this, rl_devCapacityAttr_s);
                    } else {
                        LoginDeviceDialog(NADDeviceListActivity.this, rl_devCapacityAttr_s);
                    }

                }
            }
        });

        searchNADClient.startSearchNADList();
        mLoading.setText("正在搜索设备....");
        mLoading.show();
        // The Handler is created on the main thread, so the runnable runs there and may touch the
        // dialog and the list five seconds (5000 ms) later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoading.dismiss();
                searchNADClient.stopSearchNad();
                // Setting the adapter again after a later search makes the list show the current
                // search results.
                m_lvIndexList.setAdapter(mAdapter);
            }
        }, 5000);

    }

    private void initAdv() {
        mGalryAdv = (Gallery) findViewById(R.id.gary_adv);
        // Height keeps a 480:180 ratio to screen width; multiplying first avoids integer
        // truncation, e.g. 1080 * 180 / 480 = 405.
        int width = ViewUtil.getScreenWidth(this);
        final int height = width * 180 / 480;
        BaseAdapter garyAdapter = new BaseAdapter() {

            @Override
            public int getCount() {

                return imageIds.length;
            }

            @Override
            public Object getItem(int i) {
                // The position itself serves as the item, since the views are built straight from
                // imageIds.
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A new ImageView is built for each call; the recycled view argument is not
                // reused.
                ImageView imageView = new ImageView(NADDeviceListActivity.this);
                // The modulo keeps the index within 0..2 even if the gallery asks for a larger
                // position.
                imageView.setImageResource(imageIds[i % imageIds.length]);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
                return imageView;
            }
        };
        mGalryAdv.setAdapter(garyAdapter);
        // Opens the banner on the second of the three images, which leaves one image on each side.
        mGalryAdv.setSelection(1);
    }

    /**
     * 返回与搜索按钮点击
     */
    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Views are told apart by id because this one listener is set on both the back and the
            // search buttons.
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_device_add:
                    // Repeats the start-up sequence: search, loading dialog, and after 5000 ms
                    // stop the search and reattach the adapter.
                    searchNADClient.startSearchNADList();
                    mLoading.setText("正在搜索设备....");
                    mLoading.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLoading.dismiss();
                            searchNADClient.stopSearchNad();
                            m_lvIndexList.setAdapter(mAdapter);
                        }
                    }, 5000);
                    break;
            }
        }
    };


    /**
     * Login dialog for a device whose first three octets match the phone's. On success it opens the
     * settings screen chosen by device type.
     */
    public void LoginDeviceDialog(Context mycontext, final RL_DevCapacityAttr_S rl_devCapacityAttr_s){
        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
        // The dialog is shown before its window content is replaced, so the inflated layout takes
        // the place of the default AlertDialog layout.
        final AlertDialog  dialog = builder.show();
        LayoutInflater inflater = LayoutInflater.from(mycontext);
        View view = inflater.inflate(R.layout.avtivity_nad_login_device,null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        // AlertDialog can set these flags when its own content has no text field; clearing them
        // lets the EditTexts in the custom layout take focus and raise the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView txtHeadNavi = (TextView)window.findViewById(R.id.txt_head_navi);
        txtHeadNavi.setText("登录设备");
        final EditText devid = (EditText)window.findViewById(R.id.ed_nad_login_devid);
        final EditText devpsw = (EditText)window.findViewById(R.id.ed_nad_login_devpsw);

        window.findViewById(R.id.btn_nad_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A raw AsyncTask keeps the network calls off the main thread; the int result is
                // boxed to Object and read back with DataUtil.getInt in onPostExecute.
                new AsyncTask(){
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        mLoading.setText("正在登录设备");
                        mLoading.show();
                    }

                    @Override
                    protected Object doInBackground(Object... objects) {
                        RL_DevAccountAttr_S rl_devAccountAttr_s = new RL_DevAccountAttr_S();
                        rl_devAccountAttr_s.setS8DevID(devid.getText().toString());
                        rl_devAccountAttr_s.setS8DevPsw(devpsw.getText().toString());
                        // A non-zero login result skips every fetch below and is returned
                        // unchanged.
                        int res = MPNetUtil.loginNadDevice(rl_devAccountAttr_s, rl_devCapacityAttr_s.getS8DevIP());
                        if (res == 0) {
                            // 类型 0x0F 只获取 JP 配置
                            if (RdDataUtil.getDevTypeByName(rl_devCapacityAttr_s.getS8DevSubType(), 6) == 15) {
                                res = MPNetUtil.getJPConfig(rl_devCapacityAttr_s.getS8DevIP());
                            } else {
                                // Puts a 100 ms gap between the login and the next request to the
                                // device.
                                sleep(100);
                                res = MPNetUtil.getNadFdbjPara(devid.getText().toString(),devpsw.getText().toString(), rl_devCapacityAttr_s.getS8DevIP(), true);
                                if (res == 0) {
                                    // Any type not in the set below stops after the first
                                    // parameter fetch, with its result as the final code.
                                    int type = RdDataUtil.getDevTypeByName(rl_devCapacityAttr_s.getS8DevSubType(), 6);
                                    // 类型 4、2、7、8 再获取报警系统参数
                                    if (type == 4 ||
                                            type == 2 ||
                                            type == 7 ||
                                            type == 8) {
                                        sleep(100);
                                        res = MPNetUtil.getNadAlarmSysPara(devid.getText().toString(),devpsw.getText().toString(), rl_devCapacityAttr_s.getS8DevIP(), true);
                                        if (res == 0) {
                                            if (type == 4) {
                                                sleep(100);
                                                // 获取扩展防区参数
                                                res = MPNetUtil.getNadExtZone(devid.getText().toString(), devpsw.getText().toString(), rl_devCapacityAttr_s.getS8DevIP(), true);
                                            }
                                        }
                                    }
                                } else {
                                    // A failed fetch is turned into 1, dropping its own code;
                                    // onPostExecute only tells 0 apart from non-zero.
                                    res = 1;
                                }
                            }
                            
                        }
                        // Example for type 4: login 0, first fetch 0, alarm fetch 0, and then the
                        // extended-zone call's result is returned; type 2 ends with the alarm
                        // fetch's result.
                        return res;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        mLoading.dismiss();
                        int res = DataUtil.getInt(o);
                        if (res == 0) {
                            // 类型 0x0F 跳转到 JPConfigActivity
                            if (RdDataUtil.getDevTypeByName(rl_devCapacityAttr_s.getS8DevSubType(), 6) == 15) {
                                DevRegInfo devRegInfo = new DevRegInfo();
                                devRegInfo.setSzUserID(devid.getText().toString());
                                devRegInfo.setSzPsw(devpsw.getText().toString());
                                // Device type 6 is set here and is also the value passed to
                                // getDevTypeByName above.
                                devRegInfo.setlDevType(6);
                                devRegInfo.setnIsOnline(1);
                                devRegInfo.setSzUserName(rl_devCapacityAttr_s.getS8DevSubType());
                                Bundle bundle = new Bundle();
                                // Both branches build the same Bundle and differ only in the
                                // activity they start.
                                bundle.putSerializable("devRegInfo", devRegInfo);
                                bundle.putSerializable("isUdp", true);
                                bundle.putSerializable("devip", rl_devCapacityAttr_s.getS8DevIP());
                                Intent adIntent = new Intent(NADDeviceListActivity.this, JPConfigActivity.class);
                                adIntent.putExtras(bundle);
                                NADDeviceListActivity.this.startActivity(adIntent);
                            } else {
                                DevRegInfo devRegInfo = new DevRegInfo();
                                devRegInfo.setSzUserID(devid.getText().toString());
                                devRegInfo.setSzPsw(devpsw.getText().toString());
                                devRegInfo.setlDevType(6);
                                devRegInfo.setnIsOnline(1);
                                devRegInfo.setSzUserName(rl_devCapacityAttr_s.getS8DevSubType());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("devRegInfo", devRegInfo);
                                bundle.putSerializable("isUdp", true);
                                bundle.putSerializable("devip", rl_devCapacityAttr_s.getS8DevIP());
                                Intent adIntent = new Intent(NADDeviceListActivity.this, NADSetIndexActivity.class);
                                adIntent.putExtras(bundle);
                                NADDeviceListActivity.this.startActivity(adIntent);
                            }

                        }else {
                            // Any non-zero result, from the login or from any fetch, ends in this
                            // one failure toast.
                            Toast.makeText(mycontext, "登录设备失败", 2000).show();
                        }
                        super.onPostExecute(o);
                    }
                }.execute();
            }
        });

        // Cancel only dismisses the dialog; a login task already running is not cancelled.
        window.findViewById(R.id.btn_nad_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * For a device whose first three octets differ from the phone's. It sets the device's IP, mask and
     * gateway, waits, and then logs in at the new address.
     */
    public void LoginDeviceDialogWithSetIP(Context mycontext, final RL_DevCapacityAttr_S rl_devCapacityAttr_s){
        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
        final AlertDialog  dialog = builder.show();
        LayoutInflater inflater = LayoutInflater.from(mycontext);
        // Besides ID and password, this layout has the fields for the device's new IP, gateway and
        // mask.
        View view = inflater.inflate(R.layout.activity_nad_set_ip,null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView txtHeadNavi = (TextView)window.findViewById(R.id.txt_head_navi);
        txtHeadNavi.setText("设置设备IP");
        final EditText devid = (EditText)window.findViewById(R.id.ed_nad_login_devid);
        final EditText devpsw = (EditText)window.findViewById(R.id.ed_nad_login_devpsw);
        final EditText eddevip = (EditText)window.findViewById(R.id.ed_nad_dev_ip);
        final EditText eddevgw = (EditText)window.findViewById(R.id.ed_nad_dev_gw);
        final EditText eddevmask = (EditText)window.findViewById(R.id.ed_nad_dev_mask);
        window.findViewById(R.id.btn_nad_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AsyncTask(){
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        mLoading.setText("正在登录设备");
                        mLoading.show();
                    }

                    @Override
                    protected Object doInBackground(Object... objects) {
                        // Stays -1 when a field is not four dot-separated numbers of 0 to 255, so onPostExecute
                        // also shows the login failure toast.
                        int res=-1;
                        // The entered IP is kept as text because it later becomes the address used
                        // for the login.
                        String devip = StringUtil.getString(eddevip.getText());
                        String [] tmpdev = devip.split("\\.");
                        if (!GPRSNetSetActivity.isValidIp(tmpdev)) {
                            // This runs on the background thread, so the toast goes through
                            // toastOnUiThread.
                            toastOnUiThread(R.string.tips_devip_invalidate);
                            return res;
                        }
                        NAD_NETWORK_PARA_S nad_network_para_s = new NAD_NETWORK_PARA_S();
                        // Casting to byte keeps the low eight bits, so an octet such as 192 is
                        // stored as -64.
                        nad_network_para_s.setmLocalIP((byte)Integer.parseInt(tmpdev[0]),(byte)Integer.parseInt(tmpdev[1]),
                                (byte)Integer.parseInt(tmpdev[2]),(byte)Integer.parseInt(tmpdev[3]));

                        // Mask and gateway are checked in turn after the IP; the first invalid
                        // field stops the task with its own toast.
                        String [] tmpmask = StringUtil.getString(eddevmask.getText()).split("\\.");
                        if (!GPRSNetSetActivity.isValidIp(tmpmask)) {
                            toastOnUiThread(R.string.tips_maskip_invalidate);
                            return res;
                        }
                        nad_network_para_s.setmMask((byte)Integer.parseInt(tmpmask[0]), (byte)Integer.parseInt(tmpmask[1]),
                                (byte)Integer.parseInt(tmpmask[2]), (byte)Integer.parseInt(tmpmask[3]));

                        String [] tmpgw = StringUtil.getString(eddevgw.getText()).split("\\.");
                        if (!GPRSNetSetActivity.isValidIp(tmpgw)) {
                            toastOnUiThread(R.string.tips_gatewayip_invalidate);
                            return res;
                        }
                        nad_network_para_s.setmGw((byte)Integer.parseInt(tmpgw[0]), (byte)Integer.parseInt(tmpgw[1]),
                                (byte)Integer.parseInt(tmpgw[2]), (byte)Integer.parseInt(tmpgw[3]));

                        res = MPNetUtil.nadSetIP("", devid.getText().toString(), devpsw.getText().toString(),
                                nad_network_para_s.getmLocalIP(), nad_network_para_s.getmMask(), nad_network_para_s.getmGw());
                        // Only -1 aborts; any other result from nadSetIP goes on to the wait and
                        // the login.
                        if (res == -1) return res;
                        // 等待设备应用新的IP
                        try {Thread.sleep(5*1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // The item passed in is updated, so the login below and the Bundle's devip
                        // both use the new address.
                        rl_devCapacityAttr_s.setS8DevIP(devip);
                        RL_DevAccountAttr_S rl_devAccountAttr_s = new RL_DevAccountAttr_S();
                        rl_devAccountAttr_s.setS8DevID(devid.getText().toString());
                        rl_devAccountAttr_s.setS8DevPsw(devpsw.getText().toString());
                        // Unlike LoginDeviceDialog, this chain has no type-15 branch and no 100 ms
                        // pauses between requests.
                        res = MPNetUtil.loginNadDevice(rl_devAccountAttr_s, rl_devCapacityAttr_s.getS8DevIP());
                        if (res == 0) {
                            res = MPNetUtil.getNadFdbjPara(devid.getText().toString(),devpsw.getText().toString(), rl_devCapacityAttr_s.getS8DevIP(), true);
                            if (res == 0) {
                                int type = RdDataUtil.getDevTypeByName(rl_devCapacityAttr_s.getS8DevSubType(), 6);
                                // 类型 4、2、7、8 再获取报警系统参数
                                if (type == 4 ||
                                        type == 2 ||
                                        type == 7 ||
                                        type == 8) {
                                    res = MPNetUtil.getNadAlarmSysPara(devid.getText().toString(),devpsw.getText().toString(), rl_devCapacityAttr_s.getS8DevIP(), true);
                                    if (res == 0){
                                        // 获取扩展防区参数
                                        if (type == 4) {
                                            res = MPNetUtil.getNadExtZone(devid.getText().toString(), devpsw.getText().toString(), rl_devCapacityAttr_s.getS8DevIP(), true);
                                        }

                                    }
                                }
                            } else {
                                // As in LoginDeviceDialog, a failed first fetch becomes 1 and ends
                                // in the failure toast.
                                res = 1;
                            }
                        }


                        return res;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        mLoading.dismiss();
                        int res = DataUtil.getInt(o);
                        // Every device type that succeeds here opens NADSetIndexActivity.
                        if (res == 0) {

                            DevRegInfo devRegInfo = new DevRegInfo();
                            devRegInfo.setSzUserID(devid.getText().toString());
                            devRegInfo.setSzPsw(devpsw.getText().toString());
                            devRegInfo.setlDevType(6);
                            devRegInfo.setnIsOnline(1);
                            devRegInfo.setSzUserName(rl_devCapacityAttr_s.getS8DevSubType());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("devRegInfo", devRegInfo);
                            bundle.putSerializable("isUdp", true);
                            bundle.putSerializable("devip", rl_devCapacityAttr_s.getS8DevIP());
                            Intent adIntent = new Intent(NADDeviceListActivity.this, NADSetIndexActivity.class);
                            adIntent.putExtras(bundle);
                            NADDeviceListActivity.this.startActivity(adIntent);

                        }else {
                            Toast.makeText(mycontext, "登录设备失败", 2000).show();
                        }
                        super.onPostExecute(o);
                    }
                }.execute();
            }
        });

        window.findViewById(R.id.btn_nad_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    // Toast 只能在主线程显示
    private void toastOnUiThread(final int resId) {
        // Posts the toast to the main thread when called from doInBackground.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NADDeviceListActivity.this, getString(resId), 2000).show();
            }
        });
    }

    /**
     * Blocks the calling thread, the AsyncTask's background thread here; an interrupt is only
     * printed, so the caller goes on after a possibly shorter pause.
     */
    private void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
