/*
 * Queries payment slips for a date in one of two modes, chosen by the radio group rg. btClickCX
 * picks the transaction code and builds reqStr from the institution number, the entered date and,
 * in the second mode, the employee number. doTimeMethod sends these and stores the reply in pd,
 * which doReturnMethod reads afterwards. Column 2 of each reply row is stored as hzdh or jkdh
 * depending on the mode, and type (1 or 2) tells MyAdapter which of the two TextViews to show.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.KbwdJkdcxDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴款单查询
 */
@SuppressLint("NewApi")
public class KbwdJkdcxActivity extends BaseActivity{
	
	@ViewInject(click="btClickCX", id=R.id.btn_kbwdjkdcx)
	Button btn;
	@ViewInject(click="btnClickBack",id=R.id.head_left_btn)
	Button btn_left;
	@ViewInject(id=R.id.et_kbwdjkdcx_jkrq)
	RightEditView et_date;
	@ViewInject(id=R.id.lv_kbwdjkdcx)
	ListView lv;
	@ViewInject(id=R.id.rg_kbwdjkdcx)
	RadioGroup rg;
	@ViewInject(id=R.id.head_title_textview)
	TextView tv_title;
	
	private MyAdapter adapter;
	
	private List<KbwdJkdcxDb> list;
	private Context context;
	private PubData pd;
	/**
	 * Set to 1 for the rb_kbwdjkdcx_wd mode and 2 for rb_kbwdjkdcx_yyy; it is 0 until a successful
	 * reply has been read.
	 */
	private int type;
	/**
	 * codeStr and reqStr are set by btClickCX and read by doTimeMethod; both stay empty if no
	 * radio button is checked.
	 */
	private String reqStr = "";
	private String codeStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_kbwdjkdcx);
		init();
	}
	
	private void init(){
		context = this;
		// Created here so that btClickCX and doReturnMethod can use it before any query has run.
		list = new ArrayList<KbwdJkdcxDb>();
		tv_title.setText("缴款单查询");
		btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
	}

	@Override
	protected void doReturnMethod() {
		final MessageDialog msg = new MessageDialog(this);
		// Only a reply whose HV_YDM is 0000 is read; any other reply shows an error dialog and
		// leaves the list as btClickCX left it.
		if(pd!=null && pd.GetValue("HV_YDM").equals("0000")){
			for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
				KbwdJkdcxDb bean = new KbwdJkdcxDb();
				bean.setJgmc(pd.GetValue("COLL",i,0));
				bean.setDynf(pd.GetValue("COLL",i,1));
				// The mode is read from rg when the reply is processed, and it decides which field
				// column 2 fills.
				if(rg.getCheckedRadioButtonId() == R.id.rb_kbwdjkdcx_wd){
					bean.setHzdh(pd.GetValue("COLL",i,2));
					type = 1;
				}
				if(rg.getCheckedRadioButtonId() == R.id.rb_kbwdjkdcx_yyy){
					bean.setJkdh(pd.GetValue("COLL",i,2));
					type = 2;
				}
				bean.setGjk(pd.GetValue("COLL",i,3));
				bean.setYgh(pd.GetValue("COLL",i,4));
				bean.setYgxm(pd.GetValue("COLL",i,5));
				list.add(bean);
			}
			// The adapter is created with the first result; later results reuse it with this
			// result's type.
			if(adapter==null){
				adapter = new MyAdapter(context, list, type);
				lv.setAdapter(adapter);
			}else{
				adapter.type = type;
				adapter.notifyDataSetChanged();
			}
		} else {
			msg.ShowErrDialog("没查询到数据");
		}
	}

	@Override
	protected void doTimeMethod() {
		pd = Constant.mUipsysClient.sendData(codeStr, reqStr);
	}
	
	/*
	 * 缴款单查询
	 */
	public void btClickCX(View v){
		// Previous results are cleared before a new query. adapter is non-null here because list
		// only gains rows in doReturnMethod, which creates the adapter.
		if(null != list && 0<list.size()){
			list.clear();
			adapter.notifyDataSetChanged();
		}
		if(rg.getCheckedRadioButtonId() == R.id.rb_kbwdjkdcx_wd){
			codeStr = "305601";
			// The fields are joined with #| and the date is trimmed: institution X and date D give
			// X#|D.
			reqStr=Constant.mPubProperty.getBkls("V_JGBH") +"#|"+ et_date.getText().toString().trim();
		}
		if(rg.getCheckedRadioButtonId() == R.id.rb_kbwdjkdcx_yyy){
			codeStr = "305602";
			// Same as the first mode with the employee number appended: X#|D#|E.
			reqStr=Constant.mPubProperty.getBkls("V_JGBH") +"#|"+ et_date.getText().toString().trim() +"#|"+Constant.mPubProperty.getBkls("V_YGBH");
		}
		showDialog("","读取数据中...");
	}
	
	public void btnClickBack(View v){
		finish();
	}

	class MyAdapter extends BaseAdapter{
		private Context context = null;
		private List<KbwdJkdcxDb> mList;
		private int type;
		public MyAdapter(Context context,List<KbwdJkdcxDb> mList,int type){
			this.context = context;
			this.mList = mList;
			this.type = type;
		}
		
		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(null==convertView){
				convertView = View.inflate(context, R.layout.item_kbwdjkdcx, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.item_tv_kbwdjkdcx_count);
				holder.tv_jgmc = (TextView) convertView.findViewById(R.id.item_tv_kbwdjkdcx_jgmc);
				holder.tv_dynf = (TextView) convertView.findViewById(R.id.item_tv_kbwdjkdcx_dynf);
				holder.tv_hzdh = (TextView) convertView.findViewById(R.id.item_tv_kbwdjkdcx_hzdh);
				holder.tv_jkdh = (TextView) convertView.findViewById(R.id.item_tv_kbwdjkdcx_jkdh);
				holder.tv_gjk = (TextView) convertView.findViewById(R.id.item_tv_kbwdjkdcx_gjk);
				holder.tv_ygh = (TextView) convertView.findViewById(R.id.item_tv_kbwdjkdcx_ygh);
				holder.tv_ygxm = (TextView) convertView.findViewById(R.id.item_tv_kbwdjkdcx_ygxm);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			KbwdJkdcxDb bean = (KbwdJkdcxDb) getItem(position);
			
			// Row numbers start at 1.
			holder.tv_count.setText(position+1+"");
			holder.tv_jgmc.setText(bean.getJgmc());
			holder.tv_dynf.setText(bean.getDynf());
			// Type 1 shows hzdh and hides jkdh, and type 2 does the reverse. Visibility is set on
			// every call because row views are reused.
			if(type == 1){
				holder.tv_hzdh.setText(bean.getHzdh());
				holder.tv_hzdh.setVisibility(View.VISIBLE);
				holder.tv_jkdh.setVisibility(View.GONE);
			}
			if(type == 2){
				holder.tv_jkdh.setText(bean.getJkdh());
				holder.tv_hzdh.setVisibility(View.GONE);
				holder.tv_jkdh.setVisibility(View.VISIBLE);
			}
			holder.tv_gjk.setText(bean.getGjk());
			holder.tv_ygh.setText(bean.getYgh());
			holder.tv_ygxm.setText(bean.getYgxm());
			
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_count,tv_jgmc,tv_jkdh,tv_dynf,tv_hzdh,tv_gjk,tv_ygh,tv_ygxm;
		}
	}
}
