package com.welvotec.yzhd.tdxt;

import android.os.Bundle;

/**
 * 计件工资明细（600193返回类型1）。与JjgzMxActivity相同地按600189查询并列出明细：
 * 员工号取C_YGH，统计日期D_TJRQQZ/D_TJRQZZ，类型N_CXLX，种类位不限（空）。
 * NmJjgz2Activity…NmJjgz5Activity为其余类型，显示相同。
 */
public class NmJjgz1Activity extends JjgzMxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("V_YGH", getIntent().getStringExtra("C_YGH"));
		getIntent().putExtra("V_YJZLDM", "");
		super.onCreate(savedInstanceState);
	}
}
