package com.welvotec.yzhd.bkls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.login.MainActivity;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

/** The 报刊 tab's screens (BklsActivity for test, KbwdBklsActivity for kbwd) and the inputs they take. */
public abstract class NewspaperTestBase extends AppTestBase
{
	/** Logs in, binds the accounts and shows the 报刊 tab; returns its menu screen. */
	protected static Activity newspaperTab(String user, String password)
	{
		MainActivity main = loginAndBind(user, password);
		main.getTabHost().setCurrentTabByTag("bkls");
		shadowOf(Looper.getMainLooper()).idle();
		return main.getLocalActivityManager().getActivity("bkls");
	}

	/** Taps the menu item showing the text and opens the screen it starts. */
	protected static <T extends Activity> T menu(Activity tab, String text, Class<T> cls)
	{
		return openMenu(tab, menuItem(tab, text), cls);
	}

	/** The position of the menu item showing the text. */
	protected static int menuItem(Activity tab, String text)
	{
		GridView grid = tab.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (texts(grid.getAdapter().getView(i, null, grid)).contains(text))
				return i;
		throw new AssertionError("no menu item " + text);
	}

	/** Types into a field with a search icon and taps the icon; waits for the screen's work. */
	protected static void search(RightEditView field, String text)
	{
		field.setText(text);
		field.getChildAt(1).performClick();
		waitForWork();
	}

	protected static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Picks a spinner item as a user does (the year lists offer this year first). */
	protected static void pick(Spinner s, int pos)
	{
		if (s.getSelectedItemPosition() == pos && s.getCount() > 1)
		{
			// picked again, so that the screen hears of it even if it missed the first selection
			s.setSelection(pos == 0 ? 1 : 0);
			shadowOf(Looper.getMainLooper()).idle();
		}
		s.setSelection(pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the result a finished screen set back to the screen that started it. */
	protected static void returnTo(Activity parent, Activity child)
	{
		if (!child.isFinishing())
			throw new AssertionError(child.getClass().getSimpleName() + " did not finish; toast: " + toastText() + "; dialog: " + shownDialogText());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the number into the digit input dialog that shows and confirms it. */
	protected static void enterDigits(String value)
	{
		((EditText) shownDialog().findViewById(R.id.edit_bkls_sl)).setText(value);
		clickDialog("确定");
	}

	/** Waits until a dialog shows the text (the screen's work has answered). */
	protected static void waitForDialog(String text)
	{
		waitFor(() -> shownDialogText().contains(text));
	}
}
