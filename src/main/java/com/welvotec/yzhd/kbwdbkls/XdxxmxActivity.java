/*
 * Shows the detail rows returned by service 305604 for the order passed in the intent, lets the
 * user tick rows, and turns each ticked row into a KbwdSbrxx added to that order before opening
 * DdluActivity. showFlag selects the branch that doTimeMethod and doReturnMethod take: 1 loads the
 * list and 2 builds the records. The fields rest, error and bTjflag carry results from
 * doTimeMethod to doReturnMethod. mList is shared by reference with MyAdapter, so each change to
 * it is followed by notifyDataSetChanged. A ticked row whose getDzdh() is "0" must first be
 * completed in DbrxxActivity, and the result replaces the entry at selectItem.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.kbwdbkls.been.KbwdDdxx;
import com.welvotec.yzhd.kbwdbkls.been.KbwdSbrxx;
import com.welvotec.yzhd.kbwdbkls.been.Xdxxmx;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/***************************************************************************
 *                                                       
 * 文件名称: XdxxmxActivity.java              
 * 文件描述: 续订信息明细管理
 *
 ****************************************************************************/
public class XdxxmxActivity extends BaseActivity {
	/**
	 * Request code for DbrxxActivity; onActivityResult acts only on this code with RESULT_OK.
	 */
	private static final int XDXXBL_CODE = 0;
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click="btnTjClick",id = R.id.btn_xcls_tj)
	Button	mBtnTj;
	@ViewInject(id = R.id.lv_xdxxmx)
	ListView mListView;
	
	/**
	 * Stays 0 until onCreate sets it; 1 while loading the list, 2 while building records. It is
	 * set just before each showDialog call.
	 */
	private int showFlag = 0;
	
	private KbwdDdxx ddxx = null;
	/**
	 * With "1", a submit computes a fresh period instead of using the row's own; with "0", V_XDCXH
	 * and the row's getLsh() are copied into each built record. Both values come from the intent.
	 */
	private String V_XDBZ = "";
	private String V_XDCXH = "";
	/**
	 * Empty until the first submit gets one from service 300500. It is never reset, so later
	 * records and later submits in this activity reuse it.
	 */
	private String V_CXH = "";
	private MessageDialog msg = null;
	private List<Xdxxmx> mList = null;
	private MyAdapter adapter = null;
	/**
	 * Last response received. Each sendData call replaces it, and doReturnMethod case 1 reads the
	 * one from the 305604 call.
	 */
	private PubData rest = null;
	/**
	 * Set when any step of a submit fails; error then holds the message that doReturnMethod case 2
	 * shows.
	 */
	boolean bTjflag = false;
	String error = "";
	int SXH = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_kbwdbkls_xdmx);
		super.addActivity(this);
		mTopTitle.setText("续订信息明细");
		
		msg = new MessageDialog(this);
		// getExtras() must not be null here. The three keys read below are expected from the
		// caller, and a missing bundle throws.
		Bundle bundle = this.getIntent().getExtras();
		  
		ddxx = (KbwdDdxx)bundle.getSerializable("XDMX_KEY");
		V_XDBZ = bundle.getString("XDBZ_KEY");
		V_XDCXH = bundle.getString("XDCXH_KEY");
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Xdxxmx mx = mList.get(position);
            	
            	// Tapping a row toggles its tick. Reinserting the same object at the same index
            	// keeps the order, and the tapped row becomes the highlighted one.
            	mx.setFlag(!mx.isFlag());
            	
            	mList.remove(position);
            	mList.add(position, mx);
            	adapter.setSelectItem(position);
	            adapter.notifyDataSetChanged();
            }
        });
		
		showFlag = 1;
		// Loading starts at once; mList stays null until doReturnMethod case 1 gets a "0000"
		// response.
		showDialog("","正在查询数据,请稍等...");
	}

	@Override
	protected void doTimeMethod() {
		switch(showFlag) {
		case 1:
			// Request fields are joined with "#|"; here they are the two values from the intent.
			rest = Constant.mUipsysClient.sendData("305604", V_XDCXH + "#|" + V_XDBZ);
			break;
		case 2:
			bTjflag = false;
			error = "";
			// The order's list is emptied first, so a retried submit does not append to records
			// left by a failed earlier attempt.
			ddxx.getSbrxxList().clear();
			SXH = 0;
			
			for(int i=0;i<mList.size();i++) {
				Xdxxmx mx = mList.get(i);
				
				if(mx.isFlag()) {
					KbwdSbrxx sbrxx = new KbwdSbrxx();
				
					sbrxx.setDynf(ddxx.getDbrxx().getDynf());
					sbrxx.setCxh(V_CXH);
					// SXH is a field that is reset at the start of each submit, so numbering starts
					// at one on every attempt.
					SXH = SXH + 1;
					sbrxx.setSxh(SXH + "");
					sbrxx.setGrxm(mx.getGrxm());
					sbrxx.setDhhm(mx.getDhhm());
					sbrxx.setDwmc(mx.getDwmc());
					sbrxx.setDwbh(mx.getDwbh());
					sbrxx.setDzdh(mx.getDzdh());
					sbrxx.setDzxzqh(mx.getDzxzqh());
					sbrxx.setYb(mx.getYb());
					
					sbrxx.setTdxzqh(mx.getTdxzqh());
					sbrxx.setDyh(mx.getFjxx());
					sbrxx.setSdjxzqh(ddxx.getDbrxx().getSdjxzqh());
					//从dzmp中分割出街道名称和门牌名称
					String dzmp = mx.getDzmp();
					String jdmc = dzmp; //街道名称
					String mpmc = ""; //门牌名称
					
					int index = dzmp.indexOf(" "); //分割字符在第一个空格
					// Example: "AB 12号" gives street "AB" and door "12号"; without a space the
					// whole value is the street and the door is empty.
					if(index != -1) {
						jdmc = dzmp.substring(0,index);
						mpmc = dzmp.substring(index + 1,dzmp.length());
					}
					
					sbrxx.setJdmc(jdmc);
					sbrxx.setMpmc(mpmc);
					
					//获取报刊名称
					rest = Constant.mUipsysClient.sendData("300200",sbrxx.getDynf() + "#|" + Constant.mPubProperty.getBkls("V_XZQH")
							+ "#|" + mx.getBkdh());
					
					// No response, or any result code other than "0000", aborts the whole submit.
					// Records already added to the order stay there until the next attempt clears
					// them.
					if(rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
						error = mx.getBkdh() + "报刊信息获取错误";
						bTjflag = true;
						return;
					}
					
					// getBkdh and getBdcs are taken from this response, not from the row, because
					// the following 300300 request sends them.
					sbrxx.setBkdh(rest.GetValue("RESULT",0,3));
					sbrxx.setBdcs(rest.GetValue("RESULT",0,4));
					sbrxx.setBkbz(rest.GetValue("RESULT",0,5));
					sbrxx.setBkmc(rest.GetValue("RESULT",0,1));
				
					//订期
					String qyr = mx.getQyr();
					String zyr = mx.getZyr();
					
					// With flag "1" the requested period is rebuilt. For the current year it
					// starts on the first of next month, e.g. July gives "0801" to "1231"; in
					// December it starts today, e.g. "1215". For any other year it runs "0101" to
					// "1231". Other flags keep the row's own dates.
					if(V_XDBZ.equals("1")) {
						if(sbrxx.getDynf().equals(StaticFuncs.getDateTime("yyyy"))) {
							if(StaticFuncs.getDateTime("MM").equals("12")) {
								qyr = StaticFuncs.getDateTime("MMdd");
								zyr = "1231";
							} else {
								int count = Integer.valueOf(StaticFuncs.getDateTime("MM"));
								String str = String.valueOf(count + 1);
								
								// Pads single-digit months, so August plus one gives "09".
								if(str.length()==1) str = "0" + str;
								qyr = str + "01";
								zyr = "1231";
							}
						} else {
							qyr = "0101";
							zyr = "1231";
						}
					}
					
					rest = Constant.mUipsysClient.sendData("300300", sbrxx.getDynf() + "#|" + sbrxx.getBkdh() 
					                        + "#|" + sbrxx.getBdcs() + "#|" + qyr
					                        + "#|" + zyr + "#|" + "1" + "#|" + "1");
					
					if(rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
						error = mx.getBkdh() + "订期信息获取错误";
						bTjflag = true;
						return;
					}
					
			        // Both amounts are per copy and are multiplied by getFs(), which must parse as
			        // an integer. E.g. 12.5 and 2 with 3 copies give 37.50 and 6.00, total 43.50,
			        // after HALF_UP rounding to two places.
			        BigDecimal sdjzdk1 = BigDecimal.valueOf(Double.valueOf(rest.GetValue("F_SDJZDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mx.getFs())));
			        BigDecimal sdjpdk1 = BigDecimal.valueOf(Double.valueOf(rest.GetValue("F_SDJPDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mx.getFs())));
			        BigDecimal zje = sdjzdk1.add(sdjpdk1);
			        
					// The dates stored are those returned by 300300, not qyr and zyr as sent.
					sbrxx.setQyr(rest.GetValue("C_QYR"));
					sbrxx.setZyr(rest.GetValue("C_ZYR"));
					sbrxx.setQq(rest.GetValue("C_QBQ"));
					sbrxx.setZq(rest.GetValue("C_QBZ"));
					sbrxx.setQdq(rest.GetValue("C_QDQ"));
					sbrxx.setZdq(rest.GetValue("C_ZDQ"));
					sbrxx.setFs(mx.getFs());
				    sbrxx.setZje(zje.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					sbrxx.setSdjzdk(sdjzdk1.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					sbrxx.setSdjpdk(sdjpdk1.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					//取查询号
					if(V_CXH.length() == 0) {
						rest = Constant.mUipsysClient.sendData("300500", sbrxx.getDynf() + "#|" + Constant.mPubProperty.getBkls("V_JGBH")
								               +"#|"+Constant.mPubProperty.getBkls("V_YGBH"));
						if(rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
							error = "查询号获取错误";
							bTjflag = true;
							return;
						}
						
						sbrxx.setCxh(rest.GetValue("V_CXH"));
						V_CXH = rest.GetValue("V_CXH");
						ddxx.getDbrxx().setCxh(V_CXH);
					}
					
					//取流水号
					rest = Constant.mUipsysClient.sendData("300600", Constant.mPubProperty.getBkls("V_JGBH") + "#|"+sbrxx.getDynf());
				    
					// Each ticked record gets its own value from 300600.
					if(rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
						error = "流水号获取错误";
						bTjflag = true;
						return;
					}
				    
					sbrxx.setLsh(rest.GetValue("V_LSH"));
					sbrxx.setSdrq(StaticFuncs.getDateTime("yyyyMMdd"));
	        
					sbrxx.setTddb(mx.getTdd());
					sbrxx.setTdjh(mx.getTdjh());
					
					// 按送达局与投递行政区划比较得出范围
					if(sbrxx.getSdjxzqh().equals(sbrxx.getTdxzqh())) sbrxx.setDyfw("0");
					else if(sbrxx.getSdjxzqh().substring(0,2).equals(sbrxx.getTdxzqh().substring(0, 2)))
					    sbrxx.setDyfw("1");
					else sbrxx.setDyfw("2");
					
					// Only with flag "0" are V_XDCXH and the row's own getLsh() linked to the new
					// record.
					if(V_XDBZ.equals("0")) {
						sbrxx.setXdcxh(V_XDCXH);
						sbrxx.setXdlsh(mx.getLsh());
					}
					
					// A record is added only after every call made for it has succeeded.
					ddxx.getSbrxxList().add(sbrxx);
				}
			}
			break;
		}
		
	}

	@Override
	protected void doReturnMethod() {
		switch(showFlag) {
		case 1:
			// Old rows are cleared before the response is checked, so a failed reload leaves an
			// empty list rather than stale ticks. The adapter exists whenever mList is non-null.
			if(mList!=null && mList.size()>0) {
				mList.clear();
				
				adapter.notifyDataSetChanged();
			}
			
			if(rest == null) {
				msg.ShowErrDialog("格式错误");
				return;
			}
			
			if(rest.GetValue("HV_YDM").equals("0000")) {
				mList = new ArrayList<Xdxxmx>();
				for(int i=0;i<rest.GetCollectRow("COLL");i++) {
					Xdxxmx mx = new Xdxxmx();
					
					mx.setLsh(rest.GetValue("COLL",i,0));
					mx.setGrxm(rest.GetValue("COLL",i,1));
					mx.setDhhm(rest.GetValue("COLL",i,2));
					mx.setDwbh(rest.GetValue("COLL",i,3));
					mx.setDwmc(rest.GetValue("COLL",i,4));
					mx.setDzdh(rest.GetValue("COLL",i,5));
					mx.setDzmp(rest.GetValue("COLL",i,6));
					mx.setTdd(rest.GetValue("COLL",i,7));
					mx.setTdjh(rest.GetValue("COLL",i,9));
					mx.setTdxzqh(rest.GetValue("COLL",i,10));
					mx.setDzxzqh(rest.GetValue("COLL",i,11));
					mx.setYb(rest.GetValue("COLL",i,12));
					mx.setFjxx(rest.GetValue("COLL",i,13));
					mx.setBkdh(rest.GetValue("COLL",i,14));
					mx.setFs(rest.GetValue("COLL",i,15));
					mx.setQyr(rest.GetValue("COLL",i,16));
					mx.setZyr(rest.GetValue("COLL",i,17));
	            
					mx.setBkmc(rest.GetValue("COLL",i,18));
					
					mList.add(mx);
				}
				
				// A new adapter is built around the new list, with the first row highlighted.
				adapter = new MyAdapter(this, mList);
				mListView.setAdapter(adapter);
				adapter.setSelectItem(0);
				adapter.notifyDataSetChanged();
			} else {
				msg.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}
			break;
		case 2:
			// On failure the user stays here and can submit again. On success the filled order
			// goes to DdluActivity and this screen closes.
			if(bTjflag) {
				msg.ShowErrDialog(error);
				return;
			} else {
				msg.ShowErrDialog("保存续订记录成功", new MessageDialog.ShowDialogCallback() {
					@Override
					public void showDialog(Dialog dialog) {
						  Intent intent = new Intent(XdxxmxActivity.this,DdluActivity.class);
						  Bundle budle = new Bundle();
		                  budle.putSerializable("DDLU_KEY", ddxx);

		                  intent.putExtras(budle);
		                  XdxxmxActivity.this.startActivity(intent);
		                  
		                  finish();
					}
				});
			}
			break;
		}
	}
	
	public void btnTjClick(View v) {
		if(mList == null || mList.size() == 0) {
			msg.ShowErrDialog("没有续订记录");
			return;
		}
		
		// Submitting needs at least one ticked row.
		boolean bLst = false;
		
		for(int i=0;i<mList.size();i++) {
			if(mList.get(i).isFlag()) {
				bLst = true;
				break;
			}
		}
		
		if(!bLst) {
			msg.ShowErrDialog("请选择续订明细信息");
			return;
		}
		
		bLst = false;
		
		// Finds the first ticked row whose getDzdh() is "0". Its index is kept in the activity's
		// selectItem for the dialog and for onActivityResult.
		for(int i=0;i<mList.size();i++) {
			if(mList.get(i).isFlag() && mList.get(i).getDzdh().equals("0")) {
				bLst = true;
				selectItem = i;
				
				break;
			}
		}
		
		if(bLst) {
			// The "确定" button, set as the negative one, opens DbrxxActivity for that row. Either
			// way this method returns without submitting, so the user must press again once no
			// ticked row has getDzdh() "0".
			new AlertDialog.Builder(this).setTitle("提示").setMessage("收报人信息不完整，是否补录收报人信息?")
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									
									// 将实体类传递
									Bundle bundle = new Bundle();
									  
									bundle.putSerializable("XDMXBL_KEY", mList.get(selectItem));
									bundle.putInt("V_FLAG", Constant.BKLS_XDXXBL);
									
									Intent intent = new Intent(XdxxmxActivity.this,DbrxxActivity.class);
									intent.putExtras(bundle);
									XdxxmxActivity.this.startActivityForResult(intent,XDXXBL_CODE);

								}
							}).setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							}).show();
			
			return;
		}
		
		this.showFlag = 2;
		showDialog("","正在保存续订信息,请稍等...");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
	    case XDXXBL_CODE:
			if (resultCode == Activity.RESULT_OK) {
				// The returned object replaces the row at selectItem, which still points at the
				// row chosen in btnTjClick.
				Bundle bundle = data.getExtras();
				Xdxxmx mx = (Xdxxmx)bundle.getSerializable("XDMXBL_KEY");
				
				mList.remove(selectItem);
				mList.add(selectItem, mx);
				adapter.notifyDataSetChanged();
				
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the activity's own list object and its own selectItem, which is separate from the
	 * activity's field of the same name; -1 highlights no row.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<Xdxxmx> mList = null;
		private int selectItem;
		
		public MyAdapter(Context context,List<Xdxxmx> mList) {
			this.context = context;
			this.mList = mList;
			
			this.selectItem = -1;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Xdxxmx getItem(int arg0) {
			return mList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			
			// Rows are inflated once and then reused through the ViewHolder stored as the view's
			// tag.
			if(convertView == null) {
				convertView = View.inflate(context, R.layout.item_kbwd_xdxxmx, null);
				
				holder = new ViewHolder();
				
				holder.tv_count = (TextView)convertView.findViewById(R.id.count);
				holder.img_right = (ImageView)convertView.findViewById(R.id.img_right);
				holder.tv_bkdh = (TextView)convertView.findViewById(R.id.tv_bkdh);
				holder.tv_qb = (TextView)convertView.findViewById(R.id.tv_qb);
				holder.tv_fs = (TextView)convertView.findViewById(R.id.tv_fs);
				holder.tv_xm = (TextView)convertView.findViewById(R.id.tv_xm);
				holder.tv_dh = (TextView)convertView.findViewById(R.id.tv_dh);
				holder.tv_dzxq = (TextView)convertView.findViewById(R.id.tv_dzxq);
				holder.tv_fjxx = (TextView)convertView.findViewById(R.id.tv_fjxx);
				holder.tv_bkmc = (TextView)convertView.findViewById(R.id.tv_bkmc);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			Xdxxmx mx = getItem(arg0);
			
			// Numbering is 1-based, so position 0 shows "1".
			holder.tv_count.setText((arg0 + 1) + "");
			holder.tv_bkdh.setText(mx.getBkdh());
			holder.tv_qb.setText(mx.getQyr() + " - " + mx.getZyr());
			holder.tv_fs.setText(mx.getFs());
			holder.tv_xm.setText(mx.getGrxm());
			holder.tv_dh.setText(mx.getDhhm());
			holder.tv_dzxq.setText(mx.getDzmp());
			holder.tv_fjxx.setText(mx.getFjxx());
			holder.tv_bkmc.setText(mx.getBkmc());
			
			// An unticked row hides the check image but keeps its space.
			if(mx.isFlag()) holder.img_right.setVisibility(View.VISIBLE);
			else holder.img_right.setVisibility(View.INVISIBLE);
			
			// Each reused view has its background set again, so a recycled view that was
			// highlighted turns white.
			if (arg0 == this.selectItem) {
				convertView.setBackgroundColor(getResources().getColor(R.color.item_select));
            } else {
            	convertView.setBackgroundColor(Color.WHITE);
            }
			
			return convertView;
		}
		
		public void setSelectItem(int selectItem) {
		    this.selectItem = selectItem;
	    }
		
		class ViewHolder {
			TextView tv_count;       //序号
			ImageView img_right;       //右侧图片
			TextView tv_bkdh;        //报刊代号
			TextView tv_qb;          //起止期别
			TextView tv_fs;          //份数
			TextView tv_xm;          //姓名
			TextView tv_dh;          //电话
			TextView tv_dzxq;        //地址信息
			TextView tv_fjxx;        //附加信息
			TextView tv_bkmc;        //报刊名称
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back reports RESULT_CANCELED with the incoming intent and closes without saving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Index of the ticked row sent to DbrxxActivity; it is set only in btnTjClick.
	 */
	private int selectItem = -1;
}
