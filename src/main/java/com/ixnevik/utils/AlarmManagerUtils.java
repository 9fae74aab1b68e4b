/*
 * Schedules and cancels broadcast alarms through AlarmManager, either once after a delay in
 * milliseconds or repeating at a fixed period. Every method builds a broadcast PendingIntent with
 * request code 0, aimed at a receiver class, a caller-supplied Intent or a bare action string.
 * Because all of them share that request code and use FLAG_UPDATE_CURRENT, scheduling again with
 * an equivalent Intent replaces the earlier alarm instead of adding a second one. A cancel method
 * finds an alarm only when its Intent is built the same way as in the matching send call. All
 * times are wall-clock, hence RTC and RTC_WAKEUP.
 */
package com.ixnevik.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Help to alarm some event
 * 
 */
public class AlarmManagerUtils {
	private static String TAG = "AlarmManagerUtisl";
	
	/**
	 * Get the alarm manager
	 * @param ctx {@link Context}
	 * @return The alarm manager.{@link AlarmManager}
	 */
	public static AlarmManager getAlarmManager(Context ctx){
		return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
	}

	public static void sendAlarmBroadcast(Context ctx,long delayTime,Class<?> receiverCls){
		LogUtils.i(TAG, "Send to start update broadcase,delay time :" + delayTime);  
	    AlarmManager am = getAlarmManager(ctx);  
	    PendingIntent pendingIntent;
		Intent i = new Intent(ctx,receiverCls);  
		pendingIntent = PendingIntent.getBroadcast(ctx, 0, i,  
			    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

	    // A negative delay is clamped to now: delayTime 5000 fires about five seconds from now,
	    // and -200 fires at the current time.
	    if(delayTime<0){
		    am.set (AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
	    }else{
		    am.set (AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delayTime, pendingIntent);
	    }
	}
	
	public static void sendAlarm(Context ctx,long delayTime,Intent i){
		LogUtils.i(TAG, "Send to start update broadcase,delay time :" + delayTime);  
	    AlarmManager am = getAlarmManager(ctx);  
	    PendingIntent pendingIntent;
		pendingIntent = PendingIntent.getBroadcast(ctx, 0, i,  
			    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

	    // Unlike sendAlarmBroadcast, only zero is special-cased here; a negative delay is added as
	    // is, which gives a trigger time in the past.
	    if(delayTime==0){
		    am.set (AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
	    }else{
		    am.set (AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delayTime, pendingIntent);
	    }
	}
	
	public static void sendAlarm(Context ctx,long delayTime,String action){
		LogUtils.i(TAG, "Send to start update broadcase,delay time :" + delayTime);  
	    AlarmManager am = getAlarmManager(ctx);  
	    PendingIntent pendingIntent;
		Intent i = new Intent(action);  
		pendingIntent = PendingIntent.getBroadcast(ctx, 0, i,  
			    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

	    if(delayTime==0){
		    am.set (AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
	    }else{
		    am.set (AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delayTime, pendingIntent);
	    }
	}

	public static void cancelAlarmBroadcast(Context ctx,Class<?> receiverCls){
		PendingIntent pendingIntent;
		AlarmManager am = getAlarmManager(ctx);
		Intent i = new Intent(ctx,receiverCls);
		// With FLAG_NO_CREATE, getBroadcast returns null instead of creating a PendingIntent when
		// none matches, so cancel runs only for an existing one. The Intent targets the same
		// component as in sendAlarmBroadcast, which is what lets the two match.
		pendingIntent = PendingIntent.getBroadcast(ctx, 0, i,
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

		// no pending intent exists when the alarm was never set
		if (pendingIntent != null) {
			am.cancel(pendingIntent);
		}
	}

	/**
	 * The Intent passed must equal the scheduled one for intent matching: same action, data, type,
	 * component and categories, with extras not compared.
	 */
	public static void cancelAlarm(Context ctx,Intent i){
		PendingIntent pendingIntent;
		AlarmManager am = getAlarmManager(ctx);
		pendingIntent = PendingIntent.getBroadcast(ctx, 0, i,
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

		if (pendingIntent != null) {
			am.cancel(pendingIntent);
		}
	}

	/**
	 * Matches alarms that were set by sendAlarm or sendRepeatAlarm with the same action string.
	 */
	public static void cancelAlarm(Context ctx,String action){
		PendingIntent pendingIntent;
		AlarmManager am = getAlarmManager(ctx);
		Intent i = new Intent(action);
		pendingIntent = PendingIntent.getBroadcast(ctx, 0, i,
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

		if (pendingIntent != null) {
			am.cancel(pendingIntent);
		}
	}

	/**
	 * The first broadcast is due at once and then every period milliseconds; RTC_WAKEUP wakes the
	 * device for each one.
	 */
	public static void sendRepeatAlarmBroadcast(Context context,Class<?> receiverCls,long period) {
		Intent intent = new Intent(context, receiverCls);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
		intent,
		PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		//start time
		long startTime = System.currentTimeMillis();
		AlarmManager am = getAlarmManager(context);
		// set in pending intent
		am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, period, pendingIntent);
	}

	/**
	 * Starts one second after now, not immediately as the other repeating methods do.
	 */
	public static void sendRepeatAlarm(Context context,Intent i,long period) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				i,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		//start time
		long startTime = System.currentTimeMillis()+1000;
		AlarmManager am = getAlarmManager(context);
		// set in pending intent
		am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, period, pendingIntent);
	}
	
	/**
	 * startTime is an absolute wall-clock time in milliseconds, such as a value from
	 * System.currentTimeMillis, not a delay.
	 */
	public static void sendRepeatAlarm(Context context,long startTime,Intent i,long period) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				i,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = getAlarmManager(context);
		// set in pending intent
		am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, period, pendingIntent);
	}
	
	/**
	 * RTC does not wake the device; an alarm that falls due while it sleeps is delivered when the
	 * device next wakes.
	 */
	public static void sendRepeatAlarmWithoutWakeUp(Context context,Intent i,long period) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				i,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		//start time
		long startTime = System.currentTimeMillis();
		AlarmManager am = getAlarmManager(context);
		// set in pending intent
		am.setRepeating(AlarmManager.RTC, startTime, period, pendingIntent);
	}
	
	public static void sendRepeatAlarm(Context context,String action,long period) {
		// The Intent has only an action and no component, so it reaches whichever receivers are
		// registered for that action.
		Intent intent = new Intent(action);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
		intent,
		PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		//start time
		long startTime = System.currentTimeMillis();
		AlarmManager am = getAlarmManager(context);
		// set in pending intent
		am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, period, pendingIntent);
	}
}
