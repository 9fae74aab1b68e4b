/*
 * Lets a delivery worker record a non-standard outcome for one mail item. The outcomes are a
 * property-desk, agreement-box or village-station sign-off, a forward, a return, or a switch to
 * self-pickup at an outlet. onCreate reads the item number, delivery sheet number and mail-kind
 * code from the launching intent. Each of the six list rows sets the shared delivery flag,
 * sign-off flag and reason fields, some only after a dialog with a spinner is confirmed.
 * YjfkOnNetWork then sets Mod to 1. doTimeMethod builds a "#|"-separated record from those fields
 * and sends it, and doReturnMethod reads the reply, marks the local item done on success and
 * closes with a result code.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.YjzlxxbDb;
import com.welvotec.yzhd.bean.ZtwdxxDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.LyAutoTextView;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FltdqtActivity extends BaseActivity  {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle; // 屏幕标题
	private ListView listView;
	/**
	 * Set only by the self-pickup row; holds the last outlet dialog that row built.
	 */
	private AlertDialog ztwd_dlg = null;
	
	private String yjhm = "";		//邮件号码
	private String dlrxm = "";		//代理人姓名
	private String zjhm = "";		//证件号码
	/**
	 * Delivery flag sent to the server: "1" for the sign-off and self-pickup rows, "2" for
	 * forward, "3" for return. doTimeMethod turns it into tdbzmc before sending.
	 */
	private String tdbzdm = "1";	//投递标志
	private String tdbzmc = "妥投";	//投递标志名称
	/**
	 * Every list branch sets this to "" before an upload, so this default does not reach the
	 * server through the paths in this class.
	 */
	private String qsgx = "1.家人关系";		//签收关系
	private String ytrq = "";		//遗弃日期
	private String ytbc = "";		//遗弃班次
	private String ztyy = "";		//再投原因
	private String bz = "";		//备注
	private String wttyy = "";		//未妥投原因
	/**
	 * Sign-off flag: "0" property desk, "4" agreement box, "5" village station, "7" self-pickup.
	 * The forward and return rows leave it as it was.
	 */
	private String qsbz = "";		//签收标志
	private String tddh = "";		//投递单号
	/**
	 * Read from the intent; it decides whether self-pickup is allowed, but it is not placed in the
	 * uploaded record.
	 */
	private String yjzldm = "";		//邮件种类代码
	private String ztjh = "";		//自提局号
	private String ztwdbh = "";		//自提网点编号
	
	/**
	 * Reasons of type "1". string_ztyy holds their names for the spinner and string_ztdm the
	 * matching codes at the same index, so a spinner position selects the code.
	 */
	private List<ZtyyDb> yycx;	//转投原因
	private String[] string_ztyy;
	private String[] string_ztdm;
	
	/**
	 * Outlets for this office. string_wdmc holds names for the spinner and string_wdbh the outlet
	 * numbers at the same index.
	 */
	private List<ZtwdxxDb> wdxx;	//网点信息
	private String[] string_wdmc;
	private String[] string_wdbh;
	
	/**
	 * Reply of the last upload, written in doTimeMethod and read in doReturnMethod.
	 */
	private PubData rest;
	/**
	 * Result handed back to the caller. It stays RESULT_CANCELED until a reply arrives, then
	 * becomes -1 (RESULT_OK) on success or 0 on failure.
	 */
	private Integer rescode = RESULT_CANCELED;
	/**
	 * 0 until an upload is started; 1 is the value doTimeMethod and doReturnMethod check before
	 * sending and handling a reply.
	 */
	private int Mod = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ptyjfk_qt);
		addActivity(this);
		mTopTitle.setText("邮件归班登记-其它处理");
		findAllViews();
		// The caller must supply V_YJHM, V_TDDH and V_YJZLDM. The list is built before these are
		// read, which works because they are only used once a row is tapped.
		Bundle date = this.getIntent().getExtras(); 
		yjhm = date.getString("V_YJHM");
		tddh = date.getString("V_TDDH");
		yjzldm = date.getString("V_YJZLDM");
	}
	
	private void findAllViews() {
		listView = (ListView) findViewById(android.R.id.list);
		// Keys img, info and txt fill the row's icon, label and arrow views. The row order from
		// getData fixes which case in the switch below handles a tap.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.layout_yjfkqt_listitem, new String[] { "img", "info","txt" },
				new int[] { R.id.listitem_image,R.id.listitem_text ,R.id.listitem_right});
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:		//物业签收	qsbz	0
					// Rows 0 to 2 differ only in qsbz. Each clears the reason, outlet and proxy
					// fields so values from an earlier attempt on this screen are not uploaded.
					if(yjhm.equals("")){
						new MessageDialog(FltdqtActivity.this).ShowErrDialog("邮件号码不能为空。");
					}else{
						tdbzdm = "1";
						qsbz = "0";
						ztyy = "";
						ztwdbh = "";
						qsgx = "";
						dlrxm = "";
						zjhm = "";
						
						YjfkOnNetWork();
					}
					break;
				case 1:		//协议箱投	qsbz	4
					if(yjhm.equals("")){
						new MessageDialog(FltdqtActivity.this).ShowErrDialog("邮件号码不能为空。");
					}else{
						tdbzdm = "1";
						qsbz = "4";
						ztyy = "";
						ztwdbh = "";
						qsgx = "";
						dlrxm = "";
						zjhm = "";
						
						YjfkOnNetWork();
					}
					break;
				case 2:		//村邮站签收	qsbz	5
					if(yjhm.equals("")){
						new MessageDialog(FltdqtActivity.this).ShowErrDialog("邮件号码不能为空。");
					}else{
						tdbzdm = "1";
						qsbz = "5";
						ztyy = "";
						ztwdbh = "";
						qsgx = "";
						dlrxm = "";
						zjhm = "";
						
						YjfkOnNetWork();
					}
					break;
				case 3:		//转投	tdbzdm	2
					// Inflated fresh on every tap, so each dialog gets its own note field and
					// spinner.
					View DialogView = LayoutInflater.from(FltdqtActivity.this).inflate(R.layout.layout_qtz_dialog, null);
					final LyAutoTextView edit_bz = (LyAutoTextView)DialogView.findViewById(R.id.qtz_bz);
					final Spinner spinner_ztyy = (Spinner)DialogView.findViewById(R.id.qtz_ztyy);
					
					// If no reasons are found, the dialog is not shown and an error message
					// appears instead.
					yycx = ZtyyDb.SelectByYylx("1", false, false);
					if(yycx != null && yycx.size() > 0){
						int count = yycx.size();
						string_ztyy = new String[count];
						string_ztdm = new String[count];
						for (int i = 0; i < count; i++) {
							string_ztyy[i] = yycx.get(i).getYymc();
							string_ztdm[i] = yycx.get(i).getYydm();
						}
						ArrayAdapter<String> adapter_ztyy = new ArrayAdapter<String>(FltdqtActivity.this, android.R.layout.simple_spinner_item, string_ztyy);
						adapter_ztyy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner_ztyy.setAdapter(adapter_ztyy);
						// The listener copies the selected code into ztyy. A Spinner reports its
						// initial item once laid out, so ztyy holds the first code even if the
						// user never opens the list.
						spinner_ztyy.setOnItemSelectedListener(ztyy_on_listen);
						
						AlertDialog dlg = new AlertDialog.Builder(FltdqtActivity.this)
							.setTitle("转退原因选择")
							.setView(DialogView)
							.setPositiveButton("确认",new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int whichButton){
									// The free-text note goes into bz; ztyy was already set by the
									// spinner listener.
									bz = edit_bz.getText().toString();	
									tdbzdm = "2";
									ztwdbh = "";
									qsgx = "";
									dlrxm = "";
									zjhm = "";
									
									YjfkOnNetWork();
								}
							})
	
							.setNegativeButton("取消",new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int whichButton){
						
								}
							})
							.create();
						dlg.show();
					}else{
						new MessageDialog(FltdqtActivity.this).ShowErrDialog("获取再投原因失败。");
					}
					break;
				case 4:		//退	tdbzdm	3
					View DialogView1 = LayoutInflater.from(FltdqtActivity.this).inflate(R.layout.layout_qtz_dialog, null);
					final LyAutoTextView edit_bz1 = (LyAutoTextView)DialogView1.findViewById(R.id.qtz_bz);
					final Spinner spinner_ztyy1 = (Spinner)DialogView1.findViewById(R.id.qtz_ztyy);
					
					// Same dialog and reason list as the forward row; only the confirm differs,
					// setting tdbzdm to "3".
					yycx = ZtyyDb.SelectByYylx("1", false, false);
					if(yycx != null && yycx.size() > 0){
						int count = yycx.size();
						string_ztyy = new String[count];
						string_ztdm = new String[count];
						for (int i = 0; i < count; i++) {
							string_ztyy[i] = yycx.get(i).getYymc();
							string_ztdm[i] = yycx.get(i).getYydm();
						}
						ArrayAdapter<String> adapter_ztyy = new ArrayAdapter<String>(FltdqtActivity.this, android.R.layout.simple_spinner_item, string_ztyy);
						adapter_ztyy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner_ztyy1.setAdapter(adapter_ztyy);
						spinner_ztyy1.setOnItemSelectedListener(ztyy_on_listen);
						
						AlertDialog dlg = new AlertDialog.Builder(FltdqtActivity.this)
							.setTitle("转退原因选择")
							.setView(DialogView1)
							.setPositiveButton("确认",new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int whichButton){
									bz = edit_bz1.getText().toString();
									tdbzdm = "3";
									ztwdbh = "";
									qsgx = "";
									dlrxm = "";
									zjhm = "";
									
									YjfkOnNetWork();
								}
							})
	
							.setNegativeButton("取消",new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int whichButton){
						
								}
							})
							.create();
						dlg.show();
					}else{
						new MessageDialog(FltdqtActivity.this).ShowErrDialog("获取再投原因失败。");
					}
					break;
				case 5:		//转自提	qsbz	7
					View DialogView2 = LayoutInflater.from(FltdqtActivity.this).inflate(R.layout.layout_ztwd_dialog, null);
					final Spinner spinner_ztwd = (Spinner)DialogView2.findViewById(R.id.ztwd_wdxz);
					
					// Outlets are looked up by this worker's delivery office number V_TDJH.
					wdxx = ZtwdxxDb.SelectByJgbh(Constant.mPubProperty.getTdxt("V_TDJH"));
					
					if(wdxx != null && wdxx.size() > 0){
						int count = wdxx.size();
						string_wdmc = new String[count];
						string_wdbh = new String[count];
						for (int i = 0; i < count; i++) {
							string_wdmc[i] = wdxx.get(i).getJgmc();
							string_wdbh[i] = wdxx.get(i).getYzwdjgbh();
						}
						ArrayAdapter<String> adapter_ztwd = new ArrayAdapter<String>(FltdqtActivity.this, android.R.layout.simple_spinner_item, string_wdmc);
						adapter_ztwd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner_ztwd.setAdapter(adapter_ztwd);
						spinner_ztwd.setOnItemSelectedListener(ztwd_on_listen);
						
						// Kinds 318 and 325 may always go to self-pickup. Any other kind needs the
						// first YjzlxxbDb row to have zlsx "2"; an empty lookup gives "" and so
						// shows the error message.
						if (yjzldm.equals("318") || yjzldm.equals("325")){
							ztwd_dlg = new AlertDialog.Builder(FltdqtActivity.this)
								.setTitle("自提网点选择")
								.setView(DialogView2)
								.setPositiveButton("确认",new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dialog, int whichButton){
										// ztwdbh was set by the outlet spinner listener. ztyy is
										// not cleared here, so it keeps any earlier value.
										tdbzdm = "1";
										qsbz = "7";
										qsgx = "";
										dlrxm = "";
										zjhm = "";
										
										YjfkOnNetWork();
										dialog.dismiss();
									}
								})
		
								.setNegativeButton("取消",new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dialog, int whichButton){
							
									}
								})
								.create();
							ztwd_dlg.show();
							
						}else{
							List<YjzlxxbDb> ck = YjzlxxbDb.SelectZlsxByZldm(yjzldm);
							// A null or empty lookup falls back to "" so the equals check below
							// cannot hit a null.
							String zlsx1 = (ck != null && ck.size() > 0) ? ck.get(0).getZlsx() : "";
							if(zlsx1.equals("2")){
								ztwd_dlg = new AlertDialog.Builder(FltdqtActivity.this)
								.setTitle("自提网点选择")
								.setView(DialogView2)
								.setPositiveButton("确认",new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dialog, int whichButton){
										tdbzdm = "1";
										qsbz = "7";
										qsgx = "";
										dlrxm = "";
										zjhm = "";
										
										YjfkOnNetWork();
										dialog.dismiss();
									}
								})
		
								.setNegativeButton("取消",new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dialog, int whichButton){
							
									}
								})
								.create();
								ztwd_dlg.show();
								
							}else{
								new MessageDialog(FltdqtActivity.this).ShowErrDialog("该邮件种类不能做转自提处理。");
							}
						}
					}else{
						new MessageDialog(FltdqtActivity.this).ShowErrDialog("获取自提网点失败。");
					}
					break;
				}
			}
		});
	}
	
	private AdapterView.OnItemSelectedListener ztyy_on_listen = new AdapterView.OnItemSelectedListener() {

		// position indexes string_ztdm, which was filled in the same order as the names given to
		// the adapter.
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			parent.setVisibility(View.VISIBLE);
			ztyy = string_ztdm[position];
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	private AdapterView.OnItemSelectedListener ztwd_on_listen = new AdapterView.OnItemSelectedListener() {

		// Same pattern for outlets: position picks the outlet number from string_wdbh.
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			parent.setVisibility(View.VISIBLE);
			ztwdbh = string_wdbh[position];
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	/**
	 * Six rows in the order the switch in findAllViews expects: 0 property desk, 1 agreement box,
	 * 2 village station, 3 forward, 4 return, 5 self-pickup.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("img", android.R.drawable.ic_menu_edit);
		map.put("info", "物业签收");
		map.put("txt", ">");
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", android.R.drawable.ic_menu_edit);
		map.put("info", "协议箱投");
		map.put("txt", ">");
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("img", android.R.drawable.ic_menu_edit);
		map.put("info", "村邮站签收");
		map.put("txt", ">");
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", android.R.drawable.ic_menu_rotate);
		map.put("info", "转处理");
		map.put("txt", ">");
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", android.R.drawable.ic_menu_revert);
		map.put("info", "退处理");
		map.put("txt", ">");
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("img", android.R.drawable.ic_menu_directions);
		map.put("info", "转自提");
		map.put("txt", ">");
		list.add(map);

		return list;
	}
	
	/**
	 * Mod = 1 is what the overridden doTimeMethod and doReturnMethod check before acting. The
	 * dialog title and text come from string resources.
	 */
	private void YjfkOnNetWork(){
		Mod = 1;
		showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
	}

	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		if(Mod == 1){
			// Only codes 1, 2 and 3 are set in this class. Any other code keeps the previous
			// tdbzmc, which starts as the sign-off name.
			if(tdbzdm.equals("1")){
				tdbzmc = "妥投";
			}else if(tdbzdm.equals("2")){
				tdbzmc = "转";
			}else if(tdbzdm.equals("3")){
				tdbzmc = "退";
			}else if(tdbzdm.equals("5")){
				tdbzmc = "下班再投";
			}else if(tdbzdm.equals("6")){
				tdbzmc = "次日再投";
			}else if(tdbzdm.equals("7")){
				tdbzmc = "预约再投";
			}
			
			// A null reason becomes "" so the record does not carry the text "null".
			if(ztyy == null || ztyy == ""){
				ztyy = "";
			}
			
			// A value from 0 to 20 is shifted by 10, so "3" becomes "13"; any other number becomes
			// "99". A null or empty value is sent as an empty field.
			if(wttyy != null && wttyy != ""){
				if ((Integer.valueOf(wttyy) >= 0) && (Integer.valueOf(wttyy) <= 20)) {
					wttyy = String.valueOf(Integer.valueOf(wttyy) + 10);
				} else {
					wttyy = "99";
				}
			}else{
				wttyy = "";
			}
			
			// Date and time are both taken from one Date, so the delivery date and the upload time
			// always agree.
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			Date date = new Date();
			// Every field is preceded by "#|", so the record starts with the separator, as in
			// "#|<city>#|<item>#|...". The doubled separator near the end leaves the mail-kind
			// slot empty. The device type fills the next slot, and the outlet number comes last.
			String fgf = "#|";
			String sendstr = fgf + Constant.mPubProperty.getTdxt("V_SFDM") +		//市局代码
							fgf + yjhm +				//邮件号码
							fgf + Constant.mPubProperty.getTdxt("V_TDJH") +			//投递局号
							fgf + tdbzdm +				//投递标志代码
							fgf + tdbzmc +				//投递标志名称
							fgf + dateformat.format(date) +			//投递日期
							fgf + Constant.mPubProperty.getTdxt("C_TDBC") +			//投递班次
							fgf + qsbz +				//签收标志代码
							fgf + zjhm +				//证件号码
							fgf + dlrxm +				//代理人姓名
							fgf + timeformat.format(date) +		//上传时间
							fgf + ztyy +				//再投原因
							fgf + wttyy +				//未妥投原因
							fgf + ytrq +				//遗弃日期
							fgf + ytbc +				//遗弃班次
							fgf + tddh +				//投递单号
							fgf + bz +					//备注
							fgf + Constant.mPubProperty.getTdxt("V_YGBH") +			//员工编号
							fgf + qsgx +				//签收关系
							fgf + fgf +					//邮件种类代码
							Constant.mPubProperty.getSystem("V_SBLX") +	//设备类型标识
							fgf + ztwdbh;				//自提网点标号
			// Sent under transaction code 600093; the reply is kept in rest for doReturnMethod.
			rest = Constant.mUipsysClient.sendData("600093", sendstr);
		}
	}

	@Override
	protected void doReturnMethod() {
		if(Mod == 1){
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("PtyjfkqtActivity", "ydm=["+ydm+"]fhm="+fhm);
			
			
			// HV_YDM "0000" means success. The local item is marked done, a short success message
			// is shown, and the screen closes with -1.
			if(ydm.equals("0000")){
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
				SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
				Date date = new Date();
				String Err = "邮件反馈成功！";
				
				MessageDialog Msg = new MessageDialog(this);
				Msg.Show(Err, 3);
				
				DbsyDb.updatePtxxDone(1, yjhm, "", "");
				rescode = -1;	//登记成功
				setResult(rescode, this.getIntent());
				finish();
			}else{
				String Err = rest.GetValue("HV_ERR");
				// When the server says the item was already recorded, the local item is also
				// marked done so it leaves the pending list. The error is still shown and the
				// result is 0.
				if (Err.equals("已做过投递反馈!.")){
					DbsyDb.updatePtxxDone(1, yjhm, "", "");
				}
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				rescode = 0;	//登记出错
				setResult(rescode, this.getIntent());
				finish();
			}
		}
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back returns the current rescode, which is still RESULT_CANCELED unless a reply has
			// changed it.
			setResult(rescode, this.getIntent());//将执行结果返回给调用界面
			finish();
		}
			
        return super.onKeyDown(keyCode, event);  
    }
}
