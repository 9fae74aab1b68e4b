/*
 * A Dialog built with the given style and content view, whose window is centered and given the
 * requested width. The window attributes are set right after the content view in the constructor.
 */
package com.welvotec.yzhd.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyDialog extends Dialog {

	public MyDialog(Context context, int width, int height, View layout, int style) {
		super(context, style);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams attributesParams = window.getAttributes();
		attributesParams.width = width;
		attributesParams.gravity = Gravity.CENTER;
		// The changed width and gravity are written back to the window so they take effect for
		// this dialog.
		window.setAttributes(attributesParams);
	}
}
