/*
 * Loads, completes, uploads and delivers one electronic invoice for the business id passed in as
 * V_YWID. Each numbered step is started by setting showFlag and calling showDialog. doTimeMethod
 * sends that step's request through Constant.mUipsysClient into rest, and doReturnMethod checks
 * the reply and either shows a message or queues the next step on mHandler. Loading runs steps 1
 * and 2 for a stored invoice, or 5, 3 and 4 to build a new one when step 1 finds no record. Upload
 * runs 6 (new only), 7, 8 (new only) and 11, and delivery runs 9 then 10.
 */
package com.welvotec.yzhd.yjls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.yjls.bean.Fpmx;
import com.welvotec.yzhd.yjls.bean.Fpxx;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子发票
 */
public class DzfpActivity extends BaseActivity {

	/**
	 * Views are bound by the ViewInject annotation; a click attribute names the public method of
	 * this class that handles the click.
	 */
	@ViewInject(id = R.id.head_title_textview)
	TextView		mTopTitle;
	@ViewInject(id = R.id.head_left_btn, click = "btnExitClick")
	Button			mExit;
	@ViewInject(id = R.id.tv_gfxx)
	TextView		mTextGfxx;
	/**
	 * Tapping the buyer block opens GfxxActivity, whose result is merged into mFpxx by
	 * onActivityResult.
	 */
	@ViewInject(id = R.id.lin_gfxx, click = "btnGfxxClick")
	LinearLayout	mLinGfxx;
	@ViewInject(id = R.id.tv_xfxx)
	TextView		mTextXfxx;
	@ViewInject(id = R.id.tv_hjje)
	TextView		mTextHjje;
	@ViewInject(id = R.id.tv_hjse)
	TextView		mTextHjse;
	@ViewInject(id = R.id.lv_fpxx)
	ListView		mListView;

	/**
	 * Starts the upload chain through btnQrkpClick.
	 */
	@ViewInject(id = R.id.btn_qrkp, click = "btnQrkpClick")
	Button mBtnQrkp;

	/**
	 * Starts the delivery chain through btnFpjfClick.
	 */
	@ViewInject(id = R.id.btn_fpjf, click = "btnFpjfClick")
	Button mBtnFpjf;

	/**
	 * Selects the step that both doTimeMethod and doReturnMethod switch on. It is set before every
	 * showDialog call, so the reply branch always matches the request just sent.
	 */
	private int showFlag = 0;
	/**
	 * Business id from the launching intent. It keys the step 1 query, is the last field of the
	 * step 4 request and is appended near the end of the step 8 payload.
	 */
	private String v_ywid = "";
	/**
	 * Header record shared by every step. It stays null until step 1 succeeds or step 5 or 3
	 * creates an empty one, and the button handlers refuse to act while it is null.
	 */
	private Fpxx mFpxx = null;
	/**
	 * Line items shown in the list and sent with steps 7, 8 and 9. Step 2 replaces it, while step
	 * 4 appends to it and creates it only when it is null.
	 */
	private List<Fpmx> mFpmxList = null;

	private MyAdapter adapter = null;

	/**
	 * Receives V_SEQ from step 6 and is copied into mFpxx as the new id.
	 */
	private String v_id = "";       // 交易流水号
	/**
	 * Set true only when step 2 loads stored line items. It makes upload skip step 6 (the id
	 * already exists) and skip step 8 after step 7.
	 */
	private boolean isFlag = false; //true 代表已经查询过发票信息,false还没查询

	/**
	 * Source tag sent with the step 4 request. It keeps the default unless the intent carries a
	 * non-empty V_SJLY extra.
	 */
	private String V_SJLY = "PDASJ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_daiji);

		addActivity(this);

		mTopTitle.setText("电子发票生成");

		// May be null if the intent lacks the extra. It is concatenated into the step 1 and step 4
		// requests as is.
		v_ywid = getIntent().getStringExtra("V_YWID");
		String syly = getIntent().getStringExtra("V_SJLY");
		if(syly != null && syly.length() > 0){
			V_SJLY = syly;
		}

		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));


		// Step 1 is the first request, so loading begins as soon as the screen is created.
		showFlag = 1;
		showDialog("", "正在查询数据，请稍等...");
	}

	public void btnGfxxClick(View view){


		Intent intent = new Intent(this, GfxxActivity.class);

		// Request code 0 is the one onActivityResult checks before copying buyer fields.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Buyer data is dropped when no invoice is loaded yet, because there is no mFpxx to hold
		// it.
		if(requestCode == 0 && resultCode == Activity.RESULT_OK && mFpxx != null){

			mFpxx.setGmfxz(data.getStringExtra("gfxz"));
			mFpxx.setGmfmc(data.getStringExtra("gfmc"));
			mFpxx.setGmfsbh(data.getStringExtra("nsrsbh"));
			mFpxx.setGmfgddh(data.getStringExtra("gfdh"));
			mFpxx.setGmfsj(data.getStringExtra("gfsj"));
			mFpxx.setGmfyx(data.getStringExtra("gfyx"));
			mFpxx.setGmfdz(data.getStringExtra("gfdz"));
			mFpxx.setGmfyh(data.getStringExtra("gfkhh"));
			mFpxx.setGmfzh(data.getStringExtra("gfyhzh"));
			// The combined bank field is the bank name extra followed directly by the account
			// extra with no separator, while the two parts are also kept separately in gmfyh and
			// gmfzh.
			mFpxx.setGmfyhzh(data.getStringExtra("gfkhh") + data.getStringExtra("gfyhzh"));

			// Redraws the buyer text so the new values show at once.
			setGfxx();
		}
	}

	/**
	 * Code returned by step 5. Step 3 sends it as its query key and step 4 stores it as the
	 * issuing point code.
	 */
	private String v_erpjgbh = "";

	/**
	 * Validation runs in a fixed order: data loaded, not already uploaded (kpzthx "1"), seller
	 * name and id present, buyer type and name present. Only then does the upload chain start.
	 */
	public void btnQrkpClick(View view){

		final MessageDialog mDialog = new MessageDialog(this);

		if(mFpxx == null || mFpmxList == null){
			mDialog.ShowErrDialog("请查询发票信息");
			return;
		}


		// Step 7 sets kpzthx to "1" on success, so a second tap after a successful upload stops
		// here.
		if(mFpxx.getKpzthx().equals("1")){
			mDialog.ShowErrDialog("航信发票已经发送成功，无需重传");
			return;
		}

		if(mFpxx.getXsfmc().length() == 0 || mFpxx.getXsfsbh().length() == 0){
			mDialog.ShowErrDialog("请查询销售方信息");
			return;

		}

		if(mFpxx.getGmfxz().length() == 0 || mFpxx.getGmfmc().length() == 0){
			mDialog.ShowErrDialog("请输入购买方信息");
			return;
		}

		// A stored invoice already has an id, so it goes straight to step 7. A new one first gets
		// an id from step 6, which then queues step 7.
		if(isFlag){//已经查询过发票信息
			showFlag = 7;
			showDialog("", "正在提交发票信息，请稍等...");
		}else{
			showFlag = 6;
			showDialog("", "正在提交发票信息，请稍等...");
		} 

	}


	/**
	 * Delivery needs a loaded invoice whose kpzthx is "1". It then picks jflx and jfdz from the
	 * buyer's phone and email and starts step 9.
	 */
	public void btnFpjfClick(View view){

		final MessageDialog mDialog = new MessageDialog(this);

		if(mFpxx == null || mFpmxList == null){
			mDialog.ShowErrDialog("请查询发票信息");
			return;
		}

		if(!mFpxx.getKpzthx().equals("1")){
			mDialog.ShowErrDialog("航信发票还未发送成功，无法交付");
			return;
		}


		// The delivery method is asked for only when both phone and email are filled.
		if(mFpxx.getGmfyx().length() > 0 && mFpxx.getGmfsj().length() > 0){

			View dialogView = View.inflate(this, R.layout.dialog_fpjf, null);

			Spinner spinner = (Spinner) dialogView.findViewById(R.id.spn_jflx);

			String[] strs = new String[]{"手机", "邮箱"};

			ArrayAdapter<String> ad = new ArrayAdapter<>(this, 
					android.R.layout.simple_spinner_item, strs);
			ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			spinner.setAdapter(ad);

			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					parent.setVisibility(AdapterView.VISIBLE);

					// Position 0 is the phone entry and sets jflx "2" with the phone number as
					// jfdz. Position 1 is email and sets jflx "1" with the email address.
					if(position == 0){
						mFpxx.setJflx("2");
						mFpxx.setJfdz(mFpxx.getGmfsj());
					}else{
						mFpxx.setJflx("1");
						mFpxx.setJfdz(mFpxx.getGmfyx());
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			TextView tv_gfsj = (TextView) dialogView.findViewById(R.id.tv_gfsj);
			TextView tv_gfyx = (TextView) dialogView.findViewById(R.id.tv_gfyx);

			tv_gfsj.setText(mFpxx.getGmfsj());
			tv_gfyx.setText(mFpxx.getGmfyx());

			// The negative button carries the confirm label and starts step 9, while the positive
			// button carries the cancel label and only dismisses.
			new AlertDialog.Builder(this)
			.setTitle("请选择交付方式").setView( dialogView )
			.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					showFlag = 9;
					showDialog("", "正在进行发票交付，请稍等...");
				}
			})
			.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}else{
			// With at most one contact filled, email is used when present, otherwise the phone.
			// The phone may itself be empty here.
			if(mFpxx.getGmfyx().length() > 0){
				mFpxx.setJflx("1");
				mFpxx.setJfdz(mFpxx.getGmfyx());
			}else{
				mFpxx.setJflx("2");
				mFpxx.setJfdz(mFpxx.getGmfsj());
			}

			showFlag = 9;
			showDialog("", "正在进行发票交付，请稍等...");
		}
	}

	/**
	 * Chained steps are posted here instead of started inline, so the next step begins only after
	 * the current doReturnMethod has returned. Steps 6 and 9 have no case because they are only
	 * started from button handlers.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				showFlag = 2;
				showDialog("", "正在查询数据，请稍等...");	
				break;
			case 3:
				showFlag = 3;
				showDialog("", "正在查询数据，请稍等...");	
				break;
			case 4:
				showFlag = 4;
				showDialog("", "正在查询数据，请稍等...");	
				break;
			case 5:
				showFlag = 5;
				showDialog("", "正在查询数据，请稍等...");	
				break;
				
			case 7:
				showFlag = 7;
				showDialog("", "正在保存发票信息，请稍等...");	
				break;
			case 8:
				showFlag = 8;
				showDialog("", "正在保存发票信息，请稍等...");	
				break;
			case 10:
				showFlag = 10;
				showDialog("", "正在进行发票交付，请稍等...");	
				break;
			case 11:
				showFlag = 11;
				showDialog("", "正在保存发票信息，请稍等...");	
				break;
			}
		}

	};

	/**
	 * Reply of the last request, read by doReturnMethod. It is null when sendData returns nothing,
	 * which each branch reports as a format error.
	 */
	private PubData rest = null;

	@Override
	protected void doTimeMethod() {
		// Each request is one string whose fields are joined with "#|". Requests carrying line
		// items add "#|#*", the item count, each item's fields (each item prefixed by "#|") and a
		// closing "#*".
		switch (showFlag) {
		case 1://查询发票信息

			// The two trailing separators send two empty fields after the business id.
			rest = Constant.mUipsysClient.sendData("610501", 
					v_ywid + "#|#|");

			break;

		case 2://查询发票明细
			// Uses the id filled in by step 1.
			rest = Constant.mUipsysClient.sendData("610502", 
					mFpxx.getId());

			break;
		case 3://查询销售方信息
			rest = Constant.mUipsysClient.sendData("610503", 
					v_erpjgbh + "#|108");

			break;
		case 4:
			rest = Constant.mUipsysClient.sendData("610504", 
					V_SJLY + "#|" + v_ywid);
			break;
		case 5://查询86编号以及电子发票地区编码
			
			// Both values come from Constant.mPubProperty.getYyxt, keyed V_JGBH and V_SFDM.
			rest = Constant.mUipsysClient.sendData("610508", 
					Constant.mPubProperty.getYyxt("V_JGBH") + "#|" + Constant.mPubProperty.getYyxt("V_SFDM"));
			
			break;
		case 6://获取上传发票需要的序列号id
			rest = Constant.mUipsysClient.sendData("610473", 
					"COMMONID#|" + Constant.mPubProperty.getYyxt("V_SFDM"));

			break;
		case 7://提交发票信息

			// jklx is written before the payload is built because it is one of the fields sent.
			mFpxx.setJklx("FPKJ");

			// The id is left-padded with zeros to 32 characters for this request; step 8 sends it
			// both raw and padded.
			String kjFpxx = addZeroForNum(mFpxx.getId(), 32) + "#|" + mFpxx.getXsfsbh() + "#|" +
					mFpxx.getWbxt() + "#|" + 
					mFpxx.getFjh() + "#|" +
					mFpxx.getZdh() + "#|" +
					mFpxx.getXsfmc() + "#|" +
					mFpxx.getZykpxm() + "#|" +
					mFpxx.getBmbbbh() + "#|" +
					mFpxx.getXsfsbh() + "#|" +
					mFpxx.getXsfmc() + "#|" +
					mFpxx.getXsfdz() + "#|" +
					mFpxx.getSxfdh() + "#|" +
					mFpxx.getXsfyhzh() + "#|" +
					mFpxx.getGmfmc() + "#|" +
					mFpxx.getGmfxz() + "#|" +
					mFpxx.getGmfsbh() + "#|" +
					mFpxx.getGmfsf() + "#|" +
					mFpxx.getGmfdz() + "#|" +
					mFpxx.getGmfgddh() + "#|" +
					mFpxx.getGmfsj() + "#|" +
					mFpxx.getGmfwx() + "#|" +
					mFpxx.getGmfyx() + "#|" +
					mFpxx.getGmfyhzh() + "#|" +
					mFpxx.getKpr() + "#|" +
					mFpxx.getSkr() + "#|" +
					mFpxx.getFhr() + "#|" +
					mFpxx.getQqrq() + "#|" +
					mFpxx.getKplx() + "#|" +
					mFpxx.getFpzl() + "#|" +
					mFpxx.getFpdm() + "#|" +
					mFpxx.getFphm() + "#|" +
					mFpxx.getYfpdm() + "#|" +
					mFpxx.getYfphm() + "#|" +
					mFpxx.getQdbz() + "#|" +
					mFpxx.getQdfpxmmc() + "#|" +
					mFpxx.getChyy() + "#|" +
					mFpxx.getHsbz() + "#|" +
					mFpxx.getHjje() + "#|" +
					mFpxx.getHjse() + "#|" +
					mFpxx.getBz() + "#|" +
					mFpxx.getDzfpdqbm() + "#|" +
					mFpxx.getDdh() + "#|" +
					mFpxx.getKpwdbm() + "#|" +
					mFpxx.getKpwdmc() + "#|" +
					mFpxx.getMply() + "#|" +
					mFpxx.getTsxq() + "#|" +
					mFpxx.getCpybz() + "#|" +
					mFpxx.getQzchbz() + "#|" +
					mFpxx.getZyfphzxxbbh() + "#|" +
					mFpxx.getJklx() + "#|" + 
					mFpxx.getJflx() + "#|" + 
					mFpxx.getJfdz() + "#|" + 
					mFpxx.getJym() + "#|" +
					mFpxx.getKprq() + "#|" + 
					"1";
					

			String kjFpmx = "";

			for (int i = 0; i < mFpmxList.size(); i++) {
				Fpmx item = mFpmxList.get(i);
				kjFpmx += "#|" +
						item.getXmmc()  + "#|" +
						item.getJldw() + "#|" +
						item.getGgxh() + "#|" +
						item.getXmsl() + "#|" +
						item.getDj() + "#|" +
						item.getYjzje() + "#|" +
						item.getSl() + "#|" +
						item.getSe() + "#|" +
						item.getFphxz() + "#|" +
						item.getSpbm() + "#|" +
						item.getZxbm() + "#|" +
						item.getYhzcbs() + "#|" +
						item.getLslbs() + "#|" +
						item.getYhsm() + "#|" +
						item.getKce();
			}

			// For two items this yields kjFpxx followed by "#|#*2#|" + item 1 fields + "#|" + item
			// 2 fields + "#*".
			String kjSendStr = kjFpxx + "#|#*" + mFpmxList.size() + kjFpmx + "#*";


			rest = Constant.mUipsysClient.sendData("610505", 
					kjSendStr);

			break;
		case 8://提交发票信息到erp
			
			// These five header fields are filled right before the ERP payload because they appear
			// only in it: zyz copies hjje, xtbs copies wbxt, and sjly is always "PDASJ" here, not
			// V_SJLY.
			mFpxx.setZyz(mFpxx.getHjje());
			mFpxx.setXtbs(mFpxx.getWbxt());
			mFpxx.setSjsx("A");
			mFpxx.setSfdm(Constant.mPubProperty.getYyxt("V_SFDM"));
			mFpxx.setSjly("PDASJ");

			String erpFpxx = mFpxx.getId() + "#|" +
					mFpxx.getJgbh() + "#|" +
					mFpxx.getYggh() + "#|" +
					mFpxx.getTxdm() + "#|" +
					mFpxx.getKprq() + "#|" +
					mFpxx.getYdh() + "#|" +
					mFpxx.getLsjgbh() + "#|" +
					mFpxx.getDkhbs() + "#|" +
					mFpxx.getLsjgmc() + "#|" +
					mFpxx.getKpbs() + "#|" +
					mFpxx.getZyz() + "#|" +
					mFpxx.getFffs() + "#|" +
					mFpxx.getXtbs() + "#|" +
					mFpxx.getSfxykh() + "#|" +
					mFpxx.getSjsx() + "#|" +
					addZeroForNum(mFpxx.getId(), 32) + "#|" + 
					mFpxx.getXsfsbh() + "#|" +
					mFpxx.getWbxt() + "#|" + 
					mFpxx.getFjh() + "#|" +
					mFpxx.getZdh() + "#|" +
					mFpxx.getXsfmc() + "#|" +
					mFpxx.getZykpxm() + "#|" +
					mFpxx.getBmbbbh() + "#|" +
					mFpxx.getXsfsbh() + "#|" +
					mFpxx.getXsfmc() + "#|" +
					mFpxx.getXsfdz() + "#|" +
					mFpxx.getSxfdh() + "#|" +
					mFpxx.getXsfyhzh() + "#|" +
					mFpxx.getGmfmc() + "#|" +
					mFpxx.getGmfxz() + "#|" +
					mFpxx.getGmfsbh() + "#|" +
					mFpxx.getGmfsf() + "#|" +
					mFpxx.getGmfdz() + "#|" +
					mFpxx.getGmfgddh() + "#|" +
					mFpxx.getGmfsj() + "#|" +
					mFpxx.getGmfwx() + "#|" +
					mFpxx.getGmfyx() + "#|" +
					mFpxx.getGmfyhzh() + "#|" +
					mFpxx.getKpr() + "#|" +
					mFpxx.getSkr() + "#|" +
					mFpxx.getFhr() + "#|" +
					mFpxx.getQqrq() + "#|" +
					mFpxx.getKplx() + "#|" +
					mFpxx.getFpzl() + "#|" +
					mFpxx.getFpdm() + "#|" +
					mFpxx.getFphm() + "#|" +
					mFpxx.getYfpdm() + "#|" +
					mFpxx.getYfphm() + "#|" +
					mFpxx.getQdbz() + "#|" +
					mFpxx.getQdfpxmmc() + "#|" +
					mFpxx.getChyy() + "#|" +
					mFpxx.getZyfphzxxbbh() + "#|" +
					mFpxx.getHsbz() + "#|" +
					mFpxx.getHjje() + "#|" +
					mFpxx.getHjse() + "#|" +
					mFpxx.getBz() + "#|" +
					mFpxx.getDzfpdqbm() + "#|" +
					mFpxx.getDdh() + "#|" +
					mFpxx.getKpwdbm() + "#|" +
					mFpxx.getKpwdmc() + "#|" +
					mFpxx.getMply() + "#|" +
					mFpxx.getTsxq() + "#|" +
					mFpxx.getCpybz() + "#|" +
					mFpxx.getQzchbz()+ "#|" +
					mFpxx.getSfdm()+ "#|" +
					mFpxx.getKpzthx()+ "#|" +
					mFpxx.getKpztxyd()+ "#|" +
					mFpxx.getYhmc()+ "#|" +
					mFpxx.getDzyhid()+ "#|" +
					mFpxx.getDzyhbh()+ "#|" +
					mFpxx.getGmfyh()+ "#|" +
					mFpxx.getGmfzh()+ "#|" +
					mFpxx.getJym()+ "#|" +
					mFpxx.getJqbh()+ "#|" + //机器编号
					mFpxx.getSjly()+ "#|" + 
					v_ywid + "#|" +
					"1";
					

			String erpFpmx = "";

			for (int i = 0; i < mFpmxList.size(); i++) {

				Fpmx item = mFpmxList.get(i);
				// Unlike the step 7 items, each ERP item starts with its 1-based position, and it
				// also carries xmbm, yjhm, sfdm, kprq and je.
				erpFpmx += "#|" + 
						(i + 1) + "#|" + 
						item.getXmbm() + "#|" + 
						item.getXmmc() + "#|" + 
						item.getJldw() + "#|" + 
						item.getGgxh() + "#|" + 
						item.getXmsl() + "#|" + 
						item.getDj() + "#|" + 
						item.getSl() + "#|" +
						item.getSe() + "#|" +
						item.getFphxz() + "#|" +
						item.getSpbm() + "#|" + //商品编码
						item.getZxbm() + "#|" + //自行编码
						item.getYhzcbs() + "#|" + 
						item.getYhsm() + "#|" +
						item.getKce() + "#|" +
						item.getLslbs() + "#|" +
						item.getYjhm() + "#|" +
						item.getYjzje() + "#|" +
						item.getSfdm() + "#|" + //省份代码
						item.getKprq() + "#|" +  //开票日期
						item.getJe(); //金额
	
			}

			String erpSendStr = erpFpxx + "#|#*" + mFpmxList.size() + erpFpmx + "#*";


			rest = Constant.mUipsysClient.sendData("610506", erpSendStr);

			break;
		case 9://发票交付

			// The delivery payload reuses the step 7 layout and request code 610505, told apart by
			// jklx "FPJF" instead of "FPKJ".
			mFpxx.setJklx("FPJF");

			// Only the first eight characters of kprq are sent, which is the yyyyMMdd part of the
			// yyyyMMddHHmmss value that step 4 stores.
			String jfFpxx = addZeroForNum(mFpxx.getId(), 32) + "#|" + mFpxx.getXsfsbh() + "#|" +
					mFpxx.getWbxt() + "#|" + 
					mFpxx.getFjh() + "#|" +
					mFpxx.getZdh() + "#|" +
					mFpxx.getXsfmc() + "#|" +
					mFpxx.getZykpxm() + "#|" +
					mFpxx.getBmbbbh() + "#|" +
					mFpxx.getXsfsbh() + "#|" +
					mFpxx.getXsfmc() + "#|" +
					mFpxx.getXsfdz() + "#|" +
					mFpxx.getSxfdh() + "#|" +
					mFpxx.getXsfyhzh() + "#|" +
					mFpxx.getGmfmc() + "#|" +
					mFpxx.getGmfxz() + "#|" +
					mFpxx.getGmfsbh() + "#|" +
					mFpxx.getGmfsf() + "#|" +
					mFpxx.getGmfdz() + "#|" +
					mFpxx.getGmfgddh() + "#|" +
					mFpxx.getGmfsj() + "#|" +
					mFpxx.getGmfwx() + "#|" +
					mFpxx.getGmfyx() + "#|" +
					mFpxx.getGmfyhzh() + "#|" +
					mFpxx.getKpr() + "#|" +
					mFpxx.getSkr() + "#|" +
					mFpxx.getFhr() + "#|" +
					mFpxx.getQqrq() + "#|" +
					mFpxx.getKplx() + "#|" +
					mFpxx.getFpzl() + "#|" +
					mFpxx.getFpdm() + "#|" +
					mFpxx.getFphm() + "#|" +
					mFpxx.getYfpdm() + "#|" +
					mFpxx.getYfphm() + "#|" +
					mFpxx.getQdbz() + "#|" +
					mFpxx.getQdfpxmmc() + "#|" +
					mFpxx.getChyy() + "#|" +
					mFpxx.getHsbz() + "#|" +
					mFpxx.getHjje() + "#|" +
					mFpxx.getHjse() + "#|" +
					mFpxx.getBz() + "#|" +
					mFpxx.getDzfpdqbm() + "#|" +
					mFpxx.getDdh() + "#|" +
					mFpxx.getKpwdbm() + "#|" +
					mFpxx.getKpwdmc() + "#|" +
					mFpxx.getMply() + "#|" +
					mFpxx.getTsxq() + "#|" +
					mFpxx.getCpybz() + "#|" +
					mFpxx.getQzchbz() + "#|" +
					mFpxx.getZyfphzxxbbh() + "#|" +
					mFpxx.getJklx() + "#|" + 
					mFpxx.getJflx() + "#|" + 
					mFpxx.getJfdz() + "#|" + 
					mFpxx.getJym() + "#|" +
					mFpxx.getKprq().substring(0, 8) + "#|" + 
					"1";

			String jfFpmx = "";

			for (int i = 0; i < mFpmxList.size(); i++) {
				Fpmx item = mFpmxList.get(i);
				jfFpmx += "#|" +
						item.getXmmc()  + "#|" +
						item.getJldw() + "#|" +
						item.getGgxh() + "#|" +
						item.getXmsl() + "#|" +
						item.getDj() + "#|" +
						item.getYjzje() + "#|" +
						item.getSl() + "#|" +
						item.getSe() + "#|" +
						item.getFphxz() + "#|" +
						item.getSpbm() + "#|" +
						item.getZxbm() + "#|" +
						item.getYhzcbs() + "#|" +
						item.getLslbs() + "#|" +
						item.getYhsm() + "#|" +
						item.getKce();
			}

			String jfSendStr = jfFpxx + "#|#*" + mFpmxList.size() + jfFpmx + "#*";


			rest = Constant.mUipsysClient.sendData("610505", 
					jfSendStr);

			break;
		case 10://发票交付结果
		
			// The leading "#|" makes the first field empty. A fixed "1000" return code and an
			// empty message field are sent with the delivery details.
			String jfjgSendStr = "#|" + mFpxx.getId() + "#|" +
					mFpxx.getFpdm() + "#|" + //发票代码
					mFpxx.getFphm() + "#|" + //发票号码
					mFpxx.getJflx() + "#|" + //交付类型
					mFpxx.getJfdz() + "#|" + //交付地址
					mFpxx.getXsfsbh() + "#|" + //纳税人识别号
					mFpxx.getGmfsbh() + "#|" + //纳税人识别号（购买方）
					mFpxx.getKprq().substring(0, 8) + "#|" + //开票日期
					mFpxx.getKpzthx() + "#|" + //开票状态航信
					"1000#|" + //返回码
					mFpxx.getJgbh() + "#|" +
					mFpxx.getYggh() + "#|" +
					mFpxx.getTxdm() + "#|" +
					mFpxx.getSfdm() + "#|" + 
					"#|" + //返回信息
					"";

			rest = Constant.mUipsysClient.sendData("610507", 
					jfjgSendStr);

			break;
			
		case 11://保存发票信息
			
			// Saves upload results: id, kpzthx, an empty field, then jym, jqbh, fpdm and fphm from
			// the step 7 reply.
			String bcSendStr = mFpxx.getId() + "#|" + mFpxx.getKpzthx() + "#|" +
					"#|" + 
					mFpxx.getJym()+ "#|" +
					mFpxx.getJqbh()+ "#|" +
					mFpxx.getFpdm() + "#|" +
					mFpxx.getFphm();

			rest = Constant.mUipsysClient.sendData("610509", 
					bcSendStr);
			
			break;
		} 
	}

	/**
	 * Left-pads str with '0' until it has strLength characters, for example "123" with 32 gives 29
	 * zeros then "123". A string already at or over the length is returned unchanged.
	 */
	public String addZeroForNum(String str,int strLength){
		int strLen = str.length();
		if (strLen < strLength) {
			while (strLen < strLength) {
				StringBuffer sb = new StringBuffer();
				sb.append("0").append(str);// 左（前）补0
				str = sb.toString();
				strLen = str.length();
			}
		}
		return str;
	}

	private void setGfxx(){
		// gmfxz "1" is shown as 单位 and any other value as 个人. The remaining lines are added only
		// for non-empty fields.
		String gfxx = "购方性质:" + (mFpxx.getGmfxz().equals("1") ?"单位":"个人") + 
				"\n购方名称:" + mFpxx.getGmfmc();
		if(mFpxx.getGmfsbh().length() > 0)
			gfxx = gfxx + "\n纳税人识别号:" + mFpxx.getGmfsbh();
		if(mFpxx.getGmfgddh().length() > 0)
			gfxx = gfxx + "\n购方电话:" + mFpxx.getGmfgddh();
		if(mFpxx.getGmfsj().length() > 0)
			gfxx = gfxx + "\n购方手机:" + mFpxx.getGmfsj();
		if(mFpxx.getGmfyx().length() > 0)
			gfxx = gfxx + "\n购方邮箱:" + mFpxx.getGmfyx();
		if(mFpxx.getGmfdz().length() > 0)
			gfxx = gfxx + "\n购方地址:" + mFpxx.getGmfdz();
		if(mFpxx.getGmfyhzh().length() > 0)
			gfxx = gfxx + "\n购方开户行:" + mFpxx.getGmfyhzh();
		
		if(mFpxx.getGmfyhzh().length() > 0)
			gfxx = gfxx + "\n购方银行帐号:" + mFpxx.getGmfyhzh();

		mTextGfxx.setText(gfxx);
	}

	/**
	 * 返回操作
	 */
	@Override
	protected void doReturnMethod() {

		MessageDialog mDialog = new MessageDialog(this);

		// Every branch first rejects a null reply, then a HV_YDM other than "0000". Some steps
		// also check a second code inside the reply before using it.
		switch (showFlag) {
		case 1://查询发票信息

			if(rest == null){
				mDialog.ShowErrDialog("格式错误");
				return;
			}

			if(!rest.GetValue("HV_YDM").equals("0000")){

				// A "no record" error is not shown as an error; it switches to building the
				// invoice from source data via step 5.
				if(rest.GetValue("HV_ERR").indexOf("无记录") != -1)
					mHandler.sendEmptyMessage(5);
				else
					mDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}

			// Replaces any previous header with a fresh record filled field by field from the step
			// 1 reply.
			mFpxx = new Fpxx();

			mFpxx.setId(rest.GetValue("V_ID"));
			mFpxx.setJgbh(rest.GetValue("V_JGBH"));
			mFpxx.setYggh(rest.GetValue("V_YGGH"));
			mFpxx.setTxdm(rest.GetValue("V_TXDM"));
			mFpxx.setKprq(rest.GetValue("D_KPRQ"));
			mFpxx.setYdh(rest.GetValue("V_YDH"));
			mFpxx.setLsjgbh(rest.GetValue("V_LSJGBH"));
			mFpxx.setDkhbs(rest.GetValue("V_DKHBS"));
			mFpxx.setLsjgmc(rest.GetValue("V_LSJGMC"));
			mFpxx.setKpbs(rest.GetValue("V_KPBS"));
			mFpxx.setZyz(rest.GetValue("F_ZYZ"));
			mFpxx.setFffs(rest.GetValue("V_FFFS"));
			mFpxx.setXtbs(rest.GetValue("V_XTBS"));
			mFpxx.setSfxykh(rest.GetValue("V_SFXYKH"));
			mFpxx.setSjsx(rest.GetValue("V_SJSX"));
			mFpxx.setFplsh(rest.GetValue("V_FPLSH"));
			mFpxx.setNsrsbh(rest.GetValue("V_NSRSBH"));
			mFpxx.setWbxt(rest.GetValue("V_WBXT"));
			mFpxx.setFjh(rest.GetValue("V_FJH"));
			mFpxx.setZdh(rest.GetValue("V_ZDH"));
			mFpxx.setKpfxm(rest.GetValue("V_KPFXM"));
			mFpxx.setZykpxm(rest.GetValue("V_ZYKPXM"));
			mFpxx.setBmbbbh(rest.GetValue("V_BMBBBH"));
			mFpxx.setXsfsbh(rest.GetValue("V_XSFSBH"));
			mFpxx.setXsfmc(rest.GetValue("V_XSFMC"));
			mFpxx.setXsfdz(rest.GetValue("V_XSFDZ"));
			mFpxx.setSxfdh(rest.GetValue("V_SXFDH"));
			mFpxx.setXsfyhzh(rest.GetValue("V_XSFYHZH"));
			mFpxx.setGmfmc(rest.GetValue("V_GMFMC"));
			mFpxx.setGmfxz(rest.GetValue("V_GMFXZ"));
			mFpxx.setGmfsbh(rest.GetValue("V_GMFSBH"));
			mFpxx.setGmfsf(rest.GetValue("V_GMFSF"));
			mFpxx.setGmfdz(rest.GetValue("V_GMFDZ"));
			mFpxx.setGmfgddh(rest.GetValue("V_GMFGDDH"));
			mFpxx.setGmfsj(rest.GetValue("V_GMFSJ"));
			mFpxx.setGmfwx(rest.GetValue("V_GMFWX"));
			mFpxx.setGmfyx(rest.GetValue("V_GMFYX"));
			mFpxx.setGmfyhzh(rest.GetValue("V_GMFYHZH"));
			mFpxx.setKpr(rest.GetValue("V_KPR"));
			mFpxx.setSkr(rest.GetValue("V_SKR"));
			mFpxx.setFhr(rest.GetValue("V_FHR"));
			mFpxx.setQqrq(rest.GetValue("D_QQRQ"));
			mFpxx.setKplx(rest.GetValue("V_KPLX"));
			mFpxx.setFpzl(rest.GetValue("V_FPZL"));
			mFpxx.setFpdm(rest.GetValue("V_FPDM"));
			mFpxx.setFphm(rest.GetValue("V_FPHM"));
			mFpxx.setYfpdm(rest.GetValue("V_YFPDM"));
			mFpxx.setYfphm(rest.GetValue("V_YFPHM"));
			mFpxx.setQdbz(rest.GetValue("V_QDBZ"));
			mFpxx.setQdfpxmmc(rest.GetValue("V_QDFPXMMC"));
			mFpxx.setChyy(rest.GetValue("V_CHYY"));
			mFpxx.setZyfphzxxbbh(rest.GetValue("V_ZYFPHZXXBBH"));
			mFpxx.setHsbz(rest.GetValue("V_HSBZ"));
			mFpxx.setHjje(rest.GetValue("F_HJJE"));
			mFpxx.setHjse(rest.GetValue("F_HJSE"));
			mFpxx.setBz(rest.GetValue("V_BZ"));
			mFpxx.setDzfpdqbm(rest.GetValue("V_DZFPDQBM"));
			mFpxx.setDdh(rest.GetValue("V_DDH"));
			mFpxx.setKpwdbm(rest.GetValue("V_KPWDBM"));
			mFpxx.setKpwdmc(rest.GetValue("V_KPWDMC"));
			mFpxx.setMply(rest.GetValue("V_MPLY"));
			mFpxx.setTsxq(rest.GetValue("V_TSXQ"));
			mFpxx.setCpybz(rest.GetValue("V_CPYBZ"));
			mFpxx.setQzchbz(rest.GetValue("V_QZCHBZ"));
			mFpxx.setSfdm(rest.GetValue("V_SFDM"));
			mFpxx.setKpzthx(rest.GetValue("V_KPZTHX"));
			mFpxx.setKpztxyd(rest.GetValue("V_KPZTXYD"));
			mFpxx.setYhmc(rest.GetValue("V_YHMC"));
			mFpxx.setDzyhid(rest.GetValue("V_DZYHID"));
			mFpxx.setDzyhbh(rest.GetValue("V_DZYHBH"));
			mFpxx.setGfyh(rest.GetValue("V_GFYH"));
			mFpxx.setGfzh(rest.GetValue("V_GFZH"));
			mFpxx.setSjly(rest.GetValue("V_SJLY"));
			mFpxx.setYwid(rest.GetValue("V_YWID"));
			mFpxx.setJym(rest.GetValue("V_JYM"));

			// Line items are fetched only after the header exists, because step 2 queries by
			// mFpxx's id.
			mHandler.sendEmptyMessage(2);

			break;
		case 2://查询发票明细

			if(rest == null){
				mDialog.ShowErrDialog("格式错误");
				return;
			}

			if(!rest.GetValue("HV_YDM").equals("0000")){
				mDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}

			// Column order in the COLL rows here differs from step 4: this reply has a leading xh
			// column, and all later indexes are shifted by one.
			mFpmxList = new ArrayList<>();

			double mHjje1 = 0;
			double mHjse1 = 0;

			for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {

				Fpmx item = new Fpmx();
				item.setXh(rest.GetValue("COLL", i, 0));
				item.setXmbm(rest.GetValue("COLL", i, 1));
				item.setXmmc(rest.GetValue("COLL", i, 2));
				item.setJldw(rest.GetValue("COLL", i, 3));
				item.setGgxh(rest.GetValue("COLL", i, 4));
				item.setXmsl(rest.GetValue("COLL", i, 5));
				item.setDj(rest.GetValue("COLL", i, 6));
				item.setSl(rest.GetValue("COLL", i, 7));
				item.setSe(rest.GetValue("COLL", i, 8));
				item.setFphxz(rest.GetValue("COLL", i, 9));
				item.setSpbm(rest.GetValue("COLL", i, 10));
				item.setZxbm(rest.GetValue("COLL", i, 11));
				item.setYhzcbs(rest.GetValue("COLL", i, 12));
				item.setYhsm(rest.GetValue("COLL", i, 13));
				item.setKce(rest.GetValue("COLL", i, 14));
				item.setLslbs(rest.GetValue("COLL", i, 15));
				item.setYjhm(rest.GetValue("COLL", i, 16));
				item.setYjzje(rest.GetValue("COLL", i, 17));
				item.setSfdm(rest.GetValue("COLL", i, 18));
				item.setKprq(rest.GetValue("COLL", i, 19));
				item.setJe(rest.GetValue("COLL", i, 20));

				// Both totals come from the stored yjzje and se values, with no recalculation.
				// Each value must parse as a number.
				mHjje1 += Double.valueOf(item.getYjzje());
				mHjse1 += Double.valueOf(item.getSe());

				mFpmxList.add(item);
			}

			String mXfxx = "销售方名称:" + mFpxx.getXsfmc() +
					"\n纳税人识别号:" + mFpxx.getXsfsbh() +
					"\n销方电话:" + mFpxx.getSxfdh() +
					"\n销方银行账号:" + mFpxx.getXsfyhzh();

			mTextXfxx.setText(mXfxx);
			mTextHjje.setText(String.format("%.2f", mHjje1) + "元");
			mTextHjse.setText(String.format("%.2f", mHjse1) + "元");

			adapter = new MyAdapter(this, mFpmxList);

			mListView.setAdapter(adapter);

			setGfxx();

			// Marks the invoice as already stored, which changes the upload chain in btnQrkpClick
			// and in step 7.
			isFlag = true;

			break;
		case 3://查询销方信息

			if(rest == null){
				mDialog.ShowErrDialog("格式错误");
				return;
			}

			if(!rest.GetValue("HV_YDM").equals("0000")){
				mDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}

			// Beyond the transport code, this reply carries its own V_ERRCODE, which must also be
			// "0000".
			if(!rest.GetValue("V_ERRCODE").equals("0000")){
				mDialog.ShowErrDialog(rest.GetValue("V_ERRMSG"));
				return;
			}

			// Step 3 can run before any header exists (after step 1 found nothing), so an empty
			// record is created to hold seller data.
			if(mFpxx == null)
				mFpxx = new Fpxx();

			mFpxx.setXsfdz(rest.GetValue("V_XFDZ"));
			mFpxx.setXsfmc(rest.GetValue("V_XFMC"));
			mFpxx.setXsfsbh(rest.GetValue("V_NSRSBH"));
			mFpxx.setSxfdh(rest.GetValue("V_XFDH"));
			mFpxx.setXsfyhzh(rest.GetValue("V_XFYHZH"));

			mHandler.sendEmptyMessage(4);

			break;
		case 4:

			if(rest == null){
				mDialog.ShowErrDialog("格式错误");
				return;
			}

			if(!rest.GetValue("HV_YDM").equals("0000")){
				mDialog.ShowErrDialog(rest.GetValue("HV_ERR"));	
				return;
			}

			if(mFpmxList == null)
				mFpmxList = new ArrayList<>();

			double mHjje2 = 0;
			double mHjse2 = 0;

			// Source rows lack xh, sfdm, kprq and je. Tax and net amount are computed below
			// instead of read.
			for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {

				Fpmx item = new Fpmx();
				item.setXmbm(rest.GetValue("COLL", i, 0));
				item.setXmmc(rest.GetValue("COLL", i, 1));
				item.setJldw(rest.GetValue("COLL", i, 2));
				item.setGgxh(rest.GetValue("COLL", i, 3));
				item.setXmsl(rest.GetValue("COLL", i, 4));
				item.setDj(rest.GetValue("COLL", i, 5));
				item.setSl(rest.GetValue("COLL", i, 6));
				item.setSe(rest.GetValue("COLL", i, 7));
				item.setFphxz(rest.GetValue("COLL", i, 8));
				item.setSpbm(rest.GetValue("COLL", i, 9));
				item.setZxbm(rest.GetValue("COLL", i, 10));
				item.setYhzcbs(rest.GetValue("COLL", i, 11));
				item.setYhsm(rest.GetValue("COLL", i, 12));
				item.setKce(rest.GetValue("COLL", i, 13));
				item.setLslbs(rest.GetValue("COLL", i, 14));
				item.setYjhm(rest.GetValue("COLL", i, 15));
				item.setYjzje(rest.GetValue("COLL", i, 16));
				item.setSsflbm(rest.GetValue("COLL", i, 17));
				item.setSsflmc(rest.GetValue("COLL", i, 18));
				item.setHsbz(rest.GetValue("COLL", i, 19));

				double preje = Double.valueOf(item.getYjzje()); //保存原票金额
				double presl = Double.valueOf(item.getSl());

				// With hsbz "1" yjzje includes tax: 113 at rate 0.13 gives je 113/1.13 = 100.00
				// and se 13.00. Otherwise tax is added on top: 100 at 0.06 gives se 6.00 and je
				// 100. The rate must be a fraction, not a percent.
				if(item.getHsbz().equals("1")){//是含税的
					double je_temp = preje / (presl + 1);

					item.setSe(String.format("%.2f", preje - je_temp));
					item.setJe(String.format("%.2f", je_temp));
				}else{
					item.setSe(String.format("%.2f", preje * presl));
					item.setJe(item.getYjzje());
				}

				// The total adds yjzje, so for tax-inclusive items it includes tax, while the tax
				// total adds the rounded se strings.
				mHjje2 += Double.valueOf(item.getYjzje());
				mHjse2 += Double.valueOf(item.getSe());

				mFpmxList.add(item);
			}

			String mXfxx1 = "销售方名称:" + mFpxx.getXsfmc() +
					"\n纳税人识别号:" + mFpxx.getXsfsbh() +
					"\n销方电话:" + mFpxx.getSxfdh() +
					"\n销方银行账号:" + mFpxx.getXsfyhzh();

			mTextXfxx.setText(mXfxx1);
			mTextHjje.setText(String.format("%.2f", mHjje2) + "元");
			mTextHjse.setText(String.format("%.2f", mHjse2) + "元");

			adapter = new MyAdapter(this, mFpmxList);

			mListView.setAdapter(adapter);

			//设置主单项, 开票人,收款人,复核人

			mFpxx.setWbxt("02");
			mFpxx.setKplx("1");
			mFpxx.setFpzl("51");
			mFpxx.setBmbbbh("30.0");			
			mFpxx.setKpr(Constant.mPubProperty.getYyxt("V_YGXM"));
			mFpxx.setSkr(mFpxx.getKpr());
			mFpxx.setFhr(mFpxx.getKpr());
			mFpxx.setQqrq(StaticFuncs.getDateTime("yyyyMMddHHmmss"));
			mFpxx.setKprq(mFpxx.getQqrq());
			mFpxx.setQdbz("0");
			mFpxx.setZykpxm(mFpmxList.get(0).getXmmc());
			mFpxx.setHsbz(mFpmxList.get(0).getHsbz());
			mFpxx.setHjje(String.format("%.2f",mHjje2));
			mFpxx.setHjse(String.format("%.2f",mHjse2));
			// The code saved in step 5 becomes the issuing point code, and V_JGMC its name.
			mFpxx.setKpwdbm(v_erpjgbh);
			mFpxx.setKpwdmc(Constant.mPubProperty.getYyxt("V_JGMC"));

			mFpxx.setJgbh(Constant.mPubProperty.getYyxt("V_JGBH"));
			mFpxx.setYggh(Constant.mPubProperty.getYyxt("V_YGGH"));
			mFpxx.setTxdm(DefconfDb.getValue("YYXT_TX"));

			break;
		case 5://查询86编号以及电子发票地区编码
			
			if(rest == null){
				mDialog.ShowErrDialog("格式错误");
				return;
			}

			if(!rest.GetValue("HV_YDM").equals("0000")){
				mDialog.ShowErrDialog(rest.GetValue("HV_ERR"));	
				return;
			}
			
			if(mFpxx == null)
				mFpxx = new Fpxx();
			
			// Saved for the step 3 request and for kpwdbm in step 4.
			v_erpjgbh = rest.GetValue("V_ERPJGBH");
			
			mFpxx.setDzfpdqbm(rest.GetValue("V_DZFPDQBM"));
			
			mHandler.sendEmptyMessage(3);
			
			break;

		// The sequence value becomes the invoice id before step 7 builds its payload.
		case 6://获取新字号 

			if(rest == null){
				mDialog.ShowErrDialog("格式错误");
				return;
			}

			if(!rest.GetValue("HV_YDM").equals("0000")){
				mDialog.ShowErrDialog(rest.GetValue("HV_ERR"));	
				return;
			}

			v_id = rest.GetValue("V_SEQ");

			mFpxx.setId(v_id);

			mHandler.sendEmptyMessage(7);

			break;
		case 7://提交发票信息 
			if(rest == null){
				mDialog.ShowErrDialog("格式错误");
				return;
			}

			if(!rest.GetValue("HV_YDM").equals("0000")){
				mDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}

			// The upload service reports success as V_CODE "2000". Any other code is shown with
			// V_MSG and leaves kpzthx unchanged.
			if(!rest.GetValue("V_CODE").equals("2000")){
				mDialog.ShowErrDialog(rest.GetValue("V_MSG"));	
				return;
			}


			mFpxx.setJym(rest.GetValue("V_HXSCJYM"));	
			// Marks the invoice as uploaded, which blocks re-upload and enables delivery.
			mFpxx.setKpzthx("1");
			mFpxx.setFpdm(rest.GetValue("V_FPDM"));
			mFpxx.setFphm(rest.GetValue("V_FPHM"));
			mFpxx.setJqbh(rest.GetValue("V_JQBH"));
			
			// A stored invoice only needs its status saved (step 11). A new one is first sent
			// whole to the ERP (step 8), which then queues step 11.
			if(isFlag){
				mHandler.sendEmptyMessage(11);
			}else{
				mHandler.sendEmptyMessage(8);
			}
			
			break;

		case 8://提交发票信息到erp 
			if(rest == null){
				mDialog.ShowErrDialog("格式错误");
				return;
			}

			if(!rest.GetValue("HV_YDM").equals("0000")){
				mDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;				
			}
			
			mHandler.sendEmptyMessage(11);

			break;
			
		case 9://发票交付 
			if(rest == null){
				mDialog.ShowErrDialog("格式错误");
				return;
			}

			if(!rest.GetValue("HV_YDM").equals("0000")){
				mDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}

			// Delivery success is V_CODE "1000", unlike the "2000" that upload expects.
			if(!rest.GetValue("V_CODE").equals("1000")){
				mDialog.ShowErrDialog(rest.GetValue("V_MSG"));
				return;
			}

			mHandler.sendEmptyMessage(10);

			break;
		case 10://发票交付结果 
			if(rest == null){
				mDialog.ShowErrDialog("格式错误");
				return;
			}

			if(!rest.GetValue("HV_YDM").equals("0000")){
				mDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}

			// ShowErrDialog is also used to report success here and in step 11.
			mDialog.ShowErrDialog("发票交付成功");

			break;
			
		case 11://保存发票信息

			if(rest == null){
				mDialog.ShowErrDialog("格式错误");
				return;
			}

			if(!rest.GetValue("HV_YDM").equals("0000")){
				mDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;				
			}

			mDialog.ShowErrDialog("发票上传成功");
			
			break;

		default:
			break;
		}

	}

	/**
	 * Leaves with RESULT_CANCELED and the original intent, the same as the back key below.
	 */
	public void btnExitClick(View view){
		setResult(Activity.RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so it ends the screen the same way as the exit button.
		if(keyCode == KeyEvent.KEYCODE_BACK){

			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows line items in mListView using the list it was built with. doReturnMethod builds a new
	 * adapter each time the list is loaded.
	 */
	class MyAdapter extends BaseAdapter{

		private Context context = null;
		private List<Fpmx> mList = null;

		public MyAdapter(Context context, List<Fpmx> mList){
			this.context = context;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			// A null list is shown as empty instead of failing.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Fpmx getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent){

			ViewHolder holder = null; 

			// Rows are inflated once and then recycled. The ViewHolder stored as the tag avoids
			// repeated findViewById calls.
			if (converView == null){

				converView = View.inflate(context, R.layout.item_dzfp, null);

				holder = new ViewHolder();

				holder.tv_count = (TextView) converView.findViewById(R.id.count);
				holder.tv_xmmc = (TextView) converView.findViewById(R.id.tv_xmmc);
				holder.tv_sum = (TextView) converView.findViewById(R.id.tv_sum);
				holder.tv_dj = (TextView) converView.findViewById(R.id.tv_dj); //单价
				holder.tv_je = (TextView) converView.findViewById(R.id.tv_je); //金额
				holder.tv_sl = (TextView) converView.findViewById(R.id.tv_sl);
				holder.tv_sk = (TextView) converView.findViewById(R.id.tv_sk); //税款

				converView.setTag(holder);

			}else{
				holder = (ViewHolder) converView.getTag();
			}

			Fpmx item = getItem(position);

			// The displayed row number is 1-based.
			holder.tv_count.setText((position + 1) + "");
			holder.tv_xmmc.setText(item.getXmmc());
			holder.tv_sum.setText(item.getXmsl());
			// An empty unit price is shown as 0.00 元. Other values are parsed and rounded to two
			// decimals, while je and se are shown as stored.
			holder.tv_dj.setText(String.format("%.2f", Double.valueOf(item.getDj().length() == 0 ? "0" : item.getDj())) + "元");
			holder.tv_je.setText(item.getJe() + "元");
			holder.tv_sl.setText(item.getSl());
			holder.tv_sk.setText(item.getSe() + "元");

			return converView;
		}

		class ViewHolder{
			TextView tv_count;
			TextView tv_xmmc;
			TextView tv_sum;
			TextView tv_dj;
			TextView tv_je;
			TextView tv_sl;
			TextView tv_sk;
		}
	}

}
