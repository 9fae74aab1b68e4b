/*
 * Shows a list of pending items loaded from DbsyDb, after syncing local tables with a remote
 * service through Constant.mUipsysClient. The integer Mod picks the branch that the overridden
 * doTimeMethod and doReturnMethod take, and each step sets Mod and then calls showDialog. At start
 * Mod is 4. doTimeMethod refreshes local tables and uploads pending records in batches of up to
 * 30. doReturnMethod then pages service 600089 into ZtyyDb when it is not current, fetches
 * schedule rows through 600090 and fills the list. The shift and segment dialogs chain through Mod
 * 2 and store their choices in Constant.mPubProperty, while the footer buttons pass the selected
 * item's V_CONT to the appointment or feedback screens.
 */
package com.welvotec.yzhd.dbsy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.TdpblsbDb;
import com.welvotec.yzhd.bean.YjzlxxbDb;
import com.welvotec.yzhd.bean.ZtwdxxDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.login.PytdActivity;
import com.welvotec.yzhd.tdxt.PtdhyyActivity;
import com.welvotec.yzhd.tdxt.PtyjfkActivity;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.PubProperty;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Keeps one screen's state across several network round trips; rest always holds the most recent
 * reply, so code that reads rest, such as xzdh_set, must run before the next sendData call
 * replaces it.
 */
public class PtdbActivity extends BaseActivity{

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.ggfoot)
	LinearLayout mGgLayout;
	@ViewInject(id = R.id.gglistview)
	EnlargeList mBlist;
	private TableRow tab_tddh = null;
	private ImgDelEdit edit_nqbc = null;
	private TableRow tab_xzdh = null;
	private TableRow tab_tdbc = null;
	private Spinner spinner_xzdh = null;
	/**
	 * Segment number chosen in the spinner dialog; it is empty until then, so the startup 600090
	 * request sends it as an empty field.
	 */
	private String tddh = "";
	/**
	 * Step selector read by doTimeMethod and doReturnMethod: 1 pages service 600089 then asks for
	 * the shift, 2 and 3 send the schedule body to 600090 and 600096, and 4 is the startup sync.
	 */
	private int Mod = 0;
	/**
	 * Rows per page for 600089 requests; PAGE is the 1-based page number sent with it.
	 */
	private int LINE = 20;
	private int PAGE = 1;
	/**
	 * Batch upload state for MailInfoUpdata: PT_MAX rows per batch, PT_PAGE counts batches
	 * acknowledged with 0000 and persists across calls, and PT_LINE is the next row index to send.
	 */
	private int PT_LINE=0;
	private int PT_MAX=30;
	private int PT_PAGE=0;
	private PubData rest;
	/**
	 * Shift text from the shift dialog, sent as the third field of 600090 and 600096 requests.
	 */
	private String tdbc = "";
	/**
	 * Rows shown in mBlist, in the order they were appended, so list selections index into it.
	 */
	List<DbModel> infolist;
	private List<DbModel> ptdb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ggxx);
		addActivity(this);
		mTopTitle.setText("\u666e\u90ae\u6295\u9012\u5f85\u529e\u4e8b\u5b9c");
		setFootLayout(mGgLayout);
		addFootButton(new String[] { "\u9884\u7ea6", "\u6295\u9012"},
				new View.OnClickListener[] { mYyClick, mTdCLick});
		mBlist.setFont(1, true, 20);
		mBlist.setShowExtend(false);
		tdxt_set();
	}
	
	// Opens the appointment screen for the selected mail item
	private View.OnClickListener mYyClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The list's selected row is treated as 1-based, so row 1 maps to infolist.get(0).
			if(mBlist.getItemCount()>0){
				Intent intent = new Intent();
				Bundle date = new Bundle();
				date.putString("V_YJHM", infolist.get(mBlist.getSelectRow()-1).getString("V_CONT"));
				intent.setClass(PtdbActivity.this, PtdhyyActivity.class);
				intent.putExtras(date);
				startActivityForResult(intent , 1);				
			}
		}
	};
	// Opens the delivery feedback screen for the selected mail item
	private View.OnClickListener mTdCLick = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Same lookup as the appointment button; only the target screen differs.
			if(mBlist.getItemCount()>0){
				Intent intent = new Intent();
				Bundle date = new Bundle();
				date.putString("V_YJHM", infolist.get(mBlist.getSelectRow()-1).getString("V_CONT"));
				intent.setClass(PtdbActivity.this, PtyjfkActivity.class);
				intent.putExtras(date);
				startActivityForResult(intent , 1);
			}
		}
	};
	
	/**
	 * Starts the startup sync by selecting branch 4 before the progress dialog is shown.
	 */
	private void tdxt_set(){
		Mod = 4;
		showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
	}
	@Override
	protected void doTimeMethod() {
		// The request body is type#|page#|rows, so this first call sends "0#|1#|20".
		if (Mod == 1) {
			PAGE = 1;
			String fgf = "#|";
			String sendstr = "0"+fgf+PAGE+fgf+LINE ;
			rest = Constant.mUipsysClient.sendData("600089", sendstr);
		} else if (Mod == 2) {
			String fgf = "#|";
			// Fields are V_TDJH, today's date as yyyy.MM.dd, tdbc, tddh and V_YGBH, joined by #|.
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf
					+ StaticFuncs.getDateTime("yyyy.MM.dd")+fgf
					+ tdbc + fgf
				    + tddh + fgf
					+ Constant.mPubProperty.getTdxt("V_YGBH") ;
			
			rest = Constant.mUipsysClient.sendData("600090", sendstr);
		} else if (Mod == 3) {
			String fgf = "#|";
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf
					+ StaticFuncs.getDateTime("yyyy.MM.dd")+fgf
					+ tdbc + fgf
				    + tddh + fgf
					+ Constant.mPubProperty.getTdxt("V_YGBH") ;
			// Same body as branch 2, sent to service 600096 instead.
			rest = Constant.mUipsysClient.sendData("600096", sendstr);
		} 
		else if (Mod == 4) {
			// Branch 4 runs the table refreshes and the batched upload; the reply handling in
			// doReturnMethod then decides whether ZtyyDb must be fetched again.
			YjzlxxbDb.updateYjzlxx();
			ZtwdxxDb.UpdataZtwdxx();
			MailInfoUpdata();
		} 
	}

	@Override
	protected void doReturnMethod() {
		// In every branch, a reply code other than 0000 leads to an error dialog.
		if(Mod==1){
		String ydm = rest.GetValue("HV_YDM");
		String fhm = rest.GetValue("V_FHM");
		Log.d("YjtdMidActivity", "ydm=["+ydm+"]fhm="+fhm);
		if (ydm.equals("0000")) {
			// Type 0 rows are stored with flag "0" and type 1 rows with flag "1". Paging stops
			// when a reply has no COLL rows: with 20, 5 and then 0 rows, pages 1, 2 and 3 are
			// requested and PAGE ends at 4 before being reset.
			if(rest.GetCollectRow("COLL")>0){
				for(int i=0;i<rest.GetCollectRow("COLL");i++){
					ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1),"0");
				}
				PAGE=PAGE+1;
				while(rest.GetCollectRow("COLL")>0){
					String fgf = "#|";
					String sendstr = "0"+fgf+PAGE+fgf+LINE ;
					rest = Constant.mUipsysClient.sendData("600089", sendstr);		
					String ydm1 = rest.GetValue("HV_YDM");
					String fhm1 = rest.GetValue("V_FHM");
					Log.d("YjtdMidActivity", "ydm=["+ydm1+"]fhm="+fhm1);
					if (ydm1.equals("0000")) {
						for(int i=0;i<rest.GetCollectRow("COLL");i++){
							ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1),"0");
						}					
					}
					PAGE=PAGE+1;
				}
				// In this branch type 1 is fetched only when the first type 0 page had rows.
				PAGE = 1;
				String fgf = "#|";
				String sendstr = "1"+fgf+PAGE+fgf+LINE ;
				rest = Constant.mUipsysClient.sendData("600089", sendstr);
				
				
				String ydm2 = rest.GetValue("HV_YDM");
				String fhm2 = rest.GetValue("V_FHM");
				Log.d("YjtdMidActivity", "ydm=["+ydm2+"]fhm="+fhm2);
				if (ydm2.equals("0000")) {
					if(rest.GetCollectRow("COLL")>0){
							for(int i=0;i<rest.GetCollectRow("COLL");i++){
								ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1),"1");
						}
							PAGE=PAGE+1;
					while(rest.GetCollectRow("COLL")>0){
						String fgf2 = "#|";
						String sendstr2 = "1"+fgf2+PAGE+fgf2+LINE ;
						rest = Constant.mUipsysClient.sendData("600089", sendstr2);		
						String ydm3 = rest.GetValue("HV_YDM");
						String fhm3 = rest.GetValue("V_FHM");
						Log.d("YjtdMidActivity", "ydm=["+ydm3+"]fhm="+fhm3);
						if (ydm3.equals("0000")) {
							for(int i=0;i<rest.GetCollectRow("COLL");i++){
								ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1),"1");
							}					
						}
						PAGE=PAGE+1;
					}
					// The shift dialog opens only when the first type 1 page has rows; with an
					// empty page this branch ends without further action.
					tdbc_set();
				}
				}else{
					String Err = rest.GetValue("HV_ERR");
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
				}
			}	
		} else {
			String Err = rest.GetValue("HV_ERR");
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
		}
		}else if (Mod == 2) {
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("YjtdMidActivity", "ydm=["+ydm+"]fhm="+fhm);
			if (ydm.equals("0000")) {
				// xzdh_set reads the segment list from this same reply in rest.
				xzdh_set();
			} else {
				String Err = rest.GetValue("HV_ERR");
				// One specific server error text is swapped for a fixed explanatory message; any
				// other text is shown as it is.
				if(Err.equals("\u65e0\u6570\u636e.")){
					Err = "\u767b\u5f55\u5de5\u53f7\u5c1a\u672a\u7ef4\u62a4\u8be5\u73ed\u6b21\u6392\u73ed\u8bb0\u5f55\uff0c\u8bf7\u5148\u7ef4\u62a4\u6392\u73ed\u8bb0\u5f55\u3002";
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);			
				}else{
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
				}
			}	
		} else if (Mod == 3) {
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("YjtdMidActivity", "ydm=["+ydm+"]fhm="+fhm);
			if (ydm.equals("0000")) {
				String Err = "\u6392\u73ed\u6210\u529f\u3002";
				MessageDialog Msg = new MessageDialog(this);
				Msg.Show(Err,3);
				// After the success message, this moves on to PytdActivity; this activity is not
				// finished here.
				startActivity(new Intent(this,PytdActivity.class));
			} else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		} else if (Mod == 4) {
			// When ZtyyDb reports it is current, only the schedule rows are fetched again.
			// Otherwise ZtyyDb is cleared and rebuilt from both 600089 types first.
			if (ZtyyDb.IsUpdata()) {
				// Old schedule rows are cleared before the reply's COLL rows, columns 0 and 1, are
				// saved.
				TdpblsbDb.DeletePbxx();
				String fgf = "#|";
				String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf
						+ StaticFuncs.getDateTime("yyyy.MM.dd")+fgf
						+ tdbc + fgf
					    + tddh + fgf
						+ Constant.mPubProperty.getTdxt("V_YGBH") ;
				
				rest = Constant.mUipsysClient.sendData("600090", sendstr);
				String ydm = rest.GetValue("HV_YDM");
				String fhm = rest.GetValue("V_FHM");
				Log.d("PytdActivity", "ydm=["+ydm+"]fhm="+fhm);
				if (ydm.equals("0000")) {
					
					for(int i=0;i<rest.GetCollectRow("COLL");i++){
						TdpblsbDb.SavePbxx(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1));
					}
					
					// Each list item carries V_TITLE and V_CONT, in infolist order, so selection
					// indexes line up with infolist.
					infolist = DbsyDb.getPtxx();
					for(int i=0;i<infolist.size();i++){
						BaseListItem al = new BaseListItem();
						al.addStringToList(infolist.get(i).getString("V_TITLE"));
						al.addStringToList(infolist.get(i).getString("V_CONT"));
						mBlist.append(al);
					}
					mBlist.refresh();
					
				} else {
					String Err = rest.GetValue("HV_ERR");
					if(Err.equals("\u65e0\u6570\u636e.")){
						Err = "\u767b\u5f55\u5de5\u53f7\u5c1a\u672a\u7ef4\u62a4\u6392\u73ed\u8bb0\u5f55\uff0c\u8bf7\u81f3\u6295\u9012\u7cfb\u7edf\u8fdb\u884c\u6392\u73ed\u3002";
						MessageDialog Msg = new MessageDialog(this);
						Msg.ShowErrDialog(Err);						
					}else{
						MessageDialog Msg = new MessageDialog(this);
						Msg.ShowErrDialog(Err);
					}
				}
			} else {		
				// Unlike branch 1, type 1 is fetched even when the first type 0 page is empty. The
				// schedule request follows whenever the type 1 request returns 0000, whether or
				// not it had rows.
				ZtyyDb.deleteztyy();
				PAGE=1;
				String fgf1 = "#|";
				String sendstr1 = "0"+fgf1+PAGE+fgf1+LINE ;
				rest = Constant.mUipsysClient.sendData("600089", sendstr1);
				String ydm1 = rest.GetValue("HV_YDM");
				String fhm1 = rest.GetValue("V_FHM");
				Log.d("YjtdMidActivity", "ydm=["+ydm1+"]fhm="+fhm1);
				if (ydm1.equals("0000")) {
					if(rest.GetCollectRow("COLL")>0){
						for(int i=0;i<rest.GetCollectRow("COLL");i++){
							ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1),"0");
						}
						PAGE=PAGE+1;
						while(rest.GetCollectRow("COLL")>0){
							String fgf = "#|";
							String sendstr = "0"+fgf+PAGE+fgf+LINE ;
							rest = Constant.mUipsysClient.sendData("600089", sendstr);		
							String ydm = rest.GetValue("HV_YDM");
							String fhm = rest.GetValue("V_FHM");
							Log.d("YjtdMidActivity", "ydm=["+ydm+"]fhm="+fhm);
							if (ydm.equals("0000")) {
								for(int i=0;i<rest.GetCollectRow("COLL");i++){
									ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1),"0");
								}					
							}
							PAGE=PAGE+1;
						}
						

					}
						PAGE = 1;
						String fgf = "#|";
						String sendstr = "1"+fgf+PAGE+fgf+LINE ;
						rest = Constant.mUipsysClient.sendData("600089", sendstr);
						String ydm2 = rest.GetValue("HV_YDM");
						String fhm2 = rest.GetValue("V_FHM");
						Log.d("PtdbActivity", "ydm=["+ydm2+"]fhm="+fhm2);
						if (ydm2.equals("0000")) {
							if(rest.GetCollectRow("COLL")>0){
									for(int i=0;i<rest.GetCollectRow("COLL");i++){
										ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1),"1");
								}
									PAGE=PAGE+1;
								while(rest.GetCollectRow("COLL")>0){
									String fgf2 = "#|";
									String sendstr2 = "1"+fgf2+PAGE+fgf2+LINE ;
									rest = Constant.mUipsysClient.sendData("600089", sendstr2);		
									String ydm3 = rest.GetValue("HV_YDM");
									String fhm3 = rest.GetValue("V_FHM");
									Log.d("YjtdMidActivity", "ydm=["+ydm3+"]fhm="+fhm3);
									if (ydm3.equals("0000")) {
										for(int i=0;i<rest.GetCollectRow("COLL");i++){
											ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1),"1");
										}					
									}
									PAGE=PAGE+1;
								}
								
							}
								// Same schedule fetch and list fill as the IsUpdata branch above.
								TdpblsbDb.DeletePbxx();
								fgf1 = "#|";
								sendstr1 = Constant.mPubProperty.getTdxt("V_TDJH")+fgf1
										+ StaticFuncs.getDateTime("yyyy.MM.dd")+fgf1
										+ tdbc + fgf1
									    + tddh + fgf1
										+ Constant.mPubProperty.getTdxt("V_YGBH") ;
								
								rest = Constant.mUipsysClient.sendData("600090", sendstr1);
								ydm1 = rest.GetValue("HV_YDM");
								fhm1 = rest.GetValue("V_FHM");
								Log.d("PytdActivity", "ydm=["+ydm1+"]fhm="+fhm1);
								if (ydm1.equals("0000")) {
									
									for(int i=0;i<rest.GetCollectRow("COLL");i++){
										TdpblsbDb.SavePbxx(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1));
									}
									
									infolist = DbsyDb.getPtxx();
									for(int i=0;i<infolist.size();i++){
										BaseListItem al = new BaseListItem();
										al.addStringToList(infolist.get(i).getString("V_TITLE"));
										al.addStringToList(infolist.get(i).getString("V_CONT"));
										mBlist.append(al);
									}
									mBlist.refresh();
								
								} else {
									String Err = rest.GetValue("HV_ERR");
									if(Err.equals("\u65e0\u6570\u636e.")){
										Err = "\u767b\u5f55\u5de5\u53f7\u5c1a\u672a\u7ef4\u62a4\u6392\u73ed\u8bb0\u5f55\uff0c\u8bf7\u81f3\u6295\u9012\u7cfb\u7edf\u8fdb\u884c\u6392\u73ed\u3002";
										MessageDialog Msg = new MessageDialog(this);
										Msg.ShowErrDialog(Err);
									}else{
										MessageDialog Msg = new MessageDialog(this);
										Msg.ShowErrDialog(Err);
									}
								}
						}else{
								String Err = rest.GetValue("HV_ERR");
								MessageDialog Msg = new MessageDialog(this);
								Msg.ShowErrDialog(Err);
							}
				}else{
						String Err = rest.GetValue("HV_ERR");
						MessageDialog Msg = new MessageDialog(this);
						Msg.ShowErrDialog(Err);
					}
			}
		}
	}
	// Drops local records older than three days, then uploads pending ones page by page
	private void MailInfoUpdata() {
		PtyjxqDb.deleteByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"),StaticFuncs.getNoToday("yyyy.MM.dd", -3L));
		DbsyDb.deletePtxxByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"),StaticFuncs.getNoToday("yyyy.MM.dd", -3L));
		// ptdb is read again on every call, and PT_PAGE is applied as an offset into the new list.
		ptdb=DbsyDb.getPtdb();
		if(ptdb==null||ptdb.isEmpty()){
			return;
		}else{
		// Each batch starts with #* and its row count. With 65 rows and PT_PAGE 0, the batches are
		// #*30 (rows 0-29), #*30 (rows 30-59) and #*5 (rows 60-64), after which PT_LINE is 65 and
		// the loop ends.
		PT_LINE=PT_MAX*PT_PAGE;
		while(PT_LINE<ptdb.size()){
			String fgf1 = "#|";
			String sendstr1="";
			if(ptdb.size()-PT_LINE<PT_MAX){
				if(PT_LINE==0){
					sendstr1 = "#*"+String.valueOf(ptdb.size());
				}
				else{
					sendstr1 = "#*"+String.valueOf((ptdb.size()-PT_LINE));
				}
			}else{
				sendstr1 = "#*"+String.valueOf(PT_MAX);
			}
			// The start row is recomputed from PT_PAGE. Because PT_PAGE only advances on a 0000
			// reply, a failed batch is rebuilt and resent from its first row on the next call.
			PT_LINE=PT_MAX*PT_PAGE;
			// Each row adds #|V_TDJH#|V_CONT#|V_UTIME#|C_TDBC, stopping at the end of the list or
			// the end of the batch.
			while(PT_LINE<ptdb.size()&&PT_LINE<PT_MAX*(PT_PAGE+1)){
				sendstr1 = new StringBuilder()
				.append(sendstr1).append(fgf1)
				.append(ptdb.get(PT_LINE).getString("V_TDJH")).append(fgf1)
				.append(ptdb.get(PT_LINE).getString("V_CONT")).append(fgf1)
				.append(ptdb.get(PT_LINE).getString("V_UTIME")).append(fgf1)
				.append(ptdb.get(PT_LINE).getString("C_TDBC")).toString();
				PT_LINE=PT_LINE+1;
			}
			Log.d("\u540e\u53f0\u65e5\u5fd7", "1:LINE=["+PT_LINE+"]PAGE="+PT_PAGE);
			// A closing #* ends the batch body.
			sendstr1 = new StringBuilder()
			.append(sendstr1).append("#*").toString();
			rest = Constant.mUipsysClient.sendData("600100", sendstr1);
			String ydm3 = rest.GetValue("HV_YDM");
			if (ydm3.equals("0000")) {
				
				// Reply rows are keyed by column 0, and column 1 decides the update. A value of -1
				// only marks the local row done with columns 3 and 4. Any other value except empty
				// or 0 also updates PtyjxqDb with columns 1 and 2. Empty or 0 leaves both tables
				// untouched.
				for(int count=0;count<rest.GetCollectRow("COLL");count++){
					if(rest.GetValue("COLL", count, 1).equals("-1")){
						DbsyDb.updatePtxxDone(1, rest.GetValue("COLL", count, 0),rest.GetValue("COLL", count, 3),rest.GetValue("COLL", count, 4));
					}else if(!rest.GetValue("COLL", count, 1).equals("")&&!rest.GetValue("COLL", count, 1).equals("0")){
						DbsyDb.updatePtxxDone(1, rest.GetValue("COLL", count, 0),rest.GetValue("COLL", count, 3),rest.GetValue("COLL", count, 4));
						PtyjxqDb.UpdataTdbz(rest.GetValue("COLL", count, 0), Constant.mPubProperty.getTdxt("V_TDJH"),                                    rest.GetValue("COLL", count, 1),rest.GetValue("COLL", count, 2),"1")	;
					}
				}					
				PT_PAGE++;
				Log.d("\u540e\u53f0\u65e5\u5fd7", "2:LINE=["+PT_LINE+"]PAGE="+PT_PAGE);
			}else{
				Log.d("\u540e\u53f0\u65e5\u5fd7", "\u666e\u6295\u5f85\u529e\u4e8b\u5b9c\u4fe1\u606f\u540c\u6b65\u5931\u8d25\u3002");
				// Uploading stops on the first failed batch; later batches wait for another call.
				break;
			}
		}
		}
		
	}

	private AdapterView.OnItemSelectedListener xzdh_on_listen = new AdapterView.OnItemSelectedListener()
	{
		// Every selection also makes the spinner visible again.
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			arg0.setVisibility(android.view.View.VISIBLE);
			// tddh stays empty until the spinner reports a selection.
			tddh = (String) arg0.getSelectedItem();
		}

		public void onNothingSelected(AdapterView<?> arg0)
		{
			// Reads whatever the spinner still reports as selected, which may be null; the
			// dialog's check treats null like empty.
			tddh = (String) arg0.getSelectedItem();
		}
	};

	
	/**
	 * Shift dialog: hides the segment rows of the shared layout so that only the text field
	 * remains.
	 */
	private void tdbc_set(){
		View DialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_tdbc, null);	
		tab_tddh = (TableRow) DialogView.findViewById(R.id.tdset_tab_tddh);
		tab_xzdh = (TableRow) DialogView.findViewById(R.id.tdset_tab_xzdh);
		edit_nqbc = (ImgDelEdit) DialogView.findViewById(R.id.tdset_dialog_tdbc);
		tab_tddh.setVisibility(View.GONE);
		tab_xzdh.setVisibility(View.GONE);
		
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle(
				"\u6295\u9012\u73ed\u6b21\u8bbe\u7f6e").setView(DialogView).setPositiveButton("\u8bbe\u7f6e",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MessageDialog Msg = new MessageDialog(PtdbActivity.this);
						try {
							// Setting mShowing to false keeps the dialog open after the button press
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							if(edit_nqbc.getText().toString().equals("")){
								Msg.ShowErrDialog("\u6295\u9012\u73ed\u6b21\u4e0d\u80fd\u4e3a\u7a7a\u3002");
								field.setAccessible(true);
								field.set(dialog, false);
							}else{
								// Restoring mShowing to true before dismiss lets the dismiss close
								// the dialog. Branch 2 then sends the schedule request with the
								// new shift.
								tdbc = edit_nqbc.getText().toString();
								field.setAccessible(true);
								field.set(dialog, true); 
								dialog.dismiss();
								Mod=2;
								showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
							}
							
						} catch (Exception e) {
							// Any exception, such as a missing mShowing field, is only printed.
							e.printStackTrace();
						}
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				}).create();
		dlg.show();
		
		
		
	}
	
	/**
	 * Segment dialog: lists column 0 of each COLL row in the current reply, so it must run while
	 * rest still holds the 600090 response.
	 */
	private void xzdh_set()
	{		
		
		View DialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_tdbc, null);	
		tab_tddh = (TableRow) DialogView.findViewById(R.id.tdset_tab_tddh);
		tab_tdbc = (TableRow) DialogView.findViewById(R.id.tdset_tab_tdbc);
		spinner_xzdh = (Spinner) DialogView.findViewById(R.id.tdset_dialog_xzdh);
		tab_tddh.setVisibility(View.GONE);
		tab_tdbc.setVisibility(View.GONE);
		// With an empty reply the spinner is empty, tddh stays empty, and the button keeps showing
		// the empty-value error.
		int count = rest.GetCollectRow("COLL");
		String[] string_xzdh = new String[count];
		for (int i = 0; i < count; i++)
		{
			string_xzdh[i] = rest.GetValue("COLL", i, 0);
		}
		ArrayAdapter<String> adapter_xzdh = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,string_xzdh);
		adapter_xzdh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_xzdh.setAdapter(adapter_xzdh);	
		spinner_xzdh.setOnItemSelectedListener(xzdh_on_listen);
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle(
				"\u6295\u9012\u6bb5\u53f7\u9009\u62e9").setView(DialogView).setPositiveButton("\u8bbe\u7f6e",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MessageDialog Msg = new MessageDialog(PtdbActivity.this);
						try {
							// Setting mShowing to false keeps the dialog open after the button press
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							if(tddh==null||tddh.equals("")){
								Msg.ShowErrDialog("\u6295\u9012\u6bb5\u53f7\u4e0d\u80fd\u4e3a\u7a7a\u3002");
								field.setAccessible(true);
								field.set(dialog, false);
							}else{
								// Stores the chosen shift and segment in the shared PubProperty
								// before the list is loaded.
								PubProperty pp = Constant.mPubProperty;
								pp.setTdxt("C_TDBC", tdbc);
								pp.setTdxt("V_TDDH", tddh);
								infolist = DbsyDb.getPtxx();
								for(int i=0;i<infolist.size();i++){
									BaseListItem al = new BaseListItem();
									al.addStringToList(infolist.get(i).getString("V_TITLE"));
									al.addStringToList(infolist.get(i).getString("V_CONT"));
									mBlist.append(al);
								}
								mBlist.refresh();
								field.setAccessible(true);
								field.set(dialog, true); 
								dialog.dismiss();
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		}).create();
		dlg.show();		}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns result code 0 with the launching intent, then still passes the key to the
			// superclass.
			setResult(0, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
