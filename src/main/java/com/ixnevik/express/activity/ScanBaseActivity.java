/*
 * Connects a hardware barcode scanner to registered input controls and gives sound, vibration and
 * text feedback for each scan. onResume posts a task that enables the scanner and attaches
 * mScanListener. onPause cancels that task, disables the scanner and detaches the listener, so
 * scans reach the activity only while it is resumed. A scan-key press starts a scan, and the
 * decoded bytes pass from mScanListener through onScanned to onScan, which picks the
 * BarcodeInputEntity that validates them according to mValidateMode. Subclasses supply playSound
 * and showPrompt and register controls with addBarcodeInputEntity.
 */
package com.ixnevik.express.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixnevik.express.ApplicationCtx;
import com.ixnevik.scan.ScanUtils;
import com.ixnevik.utils.StringUtils;

import java.util.ArrayList;

/**
 * 此Activity包含以下基础功能，其他继承于此Activity：
 * <ul>
 * <li>如果设备支持扫描条码功能，则实现所有扫描条码相关的功能。</li>
 * <li>提供播放声音，震动，文本提示功能。</li>
 * <li>单个EditText控件根据输入条码和条码校验规则进行自动校验：
 * 可使用{@link com.ixnevik.express.activity.BarcodeInputEntity}进行配置控件条码校验规则</li>
 * <li>整个界面内的条码校验：使用{@link #setValidateMode(int)}进行配置内校验模式。</li>
 * <ol><li>基于控件Focus当前控件条码进行校验</li>
 * <li>基于界面所有条码进行校验</li>
 * <li>混合(1和2)进行条码校验</li></ol></ul>
 */
public abstract class ScanBaseActivity extends Activity {

	/**
	 * Sound types passed to playSound. onScan passes SOUND_TYPE_SUCCESS for a passed check and
	 * SOUND_TYPE_WARNING otherwise.
	 */
	protected static final int SOUND_TYPE_SUCCESS = 1;
	protected static final int SOUND_TYPE_WARNING = 2;
	protected static final int SOUND_TYPE_QUERY = 3;
	/**
	 * 扫描校验模式，基于界面所有条码进行校验
	 */
	protected static final int MODE_REGULAR_VALIDATE = 2;
	/**
	 * 扫描校验模式，基于控件Focus当前控件条码进行校验
	 */
	protected static final int MODE_FOCUS_VALIDATE = 1;
	/**
	 * 扫描校验模式，混合(1和2)进行条码校验
	 */
	protected static final int MODE_MIX_VALIDATE = 3;

	/**
	 * 当前上下文
	 */
	protected Context mContext;

	/** 扫描校验模式：默认为mix形式 */
	private int mValidateMode = MODE_MIX_VALIDATE;
	/** 是否启用声音提示，默认为启用 */
	private boolean mSoundAlertEnable = true;
	/** 是否启用震动提示，默认为启用 */
	private boolean mVibrateAlertEnable = true;
	/** 是否启用文本提示，默认为启用 */
	private boolean mTextAlertEnable = true;
	/** 震动提示控件 */
	protected Vibrator mVibrator;

	/** 存储控件及其校验的集合 */
	private ArrayList<BarcodeInputEntity> mEntityList = new ArrayList<BarcodeInputEntity>();

	/**
	 * Bound to the looper of the thread that constructs the activity, so the enable task runs
	 * there; onPause clears it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Copied from the application on every resume; onKeyDown and onKeyUp compare key codes against
	 * it.
	 */
	private int mScanKey;
	/**
	 * True from a scan-key down until its key up, so auto-repeat downs while the key is held don't
	 * call startScan again.
	 */
	private boolean mIsScanKeyDown;
	private ScanUtils mScanManager;
	/**
	 * Fallback prompt ids used by onScan when the entity gives no text; the default 0 means no
	 * prompt, because only ids above 0 are shown.
	 */
	private int mBarcodeErrorPromptId;
	private int mBarcodeSuccessPromptId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onResume, onPause and the key handlers all use mScanManager, so it must be set here
		// before any of them run.
		mScanManager = ScanUtils.getInstance(this);
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ApplicationCtx app = (ApplicationCtx) getApplication();
		// Read again on each resume rather than cached in onCreate.
		mScanKey = app.KEY_SCAN;
		// When PLATFORM is PLATFORM_N1L, enabling the scanner and attaching the listener waits 1500 ms after
		// resume. Otherwise the post still runs only after onResume has returned.
		int delay = (app.PLATFORM == ApplicationCtx.PLATFORM_N1L) ? 1500 : 0;
		mHandler.postDelayed(new Runnable() {
			public void run() {
				ScanBaseActivity.this.mScanManager.setEnable(true);
				ScanBaseActivity.this.mScanManager
						.addListener(ScanBaseActivity.this.mScanListener);
			}
		}, delay);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing pending callbacks first stops a not-yet-run enable task from re-enabling the
		// scanner and re-adding the listener after pause.
		mHandler.removeCallbacksAndMessages(null);
		mScanManager.setEnable(false);
		mScanManager.removeListener(mScanListener);
		// Continuous mode is reset on every pause, so a subclass that wants it must call
		// setContinueScanning again after resuming.
		mScanManager.setContinueScanning(false);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the first down of the scan key starts a scan; repeats while it is held take the
		// else branch and go to the superclass.
		if ((keyCode == this.mScanKey) && (!this.mIsScanKeyDown)) {
			this.mIsScanKeyDown = true;
			this.mScanManager.startScan();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		if ((keyCode == this.mScanKey) && (this.mIsScanKeyDown)) {
			this.mIsScanKeyDown = false;
			// stopScan is sent on release only in continuous mode; in single mode the release just
			// clears the flag.
			if (this.mScanManager.isContinueScanning()) {
				this.mScanManager.stopScan();
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	protected void setContinueScanning(boolean enabled) {
		this.mScanManager.setContinueScanning(enabled);
	}

	private ScanUtils.ScanListener mScanListener = new ScanUtils.ScanListener() {
		public void onScan(ScanUtils scanner, byte[] scanResultData) {
			if (scanResultData == null) {
				return;
			}
			// The bytes are decoded with the platform default charset; an empty result is dropped,
			// so onScanned only gets non-empty text.
			String code = new String(scanResultData);
			if (!StringUtils.isEmpty(code)) {
				ScanBaseActivity.this.onScanned(code);
			}
		}
	};

	/**
	 * 当程序内正确获取到扫描到的数据时回调此方法
	 * 
	 * @param barcode
	 *            扫描到的数据
	 */
	protected void onScanned(String barcode) {
		// A null entity makes onScan choose the target control from mValidateMode.
		this.onScan(barcode, null);
	}

	/**
	 * 校验条码并给出提示；entity不为空时只使用该控件进行校验
	 * 
	 * @param barcode
	 *            扫描输入的条码
	 * @param entity
	 *            调用该方法的条码输入控件
	 */
	public void onScan(String barcode, BarcodeInputEntity entity) {
		boolean ret = false;
		int errorId = -1;
		BarcodeInputEntity input = null;
		
		// An empty barcode runs no check: ret stays false, and only an explicit entity supplies an
		// error text id.
		if (barcode == null || "".equals(barcode)) {
			if (entity != null) {
				errorId = entity.getEmptyTextId();
			} 
		} else if (entity != null) {
			input = entity;
			ret = input.onScan(barcode);
		} else {
			// Focus and mix modes first try the one focused control; in focus mode its result is
			// final even when it fails.
			if (this.mValidateMode == MODE_FOCUS_VALIDATE || this.mValidateMode == MODE_MIX_VALIDATE) {
				for (BarcodeInputEntity ev : this.mEntityList) {
					if ((ev.getTextView() != null)
							&& (ev.getTextView().isFocused())) {
						input = ev;
						ret = ev.onScan(barcode);
						break;
					}
				}
			}
			// The full pass runs in regular mode, or in mix mode when the focused check failed or
			// no control had focus. Example: in mix mode, focused entity A rejects the code and B
			// accepts it, so ret ends true and input becomes B.
			if ((this.mValidateMode == MODE_FOCUS_VALIDATE) || (ret)) {
				
			} else {
				// 依次使用所有控件进行校验，直到校验成功
				for (BarcodeInputEntity ev : this.mEntityList) {
					ret = ev.onScan(barcode);
					if (ret) {
						input = ev;
						break;
					}
				}
			}
		}
		// Every call reaching here, empty barcode included, gets a success or warning sound and a
		// 30 ms vibration, as the enable flags allow.
		if (this.mSoundAlertEnable) {
			if (ret) {
				playSound(SOUND_TYPE_SUCCESS);
			} else {
				playSound(SOUND_TYPE_WARNING);
			}
		}
		if (this.mVibrateAlertEnable) {
			this.mVibrator.vibrate(30L);
		}
		// Text priority is the empty-text id, then the entity's own success or failure text, then
		// the activity-wide id. After a failed full pass in mix mode, input still holds the
		// focused control, so its failure text wins; in regular mode input is null and
		// mBarcodeErrorPromptId is used.
		if (this.mTextAlertEnable) {
			if (errorId > 0) {
				showPrompt(errorId);
			} else if (ret) {
				// ret is true only after a branch above has set input, so input is not null here.
				if (input.getRuleSuccessTextId() > 0) {
					showPrompt(input.getRuleSuccessTextId());
				} else if (this.mBarcodeSuccessPromptId > 0) {
					showPrompt(this.mBarcodeSuccessPromptId);
				}
			} else if (input != null && input.getRuleFailedTextId() > 0) {
				showPrompt(input.getRuleFailedTextId());
			} else if (this.mBarcodeErrorPromptId > 0) {
				showPrompt(this.mBarcodeErrorPromptId);
			}
		}
	}



	/**
	 * 播放声音
	 * 
	 * @param type
	 *            播放声音类型
	 */
	protected abstract void playSound(int type);

	/**
	 * 显示提示文本
	 * 
	 * @param resId
	 *            提示文本Id
	 */
	protected abstract void showPrompt(int resId);

	/**
	 * 添加条码校验控件
	 * 
	 * @param entity
	 *            条码校验控件
	 */
	public void addBarcodeInputEntity(BarcodeInputEntity entity) {
		// The full pass checks entities in insertion order; an entity added twice is checked
		// twice.
		this.mEntityList.add(entity);
	}

	/**
	 * Expects MODE_FOCUS_VALIDATE, MODE_REGULAR_VALIDATE or MODE_MIX_VALIDATE. Any other value
	 * skips the focused check and runs the full pass.
	 */
	public void setValidateMode(int mode) {
		this.mValidateMode = mode;
	}

	/**
	 * 设置扫描时是否具有声音提示功能
	 * 
	 * @param enable
	 *            true 有声音
	 */
	public void setSoundAlertEnable(boolean enable) {
		this.mSoundAlertEnable = enable;
	}

	/**
	 * 设置扫描时是否具有震动提示功能
	 * 
	 * @param enable
	 *            true 有震动
	 */
	public void setVibrateAlertEnable(boolean enable) {
		this.mVibrateAlertEnable = enable;
	}

	/**
	 * 设置扫描时是否具有文本提示功能
	 * 
	 * @param enable
	 *            true 有文本提示
	 */
	public void setTextAlertEnable(boolean enable) {
		this.mTextAlertEnable = enable;
	}

	protected void setBarcodeErrorTextId(int resId) {
		this.mBarcodeErrorPromptId = resId;
	}

	protected void setBarcodeSuccessTextId(int resId) {
		this.mBarcodeSuccessPromptId = resId;
	}

	/**
	 * Sets the text only when the id resolves to a TextView in this activity's content; otherwise
	 * nothing happens.
	 */
	protected void setTitleText(String text, int resId) {
		View view = findViewById(resId);
		if ((view != null) && ((view instanceof TextView))) {
			TextView title = (TextView) view;
			title.setText(text);
		}
	}

	/**
	 * Same as the two-argument form, but searches the given window; a null window is ignored.
	 */
	protected void setTitleText(String text, int resId, Window window) {
		if (window != null) {
			View view = window.findViewById(resId);
			if ((view != null) && ((view instanceof TextView))) {
				TextView title = (TextView) view;
				title.setText(text);
			}
		}
	}
}
