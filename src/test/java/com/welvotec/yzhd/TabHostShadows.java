package com.welvotec.yzhd;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's side of tab screens (MainActivity, YjtdActivity). Robolectric's own TabHost and TabActivity
 * shadows keep tabs in a list and add no views, and it cannot launch an activity inside another; these
 * shadows let the platform's TabHost run and start each tab's activity through Robolectric, its window
 * becoming the tab's content, as a device's LocalActivityManager does.
 */
public class TabHostShadows
{
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup
	{
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec
	{
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup
	{
	}

	@Implements(LocalActivityManager.class)
	public static class TabActivities
	{
		@RealObject
		LocalActivityManager real;
		private final Map<String, Activity> started = new HashMap<>();
		private Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException
		{
			current = started.get(id);
			if (current == null)
			{
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				current = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get();
				ReflectionHelpers.setField(Activity.class, current, "mParent", ReflectionHelpers.getField(real, "mParent"));
				started.put(id, current);
			}
			return current.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id)
		{
			return started.get(id);
		}

		@Implementation
		protected Activity getCurrentActivity()
		{
			return current;
		}
	}
}
