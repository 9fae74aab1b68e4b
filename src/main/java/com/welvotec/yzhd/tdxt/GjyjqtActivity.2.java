/*
 * Presents a five-row menu of delivery-exception types for one mail item and reports the chosen
 * type. The intent extras are read into fields in onCreate. A row tap sets the type code, sets Mod
 * to 1 and opens a progress dialog. doTimeMethod then saves the record locally in offline mode, or
 * sends it with Constant.mUipsysClient and keeps the reply in rest. doReturnMethod shows the
 * outcome, sets the activity result and finishes, so it relies on doTimeMethod having run first in
 * online mode.
 */
package com.welvotec.yzhd.tdxt;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GjyjqtActivity extends BaseActivity {

	private ListView listView;
	
	private PubData rest;
	/**
	 * Item details copied from the launching intent; a missing extra leaves the field null, which
	 * then shows up as the text "null" in the joined send string.
	 */
	private String rowid       = ""; 
	private String yjhm 	   = ""; 
	private String khxm 	   = ""; 
	private String sjdz 	   = "";
	private String sjjm 	   = ""; 
	private String jjdz 	   = "";				//寄件地址
	private String sjrq 	   = ""; 				//收件日期
	private String gjyjjcbz    = ""; 

	private String dwid 	   = "";
	/**
	 * Exception type code, set only by a menu tap and sent as the fourteenth field.
	 */
	private String jcbz 	   = ""; 
	private String  cjjd 	   = ""; 				//采集经度
	private String  cjwd 	   = ""; 				//采集纬度
	private String  dzjd 	   = ""; 
	private String  dzwd 	   = ""; 
	private String  jl 	   	   = ""; 				//距离
	/**
	 * Stays 0 until a row is tapped, so doTimeMethod and doReturnMethod do nothing before the user
	 * chooses a type.
	 */
	private int Mod = 0;
	/**
	 * Result used by the back key; it stays RESULT_CANCELED unless a save or send finished first.
	 */
	private Integer rescode=RESULT_CANCELED;
	/**
	 * 当activity被第一次创建时调用
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gjyjqt);
        addActivity(this);
        
        findAllViews();
        
        Bundle bundle = this.getIntent().getExtras();
        rowid 		 = bundle.getString("V_ROWID");
        yjhm 	     = bundle.getString("V_YJHM");
        khxm 	     = bundle.getString("V_KHXM");
		sjdz 	 	 = bundle.getString("V_SJDZ");
		sjjm 		 = bundle.getString("V_SJJM");
		jjdz 	 	 = bundle.getString("V_JJDZ");
		sjrq 	 	 = bundle.getString("V_SJRQ");
		gjyjjcbz 	 = bundle.getString("C_GJYJJCBZ");
		cjjd         = bundle.getString("V_CJJD");
		cjwd         = bundle.getString("V_CJWD");
		dzjd         = bundle.getString("V_DZJD");
		dzwd         = bundle.getString("V_DZWD");
		jl           = bundle.getString("V_JL");
		
    }

    private void findAllViews() {
    	listView = (ListView)findViewById(android.R.id.list);
    	
    	// Each map key from getData fills the view id at the same index: the icon, the label and
    	// the ">" marker.
    	SimpleAdapter listitem = new SimpleAdapter(this,
    											   getData(), 
    											   R.layout.layout_yjfkqt_listitem, 
    											   new String[] { "img", "info", "txt"}, 
    											   new int[] { R.id.listitem_image, R.id.listitem_text, R.id.listitem_right });
    			
    	listView.setAdapter(listitem);
    	
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position,
    				long id) {
    			// The row index picks the code: rows 0 to 4 give "2", "5", "7", "8", "9", so
    			// tapping the third row sends "7". Any other position changes nothing.
    			switch (position) {
    			case 0:
    				jcbz="2";
    				Mod =1;
    				showDialog(Constant.mResources.getString(R.string.sys_process_title),
    						Constant.mResources.getString(R.string.sys_loginning));
    				break;
    			case 1:
        			jcbz="5";
  				  	Mod =1;
  				    showDialog(Constant.mResources.getString(R.string.sys_process_title),
  						Constant.mResources.getString(R.string.sys_loginning));
    				break;
    			case 2:
    				jcbz="7";
    				Mod =1;
    				showDialog(Constant.mResources.getString(R.string.sys_process_title),
    						Constant.mResources.getString(R.string.sys_loginning));
    				break;
    			case 3:
    				jcbz="8";
    				Mod =1;
    				showDialog(Constant.mResources.getString(R.string.sys_process_title),
    						Constant.mResources.getString(R.string.sys_loginning));
    				break;
    			case 4:
    				jcbz="9";
    				Mod =1;
    				showDialog(Constant.mResources.getString(R.string.sys_process_title),
    						Constant.mResources.getString(R.string.sys_loginning));
    				break;


    			}
    			
    			
    		}
    		
    	});
    	
    }
    
    /**
     * Row order here must match the position switch above, because the codes are chosen by index
     * and not by label.
     */
    private List<Map<String, Object>> getData(){

    	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    	
    	Map<String, Object> map0 = new HashMap<String, Object>();
    	map0.put("img", android.R.drawable.ic_menu_edit);
    	map0.put("info", "信报箱");
    	map0.put("txt", ">");
    	list.add(map0);
    	
    	Map<String, Object> map1 = new HashMap<String, Object>();
    	map1.put("img", android.R.drawable.ic_menu_edit);
    	map1.put("info", "代投点");
    	map1.put("txt", ">");
    	list.add(map1);
    	
    	Map<String, Object> map2 = new HashMap<String, Object>();
    	map2.put("img", android.R.drawable.ic_menu_edit);
    	map2.put("info", "转退");
    	map2.put("txt", ">");
    	list.add(map2);
    	
    	Map<String, Object> map3 = new HashMap<String, Object>();
    	map3.put("img", android.R.drawable.ic_menu_edit);
    	map3.put("info", "丢失");
    	map3.put("txt", ">");
    	list.add(map3);

    	Map<String, Object> map4 = new HashMap<String, Object>();
    	map4.put("img", android.R.drawable.ic_menu_edit);
    	map4.put("info", "损毁");
    	map4.put("txt", ">");
    	list.add(map4);


    	return list;
    }

    
	
	
	@Override
	protected void doTimeMethod() {

		super.doTimeMethod();
		if(Mod==1){

 			// The PtOff-Line system setting must equal exactly "True" to save offline; any other
 			// value sends the record online.
 			if(Constant.mPubProperty.getSystem("PtOff-Line").equals("True")){                   //脱机模式
				// Offline save takes the same fields in the same order as the online string, plus
				// a trailing "0".
				PtyjxqDb.SaveJcjl(
						rowid, Constant.mPubProperty.getTdxt("V_TDJH"),
						yjhm, sjdz, khxm, sjjm,gjyjjcbz, 
						Constant.mPubProperty.getTdxt("V_YGBH"),
						Constant.mPubProperty.getTdxt("V_JGMC"), 
						Constant.mPubProperty.getTdxt("V_YGXM"), sjrq,
						jjdz, dwid, jcbz, cjjd, cjwd, dzjd, dzwd, jl,
						"0");
 			}else{
				String fgf = "#|";																				//分隔符


				// Joins 19 values with "#|" between them and none at the end, so for two fields
				// "a" and "b" the result would be "a#|b". A value that itself contains "#|" would
				// add an extra field.
				String sendstr = rowid + fgf
						+ Constant.mPubProperty.getTdxt("V_TDJH") + fgf
						+ yjhm + fgf
						+ sjdz + fgf
						+ khxm + fgf
						+ sjjm + fgf
						+ gjyjjcbz + fgf
						+ Constant.mPubProperty.getTdxt("V_YGBH") + fgf
						+ Constant.mPubProperty.getTdxt("V_JGMC") + fgf
						+ Constant.mPubProperty.getTdxt("V_YGXM") + fgf
						+ sjrq + fgf
						+ jjdz + fgf
						+ dwid + fgf
						+ jcbz + fgf
						+ cjjd + fgf
						+ cjwd + fgf
						+ dzjd + fgf
						+ dzwd + fgf
						+ jl;
				// The reply is stored in rest for doReturnMethod to read.
				rest = Constant.mUipsysClient.sendData("600026",sendstr);
			}
		}
		
	}

	@Override
	protected void doReturnMethod() {
		if(Mod==1){
 			// Offline mode always reports success, because the save gives no result to check.
 			if(Constant.mPubProperty.getSystem("PtOff-Line").equals("True")){                   //脱机模式
 				MessageDialog Msg = new MessageDialog(this);
				Msg.Show("离线反馈成功。", 3);
				rescode=RESULT_OK;
				setResult(rescode, this.getIntent());
				finish();
 			}else{
				String ydm = rest.GetValue("HV_YDM");
				String fhm = rest.GetValue("V_FHM");
				Log.d("GjyjActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);


				// Only HV_YDM equal to "0000" counts as success; any other code shows HV_ERR and
				// returns RESULT_CANCELED, but the screen closes in both cases.
				if (ydm.equals("0000")) {
					String Err="邮件反馈成功！";
					MessageDialog Msg = new MessageDialog(this);
					Msg.Show(Err, 3);
					rescode=RESULT_OK;
					setResult(rescode, this.getIntent());
					finish();
				} else {
					String Err = rest.GetValue("HV_ERR");
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
					rescode=RESULT_CANCELED;
					setResult(rescode, this.getIntent());
					finish();
				}
			}
		}
		
	}

	/**
	 * 返回键响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back returns rescode and finishes, yet super.onKeyDown is still called for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(rescode, this.getIntent());
			finish();
		}
			
		return super.onKeyDown(keyCode, event);
	}

}
