/*
 * Lists the mail collection records for the date chosen in a date picker, ten per request, and
 * lets the operator load more, delete a record, reprint its label, open its invoice screen or open
 * its details. Each user action sets showFlag and calls showDialog. showFlag then picks the
 * matching branch in both doTimeMethod, which sends the server request, and doReturnMethod, which
 * uses the answer on screen. The two methods pass results through the shared fields rest,
 * restData, code and map. Because of that, doReturnMethod only reads correct data if doTimeMethod
 * has just run with the same showFlag value.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.utils.Dy3czinfoAdapter;
import com.welvotec.yzhd.utils.MdinfoAdapter;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.ydzf.been.SmzfResult;
import com.welvotec.yzhd.ydzf.utils.SmzfUtil;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YjcgActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;
	@ViewInject(id = R.id.yjcg_listview)
	ListView mListView;// 列表
	@ViewInject(id = R.id.edit_cxrq)
	RightEditView mCxrq;
	@ViewInject(click = "btnGdCilck", id = R.id.btn_xcls_jzgd)
	Button mBtnJzgd;//继续更多
	private MyAdapter adapter;//适配器
	/**
	 * Picks the branch in doTimeMethod and doReturnMethod: 1 is a fresh query, 2 deletes the row
	 * in map, 3 loads the next page, and 50 fetches one mail item for reprinting.
	 */
	private int showFlag = 0;//刷新标记
	private String V_CGYY= "";//撤改原因
	/**
	 * Set when a next-page request returns nothing and the client error is "0"; after that,
	 * btnGdCilck refuses to load more until a fresh query clears it.
	 */
	private boolean isDown = false;
	/**
	 * Page size sent in each list request. The same number is sent for the first page and for
	 * every later page.
	 */
	private int LINE = 10;	//一次请求十条
	/**
	 * Last page loaded. Case 3 requests page+1, and page only moves forward in doReturnMethod
	 * after rows come back, so a failed request can be retried for the same page.
	 */
	private int page = 1; //第一次请求
	private PubData restData = null;	//返回的数据
	ArrayList<String> rest = null;
	ArrayList<HashMap<String, String>> listItem = null;//数据集合
	/**
	 * Row chosen for deletion in the delete click handler; case 2 reads its ids and then removes
	 * this exact map object from listItem.
	 */
	private HashMap<String, String> map = null;
	private SmzfResult smzfResult = null;
	private String V_TKZT = null;
	
	// 删除时用于显示是否成功
	private int code = 0;
	private int CODE_YYYJSC_OK = 1;
	private int CODE_YYYJSC_ERROR = -1;
	/**
	 * Means the server delete answered "0000" but the third-party refund did not finish, so the
	 * row is still removed from the list before the warning is shown.
	 */
	private int CODE_DSFTK_ERROR = -2;
	String V_YJID = "";
	boolean isSelect = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjcg);
		addActivity(this);

		mTopTitle.setText("邮件查询");
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
		//日期选择控件
		mCxrq.setDateFormat("yyyy.MM.dd");
		// A new date resets paging by running a fresh query (showFlag 1) instead of appending
		// rows.
		mCxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String year, String month, String day) {
				// 日期变更后重新查询
				showFlag = 1;
				showDialog("", "正在查询数据。。。");//请求服务器
			}
		});
		
		// 进入界面先执行一次查询（默认显示当天的数据）
		showFlag = 1;
		showDialog("", "正在查询数据。。。");//请求服务器
	
	}
	/**
	 * 继续更多的点击
	 * @param v
	 */
	public void btnGdCilck(View v){
		// Guard order matters: the last-page check comes first, so an empty list after the final
		// page still reports the last-page message.
		if(isDown){
			new MessageDialog(YjcgActivity.this).ShowErrDialog("当前是最后一页");
			return;
		}
		if(null==listItem||0 == listItem.size()){
			new MessageDialog(YjcgActivity.this).ShowErrDialog("没查到相关的收寄记录") ;
			return;
		}
		showFlag = 3;
		showDialog("", "正在查询数据。。。");//请求服务器
		
	}

	
	

	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		// 查询数据
		case 1:

			// A fresh query always starts again at page 1 and re-enables "load more".
			isDown = false;
			page = 1;
			//组合请求网点的数据
			String sCxrq1 = mCxrq.getYear() + "-" + mCxrq.getMonth() + "-"
					+ mCxrq.getDay();
			// Fields are joined with "#|". Staff and office ids come from the shared property
			// store, and the chosen date is sent as both the start and the end of the range, so
			// only one day is returned.
			String sendStr1 = "YJS#|#|#|#|#|"
					+ Constant.mPubProperty.getYyxt("V_YGGH") + "#|" + sCxrq1
					+ "#|" + sCxrq1 + "#|0#|"
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|" + LINE
					+ "#|"+page+"#|0#|";
			
			rest = Constant.mUipsysClient.sendData0("610488", sendStr1);
			
			break;
		case 2: //作废
			// Sends the mail id, the serial number, today's date, staff id, the configured value,
			// office code, the reason the user typed and the stock flag, with a final operation
			// value of 2, which the inline note defines as delete.
			restData = Constant.mUipsysClient.sendData("610059", map.get("V_YJID")
					+ "#|" + map.get("V_CXLSH") + "#|"
					+ StaticFuncs.getDateTime("yyyy.MM.dd") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
					+ DefconfDb.getValue("YYXT_TX") + "#|"
					+ Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + V_CGYY + "#|"
					+ Constant.mPubProperty.getYyxt("V_SPKCGLBZ")+"#|2");
					//操作方式 0：暂时不改动 1 增加  2 删除
			if(restData != null && restData.GetValue("HV_YDM").equals("0000")){ //再取支付信息
				// 支付接口
				String zflsh = map.get("V_ZFLSH");
				String zfzt = map.get("C_ZFZT");
				String tkzt = map.get("C_TKZT");
				// A refund is only tried when the row has a payment serial and payment status
				// "01". Otherwise a successful server delete alone counts as success.
				if(zflsh !=null && zflsh.length()!=0 && zfzt.length()>0&&zfzt.equals("01")){
				SmzfUtil util =new SmzfUtil();
				smzfResult = util.refund(Constant.mPubProperty.getYyxt("V_SFDM"), zflsh, "1");
				// The refund call must answer "F0"; any other code marks a refund failure and
				// skips the status loop.
				if(!smzfResult.getCode().equals("F0")){
					code = CODE_DSFTK_ERROR;
					break;
				}else{
					// Polls the refund status up to five rounds. Status "01" reports to 610466
					// with "03" in the seventh field, then returns success or failure based on
					// that reply. Status "00" reports and fails. Status "02" reports, re-queries
					// with mode "2", and loops with the new result. Any other status, or running
					// out of rounds, ends in refund failure.
					for(int i = 0 ; i < 5 ; i++){
						V_TKZT = smzfResult.getTkzt();
						if(V_TKZT.equals("01")){
							String sendStr = "#|#|#|#|#|#|03#|" + V_TKZT + "#|#|#|#|" + map.get("V_ZBID");
							restData =  Constant.mUipsysClient.sendData("610466",
									sendStr);
							if(restData!=null&&restData.GetValue("HV_YDM").equals("0000")){
								code = CODE_YYYJSC_OK;								
							}else{
								code = CODE_DSFTK_ERROR;
							}
							// Returning here leaves the switch at once, so the failure assignment
							// after the loop cannot overwrite the code just set.
							return;
						}else if(V_TKZT.equals("00")){
							String sendStr = "#|#|#|#|#|#|#|" + V_TKZT + "#|#|#|#|" + map.get("V_ZBID");
							restData =  Constant.mUipsysClient.sendData("610466",
									sendStr);
							code = CODE_DSFTK_ERROR;	
							// This break, like the others inside the loop, only leaves the for
							// loop; the code then reaches the failure assignment below and leaves
							// the switch.
							break;
						}else if(V_TKZT.equals("02")){
							//处理请求退款成功
							String sendStr = "#|#|#|#|#|#|#|" + V_TKZT + "#|#|#|#|" + map.get("V_ZBID");
							restData =  Constant.mUipsysClient.sendData("610466",
									sendStr);
							if(restData!=null&&restData.GetValue("HV_YDM").equals("0000")){
								smzfResult = util.refund(Constant.mPubProperty.getYyxt("V_SFDM"), map.get("V_ZFLSH"), "2");	
								if(!smzfResult.getCode().equals("F0")){
									code = CODE_DSFTK_ERROR;	
									break;
								}
							}else{
								code = CODE_DSFTK_ERROR;
								break;
							}
						}
					}
					code = CODE_DSFTK_ERROR;	
					break;
					
				}
				}else{
					code = CODE_YYYJSC_OK;
				}
			}else{
				code = CODE_YYYJSC_ERROR;
			}
			break;
		// 下一页数据
		case 3:
			// Asks for the page after the current one but does not change page yet; doReturnMethod
			// advances it only when data arrives.
			int nextPage = page+1;
			//组合请求网点的数据
			String sCxrq = mCxrq.getYear() + "-" + mCxrq.getMonth() + "-"
					+ mCxrq.getDay();
			String sendStr = "YJS#|#|#|#|#|"
					+ Constant.mPubProperty.getYyxt("V_YGGH") + "#|" + sCxrq
					+ "#|" + sCxrq + "#|0#|"
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|" + LINE 
					+ "#|"+nextPage+"#|0#|";
		 rest = Constant.mUipsysClient.sendData0("610488", sendStr);
			break;
		case 50:
			// Fetches full details for the single mail id saved by the reprint button.
			restData = Constant.mUipsysClient.sendData("610417",
					V_YJID);
			break;
			
		}
		

	}

	/**
	 * Formats an amount string with two decimals for printing, for example "12.5" becomes "12.50".
	 * A null or empty value gives "0.00". Text that is not a number makes Double.valueOf throw
	 * NumberFormatException.
	 */
	private String stringIsNull(String str) {
		if(str == null || str.length() == 0) {
			return "0.00";
		}else {
			str = String.format("%.2f", Double.valueOf(str));
		}
		return str;
	}
	
	@Override
	protected void doReturnMethod() {
		switch (showFlag) {		
		case 1:
			// A null reply empties the old list, if there is one, so rows from the previous date
			// are not left showing with the error.
			if(rest == null){
				new MessageDialog(YjcgActivity.this).ShowErrDialog("没查到相关的收寄记录") ;
				if(listItem != null){
					listItem.clear();
					adapter.notifyDataSetChanged();
				}
				return;
			}
			listItem = new ArrayList<HashMap<String,String>>();
			
			Log.d("KKKK", "rest.size()=" + rest.size());

			// The reply is one flat list with 22 fields per record; i jumps by 22 and each field
			// is read at a fixed offset. For example, the second record starts at index 22, so its
			// mail number is at 26 and its payment serial at 40.
			for (int i = 0; i < rest.size(); i += 22) {
				HashMap<String, String> map = new HashMap<String, String>();

				map.put("V_YWCPMC", rest.get(i + 3));
				map.put("V_YJHM", rest.get(i + 4));
				map.put("V_JDJXS", rest.get(i + 5));
				map.put("F_ZZF", rest.get(i + 6));
				map.put("V_YGXM", rest.get(i + 7));

				map.put("V_YJID", rest.get(i + 1));
				map.put("V_CXLSH", rest.get(i + 10));
				map.put("V_ZFLSH", rest.get(i + 18));
				map.put("V_ZBID", rest.get(i + 19));
				map.put("V_ZFFS", rest.get(i + 20));
				map.put("C_ZFZT", rest.get(i + 16));
				map.put("V_FFFS", rest.get(i + 9));//邮件分发方式
				map.put("V_YWCPDM", rest.get(i + 11));
				listItem.add(map);
			}
			// A new adapter is built on each fresh query, and it keeps a reference to this new
			// listItem list. Case 3 later adds rows to that same list and only calls
			// notifyDataSetChanged.
			adapter = new MyAdapter(YjcgActivity.this, listItem);
			mListView.setAdapter(adapter);
			break;
		case 2:
			MessageDialog dialog = new MessageDialog(YjcgActivity.this);
			
			// The error messages are shown only for a failed server delete. In both other outcomes
			// the row is already gone on the server, so it is removed from the list.
			if(CODE_YYYJSC_ERROR == code){
				if(restData == null){
					dialog.ShowErrDialog("格式错误");
					return;
				}else if(!restData.GetValue("HV_YDM").equals("0000") ){
					dialog.ShowErrDialog(restData.GetValue("HV_ERR"));
					return;
				}
			}
			listItem.remove(map);
			adapter.notifyDataSetChanged();
			if(CODE_YYYJSC_OK == code){//提示删除成功
				clearView();
			}else if(CODE_DSFTK_ERROR == code){//提示第三方失败
				dialog.ShowErrDialog("第三方退款失败，请及时联系管理人员进行处理");
				return;
			}
			break;
		case 3:
			if(rest == null){
				new MessageDialog(YjcgActivity.this).ShowErrDialog("没查到相关的收寄记录") ;
				// The "no more pages" flag is only set when the client reports error "0". Other
				// failures leave isDown false so the user can retry.
				if(Constant.mUipsysClient.error.equals("0")){
					isDown = true;
				}
				return;
			}
			// The page moves forward only after a non-null reply, so page always matches the last
			// page really added to the list.
			page = page+1;
			Log.d("KKKK", "rest.size()=" + rest.size());

			for (int i = 0; i < rest.size(); i += 22) {
				HashMap<String, String> map = new HashMap<String, String>();

				map.put("V_YWCPMC", rest.get(i + 3));
				map.put("V_YJHM", rest.get(i + 4));
				map.put("V_JDJXS", rest.get(i + 5));
				map.put("F_ZZF", rest.get(i + 6));
				map.put("V_YGXM", rest.get(i + 7));

				map.put("V_YJID", rest.get(i + 1));
				map.put("V_CXLSH", rest.get(i + 10));
				map.put("V_ZFLSH", rest.get(i + 18));
				map.put("V_ZBID", rest.get(i + 19));
				map.put("V_ZFFS", rest.get(i + 20));
				map.put("C_ZFZT", rest.get(i + 16));
				map.put("V_FFFS", rest.get(i + 9));//邮件分发方式
				map.put("V_YWCPDM", rest.get(i + 11));
				listItem.add(map);
			}
			adapter.notifyDataSetChanged();
			break;
			
		case 50:
			if (restData==null) {
				new MessageDialog(YjcgActivity.this).ShowErrDialog("格式错误");
				return;
			}
			if (!restData.GetValue("HV_YDM").equals("0000")) {
				new MessageDialog(YjcgActivity.this).ShowErrDialog(restData.GetValue("HV_ERR"));
				return;
			}
			// The first three digits of the product code pick the config keys. The DYZSZ_ value
			// "4CZ" prints through MdinfoAdapter and PrintZkmd; any other value prints through
			// Dy3czinfoAdapter and Print3cdyj.
			if (Constant.mPubProperty.getSolid("DYZSZ_"+restData.GetValue("V_YWCPDM").substring(0, 3)).equals("4CZ")) {
				MdinfoAdapter madapter = new MdinfoAdapter();
				// With the "Kbmd" print setting, products 310 and 308 get their own mark types (1
				// and 3) and all others get 0; any other setting gives type 2.
				if (Constant.mPubProperty.getSolid("YYDYSZ_"+restData.GetValue("V_YWCPDM").substring(0, 3)).equals("Kbmd")) {
					//打印增快平刷标码，根据两种不同产品类型添加类型
					if (restData.GetValue("V_YWCPDM").substring(0, 3).equals("310")) {
						madapter.setMdtype(1);
					}else if (restData.GetValue("V_YWCPDM").substring(0, 3).equals("308")) {
						madapter.setMdtype(3);
					}else {
						madapter.setMdtype(0);
					}
				}else {
					madapter.setMdtype(2);
				}
				// The same mail number is set as both barcodes on the label.
				madapter.setSjrtm(restData.GetValue("V_YJHM"));
				madapter.setJjrtm(restData.GetValue("V_YJHM"));
				madapter.setSjjmc(Constant.mPubProperty.getYyxt("V_JGJM"));
				madapter.setJdjmc(restData.GetValue("V_JDJXS")+"    ");
				madapter.setSjrxm(restData.GetValue("V_SJRXM"));
				madapter.setSjrdh(restData.GetValue("V_SJRDH"));
				madapter.setSjryb(restData.GetValue("V_SJRYB"));
				madapter.setSjrdz(restData.GetValue("V_SJRDZ"));
				madapter.setTjzl(restData.GetValue("N_YJTJ"));
				madapter.setYjzl(restData.GetValue("N_YJZL"));
				madapter.setJjrxm(restData.GetValue("V_JJKHXM"));
				madapter.setJjrdh(restData.GetValue("V_JJKHDH"));
				madapter.setJjryb(restData.GetValue("V_JJKHYB"));
				madapter.setJjrdz(restData.GetValue("V_JJKHDZ"));
				StaticFuncs.PrintZkmd(YjcgActivity.this,madapter);
			}else {
				Dy3czinfoAdapter cadapter = new Dy3czinfoAdapter();
				//增加打印条码，根据两种不同的产品类型
				if (Constant.mPubProperty.getSolid("YYDYSZ_"+restData.GetValue("V_YWCPDM").substring(0, 3)).equals("Kbmd")) {
					cadapter.setDytype(0);
				}else {
					cadapter.setDytype(1);
				}
				//打印增快平刷标码，根据两种不同产品类型添加类型
				if (restData.GetValue("V_YWCPDM").substring(0, 3).equals("310")) {
					cadapter.setMdtype(1);
				}else if (restData.GetValue("V_YWCPDM").substring(0, 3).equals("300")) {
					cadapter.setMdtype(0);
				}else if (restData.GetValue("V_YWCPDM").substring(0, 3).equals("308")) {
					cadapter.setMdtype(3);
				}else {
					cadapter.setMdtype(2);
				}
				cadapter.setYjtm(restData.GetValue("V_YJHM"));
				cadapter.setJdjxs(restData.GetValue("V_JDJXS"));
				cadapter.setJdjsm("");
				cadapter.setSjrxm(restData.GetValue("V_SJRXM"));
				cadapter.setSjrdh(restData.GetValue("V_SJRDH"));
				cadapter.setSjrdz(restData.GetValue("V_SJRDZ"));
				cadapter.setJjrxm(restData.GetValue("V_JJKHXM"));
				cadapter.setJjrdh(restData.GetValue("V_JJKHDH"));
				cadapter.setJjrdz(restData.GetValue("V_JJKHDZ"));
				cadapter.setTjzl(restData.GetValue("N_YJTJ"));
				cadapter.setYjzl(restData.GetValue("N_YJZL"));
				// Size is printed as length*width*height from three separate fields.
				cadapter.setTj(restData.GetValue("N_YJC")+"*"+restData.GetValue("N_YJK")+"*"+restData.GetValue("N_YJG"));
				cadapter.setZf(stringIsNull(restData.GetValue("F_ZZF")));
				cadapter.setBjje(stringIsNull(restData.GetValue("F_BJJE")));
				// The amount paid is filled from the same total-fee field as the fee, and both go
				// through stringIsNull so empty values print as 0.00.
				cadapter.setSsje(stringIsNull(restData.GetValue("F_ZZF")));
				cadapter.setNjxx(restData.GetValue("V_NJMC")+"  "+restData.GetValue("N_NJJS"));
				cadapter.setBz(restData.GetValue("V_BZMC"));
				cadapter.setJgry(Constant.mPubProperty.getYyxt("V_YGXM"));
				cadapter.setJgjm(Constant.mPubProperty.getYyxt("V_JGJM"));
				cadapter.setDyrq(StaticFuncs.getDateTime("yyyy-MM-dd"));
				cadapter.setJjrdw(restData.GetValue("V_JJKHDW"));
				cadapter.setSjrdw(restData.GetValue("V_SJRDW"));
				StaticFuncs.Print3cdyj(YjcgActivity.this,cadapter);
			}
			break;
		default:
			break;
		}
	}
	private void clearView() {
		// Runs after the deleted row has been removed, so an empty list here means the last record
		// on screen was deleted.
		if(listItem.size() == 0){
			new MessageDialog(YjcgActivity.this).ShowErrDialog("删除成功，当前没查到相关的收寄记录") ;
		}else{
			new MessageDialog(YjcgActivity.this).ShowErrDialog("删除成功") ;
		}
	}
	
	/**
	 * 退出按键
	 */
	public void btnExitClick(View v) {
		exitClick();
	}
	/**
	 * 退出事件
	 */
	private void exitClick() {
		// Gives back the launching intent with a cancelled result; the back key and the title-bar
		// button both leave the screen this way.
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}
	 
	/**
	  * 监听返回键
	  */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			exitClick();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	//适配器
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private ArrayList<HashMap<String, String>> mList = null;

		public MyAdapter(Context context, ArrayList<HashMap<String, String>> list) {
			super();
			this.context = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the list view can be given the adapter before
			// any data exists.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Row views are reused. The holder caches the child views so findViewById runs only
			// when a new view is inflated.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_yjcg_new, null);
				holder = new ViewHolder();
				
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_yjhm = (TextView) convertView.findViewById(R.id.tv_yjhm);
				holder.tv_cpmc = (TextView) convertView.findViewById(R.id.tv_cpmc);
				holder.tv_jdxs = (TextView) convertView.findViewById(R.id.tv_jdxs);
				holder.tv_sjry = (TextView) convertView.findViewById(R.id.tv_sjry);
				holder.tv_zzf = (TextView) convertView.findViewById(R.id.tv_zzf);//产品总资费
				holder.tv_fffs = (TextView) convertView.findViewById(R.id.tv_fffs);

				holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
				holder.btn_bdmd = (Button) convertView.findViewById(R.id.btn_bdmd);
				holder.btn_fpkj=(Button) convertView.findViewById(R.id.btn_fpkj);
				
				convertView.setTag(holder);
				
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			final HashMap<String, String> db = (HashMap<String, String>) getItem(position);
			// Row numbers start at 1 on screen while positions start at 0.
			holder.tv_count.setText(position+1 +"");
			holder.tv_yjhm.setText(db.get("V_YJHM"));
			holder.tv_cpmc.setText(db.get("V_YWCPMC"));
			holder.tv_jdxs.setText(db.get("V_JDJXS"));
			holder.tv_sjry.setText(db.get("V_YGXM"));
			holder.tv_zzf.setText(db.get("F_ZZF"));
			holder.tv_fffs.setText(db.get("V_FFFS"));
			
			// The position is stored on the delete button because a recycled view can move to
			// another row; the click handler reads the tag to act on the row the view shows now.
			holder.btn_delete.setTag(position);
			holder.btn_bdmd.setTag(position);
			// 按产品类型和打印设置决定是否显示补打按钮
			if (Constant.mPubProperty.getSolid("DYZSZ_"+db.get("V_YWCPDM").substring(0, 3)).equals("4CZ")
					&&(!Constant.mPubProperty.getSolid("YYDYSZ_"+db.get("V_YWCPDM").substring(0, 3)).equals("None"))
					&&(Constant.mPubProperty.getSolid("YYDYSZ_"+db.get("V_YWCPDM").substring(0, 3)).length()!= 0)
					&&(db.get("V_YWCPDM").substring(0, 3).equals("310")
					||db.get("V_YWCPDM").substring(0, 3).equals("300")
					||db.get("V_YWCPDM").substring(0, 3).equals("308"))
					||Constant.mPubProperty.getSolid("DYZSZ_"+db.get("V_YWCPDM").substring(0, 3)).equals("3CZ")
					&&(!Constant.mPubProperty.getSolid("YYDYSZ_"+db.get("V_YWCPDM").substring(0, 3)).equals("None"))
					&&(Constant.mPubProperty.getSolid("YYDYSZ_"+db.get("V_YWCPDM").substring(0, 3)).length()!= 0)
					&&(db.get("V_YWCPDM").substring(0, 3).equals("400")
					||db.get("V_YWCPDM").substring(0, 3).equals("310")
					||db.get("V_YWCPDM").substring(0, 3).equals("300")
					||db.get("V_YWCPDM").substring(0, 3).equals("308")
					||db.get("V_YWCPDM").substring(0, 3).equals("408"))) {
				holder.btn_bdmd.setVisibility(View.VISIBLE);
			}else {
				holder.btn_bdmd.setVisibility(View.GONE);
			}
			
			holder.btn_fpkj.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String yjlsID=db.get("V_CXLSH");
					Intent intent=new Intent(YjcgActivity.this,DzfpActivity.class);
					intent.putExtra("V_YWID", yjlsID);
					startActivity(intent);
				}
			});
			
			holder.btn_bdmd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Saves the id in the activity field because the case 50 branches of
					// doTimeMethod and doReturnMethod read it from there rather than from the row.
					V_YJID = db.get("V_YJID");
					showFlag=50;
					showDialog("", "正在获取邮件信息,请稍等...");// 请求服务器
				}
			});

			holder.btn_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 取出当前数据

				int position = (Integer) v.getTag();

					map = (HashMap<String, String>) getItem(position);
					
					// The picker's year, month and day strings are joined and read as a number,
					// then compared with today's yyyyMMdd. Deletion is refused when the query date
					// is earlier than today.
					int queryDate = Integer.valueOf(mCxrq.getYear() + mCxrq.getMonth() + mCxrq.getDay());
					String nowDate = StaticFuncs.getDateTime("yyyyMMdd");										
					if(queryDate < Integer.valueOf(nowDate)){
						new MessageDialog(YjcgActivity.this).ShowErrDialog("只能删除" +  StaticFuncs.getDateTime("yyyy.MM.dd") + "的收寄信息") ;
						return;
					}

					// 先选择原因 然后提交服务器删除 当前邮件
			        LayoutInflater mInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
			        View myview=  mInflater.inflate(R.layout.layout_dialog_fjxx, null);   
			        final EditText mEdit = (EditText) myview.findViewById(R.id.login_fjxx);
				   	// Any typed or pasted chunk that contains one of the listed punctuation marks
				   	// is dropped as a whole by returning an empty string. Returning null keeps the
				   	// input as typed.
				   	InputFilter[] filters = { new InputFilter() {  
		   	        
		   			@Override
		   			public CharSequence filter(CharSequence source, int start,
		   					int end, Spanned dest, int dstart, int dend) {

		   				Pattern pattern = Pattern  
		   	                    .compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/\\?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]");  
		   	            Matcher matcher = pattern.matcher(source.toString());  
		   	            if (matcher.find()) {  
		   	                return "";  
		   	            }  
		   	            return null;  
		   			}  
		   	    } };  
		   	mEdit.setFilters(filters); 
				    mEdit.setHint("请输入查改原因");					   				
				    // The positive button carries the cancel label and only closes the dialog. The
				    // negative button carries the confirm label, stores the reason and starts the
				    // delete branch.
				    new AlertDialog.Builder(YjcgActivity.this)
					.setTitle("查改原因")
					.setView(myview)
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();	
									// The reason is stored before showFlag is set, because the
									// delete request built in doTimeMethod reads V_CGYY.
									V_CGYY = mEdit.getText().toString();
									showFlag = 2;
		           	                showDialog("", "正在删除数据。。。");//请求服务器
								}
							}).create().show();
					
				
				}
			});

			// Tapping anywhere else on the row opens the detail screen with that row's mail id in
			// the bundle.
			convertView.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// 保存邮件ID 进入邮件明细模块
					String yjlsID=db.get("V_YJID");
					Bundle bundle=new Bundle();
					bundle.putString("V_YJID", yjlsID);
					Intent intent = new Intent(YjcgActivity.this,YjmxActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			return convertView;
		}
		
		/**
		 * Holds the child views of one inflated row; it is stored in the row's tag and fetched
		 * again when the view is reused.
		 */
		class ViewHolder {
			TextView tv_count; 
			TextView tv_yjhm;
			TextView tv_cpmc;
			TextView tv_jdxs;
			TextView tv_sjry;
			TextView tv_zzf;
			TextView tv_fffs;					
			Button btn_delete;
			Button btn_bdmd;
			Button btn_fpkj;
		}
	}

}
