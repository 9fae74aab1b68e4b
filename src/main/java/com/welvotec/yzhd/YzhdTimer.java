/*
 * Runs two repeating background jobs for a logged-in user. The main timer starts two seconds after
 * startTimer, repeats every timerSec seconds and uploads the current location. The second timer
 * starts ten seconds after startTimerXt and repeats every 600 seconds. It sends a status record,
 * calls the DbsyDb and KhddxxDb update methods, and fetches new business records. Each TimerTask
 * only posts a message to handler, which starts a new thread for the work. That keeps the network
 * and database calls off both the timer thread and the handler's thread.
 */
package com.welvotec.yzhd;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.KhddxxDb;
import com.welvotec.yzhd.bean.YjlsdbDb;
import com.welvotec.yzhd.bean.YwxxDb;
import com.welvotec.yzhd.utils.BaiduLocal;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class YzhdTimer {
	
	private static int times=0;
	
	/**
	 * Period of the main timer in seconds; a change applies only at the next startTimer.
	 */
	int	timerSec = 600;
	
	Timer timer = new Timer();
	TimerTask task = null;
	Timer timer_xt = new Timer();
	TimerTask task_xt = null;
	int	timerSec_xt = 600;
	boolean running = false;
	boolean running_xt = false;

	int timerSec_td = 0;
	
	public YzhdTimer(int iSec )
	{
		timerSec = iSec;
	}
	
	public int getTimerSec( )
	{
		return timerSec;
	}
	public void setTimerSec( int iSec )
	{
		timerSec = iSec;
	}
	
	public void startTimer( )
	{
		// The running flag makes a repeated start do nothing, so calls do not stack tasks.
		if( !running )
		{
	        task = new TimerTask() {
	            @Override
	            public void run() {
		                Message msg = new Message();
		                msg.what = 1;
		                handler.sendMessage(msg);
	            }
	        };		
	        // A cancelled java.util.Timer cannot take new tasks, so each start builds a fresh
	        // Timer. The period must be above zero, because schedule throws
	        // IllegalArgumentException for a period of 0 or less.
	        timer = new Timer();
	        timer.schedule(task, 2000, timerSec*1000);
	        
	        running = true;
		}
	}
	public void startTimerXt( )
	{
		if( !running_xt )
		{
	        task_xt = new TimerTask() {
	            @Override
	            public void run() {
		                Message msg = new Message();
		                msg.what = 2;
		                handler.sendMessage(msg);
	            }
	        };		
	        timer_xt = new Timer();
	        timer_xt.schedule(task_xt, 10000, timerSec_xt*1000);
	        
	        running_xt = true;
		}
	}
	public void stopTimerXt( )
	{
		if( running_xt )
		{
			timer_xt.cancel();
			running_xt = false;
		}
	}	
	public void stopTimer( )
	{
		if( running )
		{
			timer.cancel();
			running = false;
		}
	}
	
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
 			if (msg.what == 1) {
				Thread thread = new Thread(new Runnable() {
					public void run() {
						timerFunc();
					}
				});
				thread.start();

			} else if( msg.what == 2 ) {
				// The four jobs run one after another on the same thread, so a slow network call
				// delays the jobs after it.
				Thread thread = new Thread(new Runnable() {
					public void run() {
						timerXtFunc();
						updateGgxx();
						updateKhdd();
						timerGetYwxx();
						Log.d("KKKK", "YY="+Constant.mPubProperty.getYyxt("YYLOGIN_OK"));
					}
				});
				thread.start();
			} 
			
	        super.handleMessage(msg);
        }
    };
	
	private void timerXtFunc( )
	{
		String V_GLDSFDM = Constant.mPubProperty.getSystem( "SFDM" );
		
		// An empty SFDM, or the literal text null, falls back to V_SFDM from the Tdxt or Yyxt
		// group, chosen by Constant.B_SAOMIAO.
		if( V_GLDSFDM.length( ) == 0 || V_GLDSFDM.equals( "null" ) || V_GLDSFDM.equals( "NULL" ) )
		{
			if( Constant.B_SAOMIAO ) {
				V_GLDSFDM = Constant.mPubProperty.getTdxt("V_SFDM");
			}
			else {
				V_GLDSFDM = Constant.mPubProperty.getYyxt("V_SFDM");
			}
		}
        // Fields are joined with the #| separator in a fixed order: ORGID, USERID, user name,
        // SFDM, Constant.V_SBID and Constant.V_SBXH. The reply is not checked.
        Constant.mUipsysClient.sendData( "610135", Constant.mPubProperty.getSystem( "ORGID" ) + "#|" +
                Constant.mPubProperty.getSystem( "USERID" ) + "#|" +
                Constant.V_USERNAME + "#|" +
                V_GLDSFDM + "#|" +
                Constant.V_SBID + "#|" +
                Constant.V_SBXH);
		
	}
	
	private void timerFunc( )
	{
		if( Constant.mPubProperty != null && Constant.mPubProperty.getSystem( "USERID" ).length( ) != 0 )
		{
			times=0;
			
			timerGetGps( );
			times++;
		}
	}
	
	private boolean b_update = true;
	
    private void updateKhdd( )
    {

		BaiduLocal baiduLocal = GtApplication.mBaiduLocal;
        baiduLocal.getLocation();
        BaiduLocal.LocationInfo info = baiduLocal.getLocationInfo();
        
        // If the first read has no fix, one more read is tried before the tick gives up.
        if(info != null && info.latitude != 0) {
        	String mJd = String.valueOf(info.longitude);
        	String mWd = String.valueOf(info.latitude);
        	KhddxxDb.updateKhxx( Constant.mPubProperty.getSystem( "USERID" ), mJd, mWd );
        }
        else {
        	baiduLocal.getLocation();
        	info = baiduLocal.getLocationInfo();
            
            if(info != null && info.latitude != 0) {
            	String mJd = String.valueOf(info.longitude);
            	String mWd = String.valueOf(info.latitude);
        		KhddxxDb.updateKhxx( Constant.mPubProperty.getSystem( "USERID" ), mJd, mWd );
            }
        }
        
    }
    private void updateYjlsdb( )
    {
    	YjlsdbDb.updateYjplxx( Constant.mPubProperty.getSystem( "USERID" ) );
    }
    
    private void updateGgxx( )
    {
    	DbsyDb.updateGgxx( Constant.mPubProperty.getSystem( "USERID" ) );
    }      
    
	private void timerGetGps( )
	{
		Log.d( "KKKK", "TIMER_TIME=" + DefconfDb.getValue( "TIMER_TIMES" ) );
		
		// Both bounds are strict, so uploads happen only for hours 8 to 21; at 07:59 or 22:00 the
		// tick does nothing.
		if(
				Integer.valueOf(StaticFuncs.getDateTime( "HH" )) < 22 &&
				Integer.valueOf(StaticFuncs.getDateTime( "HH" )) > 7
		)
		{
		Log.d( "KKKK", "timerGetGps" );
		
		BaiduLocal baiduLocal = GtApplication.mBaiduLocal;
        baiduLocal.getLocation();
        BaiduLocal.LocationInfo info = baiduLocal.getLocationInfo();
        
        if(info != null && info.latitude != 0) {
    		Log.d( "KKKK", "info is not null" );
    		    		
    		// The two fields after USERID are longitude, then latitude.
    		PubData rest = Constant.mUipsysClient.sendData( "610114",
                        Constant.mPubProperty.getSystem( "USERID" ) + "#|" +
                        info.longitude + "#|" +
                        info.latitude + "#|" +
                        Constant.mPubProperty.getTdxt( "V_TDJH" ) + "#|" +
                        Constant.mPubProperty.getTdxt("V_TDDH") + "#|" +
                        Constant.mPubProperty.getTdxt("C_TDBC") + "#|" +
                        Constant.mPubProperty.getTdxt("V_YGBH") + "#|" +
                        Constant.mPubProperty.getSystem("V_SBYL") + "#|" +
                        Constant.mPubProperty.getSystem("SFDM")
                        );

            // A null reply, or any HV_YDM other than "0000", counts as failure and is logged with
            // the user id and coordinates.
            if(  rest != null && rest.GetValue( "HV_YDM" ).equals( "0000" ) )
            {

            }
            else
            {
            	MyLog.e( "KKK", "upload gps info fail.[" + Constant.mPubProperty.getSystem( "USERID" ) + "#|" + 
                        info.longitude + "#|" + 
                        info.latitude + "]" );
            }
        }
        else {
    		Log.d( "KKKK", "info is  null" );
        }
		}
		
	}
	
	private void timerGetYwxx( )
	{
		// Fetching happens only after a Tdxt login, and only when its V_SFDM matches
		// Constant.V_XZGLSFDM.
		if( !Constant.mPubProperty.getTdxt( "TDLOGIN_OK" ).equals( "TRUE" ) )
		{
			return;
		}
		
		if( !Constant.mPubProperty.getTdxt( "V_SFDM" ).equals( com.welvotec.yzhd.Constant.V_XZGLSFDM ) )
		{
			return;
		}
		
	    String ywxx_time, flag;
	    
	    if( Constant.mPubProperty.getSystem( "YWXX_TIME" ).length( ) == 0 )
	    {
	    	// With no stored time, the request uses a fixed early date in the same yyyyMMdd HHmmss
	    	// form that is saved after a success.
	    	ywxx_time = "19900101 000000";
	    }
	    else
	    {
	    	ywxx_time = Constant.mPubProperty.getSystem( "YWXX_TIME" );
	    }

	    flag = "1";
		
		PubData rest = Constant.mUipsysClient.sendData( "501006",
                Constant.mPubProperty.getTdxt( "V_TDJH" ) + "#|" +
                Constant.mPubProperty.getTdxt("V_SFDM") + "#|" +
                ywxx_time + "#|" +
                flag
                );

        if(  rest != null && rest.GetValue( "HV_YDM" ).equals( "0000" ) )
        {	
        	Log.d( "KKKK", "ddddddddddddd" );
        	
        	// Each COLL row carries eight columns, 0 to 7, passed to saveYwxx in column order.
        	for( int i=0; i<rest.GetCollectRow( "COLL" ); i++ )
        	{
        		YwxxDb.saveYwxx( rest.GetValue( "COLL", i, 0 ), 
        					rest.GetValue( "COLL", i, 1 ),
        					rest.GetValue( "COLL", i, 2 ),
        					rest.GetValue( "COLL", i, 3 ),
        					rest.GetValue( "COLL", i, 4 ),
        					rest.GetValue( "COLL", i, 5 ),
        					rest.GetValue( "COLL", i, 6 ),
        					rest.GetValue( "COLL", i, 7 )
        					);
        	}
        	
        	Log.d( "KKKK", "setNotication" );
        	
        	// The notice is posted on every successful reply, including one with zero rows.
        	GtApplication.setNotication( "新业务信息",
        									"有" + rest.GetCollectRow( "COLL" ) + "条新业务信息等待你查看。",
        									"com.welvotec.yzhd.tdxt.YwxxActivity" );
        	
       		// Saving the current time moves the window forward, so the next request starts from
       		// this fetch. A failed reply leaves the old time in place, and the same range is
       		// requested again.
       		Constant.mPubProperty.setSystem( "YWXX_TIME", StaticFuncs.getDateTime( "yyyyMMdd HHmmss" ) );        	
        }
        
	}
	
}
