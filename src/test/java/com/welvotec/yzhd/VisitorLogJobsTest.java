package com.welvotec.yzhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvotec.yzhd.login.YjlsKbwdActivity;
import com.welvotec.yzsgwd.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** 来访登记: LfdjActivity (new and edit), LfdjListActivity, LfdjInfoActivity (delete). */
public class VisitorLogJobsTest extends AppTestBase
{
	private LfdjActivity form;

	@Before
	public void openForm()
	{
		YjlsKbwdActivity tab = counterTab();
		signIn(tab);
		form = openMenu(tab, 9, LfdjActivity.class);
		waitForWork();
	}

	private void register(String name, String content)
	{
		((EditText) form.findViewById(R.id.et_username_lfdj)).setText(name);
		((EditText) form.findViewById(R.id.et_content_lfdj)).setText(content);
		form.findViewById(R.id.btn_submit_lfdj).performClick();
		waitForWork();
	}

	private static Map<String, String> record(String name)
	{
		return server.rows("lfdj").stream().filter(r -> name.equals(r.get("V_YHXM"))).findFirst().orElse(null);
	}

	/** Opens the list from the form's query button and the detail of the row showing the name. */
	private LfdjInfoActivity detailOf(String name)
	{
		form.findViewById(R.id.head_right_btn).performClick();
		LfdjListActivity list = openNext(form, LfdjListActivity.class);
		waitForWork();
		ListView lv = list.findViewById(R.id.lv_lfdj_list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (texts(lv.getAdapter().getView(i, null, lv)).contains(name))
				lv.getAdapter().getView(i, null, lv).performClick();
		LfdjInfoActivity info = openNext(list, LfdjInfoActivity.class);
		waitForWork();
		return info;
	}

	@Test
	public void registerAVisitorAndFindItInTheList()
	{
		register("吴访客", "咨询包裹资费");
		assertTrue(shownDialogText(), shownDialogText().contains("登记成功"));
		Map<String, String> r = record("吴访客");
		assertEquals("来访", r.get("V_LFLB"));
		assertEquals("咨询包裹资费", r.get("V_NRZY"));
		LfdjInfoActivity info = detailOf("吴访客");
		assertTrue(texts(info.getWindow().getDecorView()).contains("咨询包裹资费"));
	}

	/** The list's 查询 sends the name and type chosen (610513) and shows only the records that match them. */
	@Test
	public void listQueryFiltersByNameAndType()
	{
		register("陈访客", "咨询");
		form.findViewById(R.id.head_right_btn).performClick();
		LfdjListActivity list = openNext(form, LfdjListActivity.class);
		waitForWork();
		((EditText) list.findViewById(R.id.et_username_lfdj_list)).setText("陈访客");
		list.findViewById(R.id.btn_query_lfdj_list).performClick();
		waitForWork();
		assertEquals("陈访客", lastRequest("610513").get(0));
		assertEquals(1, ((ListView) list.findViewById(R.id.lv_lfdj_list)).getAdapter().getCount());
		((Spinner) list.findViewById(R.id.sp_lflb_lfdj_list)).setSelection(0);
		list.findViewById(R.id.btn_query_lfdj_list).performClick();
		waitForWork();
		assertEquals("1", lastRequest("610513").get(1));
		assertEquals(0, ((ListView) list.findViewById(R.id.lv_lfdj_list)).getAdapter().getCount());
	}

	@Test
	public void editARecordFromItsDetail()
	{
		register("郑访客", "投诉");
		LfdjInfoActivity info = detailOf("郑访客");
		info.findViewById(R.id.btn_lfdj_edit).performClick();
		form = openNext(info, LfdjActivity.class);
		waitForWork();
		assertEquals("投诉", ((EditText) form.findViewById(R.id.et_content_lfdj)).getText().toString());
		register("郑访客", "表扬窗口服务");
		assertTrue(shownDialogText(), shownDialogText().contains("修改成功"));
		assertEquals("表扬窗口服务", record("郑访客").get("V_NRZY"));
		assertEquals(1, server.rows("lfdj").stream().filter(r -> "郑访客".equals(r.get("V_YHXM"))).count());
	}

	@Test
	public void deleteARecordFromItsDetail()
	{
		register("冯访客", "问路");
		LfdjInfoActivity info = detailOf("冯访客");
		info.findViewById(R.id.head_right_btn).performClick();
		clickDialog("确定");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("删除成功"));
		assertNull(record("冯访客"));
	}

	@Test
	public void nameAndSummaryAreRequired()
	{
		int sent = server.requests("610514").size();
		register("", "咨询");
		assertTrue(shownDialogText(), shownDialogText().contains("请填写姓名"));
		register("王访客", "");
		assertTrue(shownDialogText(), shownDialogText().contains("请填写内容摘要"));
		assertEquals(sent, server.requests("610514").size());
	}
}
