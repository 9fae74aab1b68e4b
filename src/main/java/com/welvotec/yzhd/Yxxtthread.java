/*
 * Runs an endless background loop that uploads this terminal's stored photo records through
 * SoapSend1.send and marks each record and its collection status by outcome. Pausing and sleep
 * backoff use their own Constant fields: isYxxtStop, YxxtWaitConut and YxxtSleepTime.
 */
package com.welvotec.yzhd;

import android.util.Log;

import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.bean.YjdjbDb;
import com.welvotec.yzhd.bean.YxxtDb;
import com.welvotec.yzhd.utils.SoapSend1;

import java.util.List;

public class Yxxtthread extends Thread {
	private List<DbModel> infolist;
	@Override
	public void run() {
		try {
			while (true) {
				if(Constant.isYxxtStop){
					Thread.sleep(1000*15);
					continue;
				}
				
				// Same backoff rule: three or more failures grow the interval by 30 s per pass, up
				// to 600 s; otherwise it stays at 30 s.
				if(Constant.YxxtWaitConut>=3){
					if(Constant.YxxtSleepTime<20){
						Constant.YxxtSleepTime++;
					}
				}else{
					Constant.YxxtSleepTime=1;
				}
				Thread.sleep(1000*Constant.YxxtSleepTime*30);
				Log.d("KKKK", "进入影像系统线程，等待时间："+Constant.YxxtSleepTime*15+"秒。");
				
				
				// Errors inside a pass are printed and end only that pass. An interrupted sleep
				// falls to the outer catch and ends the thread.
				try {
				Log.d("KKKK", "影像系统未上传数据数量："+YxxtDb.GetYxxtCount(Constant.mPubProperty.getTdxt("V_TDJH")));
				//执行上传
				
				if(!Constant.mPubProperty.getSystem("PtOff-Line").equals("True")){
					infolist = YxxtDb.GetYxxtInfo(Constant.mPubProperty.getTdxt("V_TDJH"));
					for(int i=0;infolist!=null&&i<infolist.size();i++){ // null: no photo table yet, the next pass looks again
						// V_TDDH is split after its 13th character into the file base name and the
						// remaining field. A shorter value throws and skips the rest of this pass.
						String[]  fields=new String[]{infolist.get(i).getString("V_TDDH").substring(0, 13),//文件名主体
						Constant.mPubProperty.getTdxt("V_YGBH"),//投递员编号
						Constant.mPubProperty.getTdxt("V_TDJH"),//投递机号
						"0123456",//合格证号
						infolist.get(i).getString("V_TDDH").substring(13),//文件扩展名数
						"ORA",//用途
						"BXBZ",//业务类别
						"3",//文件类别 1民函文书2邮件3包裹 
						infolist.get(i).getString("V_TDDH")+".jpg",//文件列表
						"jpg",//文件扩展名
						infolist.get(i).getString("V_TPXX"),//图片信息
						infolist.get(i).getString("V_SFDM")};//身份代码
						
						String result=SoapSend1.send(fields);
						// Any non-empty reply counts as success: the record gets upload flag 1 and
						// status 1. An empty reply adds a failure and sets status 4.
						if(result.length()>0){
							//上传成功
							YxxtDb.Updatascbz(infolist.get(i).getString("V_TDJH"),infolist.get(i).getString("V_TDDH"),"1");
							YjdjbDb.updateYjxx(infolist.get(i).getString("V_TDDH"), "1");
						}else{
							//上传失败
							Constant.YxxtWaitConut+=1;
							YjdjbDb.updateYjxx(infolist.get(i).getString("V_TDDH"), "4");
						}
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
				//执行上传 end
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
