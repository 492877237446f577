/*
 * Hosts the app's main screen with four tabs: device, message, discover and more. A click on a
 * tab's layout sets mCurrFrag to 0–3 and calls changeIconShow. That method highlights the chosen
 * tab's icon, label colour and selected state, resets the other three, and swaps the matching
 * fragment into fragContainer. The four fragments are created once in initView and reused on every
 * switch, and initView ends with changeIconShow so the device tab is shown first. The back key
 * moves the task to the background rather than finishing, and showQuitDialog offers a confirmed
 * exit of the whole process.
 */
package com.rd.homempaj.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.fragment.DeviceFragment;
import com.rd.homempaj.fragment.FindFragment;
import com.rd.homempaj.fragment.MessageFragment;
import com.rd.homempaj.fragment.MoreFragment;
import com.rd.lib.BaseActivity;

public class MainActivity extends BaseActivity implements OnClickListener {
    
    /**
     * The layouts are the click targets, and the images and labels inside them are restyled on
     * every tab change.
     */
    private RelativeLayout mLayoutDev,mLayoutMsg, mLayoutDiscover, mLayoutMore;
    private ImageView mTabDevImg, mTabMsgImg,mTabDiscoverImg, mTabMoreImg;
    private TextView mtv_title,mtv_dev,mtv_msg,mtv_discover,mtv_more;

    private DeviceFragment mDeviceFragment;
    private MessageFragment mMessageFragment;
    private FindFragment mFindFragment;
    private MoreFragment mMoreFragment;

    /**
     * Tab index: 0 device, 1 message, 2 discover, 3 more; any other value makes changeIconShow do
     * nothing.
     */
    private int mCurrFrag=0;
    
    /**
     * Holds the most recently created MainActivity; it is set in onCreate and cleared in
     * onDestroy while it still refers to that activity.
     */
    public static Context mContext;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        setContentView(R.layout.activity_main);
        
        // Must run after setContentView, because findViewById needs the inflated layout.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The ids map to tabs as icon_contact for device, icon_keyboard for message, icon_discover
        // for discover and icon_setting for more, matching the cases in onClick.
        mTabDevImg = (ImageView) findViewById(R.id.icon_contact_img);       
        mTabMsgImg = (ImageView) findViewById(R.id.icon_keyboard_img);
        mTabDiscoverImg = (ImageView) findViewById(R.id.icon_discover_img);      
        mTabMoreImg = (ImageView) findViewById(R.id.icon_setting_img);
        
        mLayoutDev = (RelativeLayout)findViewById(R.id.icon_contact);
        mLayoutMsg = (RelativeLayout)findViewById(R.id.icon_keyboard);
        mLayoutDiscover = (RelativeLayout)findViewById(R.id.icon_discover);
        mLayoutMore = (RelativeLayout)findViewById(R.id.icon_setting);
        
        mtv_dev = (TextView)findViewById(R.id.tv_contact);
        mtv_msg=(TextView)findViewById(R.id.tv_message);
        mtv_discover=(TextView)findViewById(R.id.tv_image);
        mtv_more=(TextView)findViewById(R.id.tv_more);
        
        // Each fragment is created once, so switching back to a tab reattaches the same instance,
        // and any state kept in its fields survives the switch.
        mDeviceFragment = new DeviceFragment();
        mMessageFragment = new MessageFragment();
        mFindFragment= new FindFragment();
        mMoreFragment = new MoreFragment();

        // Called once, before the device fragment is first attached.
        mDeviceFragment.reset();
        
        mLayoutDev.setOnClickListener(this);
        mLayoutDiscover.setOnClickListener(this);
        mLayoutMore.setOnClickListener(this);
        mLayoutMsg.setOnClickListener(this);
        
        // mCurrFrag is still 0 here, so the device tab is highlighted and attached at startup.
        changeIconShow();
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab already shown still runs changeIconShow, which replaces the fragment
        // with itself.
        int id = v.getId();
        switch (id) {
        case R.id.icon_contact:
            mCurrFrag = 0;
            changeIconShow();
            break;
        case R.id.icon_keyboard:
            mCurrFrag = 1;
            changeIconShow();
            break;
        case R.id.icon_discover:
            mCurrFrag = 2;
            changeIconShow();
            break;
        case R.id.icon_setting:
            mCurrFrag = 3;
            changeIconShow();
            break;
        default:
            break;
        }
    }


    /**
     * Each case sets all four icons, label colours and selected flags, so the previous tab never
     * needs to be remembered. For example, going from 0 to 2 resets contact_p to contact and sets
     * setting_p. The "_p" drawables and color_local_device_bar mark the active tab.
     */
    public void changeIconShow() {
        switch (mCurrFrag) {
        case 0:
        	 mTabDevImg.setImageResource(R.drawable.contact_p);
             mTabMsgImg.setImageResource(R.drawable.keyboard);
             mTabDiscoverImg.setImageResource(R.drawable.setting);
             mTabMoreImg.setImageResource(R.drawable.toolbox);
             
             mtv_dev.setTextColor(getResources().getColor(R.color.color_local_device_bar));
             mtv_msg.setTextColor(getResources().getColor(R.color.text_color_white));
             mtv_discover.setTextColor(getResources().getColor(R.color.text_color_white));
             mtv_more.setTextColor(getResources().getColor(R.color.text_color_white));
             
  
             mLayoutDev.setSelected(true);
             mLayoutMsg.setSelected(false);
             mLayoutDiscover.setSelected(false);
             mLayoutMore.setSelected(false);
             
            // Every tab passes the same tag "0".
            replaceFragment(R.id.fragContainer, mDeviceFragment, "0");
            break;
        case 1:
        	 mTabDevImg.setImageResource(R.drawable.contact);
             mTabMsgImg.setImageResource(R.drawable.keyboard_p);
             mTabDiscoverImg.setImageResource(R.drawable.setting);
             mTabMoreImg.setImageResource(R.drawable.toolbox);

             mtv_dev.setTextColor(getResources().getColor(R.color.text_color_white));
             mtv_msg.setTextColor(getResources().getColor(R.color.color_local_device_bar));
             mtv_discover.setTextColor(getResources().getColor(R.color.text_color_white));
             mtv_more.setTextColor(getResources().getColor(R.color.text_color_white));
             
   
             
             mLayoutDev.setSelected(false);
             mLayoutMsg.setSelected(true);
             mLayoutDiscover.setSelected(false);
             mLayoutMore.setSelected(false);
             
            replaceFragment(R.id.fragContainer, mMessageFragment, "0");
            break;
        case 2:
        	
    		mTabDevImg.setImageResource(R.drawable.contact);
            mTabMsgImg.setImageResource(R.drawable.keyboard);
            mTabDiscoverImg.setImageResource(R.drawable.setting_p);
            mTabMoreImg.setImageResource(R.drawable.toolbox);
            
            mtv_dev.setTextColor(getResources().getColor(R.color.text_color_white));
            mtv_msg.setTextColor(getResources().getColor(R.color.text_color_white));
            mtv_discover.setTextColor(getResources().getColor(R.color.color_local_device_bar));
            mtv_more.setTextColor(getResources().getColor(R.color.text_color_white));
            
  
            
            mLayoutDev.setSelected(false);
            mLayoutMsg.setSelected(false);
            mLayoutDiscover.setSelected(true);
            mLayoutMore.setSelected(false);
            
            replaceFragment(R.id.fragContainer, mFindFragment, "0");
            break;
            
        case 3:
        	mTabDevImg.setImageResource(R.drawable.contact);
            mTabMsgImg.setImageResource(R.drawable.keyboard);
            mTabDiscoverImg.setImageResource(R.drawable.setting);
            mTabMoreImg.setImageResource(R.drawable.toolbox_p);
            
            mtv_dev.setTextColor(getResources().getColor(R.color.text_color_white));
            mtv_msg.setTextColor(getResources().getColor(R.color.text_color_white));
            mtv_discover.setTextColor(getResources().getColor(R.color.text_color_white));
            mtv_more.setTextColor(getResources().getColor(R.color.color_local_device_bar));
            
  

            
            mLayoutDev.setSelected(false);
            mLayoutMsg.setSelected(false);
            mLayoutDiscover.setSelected(false);
            mLayoutMore.setSelected(true);
            
            replaceFragment(R.id.fragContainer, mMoreFragment, "0");
            break;
        default:
            break;
        }
    }



    /**
     * replace removes whatever fragContainer holds and adds the given fragment.
     * executePendingTransactions runs the commit at once, so the new fragment is attached when
     * this returns. Any exception, such as a commit after the state has been saved, is caught and
     * logged instead of crashing the activity.
     */
    public void replaceFragment(int container, Fragment fragment, String tag) {
        try {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragContainer, fragment);
            ft.commit();
            fm.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("my", "replaceFrag error--main");
        }
    }

   
    

    /**
     * Confirmation dialog: the positive button exits the whole process, and the negative button
     * only closes the dialog.
     */
    public void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.decided_to_quit));
        builder.setTitle(getString(R.string.prompt));
        builder.setPositiveButton(getString(R.string.decided), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // After finishing, the process is killed, so static state such as mContext and
                // every other activity go with it.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击的是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
            // A repeat count of 0 ignores auto-repeat while the key is held. moveTaskToBack(true)
            // sends the whole task behind other apps, and this activity stays alive to resume as
            // it was.
            moveTaskToBack(true);
        }
        // Returns false for every key and never calls super.onKeyDown, so Activity does not start
        // tracking the back key and its default back action is not triggered from here.
        return false;
    }

    @Override
    public void onDestroy() {
        	super.onDestroy();
        	// The identity check keeps a newer MainActivity, created before this one is destroyed,
        	// as the static reference.
        	if (mContext == this) {
        	    mContext = null;
        	}
    }
}
