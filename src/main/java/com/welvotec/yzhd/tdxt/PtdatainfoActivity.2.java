/*
 * Lists locally stored records of one kind, chosen by the integer extra "C_MOD", and uploads them
 * all in one batch. onCreate loads the rows into infolist and fills the list view. doTimeMethod
 * sends each row and stores the reply under its list index in allmap, or in yxxtmap for mode 6.
 * doReturnMethod then reads those maps back by the same indices, marks the rows that succeeded as
 * uploaded in the local tables, shows a total-versus-success message and finishes with RESULT_OK.
 * The index keys are what tie each reply to its row, so doTimeMethod must run before
 * doReturnMethod on the same infolist.
 */
package com.welvotec.yzhd.tdxt;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.GpsDb;
import com.welvotec.yzhd.bean.JkdxxDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.YxxtDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.SoapSend1;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.HashMap;
import java.util.List;

public class PtdatainfoActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.gglistview)
	EnlargeList mBlist;

	@ViewInject(id = R.id.ggfoot)
	LinearLayout mGgLayout;

	/**
	 * Rows for the current mode. onCreate loads them once, and both upload passes read them by
	 * position.
	 */
	private List<DbModel> infolist;
	/**
	 * Reply from the most recent sendData call. It is reused as a scratch variable in both
	 * doTimeMethod and doReturnMethod.
	 */
	private PubData rest;

	private String yxxt_rest = "";

	/**
	 * Count of rows confirmed as uploaded. It is only ever incremented and is reported in the
	 * closing message.
	 */
	private int S_Count = 0;
	/**
	 * Record kind, 1 to 6, read from the intent. It picks the loader in onCreate, the message
	 * format in doTimeMethod and the local update in doReturnMethod.
	 */
	private int Mod = 0;

	/**
	 * List index to server reply for modes 1 to 5. Keys run 0..n-1, so doReturnMethod can loop up
	 * to size().
	 */
	private HashMap<Integer, PubData> allmap = new HashMap<Integer, PubData>();
	/**
	 * List index to SOAP result string for mode 6.
	 */
	private HashMap<Integer, String> yxxtmap = new HashMap<Integer, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ggxx);

		mTopTitle.setText("数据明细");

		setFootLayout(mGgLayout);
		addFootButton(new String[] { "全部上传" },
				new View.OnClickListener[] { DataUpClick });

		addActivity(this);
		mBlist.setFont(1,true,20);
		mBlist.setShowExtend(false);
		// getExtras() is dereferenced directly, so the starting intent must carry the "C_MOD"
		// extra.
		Mod=(getIntent().getExtras()).getInt("C_MOD");
		if(Mod == 1){
			// Modes 1 to 5 except 4 filter by the current V_TDJH property. Mode 4 loads every GPS
			// row.
			infolist = PtyjxqDb.GetGjscInfo(Constant.mPubProperty.getTdxt("V_TDJH"));
		}else if(Mod == 2){
			infolist = PtyjxqDb.GetTdscInfo(Constant.mPubProperty.getTdxt("V_TDJH"));
		}else if(Mod ==3){
			infolist = PtyjxqDb.GetHzscInfo(Constant.mPubProperty.getTdxt("V_TDJH"));
		}else if(Mod == 4){
			infolist = GpsDb.GetGpsInfo();
		}else if(Mod == 5){
			infolist = JkdxxDb.GetJkdxxInfo(Constant.mPubProperty.getTdxt("V_TDJH"));
		}else if(Mod == 6){
			infolist = YxxtDb.GetYxxtInfo(Constant.mPubProperty.getTdxt("V_TDJH"));
		}
		// Mode 4 shows four fixed summary rows with counts per type code rather than one row per
		// record. Modes 1 to 3 fall into the last branch and show one mail number per row.
		if(Mod == 4){
			BaseListItem al = new BaseListItem();
			al.addStringToList("采集类型：" + "监控点采集");
			al.addStringToList("记录数：" + GpsDb.GetGpsCount("2"));
			mBlist.append(al);
			
			BaseListItem al1 = new BaseListItem();
			al1.addStringToList("采集类型：" + "经纬度采集");
			al1.addStringToList("记录数：" + GpsDb.GetGpsCount("3"));
			mBlist.append(al1);
			
			BaseListItem al2 = new BaseListItem();
			al2.addStringToList("采集类型：" + "邮件签收");
			al2.addStringToList("记录数：" + GpsDb.GetGpsCount("1"));
			mBlist.append(al2);
			
			BaseListItem al3 = new BaseListItem();
			al3.addStringToList("采集类型：" + "行走路线");
			al3.addStringToList("记录数：" + GpsDb.GetGpsCount("4"));
			mBlist.append(al3);
		}else if(Mod == 5){
			for (int i = 0; i < infolist.size(); i++) {
				BaseListItem al = new BaseListItem();
				al.addStringToList("采集时间:" + infolist.get(i).getString("V_DDSJ"));
				al.addStringToList("采集人员:" + infolist.get(i).getString("C_YGH"));
				mBlist.append(al);
			}
		}else if(Mod == 6){
			for (int i = 0; i < infolist.size(); i++) {
				BaseListItem al = new BaseListItem();
				al.addStringToList(infolist.get(i).getString("V_TDDH"));
				mBlist.append(al);
			}
		}else{
			for (int i = 0; i < infolist.size(); i++) {
				BaseListItem al = new BaseListItem();
				al.addStringToList(infolist.get(i).getString("V_YJHM"));
				mBlist.append(al);
			}
		}
		mBlist.refresh();
	}

	/**
	 * Only opens the progress dialog. The upload work itself lives in doTimeMethod.
	 */
	private View.OnClickListener DataUpClick = new View.OnClickListener() {
		public void onClick(View v) {
			showDialog(Constant.mResources
					.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		}
	};

    /**
     * Builds one request per row for the current mode and sends it synchronously. Fields are
     * joined with "#|", so values a, b and c become "a#|b#|c". Each reply is stored under the
     * row's index.
     */
    protected void doTimeMethod(){
		super.doTimeMethod();
		String fgf="#|";
		if(Mod == 1){
			for (int i = 0; i < infolist.size(); i++) {
				String sendstr = infolist.get(i).getString("V_ROWID") + fgf
						+ infolist.get(i).getString("V_TDJH") + fgf
						+ infolist.get(i).getString("V_YJHM") + fgf
						+ infolist.get(i).getString("V_SJRDZ") + fgf
						+ infolist.get(i).getString("V_SJRXM") + fgf
						+ infolist.get(i).getString("V_SJXSJ") + fgf
						+ infolist.get(i).getString("C_GJYJJCBZ") + fgf
						+ infolist.get(i).getString("V_YGBH")+ fgf
						+ infolist.get(i).getString("V_JGMC")+ fgf
						+ infolist.get(i).getString("V_YGXM")+ fgf
						+ infolist.get(i).getString("D_SJRQ")+ fgf
						+ infolist.get(i).getString("V_JJRDZDW")+ fgf
						+ infolist.get(i).getString("V_DZDWID")+ fgf
						+ infolist.get(i).getString("C_TDBZ")+ fgf
						+ DecodeNull(infolist.get(i).getString("V_CJJD")) + fgf
						+ DecodeNull(infolist.get(i).getString("V_CJWD")) + fgf
						+ DecodeNull(infolist.get(i).getString("V_DZJD")) + fgf
						+ DecodeNull(infolist.get(i).getString("V_DZWD")) + fgf
						+ DecodeNull(infolist.get(i).getString("V_JL"));
				// Sent under code "600026". A value such as "NULL" in V_CJJD goes out as an empty
				// field because it passes through DecodeNull.
				rest = Constant.mUipsysClient.sendData("600026", sendstr);
				allmap.put(i, rest);
			}
		}else if(Mod == 2){
			// dzbz is "1" only when the system property Dzyjplfk is exactly "True". The comparison
			// is case-sensitive, so "true" still gives "0".
			String dzbz = "0";
			if(Constant.mPubProperty.getSystem("Dzyjplfk").equals("True")){
				dzbz = "1";
			}
			for (int i = 0; i < infolist.size(); i++) {
				// Unlike modes 1 and 3, this string begins with the separator, so the first field
				// on the wire is empty.
				String sendstr =fgf+ infolist.get(i).getString("V_SFDM") + fgf
							+ infolist.get(i).getString("V_YJHM") + fgf
							+ infolist.get(i).getString("V_TDJH")+ fgf
							+ infolist.get(i).getString("V_TDBZDM") + fgf
							+ infolist.get(i).getString("V_TDBZMC") + fgf
							+ infolist.get(i).getString("D_XHRQ") + fgf
							+ infolist.get(i).getString("C_XHBC") + fgf
							+ infolist.get(i).getString("C_QSBZ") + fgf
							+ infolist.get(i).getString("V_ZJHM") + fgf
							+ infolist.get(i).getString("V_QSRXM") + fgf
							+ infolist.get(i).getString("D_QSSJ") + fgf
							+ infolist.get(i).getString("C_ZTYYDM") + fgf
							+ infolist.get(i).getString("C_WTTYYDM") + fgf
							+ infolist.get(i).getString("D_YTRQ") + fgf
							+ infolist.get(i).getString("C_YTBC") + fgf
							+ infolist.get(i).getString("V_TDDH") + fgf
							+ infolist.get(i).getString("V_SM") + fgf
							+ infolist.get(i).getString("V_YGBH") + fgf
							+ infolist.get(i).getString("V_QSGX") + fgf
							+ DecodeNull(infolist.get(i).getString("F_SSHK")) + fgf
							+ DecodeNull(infolist.get(i).getString("SSZF")) + fgf
							+ DecodeNull(Constant.V_SBID) + fgf
							+ DecodeNull(Constant.mPubProperty.getSystem("V_SBLX")) + fgf
							+ DecodeNull(infolist.get(i).getString("V_ZTJH")) + fgf
							+ dzbz + fgf
							+ DecodeNull(infolist.get(i).getString("V_ZTWDBH")) + fgf
							+ DecodeNull(infolist.get(i).getString("V_ZQWDBH")) ;
				rest = Constant.mUipsysClient.sendData("600178", sendstr);
				allmap.put(i, rest);
			}
		}else if(Mod ==3){
			for (int i = 0; i < infolist.size(); i++) {
				String sendstr = infolist.get(i).getString("V_TDJH")+ fgf
							+ infolist.get(i).getString("V_YJHM") + fgf
							+ infolist.get(i).getString("C_HZZL") + fgf
							+ infolist.get(i).getString("C_HZLX") + fgf
							+ infolist.get(i).getString("V_HZHM") + fgf
							+ infolist.get(i).getString("D_HZRQ") + fgf
							+ infolist.get(i).getString("C_TDBC") + fgf
							+ infolist.get(i).getString("V_YGBH");
				rest = Constant.mUipsysClient.sendData("600049", sendstr);
				allmap.put(i, rest);
			}
		}else if(Mod == 4){
			for (int i = 0; i < infolist.size(); i++) {
				String sendstr = "";
				// V_TYPE picks both the service code and the file-name prefix. The name is the
				// prefix, the V_JGID property and a yyyyMMddHHmmss timestamp, followed by the
				// separator and the stored V_CONTENT.
				if(infolist.get(i).getString("V_TYPE").equals("1")){
					sendstr = "YJQSXX_"+Constant.mPubProperty.getTdxt("V_JGID")+"_"+StaticFuncs.getDateTime("yyyyMMddHHmmss")+".QSXX"+ fgf
							+ infolist.get(i).getString("V_CONTENT");
					rest = Constant.mUipsysClient.sendData("600013", sendstr);
				}else if(infolist.get(i).getString("V_TYPE").equals("2")){
					sendstr = "TDLXXX_"+Constant.mPubProperty.getTdxt("V_JGID")+"_"+StaticFuncs.getDateTime("yyyyMMddHHmmss")+".TDLX"+ fgf
							+ infolist.get(i).getString("V_CONTENT");
					rest = Constant.mUipsysClient.sendData("600014", sendstr);
				}else if(infolist.get(i).getString("V_TYPE").equals("3")){
					sendstr = "JKDGPS_"+Constant.mPubProperty.getTdxt("V_JGID")+"_"+StaticFuncs.getDateTime("yyyyMMddHHmmss")+".GPS"+ fgf
							+ infolist.get(i).getString("V_CONTENT");
					rest = Constant.mUipsysClient.sendData("600016", sendstr);
				}else if(infolist.get(i).getString("V_TYPE").equals("4")){
					sendstr = "TDYGPS_"+Constant.mPubProperty.getTdxt("V_JGID")+"_"+StaticFuncs.getDateTime("yyyyMMddHHmmss")+".GPS"+ fgf
							+ infolist.get(i).getString("V_CONTENT");
					rest = Constant.mUipsysClient.sendData("600015", sendstr);
				}
				allmap.put(i, rest);
			}
		}else if(Mod == 5){
			for (int i = 0; i < infolist.size(); i++) {
				  DbModel db = infolist.get(i);
				  // V_DZTM may hold extra parts joined by "@@". For example, "X@@A@@B@@C" sends X
				  // in the main record and A, B and C in the follow-up call below.
				  String[] dztm = db.getString("V_DZTM").split("@@");
				  // The record is wrapped as "#*1#|...#*", opening with "#*1" plus the separator
				  // and ending with "#*".
				  String sendstr = "#*1"+fgf
				        +db.getString("V_SBXLH")+fgf
				        +dztm[0]+fgf
				        +db.getString("V_DDSJ")+fgf
				        +db.getString("C_TDJH")+fgf
				        +db.getString("D_RQ")+fgf
				        +db.getString("V_SFDM")+fgf
				        +db.getString("C_YGH")+fgf
				        +db.getString("N_CJBC")+fgf
				        +db.getString("V_GPSJD")+fgf
				        +db.getString("V_GPSWD")+fgf
				        +db.getString("V_JS")+"#*";
				  rest = Constant.mUipsysClient.sendData("600114", sendstr);
				  // When a second part exists, a follow-up call is made and its reply replaces the
				  // first. The stored result, and with it the success check, then reflects only
				  // the second call.
				  if(dztm.length > 1){
					  rest = Constant.mUipsysClient.sendData("600132",db.getString("C_TDJH")+fgf+db.getString("C_YGH")+fgf+dztm[1]+fgf+dztm[2]+fgf+dztm[3]);
				  }
				  allmap.put(i, rest);
				 }
			}else if(Mod == 6){
				for (int i = 0; i < infolist.size(); i++) {
					// V_TDDH is split after its 13th character. A 15-character value yields its
					// first 13 and last 2 characters as separate fields. The matching photo is
					// read from external storage under the package name's Photo folder as V_TDDH
					// plus ".jpg" and sent as Base64.
					String[] yxxtinfo = {infolist.get(i).getString("V_TDDH").substring(0,13),Constant.mPubProperty.getTdxt("V_YGBH"),Constant.mPubProperty.getTdxt("V_TDJH"),"0123456",
							infolist.get(i).getString("V_TDDH").substring(13),"ORA","BXBZ","3",
							infolist.get(i).getString("V_TDDH")+".jpg","jpg",StaticFuncs.FileToBase64(Environment.getExternalStorageDirectory()+"/"+getPackageName()+"/Photo/"+infolist.get(i).getString("V_TDDH")+".jpg"),infolist.get(i).getString("V_SFDM")};
					yxxt_rest = SoapSend1.send(yxxtinfo);
					yxxtmap.put(i, yxxt_rest);
				}
			}
	}

	/**
	 * Reads back the replies by index. A row counts as uploaded when the reply's HV_YDM is "0000",
	 * and for mode 6 when the SOAP string is non-empty. Each successful row gets its upload flag
	 * set to "1" in the matching local table.
	 */
	protected void doReturnMethod(){
		if(Mod == 1){
			for(int i=0;i<allmap.size();i++){
				rest = allmap.get(i);
				if (rest != null && !rest.equals("")) {
					String ydm = rest.GetValue("HV_YDM");
					String fhm = rest.GetValue("V_FHM");
					Log.d("GjyjActivity", "ydm=[" + ydm + "]fhm=" + fhm);
					// Only the code "0000" is treated as success. The V_FHM text is just logged.
					if(ydm.equals("0000")){
						PtyjxqDb.UpdataGjscbz(infolist.get(i).getString("V_TDJH"),infolist.get(i).getString("V_YJHM"),"1");
						S_Count++;
					}
				}
			}
			// The message reports infolist.size() as the total, so rows whose reply failed still
			// count toward it. With 5 rows and 3 successes, it reports 5 total and 3 uploaded.
			String Err="总共"+infolist.size()+"条记录，已成功上传"+S_Count+"条记录。";
			MessageDialog Msg=new MessageDialog(this);
			Msg.ShowErrDialog(Err);
			 // RESULT_OK is returned even when no row succeeded. The caller only learns that the
			 // batch ran.
			 setResult(RESULT_OK,getIntent());
			 finish();
			return;
		}else if(Mod == 2){
			for(int i=0;i<allmap.size();i++){
				rest = allmap.get(i);
				if (rest != null && !rest.equals("")) {
					String ydm = rest.GetValue("HV_YDM");
					String fhm = rest.GetValue("V_FHM");
					Log.d("tdfkActivity", "ydm=[" + ydm + "]fhm=" + fhm);
					if(ydm.equals("0000")){
						PtyjxqDb.UpdataTdscbz(infolist.get(i).getString("V_TDJH"),infolist.get(i).getString("V_YJHM"),"1");
						S_Count++;
					}
				}
			}
			String Err="总共"+infolist.size()+"条记录，已成功上传"+S_Count+"条记录。";
			MessageDialog Msg=new MessageDialog(this);
			Msg.ShowErrDialog(Err);
			 setResult(RESULT_OK,getIntent());
			 finish();
			return;
		
		}else if(Mod == 3){
			for(int i=0;i<allmap.size();i++){
				rest = allmap.get(i);
				if (rest != null && !rest.equals("")) {
					String ydm = rest.GetValue("HV_YDM");
					String fhm = rest.GetValue("V_FHM");
					Log.d("hzclActivity", "ydm=[" + ydm + "]fhm=" + fhm);
					if(ydm.equals("0000")){
						PtyjxqDb.UpdataHzscbz(infolist.get(i).getString("V_TDJH"),infolist.get(i).getString("V_YJHM"),"1");
						S_Count++;
					}
				}
			}
			String Err="总共"+infolist.size()+"条记录，已成功上传"+S_Count+"条记录。";
			MessageDialog Msg=new MessageDialog(this);
			Msg.ShowErrDialog(Err);
			 setResult(RESULT_OK,getIntent());
			 finish();
			return;
		}else if(Mod == 4){
			 for(int i=0;i<allmap.size();i++){
				 rest = allmap.get(i);
					if (rest != null && !rest.equals("")) {
						String ydm = rest.GetValue("HV_YDM");
						String fhm = rest.GetValue("V_FHM");
						Log.d("gpsActivity", "ydm=[" + ydm + "]fhm=" + fhm);
						if(ydm.equals("0000")){
							// GPS rows are flagged by their numeric V_ID rather than by V_TDJH and
							// mail number.
							GpsDb.UpdataGpsScbz("1", infolist.get(i).getInt("V_ID"));
							S_Count++;
						}
					}
			 }
			 String Err="总共"+infolist.size()+"条记录，已成功上传"+S_Count+"条记录。";
				MessageDialog Msg=new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				 setResult(RESULT_OK,getIntent());
				 finish();
				return;
		}else if(Mod == 5){
			for(int i=0;i<allmap.size();i++){
				rest = allmap.get(i);
				if (rest != null && !rest.equals("")) {
					String ydm = rest.GetValue("HV_YDM");
					String fhm = rest.GetValue("V_FHM");
					Log.d("GjyjActivity", "ydm=[" + ydm + "]fhm=" + fhm);
					if(ydm.equals("0000")){
						// Monitoring-point rows are flagged by N_ID alone.
						JkdxxDb.UpdataJkdxx(infolist.get(i).getString("N_ID"));
						S_Count++;
					}
				}
			}
			String Err="总共"+infolist.size()+"条记录，已成功上传"+S_Count+"条记录。";
			MessageDialog Msg=new MessageDialog(this);
			Msg.ShowErrDialog(Err);
			 setResult(RESULT_OK,getIntent());
			 finish();
			return;
		}else if(Mod == 6){
			// This pass iterates yxxtmap instead of allmap, because mode 6 stores its results
			// there.
			for(int i=0;i<yxxtmap.size();i++){
				yxxt_rest = yxxtmap.get(i);
				if(yxxt_rest.length()>0){
					YxxtDb.Updatascbz(infolist.get(i).getString("V_TDJH"),infolist.get(i).getString("V_TDDH"),"1");
					S_Count++;
				}
			}
			String Err="总共"+infolist.size()+"条记录，已成功上传"+S_Count+"条记录。";
			MessageDialog Msg=new MessageDialog(this);
			Msg.ShowErrDialog(Err);
			 setResult(RESULT_OK,getIntent());
			 finish();
			return;
		}
	}	
	
	/**
	 * Maps null and the literal strings "null" and "NULL" to an empty field. Any other text,
	 * including "Null", passes through unchanged.
	 */
	private String DecodeNull(String code){
		if(code == null || code.equals("null") || code.equals("NULL")){
			return "";
		}else{
			return code;
		}
	}

	/**
	 * Back sets RESULT_CANCELED and finishes, but the event is still passed to the superclass
	 * handler afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED,getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
