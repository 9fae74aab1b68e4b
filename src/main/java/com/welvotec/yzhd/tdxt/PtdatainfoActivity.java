/*
 * Lists the pending records of one of six upload kinds, picked by the C_MOD intent extra, and
 * uploads them all on request. onCreate loads the records into infolist and fills the list view.
 * doTimeMethod sends each record and stores the reply under its index, in allmap or, for kind 6,
 * in yxxtmap. doReturnMethod reads those maps by the same index, marks each accepted record as
 * uploaded in its local table, shows a total-versus-success summary and finishes with RESULT_OK.
 * The back key finishes with RESULT_CANCELED instead.
 */
package com.welvotec.yzhd.tdxt;

import android.os.Bundle;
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

/**
 * 数据明细及全部上传
 */

public class PtdatainfoActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

    @ViewInject(id = R.id.ggfoot)
	LinearLayout mGgLayout;
    
	@ViewInject(id = R.id.gglistview)
	EnlargeList mBlist;

	/**
	 * Records loaded in onCreate; index i here is the key used in allmap and yxxtmap, which is how
	 * replies are matched back to rows.
	 */
	private List<DbModel> infolist;
	/**
	 * Holds the latest sendData reply; doTimeMethod and doReturnMethod both overwrite it, so it is
	 * only meaningful inside a loop step.
	 */
	private PubData rest;
	private String yxxt_rest = "";
	/**
	 * Count of records accepted, raised in doReturnMethod and shown in the summary.
	 */
	private int S_Count = 0;
	/**
	 * Read from the C_MOD extra; only 1 to 6 select a data source, upload format and reply
	 * handling.
	 */
	private int Mod = 0;
	/**
	 * Index-to-reply map filled by doTimeMethod for kinds 1 to 5; keys run 0..n-1 in order, which
	 * the index loops in doReturnMethod depend on.
	 */
	private HashMap<Integer, PubData> allmap = new HashMap<Integer, PubData>();
	private HashMap<Integer, String> yxxtmap = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ggxx);
		mTopTitle.setText("数据明细");

		setFootLayout(mGgLayout);
		// The single footer button, labelled "全部上传" (upload all), is bound to DataUpClick.
		addFootButton(new String[] { "全部上传" },new View.OnClickListener[] { DataUpClick });
		addActivity(this);
		
		mBlist.setFont(1, true, 20);
		mBlist.setShowExtend(false);
		
		// getExtras() is used without a null check, so the caller must always put C_MOD in the
		// intent.
		Bundle bundle = this.getIntent().getExtras();
		Mod = bundle.getInt("C_MOD");
		
		if (Mod == 1) {
			// Kinds 1, 2, 3, 5 and 6 filter their query by the V_TDJH value in the tdxt
			// properties; kind 4 reads all GPS rows without it.
			infolist = PtyjxqDb.GetGjscInfo(Constant.mPubProperty.getTdxt("V_TDJH"));
		} else if (Mod == 2) {
			infolist = PtyjxqDb.GetTdscInfo(Constant.mPubProperty.getTdxt("V_TDJH"));
		} else if (Mod == 3) {
			infolist = PtyjxqDb.GetHzscInfo(Constant.mPubProperty.getTdxt("V_TDJH"));
		} else if (Mod == 4) {
			infolist = GpsDb.GetGpsInfo();
		} else if (Mod == 5) {
			infolist = JkdxxDb.GetJkdxxInfo(Constant.mPubProperty.getTdxt("V_TDJH"));
		} else if (Mod == 6) {
			infolist = YxxtDb.GetYxxtInfo(Constant.mPubProperty.getTdxt("V_TDJH")); 
		}

		// Kind 4 shows four per-type counts rather than one row per record, but doTimeMethod still
		// sends every row of infolist.
		if (Mod != 4) {
			// Kind 5 rows show collection time and collector; kind 6 rows show V_TDDH; kinds 1 to
			// 3 show V_YJHM.
			if (Mod == 5) {
				for (int i = 0; i < infolist.size(); i++) {
					BaseListItem listItem = new BaseListItem();
					listItem.addStringToList("采集时间:"+infolist.get(i).getString("V_DDSJ"));
					listItem.addStringToList("采集人员:"+infolist.get(i).getString("C_YGH"));
					mBlist.append(listItem);
				}
			} else if(Mod == 6){
				for (int i = 0; i < infolist.size(); i++) {
					BaseListItem listItem = new BaseListItem();
					listItem.addStringToList(infolist.get(i).getString("V_TDDH"));
					mBlist.append(listItem);
				}
			}
			else {
				for (int i = 0; i < infolist.size(); i++) {
					BaseListItem listItem = new BaseListItem();
					listItem.addStringToList(infolist.get(i).getString("V_YJHM"));
					mBlist.append(listItem);
				}
			}
		} else {
			// Each summary row takes its count from GpsDb.GetGpsCount with a type key; the rows
			// appear in key order 2, 3, 1, 4.
			BaseListItem listItem = new BaseListItem();
			listItem.addStringToList("采集类型：监测点采集");
			listItem.addStringToList("记录数：" + GpsDb.GetGpsCount("2"));
			mBlist.append(listItem);
			
			listItem = new BaseListItem();
			listItem.addStringToList("采集类型：经纬度采集");
			listItem.addStringToList("记录数：" + GpsDb.GetGpsCount("3"));
			mBlist.append(listItem);
			
			listItem = new BaseListItem();
			listItem.addStringToList("采集类型：邮件签收");
			listItem.addStringToList("记录数：" + GpsDb.GetGpsCount("1"));
			mBlist.append(listItem);
			
			listItem = new BaseListItem();
			listItem.addStringToList("采集类型：行走路线");
			listItem.addStringToList("记录数：" + GpsDb.GetGpsCount("4"));
			mBlist.append(listItem);
		}

		// Rows appended above are not displayed until refresh() runs.
		mBlist.refresh();
	}
	
	/**
	  * 全部上传提交按钮
	  */
	 private View.OnClickListener DataUpClick = new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {            
		  // The handler sends nothing itself; it only opens the progress dialog with the title and
		  // message strings from resources.
		  showDialog(
       		  Constant.mResources.getString(R.string.sys_process_title),
       		  Constant.mResources.getString(R.string.sys_loginning));
	  }		  
	 };

	@Override
	protected void doTimeMethod() {
		// 逐条上传，各条返回结果按序号保存，供 doReturnMethod 处理
		super.doTimeMethod();
		// Kind 1 joins 19 fields with "#|" in a fixed order. The last five go through DecodeNull,
		// so a missing coordinate or distance is sent as an empty field. Any other null field is
		// concatenated by Java as the text "null".
		if (Mod == 1) {
			String fgf ="#|";
			
			for (int i = 0; i < infolist.size(); i++) {
				String sendstr = infolist.get(i).getString("V_ROWID") + fgf +
								 infolist.get(i).getString("V_TDJH") + fgf +
								 infolist.get(i).getString("V_YJHM")+ fgf +
								 infolist.get(i).getString("V_SJRDZ")+ fgf +
								 infolist.get(i).getString("V_SJRXM")+ fgf +
								 infolist.get(i).getString("V_SJXSJ")+ fgf +
								 infolist.get(i).getString("C_GJYJJCBZ")+ fgf +
								 infolist.get(i).getString("V_YGBH")+ fgf +
								 infolist.get(i).getString("V_JGMC")+ fgf +
								 infolist.get(i).getString("V_YGXM")+ fgf +
								 infolist.get(i).getString("D_SJRQ")+ fgf +
								 infolist.get(i).getString("V_JJRDZDW")+ fgf +
								 infolist.get(i).getString("V_DZDWID")+ fgf  +
								 infolist.get(i).getString("C_TDBZ")+ fgf  +
								 DecodeNull(infolist.get(i).getString("V_CJJD"))+ fgf  +
								 DecodeNull(infolist.get(i).getString("V_CJWD"))+ fgf  +
								 DecodeNull(infolist.get(i).getString("V_DZJD"))+ fgf  +
								 DecodeNull(infolist.get(i).getString("V_DZWD"))+ fgf  +
								 DecodeNull(infolist.get(i).getString("V_JL"));
				
				// sendData returns the reply before the loop moves on, so allmap.put(i, …) always
				// pairs reply i with infolist.get(i).
				rest = Constant.mUipsysClient.sendData("600026", sendstr);
				allmap.put(i, rest);
			}
		} else if (Mod == 2) {
			String fgf ="#|";
			String dzbz = "0";
			// dzbz is "1" only when Dzyjplfk is exactly "True"; the comparison is case-sensitive,
			// so "true" leaves it "0".
			if (Constant.mPubProperty.getSystem("Dzyjplfk").equals("True")) {
				dzbz = "1";
			}
			
			for (int i = 0; i < infolist.size(); i++) {
				// The string starts with the separator, so the first field is empty: "#|" + V_SFDM
				// + "#|" + V_YJHM…. Besides record fields it carries the device id
				// Constant.V_SBID, the system V_SBLX and dzbz.
				String sendstr = fgf +
								 infolist.get(i).getString("V_SFDM") + fgf +
								 infolist.get(i).getString("V_YJHM")+ fgf +
								 infolist.get(i).getString("V_TDJH")+ fgf +
								 infolist.get(i).getString("V_TDBZDM")+ fgf +
								 infolist.get(i).getString("V_TDBZMC")+ fgf +
								 infolist.get(i).getString("D_XHRQ")+ fgf +
								 infolist.get(i).getString("C_XHBC")+ fgf +
								 infolist.get(i).getString("C_QSBZ")+ fgf +
								 infolist.get(i).getString("V_ZJHM")+ fgf +
								 infolist.get(i).getString("V_QSRXM")+ fgf +
								 infolist.get(i).getString("D_QSSJ")+ fgf +
								 infolist.get(i).getString("C_ZTYYDM")+ fgf +
								 infolist.get(i).getString("C_WTTYYDM")+ fgf +
								 infolist.get(i).getString("D_YTRQ")+ fgf +
								 infolist.get(i).getString("C_YTBC")+ fgf +
								 infolist.get(i).getString("V_TDDH")+ fgf +
								 infolist.get(i).getString("V_SM")+ fgf +
								 infolist.get(i).getString("V_YGBH")+ fgf +
								 infolist.get(i).getString("V_QSGX")+ fgf +
								 DecodeNull(infolist.get(i).getString("F_SSHK"))+ fgf +
								 DecodeNull(infolist.get(i).getString("SSZF"))+ fgf +
								 DecodeNull(Constant.V_SBID)+ fgf +
								 DecodeNull(Constant.mPubProperty.getSystem("V_SBLX"))+ fgf +
								 DecodeNull(infolist.get(i).getString("V_ZTJH"))+ fgf +
								 dzbz+ fgf +
								 DecodeNull(infolist.get(i).getString("V_ZTWDBH"))+ fgf +
								 DecodeNull(infolist.get(i).getString("V_ZQWDBH"));
					
				rest = Constant.mUipsysClient.sendData("600178", sendstr);
				allmap.put(i, rest);
			}
		} else if (Mod == 3) {
			String fgf ="#|";
			
			for (int i = 0; i < infolist.size(); i++) {
				// Kind 3 sends eight record fields joined by "#|", with no leading separator and
				// no DecodeNull.
				String sendstr = infolist.get(i).getString("V_TDJH") + fgf +
								 infolist.get(i).getString("V_YJHM")+ fgf +
								 infolist.get(i).getString("C_HZZL")+ fgf +
								 infolist.get(i).getString("C_HZLX")+ fgf +
								 infolist.get(i).getString("V_HZHM")+ fgf +
								 infolist.get(i).getString("D_HZRQ")+ fgf +
								 infolist.get(i).getString("C_TDBC")+ fgf +
								 infolist.get(i).getString("V_YGBH");
				
				rest = Constant.mUipsysClient.sendData("600049", sendstr);
				allmap.put(i, rest);
			}
		} else if (Mod == 4) {
			// 按记录类型选择文件名前缀、扩展名和上传交易码
			String fgf ="#|";
			
			for (int i = 0; i < infolist.size(); i++) {
				if (infolist.get(i).getString("V_TYPE").equals("1")) {
					// The file name is the prefix, V_JGID and a yyyyMMddHHmmss timestamp, then
					// the extension. V_TYPE picks prefix, extension and
					// transaction: 1 QSXX/600013, 2 TDLX/600014, 3 GPS/600016, 4 GPS/600015.
					String sendstr = "YJQSXX_"+Constant.mPubProperty.getTdxt("V_JGID")+"_"+ StaticFuncs.getDateTime("yyyyMMddHHmmss") +".QSXX" +
								     fgf +
									 infolist.get(i).getString("V_CONTENT");
					rest = Constant.mUipsysClient.sendData("600013", sendstr);
				} else if (infolist.get(i).getString("V_TYPE").equals("2")) {
					String sendstr = "TDLXXX_"+Constant.mPubProperty.getTdxt("V_JGID")+"_"+ StaticFuncs.getDateTime("yyyyMMddHHmmss") +".TDLX"+
								     fgf +
									 infolist.get(i).getString("V_CONTENT");
					rest = Constant.mUipsysClient.sendData("600014", sendstr);
				} else if (infolist.get(i).getString("V_TYPE").equals("3")) {
					String sendstr = "JKDGPS_"+Constant.mPubProperty.getTdxt("V_JGID")+"_"+ StaticFuncs.getDateTime("yyyyMMddHHmmss") +".GPS" +
	     							 fgf +
									 infolist.get(i).getString("V_CONTENT");
					rest = Constant.mUipsysClient.sendData("600016", sendstr);
				} else if (infolist.get(i).getString("V_TYPE").equals("4")) {
					String sendstr = "TDYGPS_"+Constant.mPubProperty.getTdxt("V_JGID")+"_"+ StaticFuncs.getDateTime("yyyyMMddHHmmss") +".GPS" +
								     fgf +
									 infolist.get(i).getString("V_CONTENT");
					rest = Constant.mUipsysClient.sendData("600015", sendstr);
				}
				
				allmap.put(i, rest);
			}
		} else if (Mod == 5) {
			String fgf ="#|";
			for (int i = 0; i < infolist.size(); i++) {
				DbModel model= infolist.get(i);
				// V_DZTM 以 "@@" 分隔，首段随 600114 上传，其余各段另经 600132 上传
				String[] dztm=model.getString("V_DZTM").split("@@");
				// The message is wrapped as "#*1#|" … "#*" around 11 fields, with the first V_DZTM
				// segment as the third field.
				String sendstr="#*1#|" + 
							   model.getString("V_SBXLH") +	fgf +
							   dztm[0] +	fgf +
							   model.getString("V_DDSJ") +	fgf +
							   model.getString("C_TDJH") +	fgf +
							   model.getString("D_RQ") +	fgf +
							   model.getString("V_SFDM") +	fgf +
							   model.getString("C_YGH") +	fgf +
							   model.getString("N_CJBC") +	fgf +
							   model.getString("V_GPSJD") +	fgf +
							   model.getString("V_GPSWD") +	fgf +
							   model.getString("V_JS") +	"#*";
				// When the second send happens, rest is replaced by its reply, so the record's
				// success is judged on the 600132 answer.
				rest = Constant.mUipsysClient.sendData("600114", sendstr);
				// The second message reads dztm[1] to dztm[3], so it expects V_DZTM to hold four
				// segments, e.g. "A@@B@@C@@D" sends A first, then B, C and D.
				if (dztm.length>1) {
					rest = Constant.mUipsysClient.sendData("600132", model.getString("C_TDJH") +	"#|" +
							   										 model.getString("C_YGH") +	"#|" +
							   										 dztm[1]+	"#|" +
							   										 dztm[2]+	"#|" +
							   										 dztm[3]);					
				}
				allmap.put(i, rest);
			}
		} else if (Mod == 6) {
			// 照片经 SoapSend1 上传，照片文件按 V_TDDH 命名
			for (int i = 0; i < infolist.size(); i++) {
				String[] yxxtinfo = new String[12];
				// V_TDDH is split after its 13th character: the first 13 go to slot 0 and the rest
				// to slot 4, so a 20-character value splits 13/7. It must be at least 13
				// characters long, or substring throws.
				yxxtinfo[0] = infolist.get(i).getString("V_TDDH").substring(0,13);
				yxxtinfo[1] = Constant.mPubProperty.getTdxt("V_YGBH");
				yxxtinfo[2] = Constant.mPubProperty.getTdxt("V_TDJH");
				yxxtinfo[3] = "0123456";
				yxxtinfo[4] = infolist.get(i).getString("V_TDDH").substring(13);
				yxxtinfo[5] = "ORA";
				yxxtinfo[6] = "BXBZ";
				yxxtinfo[7] = "3";
				yxxtinfo[8] = infolist.get(i).getString("V_TDDH")+".jpg";
				yxxtinfo[9] = "jpg";//照片格式类型
				// The photo is the Base64 text the record keeps, as Yxxtthread sends it.
				yxxtinfo[10] = infolist.get(i).getString("V_TPXX");
				yxxtinfo[11] = infolist.get(i).getString("V_SFDM");
				// Slots 3 and 5 to 7 are fixed values; the returned string is kept by index for
				// doReturnMethod.
				yxxt_rest = SoapSend1.send(yxxtinfo);
				yxxtmap.put(i, yxxt_rest);
			}
		}
	}

	@Override
	protected void doReturnMethod() {
		// doReturnMethod only reads the maps doTimeMethod filled, so it gives a correct tally only
		// after doTimeMethod has run for the same Mod.
		if (Mod == 1) {
			// Looping 0..size-1 and calling get(i) works because doTimeMethod inserted consecutive
			// keys from 0.
			for (int i = 0; i < allmap.size(); i++) {
				rest = allmap.get(i);
				// 有返回数据
				if (rest != null && !rest.equals("")) {
					String ydm = rest.GetValue("HV_YDM");
					String fhm = rest.GetValue("V_FHM");

					Log.d("GjyjActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);

					// Only a HV_YDM of "0000" counts as accepted. Other codes leave the local
					// upload flag unchanged, so the record is listed again next time.
					if (ydm.equals("0000")) {
						PtyjxqDb.UpdataGjscbz(infolist.get(i).getString("V_TDJH"), infolist.get(i).getString("V_YJHM"), "1");

						S_Count++;
					}
				}
			}
			
			// For example, 10 records with 7 "0000" replies gives "总共10条记录，已成功上传7条记录。".
			String Err = "总共" + infolist.size() + "条记录，已成功上传" + S_Count + "条记录。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);

			// RESULT_OK is returned even when some records failed; the summary is the only report
			// of a partial upload.
			setResult(RESULT_OK, getIntent());

			finish();

		} else if (Mod == 2) {
			for (int i = 0; i < allmap.size(); i++) {
				rest = allmap.get(i);
				// 有返回数据
				if (rest != null && !rest.equals("")) {
					String ydm = rest.GetValue("HV_YDM");
					String fhm = rest.GetValue("V_FHM");

					Log.d("tdfkActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);

					if (ydm.equals("0000")) {
						PtyjxqDb.UpdataTdscbz(infolist.get(i).getString("V_TDJH"), infolist.get(i).getString("V_YJHM"), "1");

						S_Count++;
					}
				}
			}

			String Err = "总共" + infolist.size() + "条记录，已成功上传" + S_Count + "条记录。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);

			setResult(RESULT_OK, getIntent());

			finish();

		} else if (Mod == 3) {
			for (int i = 0; i < allmap.size(); i++) {
				rest = allmap.get(i);
				// 有返回数据
				if (rest != null && !rest.equals("")) {
					String ydm = rest.GetValue("HV_YDM");
					String fhm = rest.GetValue("V_FHM");

					Log.d("hzclActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);

					if (ydm.equals("0000")) {
						PtyjxqDb.UpdataHzscbz(infolist.get(i).getString("V_TDJH"), infolist.get(i).getString("V_YJHM"), "1");

						S_Count++;
					}
				}
			}

			String Err = "总共" + infolist.size() + "条记录，已成功上传" + S_Count + "条记录。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);

			setResult(RESULT_OK, getIntent());

			finish();
		} else if (Mod == 4) {
			for (int i = 0; i < allmap.size(); i++) {
				rest = allmap.get(i);
				// 有返回数据
				if (rest != null && !rest.equals("")) {
					String ydm = rest.GetValue("HV_YDM");
					String fhm = rest.GetValue("V_FHM");

					Log.d("gpsActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);

					if (ydm.equals("0000")) {
						// GPS rows are marked by their integer V_ID rather than by V_TDJH and
						// V_YJHM.
						GpsDb.UpdataGpsScbz("1", infolist.get(i).getInt("V_ID"));

						S_Count++;
					}
				}
			}

			String Err = "总共" + infolist.size() + "条记录，已成功上传" + S_Count + "条记录。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);

			setResult(RESULT_OK, getIntent());

			finish();
		} else if (Mod == 5) {
			for (int i = 0; i < allmap.size(); i++) {
				rest = allmap.get(i);
				// 有返回数据
				if (rest != null && !rest.equals("")) {
					String ydm = rest.GetValue("HV_YDM");
					String fhm = rest.GetValue("V_FHM");

					Log.d("GjyjActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);

					if (ydm.equals("0000")) {
						// Kind 5 rows are marked by N_ID alone.
						JkdxxDb.UpdataJkdxx(infolist.get(i).getString("N_ID"));

						S_Count++;
					}
				}
			}

			String Err = "总共" + infolist.size() + "条记录，已成功上传" + S_Count + "条记录。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);

			setResult(RESULT_OK, getIntent());

			finish();
		} else if (Mod == 6) {
			for (int i = 0; i < yxxtmap.size(); i++) {
				yxxt_rest = yxxtmap.get(i);
				// 有返回数据
				if (yxxt_rest.length()>0) {
					YxxtDb.Updatascbz(infolist.get(i).getString("V_TDJH"), infolist.get(i).getString("V_TDDH"), "1");
					S_Count++;
				}
			}
			String Err = "总共" + infolist.size() + "条记录，已成功上传" + S_Count + "条记录。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}

	/**
	 * Returns "" for null, "null" and "NULL", and any other value unchanged, so "Null" passes
	 * through as is.
	 */
	private String DecodeNull(String code) {
		String V;

		V = code;
		if (code == null ){
			V = "";
		} else if (code.equals("null") || code.equals("NULL")) {
			V = "";
		} 
		return V;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back reports RESULT_CANCELED and finishes; the event is still passed on to
			// super.onKeyDown.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

}
