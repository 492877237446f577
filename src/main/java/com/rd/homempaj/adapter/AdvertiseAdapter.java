/*
 * Builds advertisement list rows from the DeviceList singleton, reading the count and each entry
 * live on every call. Each row shows the shop name, address, time and creator plus a five-star
 * rating. Row views are recycled through a ViewHolder stored in the row's tag. To redraw the
 * rating on a recycled row, each star keeps its original layout drawable in its own tag: stars
 * below the level get star_on and the rest get back that saved image.
 */
package com.rd.homempaj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.network.NH_AdvertiseInfo_S;

public class AdvertiseAdapter extends BaseAdapter{

    private Context mContext;

    public AdvertiseAdapter(Context context){
        mContext = context;
    }

    @Override
    public int getCount() {
        // Read from the singleton on every call, so the list follows DeviceList's current contents
        // whenever the ListView asks for them.
        return DeviceList.getInstance().getAdvertiseListCount();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(null==view){
        	try{
        		view = LayoutInflater.from(mContext).inflate(R.layout.list_advertise_item,null);
        	}
        	catch(Exception e){
        		e.printStackTrace();
        	}
            holder = new ViewHolder();

            TextView shopName = (TextView)view.findViewById(R.id.tx_shop_name);
            holder.setTxShopName(shopName);

            TextView createTime = (TextView)view.findViewById(R.id.tx_time);
            holder.setTxCreateTime(createTime);

            TextView createUserID = (TextView)view.findViewById(R.id.tx_createUserID);
            holder.setTxCreateUserID(createUserID);

            TextView shopAddr = (TextView)view.findViewById(R.id.tx_shop_addr);
            holder.setTxShopAddr(shopAddr);

            ImageView star1 = (ImageView)view.findViewById(R.id.img_star1);
            holder.getImgStarArray()[0] = star1;

            ImageView star2 = (ImageView)view.findViewById(R.id.img_star2);
            holder.getImgStarArray()[1] = star2;

            ImageView star3 = (ImageView)view.findViewById(R.id.img_star3);
            holder.getImgStarArray()[2] = star3;

            ImageView star4 = (ImageView)view.findViewById(R.id.img_star4);
            holder.getImgStarArray()[3] = star4;

            ImageView star5 = (ImageView)view.findViewById(R.id.img_star5);
            holder.getImgStarArray()[4] = star5;

            // Saves each star's drawable from the layout before any rating is applied; after
            // recycling, this tag still holds the "off" image that the else branch below restores.
            for(ImageView star : holder.getImgStarArray()){
                star.setTag(star.getDrawable());
            }

            view.setTag(holder);
        }
        else{
            holder = (ViewHolder)view.getTag();
        }

        // Data is fetched by position each time, so a recycled row always gets the entry for its
        // new position.
        NH_AdvertiseInfo_S advertiseInfo = DeviceList.getInstance().getAdvertiseInfo(position);
        // If the entry is null, the row keeps whatever text and stars the recycled view already
        // had.
        if(null!=advertiseInfo){
        	// A fixed label prefix is put before the creator's user ID.
        	holder.getTxCreateUserID().setText("发布者: " + advertiseInfo.getSzCreateUserID());
            holder.getTxShopName().setText(advertiseInfo.getSzShopName());
            holder.getTxShopAddr().setText(advertiseInfo.getSzShopAddr());
            holder.getTxCreateTime().setText(advertiseInfo.getSzTime());
            
            // Example: nStarLevel 3 lights stars 0 to 2 and restores stars 3 and 4. A level of 5
            // or more lights all five, and 0 or less lights none.
            for(int i=0;i<5;i++){
            	if (i < advertiseInfo.getnStarLevel())
            		holder.getImgStarArray()[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_on));
            	else
            		holder.getImgStarArray()[i].setImageDrawable((Drawable)holder.getImgStarArray()[i].getTag());
            }
        }

        return view;
    }

    class ViewHolder{
        private TextView txShopName;
        private TextView txCreateTime;
        private TextView txShopAddr;
        private TextView txCreateUserID;
        /**
         * Five slots, filled in order from img_star1 to img_star5 when the row is created.
         */
        private ImageView imgStarArray[] = new ImageView[5];
        private ImageView imgShopPic;
		public TextView getTxShopName() {
			return txShopName;
		}
		public void setTxShopName(TextView txShopName) {
			this.txShopName = txShopName;
		}
		public TextView getTxCreateTime() {
			return txCreateTime;
		}
		public void setTxCreateTime(TextView txCreateTime) {
			this.txCreateTime = txCreateTime;
		}
		public TextView getTxShopAddr() {
			return txShopAddr;
		}
		public void setTxShopAddr(TextView txShopAddr) {
			this.txShopAddr = txShopAddr;
		}
		public TextView getTxCreateUserID() {
			return txCreateUserID;
		}
		public void setTxCreateUserID(TextView txCreateUserID) {
			this.txCreateUserID = txCreateUserID;
		}
		public ImageView getImgShopPic() {
			return imgShopPic;
		}
		public void setImgShopPic(ImageView imgShopPic) {
			this.imgShopPic = imgShopPic;
		}
		public ImageView[] getImgStarArray() {
			return imgStarArray;
		}
		public void setImgStarArray(ImageView[] imgStarArray) {
			this.imgStarArray = imgStarArray;
		}
    }
}
