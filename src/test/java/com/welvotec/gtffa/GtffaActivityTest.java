package com.welvotec.gtffa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.login.LoginByPhoneActivity;
import com.welvotec.yzhd.tdxt.PthzclActivity;
import com.welvotec.yzhd.tdxt.PtsetActivity;
import com.welvotec.yzsgwd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** @ViewInject as the screens use it: fields bound on setContentView, click, checked and select reaching their handlers; EnlargeList's rows. */
public class GtffaActivityTest extends AppTestBase
{
	@Test
	public void fieldsAreBoundAndClickReachesHandler()
	{
		LoginByPhoneActivity a = open(LoginByPhoneActivity.class, null);
		assertEquals("用户登录", ((TextView) a.findViewById(R.id.head_title_textview)).getText().toString());
		a.findViewById(R.id.btn_login).performClick();
		assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("请输入用户名"));
	}

	@Test
	public void checkedHandlerIsLiveDuringOnCreate()
	{
		Constant.mPubProperty.setSystem("PtOff-None", "True");
		PtsetActivity a = open(PtsetActivity.class, null);
		assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("开启自动同步模式"));
		((CompoundButton) a.findViewById(R.id.ptset_offline)).setChecked(true);
		assertEquals("True", Constant.mPubProperty.getSystem("PtOff-Line"));
		assertEquals("False", Constant.mPubProperty.getSystem("PtOff-None"));
	}

	@Test
	public void selectReachesHandler()
	{
		PthzclActivity a = open(PthzclActivity.class, new Intent().putExtra("V_YJHM", ""));
		((Spinner) a.findViewById(R.id.hzcl_hzzl)).setSelection(2);
		waitFor(() -> "3".equals(ReflectionHelpers.getField(a, "hzzl")));
	}

	@Test
	public void rowWithoutTextsShowsItsNumber()
	{
		EnlargeList l = new EnlargeList(open(LoginByPhoneActivity.class, null));
		l.append(new BaseListItem());
		assertEquals("1\n", texts(rowView(l, 0)));
	}
}
