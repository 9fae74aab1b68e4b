package com.welvotec.yzhd.yjls;

import static com.welvotec.yzhd.yjls.CollectionJobsTest.confirm;
import static com.welvotec.yzhd.yjls.CollectionJobsTest.fillExpress;
import static com.welvotec.yzhd.yjls.CollectionJobsTest.idle;
import static com.welvotec.yzhd.yjls.CollectionJobsTest.lookUp;
import static com.welvotec.yzhd.yjls.CollectionJobsTest.settle;
import static com.welvotec.yzhd.yjls.CollectionJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Rules of the collection screens: weight, size and insured-value checks, the tariff, ID-card and mail-number checks. */
public class CollectionRulesTest extends AppTestBase
{
	private DzyhlsNewActivity d;

	@Before
	public void openCounterCollection()
	{
		counterTab();
		d = open(DzyhlsNewActivity.class, null);
	}

	private void set(int id, String value)
	{
		d.<RightEditView>findViewById(id).setText(value);
	}

	/** Taps a button and gives the message it shows. */
	private String tap(int id)
	{
		d.findViewById(id).performClick();
		idle();
		return dialogText();
	}

	@Test
	public void aParcelsSizeIsCheckedBeforeItsTariff()
	{
		int tariffs = server.requests("610045").size();
		assertTrue(tap(R.id.btn_xcls_zfjs).contains("请输入邮件长宽高信息"));
		set(R.id.edit_xcls_yjc, "30");
		set(R.id.edit_xcls_yjk, "0");
		set(R.id.edit_xcls_yjg, "20");
		assertTrue(tap(R.id.btn_xcls_zfjs).contains("邮件长宽高不允许为0"));
		set(R.id.edit_xcls_yjk, "101");
		assertTrue(tap(R.id.btn_xcls_zfjs).contains("长宽高单边不能超过100"));
		set(R.id.edit_xcls_yjk, "20");
		assertTrue(tap(R.id.btn_xcls_zfjs).contains("请输入收件人信息"));
		assertEquals(tariffs, server.requests("610045").size());
	}

	@Test
	public void expressMailsWeightIsCheckedBeforeItsTariff()
	{
		d.<Spinner>findViewById(R.id.spinner_lxls_ywcp).setSelection(2);
		idle();
		set(R.id.edit_xcls_yjzl, "0");
		assertTrue(tap(R.id.btn_xcls_zfjs).contains("请输入邮件重量"));
		set(R.id.edit_xcls_yjzl, "60001");
		assertTrue(tap(R.id.btn_xcls_zfjs).contains("最大收寄重量只能60000"));
	}

	@Test
	public void aChangedInsuredValueOrWeightDropsTheTariff()
	{
		fillExpress(d, "1100000000808");
		assertTrue(text(d, R.id.edit_xcls_zfxx), text(d, R.id.edit_xcls_zfxx).contains("总资费:22.00") && !text(d, R.id.edit_xcls_zfxx).contains("保价费"));
		assertEquals("", lastRequest("610045").get(8));
		set(R.id.edit_bjje, "0500");
		assertEquals("0", d.<RightEditView>findViewById(R.id.edit_bjje).getText());
		assertEquals("", text(d, R.id.edit_xcls_zfxx));
		assertTrue(tap(R.id.btn_xcls_tjxx).contains("请查询资费信息"));
		set(R.id.edit_bjje, "500");
		tap(R.id.btn_xcls_zfjs);
		settle();
		assertEquals(List.of("500", "20"), List.of(lastRequest("610045").get(8), lastRequest("610045").get(6)));
		assertTrue(text(d, R.id.edit_xcls_zfxx), text(d, R.id.edit_xcls_zfxx).contains("总资费:27.00") && text(d, R.id.edit_xcls_zfxx).contains("保价费:5.00"));
		set(R.id.edit_xcls_yjzl, "1280");
		assertTrue(tap(R.id.btn_xcls_tjxx).contains("请查询资费信息"));
		tap(R.id.btn_xcls_zfjs);
		settle();
		assertTrue(text(d, R.id.edit_xcls_zfxx), text(d, R.id.edit_xcls_zfxx).contains("总资费:39.00"));
	}

	@Test
	public void aMaterialFeeBelowOneKeepsItsDecimals()
	{
		EditText clf = d.findViewById(R.id.edit_xcls_clf);
		clf.setText("0.5");
		assertEquals("0.5", clf.getText().toString());
	}

	@Test
	public void mailNumberPhoneAndIdNumberAreCheckedOnSubmit()
	{
		d.<Spinner>findViewById(R.id.spinner_lxls_ywcp).setSelection(2);
		idle();
		lookUp(d, R.id.img_xcls_jjrdh, "13800000003");
		lookUp(d, R.id.img_xcls_sjrdh, "13900000001");
		d.callbackScan("DD0009|1100000000808|陈预约");
		assertTrue(dialogText(), dialogText().contains("面对面下单二维码不正确，请重新扫描"));
		set(R.id.edit_yjhm, "110000000080");
		assertTrue(tap(R.id.btn_xcls_tjxx).contains("邮件号码输入不正确"));
		d.callbackScan("DD0009|1100000000808|陈预约|13800000007||||||||x");
		assertEquals("1100000000808", d.<RightEditView>findViewById(R.id.edit_yjhm).getText());
		set(R.id.img_xcls_sjrdh, "1390000000");
		assertTrue(tap(R.id.btn_xcls_tjxx).contains("收件人电话号码输入不正确"));
		set(R.id.img_xcls_sjrdh, "13900000001");
		set(R.id.edit_xcls_zjhm, "1101051949");
		assertTrue(tap(R.id.btn_xcls_tjxx).contains("身份证号码长度应该为15位或18位。"));
		set(R.id.edit_xcls_zjhm, "110105194913310021");
		assertTrue(tap(R.id.btn_xcls_tjxx).contains("身份证生日无效。"));
		set(R.id.edit_xcls_zjhm, "110105194912310021");
		assertTrue(tap(R.id.btn_xcls_tjxx).contains("身份证无效，不是合法的身份证号码。"));
		set(R.id.edit_xcls_zjhm, "11010519491231002X");
		assertTrue(tap(R.id.btn_xcls_tjxx).contains("请查询资费信息"));
		d.<Spinner>findViewById(R.id.spinner_lxls_zjlx).setSelection(2);
		idle();
		assertTrue(tap(R.id.btn_xcls_tjxx).contains("香港居民居住证号码必须81打头"));
	}

	@Test
	public void aSelfPickupParcelWithTooLittlePostageIsChargedTheDifference()
	{
		ZtsjActivity z = open(ZtsjActivity.class, null);
		z.callbackScan("1100000000515");
		settle();
		z.findViewById(R.id.btn_xcls_tjxx).performClick();
		settle();
		assertTrue(dialogText(), dialogText().contains("原资费计算有误，无法收寄！需补差价2.0元"));
		confirm();
		confirm();
		assertEquals("1100000000515", lastRequest("610065").get(4));
	}

	private static List<String> last(String code)
	{
		List<List<String>> r = server.requests(code);
		return r.get(r.size() - 1);
	}
}
