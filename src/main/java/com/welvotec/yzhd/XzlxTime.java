/*
 * Accumulates a travelled distance from periodic location fixes. It keeps the running total, the
 * last fix, and the start and stop times in Constant.mPubProperty system values. A Timer fires one
 * second after init and then every ten seconds. Its task only posts message 1 to a Handler, which
 * runs saveXzlx on the handler's thread. saveXzlx either seeds V_GPSJD and V_GPSWD from the first
 * usable fix, or adds the distance from the stored fix to V_XZLX and moves the stored fix forward.
 * A new instance restarts the timer when V_XZLXFLAG was left at TRUE.
 */
package com.welvotec.yzhd;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.utils.BaiduLocal;

import java.util.Timer;
import java.util.TimerTask;

public class XzlxTime {

	private static XzlxTime mXzlxTime = null;
	
	private TimerTask taskXzlx = null;
    private boolean runningXzlx = false;
    private Timer timer_xzlx = null;
    
	private XzlxTime() {
		// Field initializers, including handler, run before this body, so init can already post to
		// it.
		if( Constant.mPubProperty.getSystem( "V_XZLXFLAG" ).equals( "TRUE" ) ) {
			runningXzlx = true;
			init();
			Log.d( "QQQQ", "11111111" );
		}
		else {
			runningXzlx = false;
		}
	}

	public static XzlxTime getNewXzlx() {
		if( mXzlxTime == null ) {
			// Created on first use. The Handler field binds to the Looper of the calling thread,
			// so the first call must come from a thread that has one.
			mXzlxTime = new XzlxTime();
		}
		
		return mXzlxTime;
	}
	
    private void init ( ) {
    	if(taskXzlx != null) {
    		taskXzlx.cancel();
    		taskXzlx = null;
    	}
    	
		taskXzlx = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };	
		if(timer_xzlx != null) {
			timer_xzlx.cancel();
		}
		timer_xzlx = new Timer();
        timer_xzlx.schedule(taskXzlx, 1000, 10000);
    }
    
	public void startXzlxTimer ( ) {	
		if(runningXzlx) {
    		// Stopping first also records V_STOPTIME and clears the flag before the new run starts
    		// below.
    		stopXzlxTimer( );
		}
		
	   	init( );
       
    	// Zeroing the stored fix sends the first tick into the seeding branch of saveXzlx, so no
    	// distance is counted from the previous run's last position.
    	Constant.mPubProperty.setSystem( "V_XZLX", "0" );
    	Constant.mPubProperty.setSystem( "V_GPSJD", "0" );
    	Constant.mPubProperty.setSystem( "V_GPSWD", "0" );
    	Constant.mPubProperty.setSystem( "V_STARTTIME", StaticFuncs.getDateTime( "yyyy.MM.dd HH:mm:ss" ) );
    	Constant.mPubProperty.setSystem( "V_XZLXFLAG", "TRUE" );
    	
    	runningXzlx = true;
    }

    Handler handler = new Handler( ) {
        @Override
        public void handleMessage(Message msg) {
 			if (msg.what == 1) {
 				saveXzlx( );
			}
        }
    };

    private void saveXzlx ( ) {
		double d_gpsjd = 0;
		double d_gpswd = 0;
    	// A stored value that is null, empty or "0" means there is no previous fix, because start
    	// and stop write "0" there.
    	if( Constant.mPubProperty.getSystem( "V_GPSJD") != null && Constant.mPubProperty.getSystem( "V_GPSJD" ).length( ) != 0 && !Constant.mPubProperty.getSystem( "V_GPSJD" ).equals( "0" ) &&
    		Constant.mPubProperty.getSystem( "V_GPSWD" ) != null && Constant.mPubProperty.getSystem( "V_GPSWD" ).length( ) != 0 && !Constant.mPubProperty.getSystem( "V_GPSWD" ).equals( "0" ) ) {
    		Log.d( "QQQQ", "gps is not null" );
    		BaiduLocal baiduLocal = GtApplication.mBaiduLocal;
            baiduLocal.getLocation();
            BaiduLocal.LocationInfo info = baiduLocal.getLocationInfo();
            
            // A latitude of exactly 0 is treated as no fix, and the tick ends without changing any
            // value.
            if(info != null && info.latitude != 0) {
            	String V_GPSJD = String.valueOf(info.longitude);
            	String V_GPSWD = String.valueOf(info.latitude);
            	
        		Log.d( "QQQQ", "gps jd null = " + V_GPSJD );
        		Log.d( "QQQQ", "gps wd null = " + V_GPSWD );

    	    	// Degrees are scaled by 100000 before the straight-line distance is taken. For
    	    	// example, a move of 0.0003 in longitude and 0.0004 in latitude gives sqrt(30² +
    	    	// 40²) = 50. That is truncated to int and added to V_XZLX, so 120 becomes 170.
    	    	d_gpsjd = Double.valueOf( Constant.mPubProperty.getSystem( "V_GPSJD" ) )*100000;
    	    	d_gpswd = Double.valueOf( Constant.mPubProperty.getSystem( "V_GPSWD" ) )*100000;
    	    	
    	    	double N_SIZE = 0;
    	    	
    			N_SIZE = Math.sqrt( Math.pow( 
    					Double.valueOf( info.longitude )*100000 - 
    					d_gpsjd, 
    					2) + 
    					Math.pow( Double.valueOf( info.latitude )*100000 - 
    					d_gpswd , 2) );
    	    	    	
    	    	Log.d( "QQQQ", "N_SIZE = " + N_SIZE );
    	    	
    	    	int isize = ((int)N_SIZE) + Integer.valueOf( Constant.mPubProperty.getSystem( "V_XZLX" ) );
    	    	
    	    	Log.d( "QQQQ", "isize = " + isize );
    	    	
    	    	Constant.mPubProperty.setSystem( "V_XZLX", String.valueOf( isize ) );
    	        
    	    	// The new fix becomes the base for the next tick, so each tick counts only the
    	    	// step since the previous one.
    	    	Constant.mPubProperty.setSystem( "V_GPSJD", V_GPSJD );
    	    	Constant.mPubProperty.setSystem( "V_GPSWD", V_GPSWD );
            }
            else {
        		Log.d( "QQQQ", "info is  null" );
            }
    	}
    	else {
    		Log.d( "QQQQ", "gps is null" );

    		BaiduLocal baiduLocal = GtApplication.mBaiduLocal;
            baiduLocal.getLocation();
            BaiduLocal.LocationInfo info = baiduLocal.getLocationInfo();
            
            if(info != null && info.latitude != 0) {
            	String V_GPSJD = String.valueOf(info.longitude);
            	String V_GPSWD = String.valueOf(info.latitude);

    	    	Constant.mPubProperty.setSystem( "V_GPSJD", V_GPSJD );
    	    	Constant.mPubProperty.setSystem( "V_GPSWD", V_GPSWD );
    	    	
           		Log.d( "QQQQ", "gps jd null = " + Constant.mPubProperty.getSystem( "V_GPSJD" ) );
        		Log.d( "QQQQ", "gps wd null = " + Constant.mPubProperty.getSystem( "V_GPSWD" ) );
            }
            else {
        		Log.d( "QQQQ", "info is  null" );
            }
    	}
    }
    
    public void stopXzlxTimer ( ) {
    	if(runningXzlx) {
	    	taskXzlx.cancel();
	    	timer_xzlx.cancel();
	    	runningXzlx = false;
	    	
	    	Constant.mPubProperty.setSystem( "V_GPSJD", "0" );
	    	Constant.mPubProperty.setSystem( "V_GPSWD", "0" );
	    	Constant.mPubProperty.setSystem( "V_STOPTIME", StaticFuncs.getDateTime( "yyyy.MM.dd HH:mm:ss" ) );
	    	Constant.mPubProperty.setSystem( "V_XZLXFLAG", "FALSE" );
    	}
    }
    
    
}
