/*
 * Lets the user record an outcome for one item whose details arrive in the launching intent. Each
 * of the five list rows maps to a code string. Picking a row stores that code and sets Mod so the
 * BaseActivity hooks start acting. doTimeMethod then either saves the record locally or sends it
 * as one delimited string, and doReturnMethod reports the outcome, sets the activity result and
 * closes the screen. RESULT_OK is returned only after an offline save or a reply code of "0000";
 * every other path, including the back key before any pick, returns RESULT_CANCELED.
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
	private String rowid = "";
    private String yjhm = "";
    private String khxm = "";
    private String sjdz = "";
    private String sjjm = "";
    private String jjdz = "";
    private String sjrq = "";
    private String gjyjjcbz = "";
    /**
     * Unlike the other fields, dwid is never read from the intent, so it stays "" in both the
     * local save and the sent string.
     */
    private String dwid = "";
    /**
     * Set only by a row click, to one of "2", "5", "7", "8" or "9"; it stays "" until then.
     */
    private String jcbz = "";
    private String cjjd = "";
    private String cjwd = "";
    private String dzjd = "";
    private String dzwd = "";
    private String jl = "";

    /**
     * Assigned only in the online branch of doTimeMethod and read by the online branch of
     * doReturnMethod.
     */
    private PubData rest;// 交易返回结果
	private ListView listView;
	
    /**
     * Stays 0 until a row is clicked; while it is 0, doTimeMethod and doReturnMethod do nothing
     * beyond the super call.
     */
    private int Mod = 0;
    /**
     * The result handed back on the back key; it changes only in doReturnMethod.
     */
    private Integer rescode = RESULT_CANCELED;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gjyjqt);	
		this.addActivity(this);
		findAllViews();
		
		// Bundle.getString returns null for a missing key, and a null field is concatenated as
		// "null" in the sent string.
		Bundle bundle = this.getIntent().getExtras();
		rowid = bundle.getString("V_ROWID");
		yjhm = bundle.getString("V_YJHM");
		khxm = bundle.getString("V_KHXM");
		sjdz = bundle.getString("V_SJDZ");
		sjjm = bundle.getString("V_SJJM");
		jjdz = bundle.getString("V_JJDZ");
		sjrq = bundle.getString("V_SJRQ");
		gjyjjcbz = bundle.getString("C_GJYJJCBZ");
		cjjd = bundle.getString("V_CJJD");
		cjwd = bundle.getString("V_CJWD");
		dzjd = bundle.getString("V_DZJD");
		dzwd = bundle.getString("V_DZWD");
		jl = bundle.getString("V_JL");
	}
	
	private void findAllViews() {
		listView = (ListView) findViewById(android.R.id.list);
		SimpleAdapter adapter = new SimpleAdapter(this, getData(), 
				R.layout.layout_yjfkqt_listitem, new String[]{"img","info","txt"}, 
				new int[]{R.id.listitem_image,R.id.listitem_text,R.id.listitem_right});
		listView.setAdapter(adapter);	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked row position, and the cases follow the row order built in
				// getData, so the second row (position 1) sets jcbz to "5"; reordering getData
				// means reordering this switch.
				switch(arg2){
				case 0:	
					jcbz = "2"; 
					Mod = 1;
					showDialog(Constant.mResources.getString(R.string.sys_process_title),
								Constant.mResources.getString(R.string.sys_loginning));	
					break;
				case 1:
					jcbz = "5"; 
					Mod = 1;
					showDialog(Constant.mResources.getString(R.string.sys_process_title),
								Constant.mResources.getString(R.string.sys_loginning));
					break;
				case 2:	
					jcbz = "7"; 
					Mod = 1;
					showDialog(Constant.mResources.getString(R.string.sys_process_title),
								Constant.mResources.getString(R.string.sys_loginning));	
					break;
				case 3:
					jcbz = "8"; 
					Mod = 1;
					showDialog(Constant.mResources.getString(R.string.sys_process_title),
								Constant.mResources.getString(R.string.sys_loginning));
					break;	
				case 4:
					jcbz = "9"; 
					Mod = 1;
					showDialog(Constant.mResources.getString(R.string.sys_process_title),
								Constant.mResources.getString(R.string.sys_loginning));
					break;	
				}
			}
		});
	}
	
	/**
	 * The keys "img", "info" and "txt" must match the from-array given to the SimpleAdapter in
	 * findAllViews, or that column stays blank.
	 */
	private List<Map<String, Object>> getData(){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("img", android.R.drawable.ic_menu_edit);
		map.put("info", "信报箱");  
		map.put("txt", ">");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("img", android.R.drawable.ic_menu_edit);
		map.put("info", "代投点"); 
		map.put("txt", ">");
		list.add(map);	
		map = new HashMap<String, Object>();
		map.put("img", android.R.drawable.ic_menu_edit);
		map.put("info", "转退"); 	
		map.put("txt", ">");
		list.add(map);	
		map = new HashMap<String, Object>();
		map.put("img", android.R.drawable.ic_menu_edit);
		map.put("info", "丢失"); 
		map.put("txt", ">");
		list.add(map);	
		map = new HashMap<String, Object>();
		map.put("img", android.R.drawable.ic_menu_edit);
		map.put("info", "损毁"); 
		map.put("txt", ">");
		list.add(map);			
		return list;
	}
	
	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		if(Mod == 1)
		{
			// 离线模式下保存到本地，否则发送交易
	        if(Constant.mPubProperty.getSystem("PtOff-Line").equals("True")){
	        	// Takes the same fields in the same order as the sent string, followed by a final
	        	// "0".
	        	PtyjxqDb.SaveJcjl(rowid,Constant.mPubProperty.getTdxt("V_TDJH"),yjhm,sjdz,
						khxm,sjjm,gjyjjcbz,Constant.mPubProperty.getTdxt("V_YGBH"),
						Constant.mPubProperty.getTdxt("V_JGMC"),Constant.mPubProperty.getTdxt("V_YGXM"),
						sjrq,jjdz,dwid,jcbz,cjjd,cjwd,dzjd,dzwd,jl,"0");
	        }else{
	        	String fgf = "#|";
		        // Joins 19 fields with "#|" between them and none at the end; for example, rowid
		        // "A" and a V_TDJH of "B" start the string as "A#|B#|".
		        String sendstr = rowid+fgf
					 +Constant.mPubProperty.getTdxt("V_TDJH")+fgf
					 +yjhm+fgf
					 +sjdz+fgf
					 +khxm+fgf
					 +sjjm+fgf
					 +gjyjjcbz+fgf
					 +Constant.mPubProperty.getTdxt("V_YGBH")+fgf
					 +Constant.mPubProperty.getTdxt("V_JGMC")+fgf
					 +Constant.mPubProperty.getTdxt("V_YGXM")+fgf
					 +sjrq+fgf
					 +jjdz+fgf
					 +dwid+fgf
					 +jcbz+fgf
					 +cjjd+fgf
					 +cjwd+fgf
					 +dzjd+fgf
					 +dzwd+fgf
					 +jl;
		        // The reply is kept in rest so that doReturnMethod can read HV_YDM, V_FHM and
		        // HV_ERR from it.
		        rest = Constant.mUipsysClient.sendData("600026", sendstr);	
	        }        
		}
	}
    
    @Override
    protected void doReturnMethod() {
		if (Mod == 1){
			if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")){
				MessageDialog Msg = new MessageDialog(this);
				Msg.Show("离线反馈成功。",3);
				rescode = RESULT_OK;
				setResult(rescode,this.getIntent());
				finish();
			}else{
				// Reads rest, so it relies on doTimeMethod having already run the online send.
				String ydm = rest.GetValue("HV_YDM");
	            String fhm = rest.GetValue("V_FHM");
	            Log.d("GjyjActivity", "ydm=["+ydm+"]fhm="+fhm);
	            // Only "0000" counts as success; any other code shows the HV_ERR text and returns
	            // RESULT_CANCELED, and both outcomes close the screen.
	            if (ydm.equals("0000")){ 
	                 String Err = "邮件反馈成功！";                                 //返回信息
	                 MessageDialog Msg = new MessageDialog(this);
	                 Msg.Show(Err,3);
	                 rescode = RESULT_OK;
					 setResult(rescode,this.getIntent());
					 finish();
				}else{
					 String Err = rest.GetValue("HV_ERR");                                 //返回信息
					 MessageDialog Msg = new MessageDialog(this);
					 Msg.ShowErrDialog(Err);
					 rescode = RESULT_CANCELED;
					 setResult(rescode,this.getIntent());
					 finish();
				}
			}
		}
    } 
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode== KeyEvent.KEYCODE_BACK){
			// Returns RESULT_CANCELED unless doReturnMethod has already set rescode to RESULT_OK.
			this.setResult(rescode,this.getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}	
}
