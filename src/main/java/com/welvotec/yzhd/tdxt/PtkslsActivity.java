/*
 * Android screen for pre-accepting a mail item. The user picks letter or goods in a spinner, fills
 * in the item fields, and opens two other screens to choose the recipient address and the sender
 * details. Submission runs in two stages, and showFlag selects which one doTimeMethod builds and
 * doReturnMethod handles. Stage 1 (610068) asks for the fee; after the user confirms it, stage 2
 * (610069) sends the order, reusing F_ZZF and F_YSZZF from the stage-1 reply still held in rest.
 * Stage 2 therefore depends on a successful stage 1.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.yjls.DzxqActivity;
import com.welvotec.yzsgwd.R;

public class PtkslsActivity extends BaseActivity {
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_left_btn, click = "BackClick")
	TextView mLeftBtn;
	
	@ViewInject(id = R.id.ksls_jjlx_spin)
	Spinner mJjlxSpin;
	private ArrayAdapter<String> adapter;
	/**
	 * The selection listener compares the chosen text with these exact strings, so changing an
	 * entry means changing onItemSelected too.
	 */
	String[] jjlx_array = { "文","物"};
	
	@ViewInject(id = R.id.ksls_wpxx)
	LinearLayout mWpxxLin;
	
	@ViewInject(id = R.id.ksls_yjhm)
	EditText mEditYjhm;
	
	@ViewInject(id = R.id.ksls_yjzl)
	EditText mEditYjzl;
	
	@ViewInject(id = R.id.ksls_js)
	EditText mEditJs;
	
	@ViewInject(id = R.id.ksls_bjje)
	EditText mEditBjje;
	
	@ViewInject(id = R.id.ksls_clf)
	EditText mEditClf;
	
	@ViewInject(id = R.id.ksls_yjcd)
	EditText mEditYjc;
	
	@ViewInject(id = R.id.ksls_yjkd)
	EditText mEditYjk;
	
	@ViewInject(id = R.id.ksls_yjgd)
	EditText mEditYjg;
	
	@ViewInject(id = R.id.ksls_njs)
	EditText mEditNjs;
	
	@ViewInject(id = R.id.ksls_sjdz, click="SjdzClick")
	TextView mSjdzBtn;
	
	@ViewInject(id = R.id.ksls_jjrxx, click="JjrxxClick")
	TextView mJjdz;
	
	@ViewInject(id = R.id.ksls_tj, click = "ZfjsClick")
	Button bBtnZfjs;
	
	
	/**
	 * V_BZDM ("W" or "P") and V_BZMC are always changed together and both go into the requests;
	 * checkInput uses "P" to demand dimensions and an inner count.
	 */
	String V_BZDM="W";
	String V_BZMC="文";
	
	/**
	 * Stays empty until DzxqActivity returns an address; checkInput refuses to submit while it is
	 * empty.
	 */
	String V_SJRDZ="";
	
	/**
	 * These are filled only by checkInput for "P" items; the requests read the EditTexts directly.
	 */
	private String N_YJC=""; //邮件长
	private String N_YJK=""; //邮件宽
	private String N_YJG=""; //邮件高
	private String F_CLF=""; //处理费
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tdxt_ksls);
        mTopTitle.setText("邮件预收寄");
        
    	// Hides and clears the goods section so the screen starts in the same state as the
    	// spinner's first entry, "文".
    	setWpxx(V_BZDM);
    	
    	spannerM(mJjlxSpin,jjlx_array);
        
        //设置Spinner列表监听  
    	mJjlxSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
              
            /** Item  被选择 */  
            @Override  
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
            	// Switching back to "文" runs setWpxx("W"), which clears all goods fields. The
            	// toast branch is only reached if the array gains an entry other than these two.
            	if(mJjlxSpin.getSelectedItem().toString().equals("文")){
            		V_BZDM="W";
            		V_BZMC="文";
            		setWpxx(V_BZDM);
            	}else if(mJjlxSpin.getSelectedItem().toString().equals("物")){
            		V_BZDM="P";
            		V_BZMC="物";
            		setWpxx(V_BZDM);
            	}else{
            		Toast.makeText(PtkslsActivity.this, "err", Toast.LENGTH_SHORT).show();
            	}
            }  
  
            /**  Item 没被选择 */  
            @Override  
            public void onNothingSelected(AdapterView<?> parent) {  
            }  
        });  
    }
    
    /**
     * showFlag is 0 before any submit, 1 for the fee request and 2 for the order request. rest
     * keeps the latest reply, and V_YWCPDM is copied from the stage-1 reply for use in stage 2.
     */
    int showFlag=0;
    PubData rest=null;
    String V_YWCPDM="";
    public void ZfjsClick(View view) {  
    	//校验输入数据
    	if(!checkInput()){
    		return;
    	}
    	//提交接口计算数据
    	showFlag=1;
    	// The flag must be set before this, because doTimeMethod and doReturnMethod choose their
    	// request and reply handling from it.
    	showDialog("提示", "正在计算资费");
    }  
    
    //Spinner 设置数据
	public void spannerM(Spinner sourse,String[] color_array)  
    {  
        // A null array leaves the spinner without an adapter.
        if(color_array != null)   
        {  
            //将可选内容与ArrayAdapter连接起来  
            adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, color_array);  
              
            //设置下拉列表的风格  
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
              
            //将adapter 添加到spinner中  
            sourse.setAdapter(adapter);  
        }  
    }  
	
	//网络请求
	@Override
	protected void doTimeMethod() {
		if (showFlag == 1) {
			// Fields are joined with "#|", and blank values still emit their separator so every
			// position stays fixed. For example, with type 文, weight 200 and count 1, the body
			// runs V_SFDM#|400#|W#|文#|200#|1#|… and ends with the V_XZQH value followed by #|1.
			// Empty goods fields are sent as empty positions.
			rest = Constant.mUipsysClient.sendData("610068",
					Constant.mPubProperty.getTdxt("V_SFDM") + "#|"
							+ "400#|"
							+ this.V_BZDM + "#|" + this.V_BZMC + "#|"
							+ this.mEditYjzl.getText().toString() + "#|"// F_YJZL
							+ this.mEditJs.getText().toString() + "#|"// N_JS
							+ this.mEditBjje.getText().toString() + "#|"// F_BJJE
							+ "#|"
							+ "#|"
							+ this.mEditClf.getText().toString() + "#|"// F_CLF
							// 邮件号码
							+ this.mEditYjhm.getText().toString() + "#|"
							+ this.mEditYjc.getText().toString() + "#|"// N_YJC
							+ this.mEditYjk.getText().toString() + "#|"// N_YJK
							+ this.mEditYjg.getText().toString() + "#|"// N_YJG
							+ this.mEditNjs.getText().toString() + "#|"// N_NJS
							+ V_SJRDZ+ "#|"// 收件人地址
							+ Constant.mPubProperty.getTdxt("V_XZQH")
							+ "#|"// V_XZQH
							+ "1");
		}
		if (showFlag == 2) {
			// rest.GetValue is evaluated while the string is built, before the assignment replaces
			// rest, so it still reads the stage-1 reply. Sender fields are empty strings if
			// JjrxxClick never returned a result.
			rest = Constant.mUipsysClient.sendData(
					"610069",
					"#|"
							+ Constant.mPubProperty.getTdxt("V_SFDM") + "#|"
							+ "#|" + "#|" + "#|" + "#|" + this.V_SJRDZ + "#|"// V_SJRDZ
							+ "#|" + this.mEditYjzl.getText().toString() + "#|"// F_YJZL
							+ this.V_BZDM + "#|"
							// 邮件号码
							+ this.mEditYjhm.getText().toString() + "#|"
							+ this.V_JJRXM + "#|"// V_JJRXM
							+ this.V_JJRDZ + "#|"// V_JJRDZ
							+ this.V_JJRDH + "#|"// V_JJRDH
							+ "#|"
							+ this.mEditBjje.getText().toString() + "#|"// F_BJJE
							+ "#|" + "#|" + "#|" + "#|" + "#|" + "#|" + "#|"
							+ "#|"
							+ rest.GetValue("F_ZZF")
							+ "#|"
							+ rest.GetValue("F_YSZZF") + "#|"
							+ "#|" + "#|" + "#|" + "#|" + "#|" + "#|"
							+ "PDA#|"
							+ "#|"
							+ "#|"
							+ this.mEditYjc.getText().toString() + "#|"// N_YJC
							+ this.mEditYjk.getText().toString() + "#|"// N_YJK
							+ this.mEditYjg.getText().toString() + "#|"// N_YJG
							+ this.V_YWCPDM + "#|"// V_YWCPDM
							+ "XJ#|"
							+ "现金#|"
							+ "#|" + "#|" + "#|" + "#|"
							+ Constant.mPubProperty.getTdxt("V_JGMC") + "#|"
							+ Constant.mPubProperty.getTdxt("V_YGXM") + "#|"
							+ Constant.mPubProperty.getTdxt("V_TDJH") + "#|"
							+ Constant.mPubProperty.getTdxt("V_YGBH") + "#|"
							+ "#|" + "#|" + "居民身份证#|" + this.V_JJRZJHM
					);
		}
	}
	
	//处理接口返回结果
	@Override
	protected void doReturnMethod() {
		MessageDialog msg = new MessageDialog(this);
		// Both stages treat a null reply as a format error, treat HV_YDM "0000" as success, and
		// otherwise show HV_ERR.
		if (showFlag == 1) {
			if (rest == null) {
				msg.ShowErrDialog("格式错误");
			} else {
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					msg.ShowErrDialog(rest.GetValue("HV_ERR"));
				} else {

					// Kept for the V_YWCPDM position of the stage-2 request.
					V_YWCPDM=rest.GetValue("V_YWCPDM");
					
					String str = "总资费为:" + rest.GetValue("F_ZZF") + "元,是否提交订单数据?";
					Dialog dialog = new AlertDialog.Builder(this).setTitle("提示")
							.setMessage(str)
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									showFlag = 2;
									showDialog("提示", "正在提交订单数据，请稍等");
								}
							})
							.setPositiveButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
					dialog.show();
				}
			}
		}else if(showFlag==2){
			if (rest == null) {
				msg.ShowErrDialog("格式错误");
			} else {
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					msg.ShowErrDialog(rest.GetValue("HV_ERR"));
				} else {
					// Success is also reported through ShowErrDialog, with a success message.
					msg.ShowErrDialog("提交成功");
				}
			}
		}

	}
	
	//校验输入数据
	private boolean checkInput(){
		MessageDialog msg = new MessageDialog(this);
		if(mEditYjhm.getText().toString().length()==0){
			msg.ShowErrDialog("请输入邮件号码");
			mEditYjhm.requestFocus();
			return false;
		}
		// Weight is refused when it is empty, when it fails the StaticFuncs digit check, or when
		// it consists only of zeros. For example, "000" matches "0+" and is rejected, while "050"
		// passes that test.
		if(mEditYjzl.getText().toString().length()==0 || !StaticFuncs.isDigitOnly(mEditYjzl.getText().toString()) || mEditYjzl.getText().toString().matches("0+")){
			msg.ShowErrDialog("请输入邮件重量");
			mEditYjzl.requestFocus();
			return false;
		}
		if(mEditJs.getText().toString().length()==0|| !StaticFuncs.isDigitOnly(mEditJs.getText().toString()) || mEditJs.getText().toString().matches("0+")){
			msg.ShowErrDialog("请输入件数");
			mEditJs.requestFocus();
			return false;
		}
		//判断收件人地址
		if(V_SJRDZ.length() == 0){
			msg.ShowErrDialog("请选择收件人地址");
			return false;
		}
		//信件不做判断，物品进行判断
		if(V_BZDM.equals("P")){
			
			N_YJC=mEditYjc.getEditableText().toString();
			N_YJK=mEditYjk.getEditableText().toString();
			N_YJG=mEditYjg.getEditableText().toString();
			if(N_YJC.length()==0 || N_YJK.length()==0 || N_YJG.length()==0){
				msg.ShowErrDialog("请输入邮件长宽高信息");
				return false;
			}

			//内件数量判断
			if(mEditNjs.getText().toString().length()==0|| !StaticFuncs.isDigitOnly(mEditNjs.getText().toString()) || mEditNjs.getText().toString().matches("0+")){
				msg.ShowErrDialog("请输入内件数");
				mEditNjs.requestFocus();
				return false;
			}
			
		}
		return true;
	}
	
	//收件人地址
	public void SjdzClick(View view) {  
		// Request code 2000 is matched in onActivityResult.
		Intent intent =new Intent(this,DzxqActivity.class);
		startActivityForResult(intent,2000);
    }
	
	private String V_JJRDH=""; //寄件人电话
	private String V_JJRXM=""; //寄件人姓名
	private String V_JJRDZ=""; //寄件人地址
	private String V_JJRZJHM="";//寄件人证件号码
	//寄件人信息
	public void JjrxxClick(View view) {  
		Intent intent =new Intent(this,JjdzActivity.class);
		startActivityForResult(intent,5000);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2000://收件人信息
			if(resultCode==RESULT_OK){
				// The two address parts are joined with no separator between them.
				V_SJRDZ=data.getExtras().getString("V_LXDZ")+
				data.getExtras().getString("V_FJDZ");
				mSjdzBtn.setText(V_SJRDZ);
			}
			break;
		case 5000://寄件人
			// The sender details are shown in the label and used only by the stage-2 request;
			// checkInput does not require them.
			if(resultCode==RESULT_OK){
				V_JJRDH=data.getExtras().getString("DH");
				V_JJRXM=data.getExtras().getString("XM");
				V_JJRDZ=data.getExtras().getString("DZ");
				V_JJRZJHM=data.getExtras().getString("ZJHM");

				mJjdz.setText("姓名: "+V_JJRXM+"\n"+
				"电话: "+V_JJRDH+"\n"+
				"地址: "+V_JJRDZ+"\n"+
				"证件号码: "+this.V_JJRZJHM);
			}
			break;
		default:
			break;
		}
	
		
	}
	
	//文件 物品切换
	private void setWpxx(String V_BZDM){
		// Choosing a letter hides and empties the goods fields. doTimeMethod reads those EditTexts
		// whatever the type, so leftover goods values would otherwise be sent. A code other than
		// "W" or "P" changes nothing.
		if(V_BZDM.equals("W")){
			mWpxxLin.setVisibility(View.GONE);
			mEditClf.setText("");
			mEditYjc.setText("");
			mEditYjk.setText("");
			mEditYjg.setText("");
			mEditNjs.setText("");
		}else if(V_BZDM.equals("P")){
			mWpxxLin.setVisibility(View.VISIBLE);
		}
	}
	
	
	//返回按钮
	public void BackClick(View view) {  
		this.setResult(RESULT_OK, getIntent());
		finish();
    }
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
    	// The back key returns RESULT_OK and finishes, like BackClick, then still passes the event
    	// to the superclass.
    	if(keyCode == KeyEvent.KEYCODE_BACK){	//手机按返回键
    		this.setResult(RESULT_OK, getIntent());
    		finish();
    	}
        return super.onKeyDown(keyCode, event);  
    }
	
	//扫码回调
	@Override
	protected boolean callbackScan(String V_TMDZ) {
		// Only scan results longer than 10 characters fill the mail number; shorter ones are
		// ignored. The method always returns false.
		if(V_TMDZ.length()>10){	//识别条码参数
			mEditYjhm.setText(V_TMDZ);
		}
		return false;
	}
}
