package com.welvotec.gtffa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.exception.ViewException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;

/**
 * 界面基类：setContentView 后按 @ViewInject 注入控件与事件，另有语音提示与底部按钮栏
 */
public class GtffaActivity extends Activity
{
	private TextToSpeech mTts = null;
	private boolean mTtsReady = false;
	private String mSpeakText = null;
	private LinearLayout mFootLayout = null;
	
	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		injectViews();
	}
	
	private void injectViews()
	{
		for(Class<?> c = getClass();c != GtffaActivity.class;c = c.getSuperclass())
		{
			for(Field field : c.getDeclaredFields())
			{
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if(inject == null)continue;
				View view = findViewById(inject.id());
				if(view == null)continue;
				try
				{
					field.setAccessible(true);
					field.set(this, view);
				}
				catch(Exception e)
				{
					throw new ViewException(field.getName() + ": " + e);
				}
				if(inject.click().length() > 0)
				{
					view.setOnClickListener(new EventListener(inject.click()));
				}
				if(inject.checked().length() > 0 && view instanceof CompoundButton)
				{
					((CompoundButton)view).setOnCheckedChangeListener(new EventListener(inject.checked()));
				}
				if(inject.select().selected().length() > 0 && view instanceof AdapterView)
				{
					((AdapterView<?>)view).setOnItemSelectedListener(new EventListener(inject.select().selected()));
				}
			}
		}
	}
	
	/** 事件到来时才按名称查找方法，找不到时只记日志、不处理（SystemSetActivity 等绑定了不存在的方法） */
	private class EventListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener
	{
		private String mMethodName = null;
		
		public EventListener(String methodName)
		{
			mMethodName = methodName;
		}
		
		private void invoke(Class<?>[] types, Object... args)
		{
			for(Class<?> c = GtffaActivity.this.getClass();c != null;c = c.getSuperclass())
			{
				try
				{
					Method method = c.getDeclaredMethod(mMethodName, types);
					method.setAccessible(true);
					method.invoke(GtffaActivity.this, args);
					return;
				}
				catch(NoSuchMethodException e)
				{
					continue;
				}
				catch(InvocationTargetException e)
				{
					if(e.getCause() instanceof RuntimeException)throw (RuntimeException)e.getCause();
					if(e.getCause() instanceof Error)throw (Error)e.getCause();
					throw new RuntimeException(e.getCause());
				}
				catch(IllegalAccessException e)
				{
					throw new ViewException(e.toString());
				}
			}
			Log.w("GtffaActivity", "no method " + mMethodName + Arrays.toString(types) + " in " + GtffaActivity.this.getClass().getName());
		}
		
		@Override
		public void onClick(View v)
		{
			invoke(new Class<?>[] {View.class}, v);
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			invoke(new Class<?>[] {CompoundButton.class, boolean.class}, buttonView, isChecked);
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			invoke(new Class<?>[] {AdapterView.class, View.class, int.class, long.class}, parent, view, position, id);
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	}
	
	/**
	 * 语音读出文字（第一次调用时启动语音引擎，就绪后读出最后一次的文字）
	 */
	public void speak(String text)
	{
		mSpeakText = text;
		if(mTts == null)
		{
			mTts = new TextToSpeech(this, new TextToSpeech.OnInitListener()
			{
				@Override
				public void onInit(int status)
				{
					mTtsReady = status == TextToSpeech.SUCCESS;
					speakNow();
				}
			});
		}
		speakNow();
	}
	
	private void speakNow()
	{
		if(!mTtsReady || mTts == null || mSpeakText == null)return;
		mTts.setLanguage(Locale.CHINA);
		mTts.speak(mSpeakText, TextToSpeech.QUEUE_FLUSH, null);
		mSpeakText = null;
	}
	
	@Override
	protected void onDestroy()
	{
		if(mTts != null)mTts.shutdown();
		super.onDestroy();
	}
	
	/** 底部按钮栏，addFootButton 往其中添加按钮 */
	public void setFootLayout(LinearLayout footLayout)
	{
		mFootLayout = footLayout;
	}
	
	/**
	 * 底部按钮：前三个直接显示，多出的放在“更多”按钮打开的“请选择”对话框里
	 */
	public void addFootButton(final String[] texts, final View.OnClickListener[] listeners)
	{
		mFootLayout.removeAllViews();
		for(int i = 0;i < texts.length && i < 3;i++)
		{
			addFootButton(texts[i], listeners != null && listeners.length > i ? listeners[i] : null);
		}
		if(texts.length <= 3)return;
		
		addFootButton("更多", new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				new AlertDialog.Builder(GtffaActivity.this).setTitle("请选择")
					.setItems(Arrays.copyOfRange(texts, 3, texts.length), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if(listeners != null && listeners.length > which + 3 && listeners[which + 3] != null)listeners[which + 3].onClick(v);
						}
					}).show();
			}
		});
	}
	
	private void addFootButton(String text, View.OnClickListener listener)
	{
		Button button = new Button(this);
		button.setText(text);
		button.setSingleLine(true);
		button.setOnClickListener(listener);
		if(mFootLayout.getOrientation() == LinearLayout.HORIZONTAL)
		{
			mFootLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		else
		{
			mFootLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
