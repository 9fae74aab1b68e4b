/*
 * Builds a dialog in code from three stacked layers: a title bar, a content area holding either a
 * message or a caller's view, and a row of buttons. Builder setters store text and listeners and
 * return the builder for chaining; the int overloads turn resource ids into text through
 * context.getText. create() assembles the views and wires each button's click to its stored
 * listener, passing the dialog and a button constant. It also keeps the message TextView on the
 * dialog, so setMessage can change the message later.
 */
package com.welvotec.gtffa.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzsgwd.R;

public class CustomDialog extends Dialog {
	
	/**
	 * Set only by Builder.create when a message was given; null otherwise.
	 */
	TextView messageView = null;
	
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public CustomDialog(Context context) {
		super(context);
	}
	
	/**
	 * Does nothing unless the dialog was built with a message, because messageView is null
	 * otherwise.
	 */
	public void setMessage(String message)
	{
		if( messageView!=null ) {
			messageView.setText(message);
		}	
	}
	
	/**
	 * All text and view fields start null, and create reads them once, so calling a setter after
	 * create does not change a dialog already made.
	 */
	public static class Builder {
		private Context context;
		
		private String title = null;
		
		private String message = null;
		
		private String positiveButtonText = null;
		private String negativeButtonText = null;
		
		private android.content.DialogInterface.OnClickListener positiveButtonClickListener;
		private android.content.DialogInterface.OnClickListener negativeButtonClickListener;
		
		private View contentView = null;
		
		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}
		
		public Builder setPositiveButton(int positiveButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Uses the R.style.Dialog theme. A layer's parts are added only for values that are set,
		 * so a builder with no button text gives an empty button row.
		 */
		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			
			LinearLayout titleLayer = new LinearLayout(context);
			titleLayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			titleLayer.setBackgroundResource(R.drawable.header);
			titleLayer.setOrientation(LinearLayout.HORIZONTAL);
	
			TextView titleText = new TextView(context);
			titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			titleText.setPadding(8, 0, 8, 0);
			titleText.setBackgroundResource(R.drawable.title);
			titleText.setTextAppearance(context, R.style.DialogText_Title);
			titleLayer.addView(titleText);
			
			LinearLayout contentLayer = new LinearLayout(context);
			contentLayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			
			contentLayer.setBackgroundResource(R.drawable.center);
			contentLayer.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout buttonLayer = new LinearLayout(context);
			buttonLayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			
			buttonLayer.setBackgroundResource(R.drawable.footer);
			buttonLayer.setOrientation(LinearLayout.HORIZONTAL);
			
			

			// Falls back to a fixed placeholder title when none was set.
			if (title==null) {
				titleText.setText("标题");
			} else {
				titleText.setText(title);
			}
			
	
			// set the content message
			if (message != null) {
				// When both a message and a content view are set, only the message is shown; the
				// content view is used only when the message is null.
				TextView messageView = new TextView(context);
				dialog.messageView = messageView;
				messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
	
				messageView.setPadding(8, 12, 0, 12);
				messageView.setText(message);
				
				messageView.setTextAppearance(context, R.style.DialogText);
	
				contentLayer.addView(messageView);
			} else if (contentView != null) {
				
				contentLayer.addView(contentView, 
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.MATCH_PARENT));		
			}
		
			
			// set the confirm button
			if (positiveButtonText != null) {

				Button positiveButton = new Button(context);
				// A zero width with weight 1 shares the row evenly: with both buttons each gets
				// half, with one it gets the full width.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.weight = 1.0f;
				lp.setMargins(0, 3, 0, 0);
				positiveButton.setLayoutParams(lp);
				
				positiveButton.setSingleLine();
				
				positiveButton.setText(positiveButtonText);
				positiveButton.setTextAppearance(context, R.style.DialogText);
				// The click only calls the listener, if one is set, with the dialog and
				// BUTTON_POSITIVE; it does not dismiss the dialog, so the listener must do that.
				positiveButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (positiveButtonClickListener != null) {
							positiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
				
				buttonLayer.addView(positiveButton);
			}
			
			
			// set the cancel button
			if (negativeButtonText != null) {
	
				Button negativeButton = new Button(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.weight = 1.0f;
				lp.setMargins(0, 3, 0, 0);
				negativeButton.setLayoutParams(lp);
				
				negativeButton.setSingleLine();
				
				negativeButton.setText(negativeButtonText);
				negativeButton.setTextAppearance(context, R.style.DialogText);
				
				// Same as the positive button but passes BUTTON_NEGATIVE; the dialog stays open
				// unless the listener closes it.
				negativeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (negativeButtonClickListener != null) {
							negativeButtonClickListener
									.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
				
				buttonLayer.addView(negativeButton);
			}
	
			
			LinearLayout mainLayer = new LinearLayout(context);
			// Both the width and the minimum width come from StaticFuncs.getScreenWidth(context).
			mainLayer.setLayoutParams(new LinearLayout.LayoutParams(StaticFuncs.getScreenWidth(context), 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			mainLayer.setMinimumWidth(StaticFuncs.getScreenWidth(context));
			mainLayer.setOrientation(LinearLayout.VERTICAL);
			
			// The order of these calls sets the layers top to bottom: title, then content, then
			// buttons.
			mainLayer.addView(titleLayer);
			mainLayer.addView(contentLayer);
			mainLayer.addView(buttonLayer);
			
			// The built layout becomes the dialog's whole content.
			dialog.setContentView(mainLayer);
			
					
			return dialog;
		}
	}
}
