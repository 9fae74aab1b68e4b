/*
 * Runs an endless background loop that re-sends this terminal's locally stored delivery feedback
 * records to the server and records each outcome. Each pass sleeps, then loads the pending records
 * for the terminal's V_TDJH. It builds one "#|"-delimited request per record for function 600178
 * on the shared Constant.mUipsysClient. Depending on the reply code or error text, it updates the
 * list, the feedback detail and the collection status. The static Constant fields WaitConut and
 * SleepTime carry a failure count between passes and stretch the sleep interval while uploads keep
 * failing.
 */
package com.welvotec.yzhd;

import android.util.Log;

import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.YjdjbDb;
import com.welvotec.yzhd.utils.PubData;

import java.util.List;

public class Tdgbthread extends Thread {
	/**
	 * Reloaded from the database at the start of every upload pass and read only by this thread's
	 * loop.
	 */
	private List<DbModel> infolist;
	@Override
	public void run() {
		// Any exception other than an interrupt is printed by the second catch and abandons the
		// rest of the current list; the next pass reloads the list from the database.
		while (true) {
			try {
				// While Constant.isStop is set, uploading is paused and the flag is polled every
				// 15 seconds without touching the backoff fields.
				if(Constant.isStop){
					Thread.sleep(1000*15);
					continue;
				}
				
				// Backoff: after three or more counted failures, SleepTime grows by one per pass
				// up to 20; otherwise it drops back to 1. The sleep is SleepTime × 30 s, so it
				// ranges from 30 s to 600 s. For example, with WaitConut at 3 and SleepTime at 1,
				// the next pass sets 2 and sleeps 60 s.
				if(Constant.WaitConut>=3){
					if(Constant.SleepTime<20){
						Constant.SleepTime++;
					}
				}else{
					Constant.SleepTime=1;
				}
				Thread.sleep(1000*Constant.SleepTime*30);
				Log.d("KKKK", "进入归班线程，等待时间："+Constant.SleepTime*15+"秒。");
				
				
				Log.d("KKKK", "离线未上传数据数量："+PtyjxqDb.GetTdscCount(Constant.mPubProperty.getTdxt("V_TDJH")));
				//执行归班
				if(Constant.mPubProperty.getSystem("PtOff-None").equals("True")){
					infolist = PtyjxqDb.GetTdscInfo(Constant.mPubProperty.getTdxt("V_TDJH"));
					// Yjdjbz is 1 when the Dzyjplfk setting is True and 0 otherwise; it goes only
					// into the request, not into the stored feedback detail.
					String Yjdjbz="0";
					if(Constant.mPubProperty.getSystem("Dzyjplfk").equals("True"))
	            		Yjdjbz="1";
					for(int i=0;i<infolist.size();i++){
						// Builds 27 fields, each preceded by "#|", so the string starts with the
						// delimiter and field positions are fixed by this order. The first 19
						// values are sent exactly as getString returns them. The later ones pass
						// through DecodeNull, so null or the text null becomes an empty field.
						String sendstr="#|"+infolist.get(i).getString("V_SFDM") +
										"#|"+infolist.get(i).getString("V_YJHM") +
										"#|"+infolist.get(i).getString("V_TDJH") +
										"#|"+infolist.get(i).getString("V_TDBZDM") +
										"#|"+infolist.get(i).getString("V_TDBZMC") +
										"#|"+infolist.get(i).getString("D_XHRQ") +
								    	"#|"+infolist.get(i).getString("C_XHBC") +
								    	"#|"+infolist.get(i).getString("C_QSBZ") +
								    	"#|"+infolist.get(i).getString("V_ZJHM") +
								    	"#|"+infolist.get(i).getString("V_QSRXM") +
								    	"#|"+infolist.get(i).getString("D_QSSJ") +
								    	"#|"+infolist.get(i).getString("C_ZTYYDM") +
								    	"#|"+infolist.get(i).getString("C_WTTYYDM") +
								    	"#|"+infolist.get(i).getString("D_YTRQ") +
								    	"#|"+infolist.get(i).getString("C_YTBC") +
								    	"#|"+infolist.get(i).getString("V_TDDH") +
										"#|"+infolist.get(i).getString("V_SM") +
										"#|"+infolist.get(i).getString("V_YGBH") +
										"#|"+infolist.get(i).getString("V_QSGX") +
										"#|"+DecodeNull(infolist.get(i).getString("F_SSHK")) +
										"#|"+DecodeNull(infolist.get(i).getString("SSZF")) +
										"#|"+DecodeNull(Constant.V_SBID) +//setno
										"#|"+DecodeNull(Constant.mPubProperty.getSystem("V_SBLX")) +//sblx
										"#|"+DecodeNull(infolist.get(i).getString("V_ZTJH")) +//ztjh
										"#|"+Yjdjbz+//Yjdjbz
										"#|"+DecodeNull(infolist.get(i).getString("V_ZTWDBH")) +//ztwdbh
										"#|"+DecodeNull(infolist.get(i).getString("V_ZQWDBH"));//ZQWDBH
					
						// Blocking call to function 600178; an HV_YDM value of 0000 in the reply
						// marks success.
						PubData pd = Constant.mUipsysClient.sendData("600178", sendstr);
						//根据返回值执行相应操作，并把返回信息写入日志
						if(pd.GetValue("HV_YDM").equals("0000")){
							//反馈成功，设置标志
							
							Log.d("KKKK", "反馈成功，更新标志。");
							
							// An accepted reply resets the failure count, so the next pass returns
							// to the 30 s interval.
							Constant.WaitConut=0;

							//更新列表标志
							if(infolist.get(i).getString("V_TDBZDM").equals("5")
									||infolist.get(i).getString("V_TDBZDM").equals("6")
									||infolist.get(i).getString("V_TDBZDM").equals("7"))
							{
								
								
							}
							else
							{	
								// Reached only when V_TDBZDM is not 5, 6 or 7. For those codes the
								// list row is left as it is, while the feedback detail and
								// collection status below are still written.
								DbsyDb.updatePtxxDone(1, infolist.get(i).getString("V_YJHM"), infolist.get(i).getString("D_XHRQ"),infolist.get(i).getString("C_XHBC"));
						    	
							}
							
							//更新反馈详情
							PtyjxqDb.UpdataFkxq("", infolist.get(i).getString("V_SFDM"),
									infolist.get(i).getString("V_YJHM"),
									infolist.get(i).getString("V_TDJH"),
									infolist.get(i).getString("V_TDBZDM"),
									infolist.get(i).getString("V_TDBZMC"),
									infolist.get(i).getString("D_XHRQ"),
									infolist.get(i).getString("C_XHBC"),
									infolist.get(i).getString("C_QSBZ"),
									infolist.get(i).getString("V_ZJHM"),
									infolist.get(i).getString("V_QSRXM"),
									infolist.get(i).getString("D_QSSJ"),
									infolist.get(i).getString("C_ZTYYDM"),
									infolist.get(i).getString("C_WTTYYDM"),
									infolist.get(i).getString("D_YTRQ"), 
									infolist.get(i).getString("C_YTBC"), 
									infolist.get(i).getString("V_TDDH"), 
									infolist.get(i).getString("V_SM"), 
									infolist.get(i).getString("V_YGBH"),
									infolist.get(i).getString("V_QSGX"),
									DecodeNull(infolist.get(i).getString("F_SSHK")),
									DecodeNull(infolist.get(i).getString("SSZF")),
									DecodeNull(Constant.V_SBID),
									DecodeNull(Constant.mPubProperty.getSystem("V_SBLX")),
									DecodeNull(infolist.get(i).getString("V_ZTJH")),
									DecodeNull(infolist.get(i).getString("V_ZTWDBH")),
									DecodeNull(infolist.get(i).getString("V_ZQWDBH")),
									"1"	
								   );
							
							//更新领取
							YjdjbDb.updateYjxx(infolist.get(i).getString("V_YJHM"), "1");
							
						} else {
							//反馈失败，判断信息
							String V_ERR="";
							// A non-0000 reply is classified by the text of HV_ERR. The collection
							// status written through YjdjbDb.updateYjxx is 2 when the feedback
							// already exists, 3 for no data and 4 for anything else.
							V_ERR=pd.GetValue("HV_ERR");
							// The server already holds this feedback, so the record is handled
							// like a success. The list is marked done for every status code, and
							// the detail is stored with flag 1.
							if(V_ERR.equals("已做过投递反馈")){
								//记录正确，设置标志
								
								Log.d("KKKK", "已反馈，更新标志，停止上传。");
								Constant.WaitConut=0;

								//更新列表标志
								DbsyDb.updatePtxxDone(1, infolist.get(i).getString("V_YJHM"), infolist.get(i).getString("D_XHRQ"),infolist.get(i).getString("C_XHBC"));
								
								//更新反馈详情
								PtyjxqDb.UpdataFkxq("",
										infolist.get(i).getString("V_SFDM"), 
										infolist.get(i).getString("V_YJHM"), 
										infolist.get(i).getString("V_TDJH"), 
										infolist.get(i).getString("V_TDBZDM"), 
										infolist.get(i).getString("V_TDBZMC"), 
										infolist.get(i).getString("D_XHRQ"), 
										infolist.get(i).getString("C_XHBC"), 
										infolist.get(i).getString("C_QSBZ"), 
										infolist.get(i).getString("V_ZJHM"), 
										infolist.get(i).getString("V_QSRXM"), 
										infolist.get(i).getString("D_QSSJ"), 
										infolist.get(i).getString("C_ZTYYDM"), 
										infolist.get(i).getString("C_WTTYYDM"), 
										infolist.get(i).getString("D_YTRQ"), 
										infolist.get(i).getString("C_YTBC"), 
										infolist.get(i).getString("V_TDDH"), 
										infolist.get(i).getString("V_SM"), 
										infolist.get(i).getString("V_YGBH"),
										infolist.get(i).getString("V_QSGX"),
										DecodeNull(infolist.get(i).getString("F_SSHK")),
										DecodeNull(infolist.get(i).getString("SSZF")),
										DecodeNull(Constant.V_SBID),
										DecodeNull(Constant.mPubProperty.getSystem("V_SBLX")),
										DecodeNull(infolist.get(i).getString("V_ZTJH")),
										DecodeNull(infolist.get(i).getString("V_ZTWDBH")),
										DecodeNull(infolist.get(i).getString("V_ZQWDBH")),
										"1"	
									   );
								
								//更新领取
								YjdjbDb.updateYjxx(infolist.get(i).getString("V_YJHM"), "2");
								
							}
							else if(V_ERR.equals("无数据")){
								//无数据，设置标志
								
								Log.d("KKKK", "无数据，继续上传。");
								
								// A no-data reply also resets the failure count, so it never slows
								// the loop.
								Constant.WaitConut=0;
								YjdjbDb.updateYjxx(infolist.get(i).getString("V_YJHM"), "3");
								
							} else {
								//不正确，接着重试次数计数
								Log.d("KKKK", "反馈失败，更新等待次数。");
								
								// Only unrecognised errors count toward the backoff. Three of
								// them, across one or more passes, start stretching the sleep
								// interval.
								Constant.WaitConut+=1;
								YjdjbDb.updateYjxx(infolist.get(i).getString("V_YJHM"), "4");
							}
						}
						
					}
				}
				//执行归班 end
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Interrupting the thread during a sleep is the only way out of the loop.
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	
	
	/**
	 * Maps null and the literal strings null and NULL to an empty string and returns anything else
	 * unchanged; for example, "Null" is kept.
	 */
	private String DecodeNull(String srcStr){
		if(srcStr==null||srcStr.equals("null")||srcStr.equals("NULL"))
			return "";
		else
			return srcStr;
	}
}
