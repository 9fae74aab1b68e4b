package com.welvotec.yzhd.zdgl;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzsgwd.R;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 日志查看：显示MyLog写入的日志文件（过长时只显示最后部分）
 */
public class XtrzActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_left_btn, click = "btnExitClick")
	Button mExit;
	@ViewInject(id = R.id.xtrz_text)
	TextView mLogText;

	private static final int MAX_SHOW = 64 * 1024;//最多显示的字节数
	private String mLog = "";
	private String err = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xtrz);
		addActivity(this);
		mTopTitle.setText("日志查看");
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
		showDialog("", "正在读取日志...");
	}

	@Override
	protected void doTimeMethod() {
		err = "";
		mLog = "";
		File file = MyLog.getLogFile();
		if (!file.exists()) {
			return;
		}
		try {
			RandomAccessFile raf = new RandomAccessFile(file, "r");
			long start = Math.max(0, raf.length() - MAX_SHOW);
			byte[] buf = new byte[(int) (raf.length() - start)];
			raf.seek(start);
			raf.readFully(buf);
			raf.close();
			mLog = new String(buf, "UTF-8");
		} catch (Exception e) {
			err = "读取日志失败：" + e.getMessage();
		}
	}

	@Override
	protected void doReturnMethod() {
		if (err.length() != 0) {
			mLogText.setText(err);
		} else {
			mLogText.setText(mLog.length() == 0 ? "暂无日志" : mLog);
		}
	}

	public void btnExitClick(View v) {
		finish();
	}
}
