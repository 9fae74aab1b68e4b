package com.welvotec.yzhd.yjls;

import static com.welvotec.yzhd.yjls.CollectionJobsTest.confirm;
import static com.welvotec.yzhd.yjls.CollectionJobsTest.idle;
import static com.welvotec.yzhd.yjls.CollectionJobsTest.pairPrinter;
import static com.welvotec.yzhd.yjls.CollectionJobsTest.printed;
import static com.welvotec.yzhd.yjls.CollectionJobsTest.settle;
import static com.welvotec.yzhd.yjls.CollectionJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.login.YjlsKbwdActivity;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.ydzf.SmzfActivity;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** 邮件查改 (YjcgActivity, YjmxActivity), 未结算邮件 (WjsddcxActivity), 电子发票 (DzfpcxActivity, DzfpActivity, GfxxActivity). */
public class MailQueryJobsTest extends AppTestBase
{
	private YjlsKbwdActivity tab;

	@Before
	public void signedIn()
	{
		tab = counterTab();
		signIn(tab);
	}

	/** 收寄 tab → 2.邮件查改 → the given item, its first query done. */
	private <T extends Activity> T query(int item, Class<T> cls)
	{
		T a = openMenu(openMenu(tab, 1, YjcgMainActivity.class), item, cls);
		settle();
		return a;
	}

	private static List<String> last(String code)
	{
		List<List<String>> r = server.requests(code);
		return r.get(r.size() - 1);
	}

	@Test
	public void collectedMailIsListedShownReprintedAndDeleted()
	{
		Constant.mPubProperty.setSolid("DYZSZ_400", "3CZ");
		Constant.mPubProperty.setSolid("YYDYSZ_400", "Yzmd");
		pairPrinter();
		YjcgActivity c = query(0, YjcgActivity.class);
		ListView list = c.findViewById(R.id.yjcg_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(texts(rowView(list, 0)), texts(rowView(list, 0)).contains("1100000000101"));
		rowView(list, 0).performClick();
		YjmxActivity m = openNext(c, YjmxActivity.class);
		settle();
		assertTrue(texts(m.getWindow().getDecorView()).contains("北京市东城区一号"));
		clickInRow(list, 0, "补打面单");
		settle();
		assertTrue(printed("打印日期").contains("收件人:钱收件 01088880001"));
		clickInRow(list, 1, "删除");
		latestDialog().<EditText>findViewById(R.id.login_fjxx).setText("客户取消");
		confirm();
		assertTrue(dialogText(), dialogText().contains("删除成功"));
		assertEquals(List.of("YJ0002", "客户取消"), List.of(lastRequest("610059").get(0), lastRequest("610059").get(6)));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void onlyTodaysCollectionsMayBeDeleted()
	{
		YjcgActivity c = query(0, YjcgActivity.class);
		pickDate(c.findViewById(R.id.edit_cxrq), 2020, 1, 1);
		settle();
		ListView list = c.findViewById(R.id.yjcg_listview);
		assertTrue(texts(rowView(list, 0)), texts(rowView(list, 0)).contains("1100000000909"));
		int deletions = server.requests("610059").size();
		clickInRow(list, 0, "删除");
		assertTrue(dialogText(), dialogText().contains("只能删除" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + "的收寄信息"));
		assertEquals(deletions, server.requests("610059").size());
	}

	@Test
	public void unsettledMailGoesToPaymentOrIsDeletedAndTheWarningEnds()
	{
		WjsddcxActivity w = query(1, WjsddcxActivity.class);
		ListView list = w.findViewById(R.id.yjcg_listview);
		assertTrue(texts(rowView(list, 0)), texts(rowView(list, 0)).contains("1100000000404"));
		clickInRow(list, 0, "付款");
		Intent pay = shadowOf(w).getNextStartedActivity();
		assertEquals(SmzfActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(List.of("WJSSJ", "22.00", "CX0003"),
				List.of(pay.getStringExtra("V_MODE"), pay.getStringExtra("F_ZFJE"), pay.getStringExtra("V_CXLSH")));
		open(SmzfActivity.class, pay).findViewById(R.id.btn_smzf_xjzf).performClick();
		clickDialog("确定");
		settle();
		assertTrue(shownDialogText(), shownDialogText().contains("现金支付成功"));
		ListView settled = query(0, YjcgActivity.class).findViewById(R.id.yjcg_listview);
		assertTrue(texts(rowView(settled, settled.getAdapter().getCount() - 1)).contains("1100000000404"));
		clickInRow(list, 0, "删除");
		confirm();
		assertTrue(dialogText(), dialogText().contains("删除成功，当前没查到相关的收寄记录"));
		clickItem(tab.findViewById(R.id.gridview), 0);
		waitForWork();
		openNext(tab, YjsjMainActivity.class);
	}

	@Test
	public void anInvoiceIsMadeForACollectionIssuedAndDelivered()
	{
		DzfpcxActivity q = query(3, DzfpcxActivity.class);
		ListView list = q.findViewById(R.id.yjcg_listview);
		assertTrue(texts(rowView(list, 0)).contains("已开票") && texts(rowView(list, 1)).contains("未开票"));
		rowView(list, 1).performClick();
		DzfpActivity f = openNext(q, DzfpActivity.class);
		settle();
		assertEquals("5.30元", text(f, R.id.tv_hjje));
		assertEquals("0.30元", text(f, R.id.tv_hjse));
		f.findViewById(R.id.lin_gfxx).performClick();
		Intent buyer = shadowOf(f).peekNextStartedActivity();
		GfxxActivity g = openNext(f, GfxxActivity.class);
		g.<EditText>findViewById(R.id.edit_gfmc).setText("吴购方");
		g.<EditText>findViewById(R.id.edit_gfsj).setText("13800000008");
		g.<EditText>findViewById(R.id.edit_gfyx).setText("wu@example.com");
		g.findViewById(R.id.btn_qr).performClick();
		shadowOf(f).receiveResult(buyer, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
		assertTrue(text(f, R.id.tv_gfxx), text(f, R.id.tv_gfxx).contains("购方名称:吴购方"));
		f.findViewById(R.id.btn_qrkp).performClick();
		settle();
		assertTrue(dialogText(), dialogText().contains("发票上传成功"));
		assertEquals("FPKJ", server.requests("610505").get(0).get(49));
		f.findViewById(R.id.btn_fpjf).performClick();
		idle();
		confirm();
		assertTrue(dialogText(), dialogText().contains("发票交付成功"));
		assertEquals(List.of("2", "13800000008"), lastRequest("610507").subList(4, 6));
		list = query(3, DzfpcxActivity.class).findViewById(R.id.yjcg_listview);
		assertTrue(texts(rowView(list, 1)).contains("已开票"));
	}

	@Test
	public void anIssuedInvoiceIsNotIssuedAgain()
	{
		YjcgActivity c = query(0, YjcgActivity.class);
		clickInRow(c.findViewById(R.id.yjcg_listview), 0, "发票开具");
		DzfpActivity f = openNext(c, DzfpActivity.class);
		settle();
		assertEquals("CX0001", lastRequest("610501").get(0));
		assertEquals("22.00元", text(f, R.id.tv_hjje));
		f.findViewById(R.id.btn_qrkp).performClick();
		assertTrue(dialogText(), dialogText().contains("航信发票已经发送成功，无需重传"));
	}
}
