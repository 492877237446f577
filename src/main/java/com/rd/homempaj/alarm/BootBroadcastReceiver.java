/*
 * Starts AlarmListenerService on every broadcast it receives; the intent's action is not checked.
 */
package com.rd.homempaj.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) { 
		
		Intent i=new Intent(context,AlarmListenerService.class);
		// If the service is already running, this only delivers another start request; onCreate
		// does not run again, so no second listener thread starts.
		context.startService(i);
		System.out.print("ywqp... start alarm listen service");

	}

}
