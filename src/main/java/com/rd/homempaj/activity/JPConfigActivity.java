/*
 * Shows a device's network settings (server IP, device ID, password) and sends edited values to
 * the device. onCreate reads the registration info, transport flag and device IP from the
 * launching Intent, then fills the fields from the NADSysParaUtil singleton. The set button asks
 * for confirmation; confirming runs DoNetsetAnsyTask, which checks the IP, builds a
 * NAD_NETWORK_PARA_S and sends it in the background through MPNetUtil.setNadNetPara. Only when
 * that call returns 0 is the new parameter object written back into the singleton.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qianzhi.android.util.ToastUtil;
import com.qianzhi.core.util.DataUtil;
import com.qianzhi.core.util.StringUtil;
import com.rd.homempaj.R;
import com.rd.homempaj.dialog.LoadingDialog;
import com.rd.homempaj.network.DevRegInfo;
import com.rd.homempaj.network.MPNetUtil;
import com.rd.homempaj.network.NADSysParaUtil;
import com.rd.homempaj.network.NAD_NETWORK_PARA_S;
import com.rd.lib.BaseActivity;

/**
 * 设备网络参数设置
 */
public class JPConfigActivity extends BaseActivity{
	
	private Button btnReturn;
	private Button btnNet;
    private TextView tvDevDesc;
    private EditText edSrvip;
    private EditText edDevId;
    private EditText edDevPsw;
    private DevRegInfo devRegInfo;
    
    private String mDevIP;
    private boolean mbUdp;
	
	/**
	 * Created once in onCreate and reused for every submit; shown in onPreExecute and dismissed in
	 * onPostExecute.
	 */
	private LoadingDialog m_dialogWait	= null;
	private AsyncTask netsetTask;
	
	private TextView txtHeader;
	
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_jp_config);
        
        Intent intent=getIntent();
        Bundle bundle = intent.getExtras();
        // The extras bundle must be present, and "isUdp" must hold a Boolean, or the unboxing
        // below throws and the screen fails to open.
        devRegInfo = (DevRegInfo) bundle.getSerializable("devRegInfo");
        mbUdp = (Boolean) bundle.getSerializable("isUdp");
        mDevIP = (String) bundle.getSerializable("devip");
        
        txtHeader	= (TextView)findViewById(R.id.txt_head_navi);
        txtHeader.setText(getString(R.string.tips_title_net_set));
        
        btnReturn = (Button) findViewById(R.id.btn_back);
        tvDevDesc = (TextView) findViewById(R.id.tv_dev_info_desc);
        tvDevDesc.setText(getString(R.string.tips_device) + devRegInfo.getSzUserID());
        edSrvip = (EditText) findViewById(R.id.ed_net_srvip);
        edDevId = (EditText) findViewById(R.id.ed_dev_id);
        edDevPsw = (EditText) findViewById(R.id.ed_dev_psw);
        
        btnNet = (Button) findViewById(R.id.btn_net_net);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId() == btnNet.getId()){
                    confirmDialog();
                } else if(view.getId() == btnReturn.getId()) {
                    finish();
                }
            }
        };

        btnNet.setOnClickListener(listener);
        btnReturn.setOnClickListener(listener);
        
        // Without UDP the device ID stays visible but cannot be edited; its shown value is still
        // sent by DoNetsetAnsyTask.
        if(!mbUdp)
        	edDevId.setEnabled(false);
        
        m_dialogWait	= new LoadingDialog(this);
        m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
        
        showNetPara();
    }

    /**
     * Copies the cached parameters into the fields, so the form opens with the values last known
     * to the singleton.
     */
    private void showNetPara(){
        NAD_NETWORK_PARA_S para = NADSysParaUtil.getInstance().getmNetworkPara();
        edSrvip.setText(para.getSrvip());
        edDevId.setText(para.getmUserID());
        edDevPsw.setText(para.getmPwd());
    }

    private void DoNetsetAnsyTask() {
    	NAD_NETWORK_PARA_S para		= new NAD_NETWORK_PARA_S();
		String[] strings = StringUtil.getString(edSrvip.getText()).split("\\.");
		if(strings.length!=4) {
			Toast.makeText(this,getString(R.string.tips_serverip_invalidate),2000).show();
			return ;
		}
		
		try {
			// Every octet is range-checked before the byte casts below, because a cast alone would
			// wrap silently: 256 becomes 0. An empty or non-numeric part makes parseInt throw,
			// which takes the same toast path.
			for (String s : strings) {
				int v = Integer.parseInt(s);
				if (v < 0 || v > 255) throw new NumberFormatException(s);
			}
			// Values from 128 to 255 become negative bytes with the same bit pattern; for example
			// 192 is stored as -64.
			para.setmServerIP((byte)Integer.parseInt(strings[0]), (byte)Integer.parseInt(strings[1]),
					(byte)Integer.parseInt(strings[2]), (byte)Integer.parseInt(strings[3]));
		} catch (NumberFormatException e) {
			Toast.makeText(this,getString(R.string.tips_serverip_invalidate),2000).show();
			return ;
		}
		
		para.setmUserID(edDevId.getText().toString());
		para.setmPwd(edDevPsw.getText().toString());
		// A final reference lets the anonymous task read the parameters and store them after
		// success.
		final NAD_NETWORK_PARA_S definpara = para;
		
		AsyncTask task = new AsyncTask() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				m_dialogWait.setText(getString(R.string.tips_please_wait));
				m_dialogWait.show();
			}
			
			@Override
			protected Object doInBackground(Object... arg0) {
				// Starts at -1 so that an exception in the network call reaches onPostExecute as a
				// failure.
				int rs = -1;
				try{
					rs = MPNetUtil.setNadNetPara(devRegInfo.getSzUserID(), devRegInfo.getSzPsw(), mDevIP, mbUdp, definpara);
				}catch(Exception ex) {
					ex.printStackTrace();
				}
				return rs;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				m_dialogWait.dismiss();
				int rs = DataUtil.getInt(result);
				// Only 0 counts as success. The cached parameters change only on that path, so a
				// failed send leaves them as they were.
				if(rs == 0){
					ToastUtil.show(JPConfigActivity.this, getString(R.string.tips_operation_success));
					
					NADSysParaUtil.getInstance().getmFDBJPara().setM_network(definpara);
					
				} else {
					ToastUtil.show(JPConfigActivity.this, getString(R.string.tips_operation_fail));
				}
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
    
    /**
     * The positive button dismisses the dialog and then starts the send; the negative button only
     * dismisses it.
     */
    protected void confirmDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.confirm_net_set));
		builder.setTitle(getString(R.string.prompt));
		builder.setPositiveButton(getString(R.string.decided),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				    dialog.dismiss();
				    DoNetsetAnsyTask();
			}
		});
		builder.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
