package com.welvotec.yzhd;

import static com.welvotec.yzhd.JobSleepRunner.wakeUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.YxxtDb;
import com.welvotec.yzhd.login.MainActivity;
import com.welvotec.yzhd.login.PytdActivity;
import com.welvotec.yzhd.tdxt.DeliveryTestBase;
import com.welvotec.yzhd.tdxt.PtqdxzActivity;
import com.welvotec.yzhd.tdxt.PtsetActivity;
import com.welvotec.yzhd.tdxt.PtyjfkActivity;
import com.welvotec.yzsgwd.R;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The app's background jobs; their threads' sleeps are stepped by the test (JobSleepRunner). */
@RunWith(JobSleepRunner.class)
public class BackgroundJobsTest extends DeliveryTestBase
{
	private Thread job;

	@After
	public void stopJob()
	{
		if (job != null)
			job.interrupt();
	}

	private static int sent(String code, String field)
	{
		return (int) server.requests(code).stream().filter(f -> f.contains(field)).count();
	}

	@Test
	public void messageServiceStartedByLoginReportsOncePerDay()
	{
		login("tdry", "Tdry@1234567");
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(messageservice.class.getName(), started.getComponent().getClassName());
		messageservice s = Robolectric.buildService(messageservice.class, started).create().startCommand(0, 1).get();
		job = ReflectionHelpers.getField(s, "messagethread");
		int before = sent("610127", "tdry");
		wakeUntil(() -> sent("610127", "tdry") > before);
		assertEquals("37010003", lastRequest("610127").get(6));
		waitFor(() -> StaticFuncs.getDateTime("yyyyMMdd").equals(DefconfDb.getValue("V_DLRQ")));
		ReflectionHelpers.setField(job, "mIsrunning", false);
	}

	@Test
	public void yzhdTimerReportsPositionAndHeartbeat()
	{
		login("test", "Test@1234567");
		fixAt("36.5,117.0");
		TimeZone zone = TimeZone.getDefault();
		int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
		try
		{
			// positions are reported from 8:00 to 21:59: a zone where it is noon now
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
			YzhdTimer timer = Constant.mYzhdTimer;
			int gps = sent("610114", "117.0"), xt = server.requests("610135").size();
			timer.startTimer();
			timer.task.run();
			waitFor(() -> sent("610114", "117.0") > gps);
			timer.task_xt.run();
			waitFor(() -> server.requests("610135").size() > xt);
			timer.stopTimer();
			timer.stopTimerXt();
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void xzlxTimeAddsUpTheWalk()
	{
		fixAt("36.5,117.0");
		XzlxTime x = XzlxTime.getNewXzlx();
		x.startXzlxTimer();
		x.handler.sendEmptyMessage(1);
		waitFor(() -> "117.0".equals(Constant.mPubProperty.getSystem("V_GPSJD")));
		fixAt("37.0,117.0");
		x.handler.sendEmptyMessage(1);
		waitFor(() -> "50000".equals(Constant.mPubProperty.getSystem("V_XZLX")));
		x.stopXzlxTimer();
		assertEquals("FALSE", Constant.mPubProperty.getSystem("V_XZLXFLAG"));
	}

	private static void pending(String yjhm)
	{
		PtyjxqDb p = new PtyjxqDb();
		p.setSfdm("37");
		p.setYjhm(yjhm);
		p.setTdjh("37010003");
		p.setTdbzdm("1");
		p.setXhrq("20240101");
		p.setXhbc("1");
		p.setTdfkscbz("0");
		Constant.mGtffaDb.save(p);
	}

	@Test
	public void tdgbthreadUploadsRecordsLeftPending()
	{
		MainActivity main = login("tdry", "Tdry@1234567");
		Constant.mPubProperty.setSystem("PtOff-None", "True");
		pending("PA0001");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> sent("600178", "PA0001") > 0 && !Constant.isStop);
		AlertDialog exit = ReflectionHelpers.getField(main, "exitdlg");
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		job = Constant.tdgbthread;
		pending("PA0002");
		wakeUntil(() -> sent("600178", "PA0002") > 0);
		waitFor(() -> "1".equals(Constant.mGtffaDb.findDbModelBySQL("SELECT C_TDFKSCBZ FROM PDA_T_PTYJXQB WHERE V_YJHM='PA0002'").getString("C_TDFKSCBZ")));
	}

	/** 普邮投递 logout (自动同步) with deliveries left: 继续等待 during its upload leaves them to it, each sent once. */
	@Test
	public void continueWaitingDuringTheLogoutUploadSendsEachDeliveryOnce()
	{
		PytdActivity menu = deliveryMenu();
		open(PtsetActivity.class, null).findViewById(R.id.ptset_none).performClick();
		PtqdxzActivity q = tile(menu, "5.");
		waitForWork();
		q.findViewById(R.id.ptqdxz_xz).performClick();
		waitForWork();
		PtyjfkActivity f = tile(menu, "7.");
		for (String mail : List.of("1200000000101", "1200000001101", "1200000001202", "1200000001303"))
		{
			scan(mail);
			waitForWork();
			clickItem(f.findViewById(R.id.yjfk_grid), 1);
			waitForWork();
		}
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		button(DialogInterface.BUTTON_POSITIVE);
		job = Constant.tdgbthread;
		wakeUntil(() -> ShadowLog.getLogsForTag("KKKK").stream().anyMatch(l -> l.msg.equals("离线未上传数据数量：0")));
		assertEquals(4, server.requests("600178").size());
	}

	@Test
	public void yxxtthreadForwardsPendingImages() throws Exception
	{
		PytdActivity menu = deliveryMenu();
		job = Constant.yxxtthread;
		// a pass of the thread before the first photo, while there is no photo table yet
		wakeUntil(() -> ShadowLog.getLogsForTag("KKKK").stream().anyMatch(l -> l.msg.startsWith("影像系统未上传数据数量")));
		waitFor(() -> job.getState() != Thread.State.RUNNABLE);
		waybillPhoto(menu);
		String photo = YxxtDb.GetYxxtInfo("37010003").get(0).getString("V_TPXX");
		wakeUntil(() -> YxxtDb.GetYxxtCount("37010003") == 0);
		assertTrue(forwarded(">" + photo + "</"));
	}
}
