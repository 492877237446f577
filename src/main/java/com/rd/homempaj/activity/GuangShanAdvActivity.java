/*
 * Shows 27 fixed drawable images in a WheelView under a title bar, with a back button that closes
 * the activity. An anonymous WheelViewAdapter builds a new ImageView for each index the wheel asks
 * for, taking the image from the array by index modulo its length. Data-set observer calls are
 * ignored because the image list never changes. The wheel starts on item 1, the second image.
 */
package com.rd.homempaj.activity;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jwkj.wheel.widget.WheelView;
import com.jwkj.wheel.widget.WheelViewAdapter;
import com.rd.homempaj.R;
import com.rd.lib.BaseActivity;

public class GuangShanAdvActivity extends BaseActivity {

    /**
     * The order of this array is the order on the wheel, and getItemsCount returns its length.
     */
    private int[] imageIds = new int[] {    R.drawable.gs_01, R.drawable.gs_02,
                                            R.drawable.gs_03, R.drawable.gs_04,
                                            R.drawable.gs_05, R.drawable.gs_06,
                                            R.drawable.gs_07, R.drawable.gs_08,
                                            R.drawable.gs_09, R.drawable.gs_10,
                                            R.drawable.gs_11, R.drawable.gs_12,
                                            R.drawable.gs_13, R.drawable.gs_14,
                                            R.drawable.gs_15, R.drawable.gs_16,
                                            R.drawable.gs_17, R.drawable.gs_18,
                                            R.drawable.gs_19, R.drawable.gs_20,
                                            R.drawable.gs_21, R.drawable.gs_22,
                                            R.drawable.gs_23, R.drawable.gs_24,
                                            R.drawable.gs_25, R.drawable.gs_26,
                                            R.drawable.gs_27};
    private WheelView mWheel;
    private WheelViewAdapter mWheelAdapter;
    private Context mContext;
    private TextView mTvTitle;
	private Button mBtnBack;

	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_adv_gs );
		mContext = this;
		
		// initUI
		mTvTitle = (TextView) findViewById( R.id.txt_head_navi );
		mTvTitle.setText( getString( R.string.tips_title_guangsha ) );
		mBtnBack = (Button) findViewById( R.id.btn_back );
		mBtnBack.setOnClickListener( mBtnClickListener );
		mWheel = (WheelView) findViewById( R.id.wheel_gs );
		mWheelAdapter = new WheelViewAdapter(){

			@Override
			public View getEmptyItem( View convertView, ViewGroup parent ) {
				// The wheel gets null for empty slots, so no placeholder view is drawn.
				return null;
			}

			@Override
			public View getItem( int index, View convertView, ViewGroup parent ) {
				// This creates a fresh view on every call without reusing convertView. The modulo
				// keeps any index inside the array: index 28 maps to imageIds[1], and 27 maps to
				// imageIds[0].
				ImageView view = new ImageView( mContext );
				view.setImageResource( imageIds[ index % imageIds.length ] );
				// FIT_XY stretches each image to fill the item's bounds, ignoring its aspect
				// ratio.
				view.setScaleType( ImageView.ScaleType.FIT_XY );
				return view;
			}

			@Override
			public int getItemsCount() {
				return imageIds.length;
			}

			@Override
			public void registerDataSetObserver( DataSetObserver observer )
			{
				
			}

			@Override
			public void unregisterDataSetObserver( DataSetObserver observer )
			{
				
			}
			
		};
		
		mWheel.setViewAdapter( mWheelAdapter );
		// Index 1 selects gs_02, not the first image.
		mWheel.setCurrentItem( 1 );
	}
	
	
	/**
	 * Bound to the back button in onCreate, and it handles only the btn_back id.
	 */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick( View v ) {
    		if( v.getId() == R.id.btn_back ) {
    			GuangShanAdvActivity.this.finish();
    		}
		}};

}
