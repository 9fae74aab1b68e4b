/*
 * Shows the read-only details of one return registration. onCreate sets the layout and then calls
 * init, which sets the title and fills six text views from a MailReturnRegisterParamBean carried
 * in the launching Intent under "registerParamBean". The back button only finishes the activity.
 */
package com.welvotec.yzhd.yjls;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.yjls.bean.MailReturnRegisterParamBean;
import com.welvotec.yzsgwd.R;

/**
 * 退回登记详情
 */
public class ReturnMailDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView tv_title;

	/**
	 * The click attribute names the handler method as a string, so btnClickBack below must keep
	 * exactly this name and a public View-parameter signature.
	 */
	@ViewInject(click = "btnClickBack", id = R.id.head_left_btn)
	Button btn_left;

	@ViewInject(id = R.id.tv_name)
	TextView tvName;
	@ViewInject(id = R.id.tv_phone)
	TextView tvPhone;
	@ViewInject(id = R.id.tv_address)
	TextView tvAddress;
	@ViewInject(id = R.id.tv_mail_no)
	TextView tvMailNo;
	@ViewInject(id = R.id.tv_date)
	TextView tvDate;
	@ViewInject(id = R.id.tv_logistic_name)
	TextView tvLogisticName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_retrun_mail_detail);
		init();
	}

	private void init() {
		tv_title.setText("退回登记详情");
		btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));

		// Precondition: the launching Intent must carry this extra as a
		// MailReturnRegisterParamBean, because every following line dereferences bean directly.
		MailReturnRegisterParamBean bean = (MailReturnRegisterParamBean) getIntent().getSerializableExtra("registerParamBean");
		tvName.setText(bean.getV_SJRXM());
		tvPhone.setText(bean.getV_SJRSJ());
		tvAddress.setText(bean.getV_SJRDZ());
		tvMailNo.setText(bean.getV_YJHM());
		tvDate.setText(bean.getD_TDRQ());
		tvLogisticName.setText(bean.getV_WLGS());
	}

	public void btnClickBack(View view) {
		finish();
	}
}
