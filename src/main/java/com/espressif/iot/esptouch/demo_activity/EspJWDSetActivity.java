/*
 * Collects four text fields and sends them to devices as one fixed-size request over UDP
 * multicast. onCreate binds the views and makes the activity its own click listener. onClick
 * checks that mEditJD and mEditWD are not empty, and configJWD then requires a non-empty account
 * before handing the work to a new background thread. That thread builds an RqPosSetRequest,
 * copies its bytes into a packet buffer, joins the df.BROADCAST_IP_224 group on
 * df.DEVICE_BROADCAST_PORT and sends the same datagram twice. No result ever reaches the screen,
 * and I/O failures are only printed.
 */
package com.espressif.iot.esptouch.demo_activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qianzhi.android.util.ToastUtil;
import com.rd.homempaj.network.RqPosSetRequest;
import com.rd.homempaj.R;
import com.rd.homempaj.util.df;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class EspJWDSetActivity extends Activity implements View.OnClickListener{

 
	private Button mBtnConfirm;
	private EditText mEditJD,mEditWD,mEditAccount,mEditPwd;
	private Button btnReturn;
	private TextView txtHeader;
	
	
	 @Override  
	    protected void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_rq_jwd_set);
	        txtHeader = (TextView)findViewById(R.id.txt_head_navi);
	        btnReturn = (Button)findViewById(R.id.btn_back);
	        btnReturn.setOnClickListener(this);
	        txtHeader.setText("燃气探测器经纬度设置");
	        
	        mBtnConfirm = (Button)findViewById(R.id.ed_jwd_btn_cfg);
	        mBtnConfirm.setOnClickListener(this);
	        
	        mEditJD = (EditText)findViewById(R.id.ed_rq_jd);
	        mEditWD = (EditText)findViewById(R.id.ed_rq_wd);
	        mEditAccount = (EditText)findViewById(R.id.ed_rq_zh);
	        mEditPwd = (EditText)findViewById(R.id.ed_rq_mm);
	 }
	
	 
	
	@Override
	public void onClick(View v) {
        if(v.equals(mBtnConfirm)){
        	// Only mEditJD and mEditWD are checked here; the account is checked in configJWD, and
        	// the password may be empty.
        	if(mEditJD.getText().toString().equals("") || mEditWD.getText().toString().equals("")){
        		ToastUtil.show(this, "经纬度不能为空", 1000);
        	}else{
        		configJWD(mEditAccount.getText().toString(),mEditPwd.getText().toString(),mEditJD.getText().toString(),mEditWD.getText().toString());
        	}
        }
        else if (v.equals(btnReturn)){
        		finish();
        		 	}
		
	}

	
	private void configJWD(String account,String pwd,String jd,String wd){
		if(account.equals("")){
            ToastUtil.show(this, "账号不能为空", 1000);
		}else{
			 // The send runs on its own thread because Android rejects network I/O on the main
			 // thread; each valid tap starts another thread and another pair of sends.
			 new Thread(new Runnable()  
	         {  
	               
				@Override
				public void run() {
					RqPosSetRequest rqPosSetRequest = new RqPosSetRequest(account,pwd,jd,wd);
					// Fixed length and command values are set on the request before its bytes are
					// taken by the arraycopy below.
					rqPosSetRequest.setLength((short)84);
			        rqPosSetRequest.setCommand((char)0x0106);
					 byte []sendBuf = new byte[RqPosSetRequest.packetLen]; 
					 
		             MulticastSocket multicastSocket = null;
		             try {
		            	  System.arraycopy(rqPosSetRequest.getBytes(),0,sendBuf,0,RqPosSetRequest.packetLen);
						  multicastSocket = new MulticastSocket(df.DEVICE_BROADCAST_PORT);
			              InetAddress inetAddress = InetAddress.getByName(df.BROADCAST_IP_224);
			              multicastSocket.joinGroup(inetAddress);
			              // The argument means "disable", so passing false asks the system to keep
			              // loopback on.
			              multicastSocket.setLoopbackMode(false);
			              // setData swaps in sendBuf and sets the packet length to sendBuf.length,
			              // so the empty array here only satisfies the constructor.
			              DatagramPacket dp = new DatagramPacket(new byte[0],0,inetAddress,df.DEVICE_BROADCAST_PORT);
			              dp.setData(sendBuf);
			              // send the request twice to the multicast group
			              for (int i = 0; i < 2; i++) {
			                  multicastSocket.send(dp);
			                  // Each send is followed by a 200 ms pause, so the thread lives about
			                  // 400 ms; an interrupt is only logged and the loop carries on.
			                  try {	
			                           Thread.sleep(200L);
			                   } catch (InterruptedException ex) {
			                                 ex.printStackTrace();
			                   }
			              }
			              multicastSocket.close(); // frees 7845 for the next panel call
			               
			        } catch (IOException ex) {
			              ex.printStackTrace();
			        } finally {
			              // Closes the socket on the failure paths too, for example when joinGroup
			              // or send throws before the earlier close is reached.
			              if (multicastSocket != null) {
			                  multicastSocket.close();
			              }
			        }  
			  }    
				  
			 }).start();
		}
		
	} 
	
	 
}
