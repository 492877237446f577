/*
 * Runs the first step of adding a device. It shows a title and picture for the type passed in the
 * "adddevtype" extra and, for type 0 only, plays a sound clip half a second after opening. The
 * next button stops the clip and opens WifiSmartLinkActivity with the same type in its extras. The
 * clip uses Android's own MediaPlayer, not com.nh.view.MediaPlayer, and is released in onDestroy.
 */
package com.rd.homempaj.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.lib.BaseActivity;

public class AddMCStep1Activity  extends BaseActivity {	
	
	private TextView mTvTitle;
	private Button mBtnBack;
	private Button mBtnNext;
	private ImageView mImgView;
	
	private Integer mDevType;
	
	private MediaPlayer  mMCHYSYPlayer;
		
	private View.OnClickListener mBtnClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v){
			switch(v.getId()){
				case R.id.btn_back:
					AddMCStep1Activity.this.finish();
					break;
					
				case R.id.btn_add_mc_step1:
					mMCHYSYPlayer.stop();
											
					Bundle bundle = new Bundle();					
					// The type is passed on unchanged, so the next step knows which kind of device
					// is being added.
					bundle.putSerializable("adddevtype", mDevType);		
					
					Intent intent = new Intent(AddMCStep1Activity.this,WifiSmartLinkActivity.class);							
					intent.putExtras(bundle);
					startActivity(intent);		
					break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_mc_step1);
		
		Intent intent = getIntent();
		mDevType= (Integer)intent.getExtras().getSerializable("adddevtype");
		initView();		
	}
	
	private void initView() {
		mTvTitle=(TextView)findViewById(R.id.txt_head_navi);
		mBtnBack=(Button)findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);

		mBtnNext=(Button)findViewById(R.id.btn_add_mc_step1);
		
		mImgView = (ImageView)findViewById(R.id.img_add_mc_step1);
		
		mBtnNext.setOnClickListener(mBtnClickListener);
		
		// Only types 0 and 1 get a title and image; any other value leaves the layout defaults.
		if(0==mDevType){
			mTvTitle.setText(getString(R.string.tips_title_add_mc));
			
			mImgView.setImageResource(R.drawable.dev_type_0);
		} else if(1==mDevType){
			mTvTitle.setText(getString(R.string.tips_title_add_rq));
			
			mImgView.setImageResource(R.drawable.dev_type_1);
		}		
		
		mMCHYSYPlayer = MediaPlayer.create(this, R.raw.mc_hysy); 		
			
		if(0==mDevType) {
			(new Handler()).postDelayed(new Runnable() {
	            public void run() {
	            	// onDestroy nulls the field, so if the activity closes within the 500 ms
	            	// delay, the clip is not started.
	            	if (mMCHYSYPlayer != null) {
	            		mMCHYSYPlayer.start();
	            	}
	            }     
	        }, 500);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (mMCHYSYPlayer != null) {
			mMCHYSYPlayer.release();
			mMCHYSYPlayer = null;
		}
		super.onDestroy();
	}
}
