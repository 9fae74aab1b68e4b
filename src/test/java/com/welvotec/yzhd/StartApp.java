package com.welvotec.yzhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvotec.yzhd.login.LoginByPhoneActivity;
import com.welvotec.yzhd.login.MainActivity;
import com.welvotec.yzsgwd.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README, "Start"): starts the app at its launcher under Robolectric, the stand-in server
 * running, and prints the screen it ends on. Not a test: the test command runs the *Test classes only.
 * -Duser= -Dpassword= log in (-Dbind=1 also binds the test office's accounts, so 收寄 and 报刊 show);
 * -Dserver=host:port points the app at a stand-in already started instead of the one the test starts.
 */
public class StartApp extends AppTestBase
{
	private final StringBuilder out = new StringBuilder();

	@Override
	@Before
	public void pointAtServer() throws Exception
	{
		super.pointAtServer();
		String given = System.getProperty("server");
		if (given == null)
			return;
		String[] hp = given.split(":");
		Constant.mPubProperty.setSolid(Constant.KEY_SERIP, hp[0]);
		Constant.mPubProperty.setSolid(Constant.KEY_SERPORT, hp[1]);
		Constant.mUipsysClient.setAddress(hp[0], hp[1]);
	}

	@Test
	public void start() throws Exception
	{
		String user = System.getProperty("user"), password = System.getProperty("password", "");
		Activity screen;
		if (user != null && System.getProperty("bind") != null)
			screen = loginAndBind(user, password);
		else
		{
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity loading = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
			waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
			screen = open(LoginByPhoneActivity.class, shadowOf(loading).getNextStartedActivity());
			if (user != null)
				screen = logIn((LoginByPhoneActivity) screen, user, password);
		}
		waitForWork();
		print(screen);
		System.out.println("==== screen ====\n" + out + "================");
	}

	/** Types the user and password, taps 登录; returns MainActivity once the base-data update is done, else the login screen. */
	private static Activity logIn(LoginByPhoneActivity a, String user, String password)
	{
		((EditText) a.findViewById(R.id.login_username)).setText(user);
		((EditText) a.findViewById(R.id.login_password)).setText(password);
		a.findViewById(R.id.btn_login).performClick();
		if (ShadowToast.getLatestToast() != null)
			return a; // refused before sending
		waitFor(() -> shownDialog() != null);
		if (!shownDialogText().contains("基础数据更新完成"))
			return a;
		clickDialog("确定");
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return open(MainActivity.class, shadowOf(a).getNextStartedActivity());
	}

	private void print(Activity a)
	{
		out.append("activity: ").append(a.getClass().getName()).append('\n');
		if (a instanceof TabActivity)
		{
			TabHost tabs = ((TabActivity) a).getTabHost();
			for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++)
			{
				tabs.setCurrentTab(i);
				waitForWork();
				Activity tab = ((TabActivity) a).getLocalActivityManager().getActivity(tabs.getCurrentTabTag());
				out.append("tab: ").append(texts(tabs.getTabWidget().getChildTabViewAt(i)).trim())
						.append(" (").append(tab.getClass().getSimpleName()).append(")\n");
				walk(tab.getWindow().getDecorView(), "  ");
			}
			tabs.setCurrentTab(0);
		}
		else
			walk(a.getWindow().getDecorView(), "  ");
		Dialog d = shownDialog();
		if (d != null && ownedBy(d.getContext(), a))
			walk(d.getWindow().getDecorView(), "dialog: ");
		if (ShadowToast.getLatestToast() != null)
			out.append("message: ").append(oneLine(texts(ShadowToast.getLatestToast().getView()))).append('\n');
		Intent next = shadowOf(a).peekNextStartedActivity();
		if (next != null && next.getComponent() != null)
			out.append("opened over it: ").append(next.getComponent().getShortClassName()).append('\n');
	}

	/** One line per label, field, button, choice and menu/list entry shown, in layout order. */
	private void walk(View v, String in)
	{
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof AdapterView && !(v instanceof Spinner))
		{
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				out.append(in).append("entry: ").append(oneLine(texts(list.getAdapter().getView(i, null, list)))).append('\n');
			return;
		}
		if (v instanceof Spinner && ((Spinner) v).getSelectedItem() != null)
			out.append(in).append("choice: ").append(((Spinner) v).getSelectedItem()).append('\n');
		else if (v instanceof EditText)
			out.append(in).append("field: ").append(((EditText) v).getHint() == null ? "" : ((EditText) v).getHint() + " ")
					.append('[').append(((EditText) v).getText()).append("]\n");
		else if (v instanceof CompoundButton)
			out.append(in).append(((CompoundButton) v).isChecked() ? "[x] " : "[ ] ").append(((TextView) v).getText()).append('\n');
		else if (v instanceof Button && ((Button) v).getText().length() > 0)
			out.append(in).append("button: ").append(((Button) v).getText()).append('\n');
		else if (!(v instanceof Button) && v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0)
			out.append(in).append(oneLine(((TextView) v).getText().toString())).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				walk(((ViewGroup) v).getChildAt(i), in);
	}

	/** Whether the dialog's context is the screen or one of its tabs. */
	private static boolean ownedBy(Context c, Activity a)
	{
		while (!(c instanceof Activity) && c instanceof ContextWrapper)
			c = ((ContextWrapper) c).getBaseContext();
		return c == a || c instanceof Activity && ((Activity) c).getParent() == a;
	}

	private static String oneLine(String s)
	{
		return s.trim().replace("\n\n", " | ").replace("\n", " ");
	}
}
