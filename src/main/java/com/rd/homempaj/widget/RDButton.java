/*
 * Button that paints one of two drawable bitmaps over its normal rendering, picked by a status
 * value set from outside.
 */
package com.rd.homempaj.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Button;

import com.rd.homempaj.R;

public class RDButton extends Button {
	public RDButton(Context context) {
		super(context);
		mContext = context;
	}
	public static final int BUTTON_NORMAL = 0;
	public static final int BUTTON_PRESSED = 1;
	private Context mContext;
	/**
	 * Any value other than BUTTON_NORMAL takes the second branch in onDraw.
	 */
	private int status = BUTTON_NORMAL;
	public void setStatus(int status){
		// Only stores the value, so the other bitmap appears on the next draw.
		this.status = status;
	}
	@Override
	public void onDraw(Canvas canvas) {
		// The bitmap is drawn afterwards, so it covers the standard rendering from the top-left
		// corner.
		super.onDraw(canvas);
		Paint paint =  getPaint();
        if(status == BUTTON_NORMAL){
        	Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_comm_blue_pressed);
        	canvas.drawBitmap(bitmap, 0, 0, paint);
        }else{
        	Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_comm_blue_disabled);
        	canvas.drawBitmap(bitmap, 0, 0, paint);
        }
	}
}
