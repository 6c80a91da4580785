/*
 * Builds a themed dialog from a fixed frame that has a title, a close button and a content frame,
 * and lets callers fill that frame with their own layout or with a text message. When a message is
 * set, the message goes into a default layout that is inflated on demand. show() then decides
 * whether to reveal OK/Cancel buttons, based on the message and the listeners stored by the
 * setters. Call the setters before show(): the button setup happens only inside show(), and a
 * custom layout makes it skip that setup entirely.
 */
package com.zalnelix.phone.android.koudai.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.koudai.R;

public class YdDialog extends Dialog implements android.view.View.OnClickListener{

	private TextView dialog_title;
	private ImageButton dialog_close;
	private FrameLayout dialog_content;
	/**
	 * Last non-empty message given to setMessage; show() checks it when deciding on buttons, and
	 * getMessage returns it.
	 */
	private CharSequence showMsg;
	/**
	 * Zero until setContentLayout runs; setMessage never resets it, so a custom layout set earlier
	 * still makes show() skip the button setup.
	 */
	private int customLayoutId;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener cancelListener;
	
	public YdDialog(Context context) {
		this(context, R.style.YaoDianDialog);
	}
	
	public YdDialog(Context context,int theme){
		super(context,theme);
		setContentView(R.layout.yaodian_dialog);
		initView();
	}

	public YdDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		setContentView(R.layout.yaodian_dialog);
		initView();
	}
	
	/**
	 * Must run after setContentView, because findViewById only searches the layout that is already
	 * set.
	 */
	private void initView(){
		dialog_title = (TextView) findViewById(R.id.dialog_title_txt);
		dialog_close = (ImageButton) findViewById(R.id.dialog_close);
		dialog_content = (FrameLayout) findViewById(R.id.dialog_content);
		dialog_close.setOnClickListener(this);
	}
	
	@Override
	public void setTitle(CharSequence title){
		dialog_title.setText(title);
	}
	
	private static final int default_layout_id = R.layout.default_dialog_layout;

	
	/**
	 * OK and Cancel pass their resource id as the 'which' argument and do not dismiss the dialog,
	 * so a listener that wants it closed must call dismiss itself.
	 */
	public void onClick(View v){
		switch(v.getId()){
			case R.id.dialog_close:
				dismiss();
				break;
			
			case R.id.btn_ok:
				positiveListener.onClick(YdDialog.this,R.id.btn_ok);
				break;
				
			case R.id.btn_cancel:
				cancelListener.onClick(YdDialog.this,R.id.btn_cancel);
				break;
		}
	}
	
	public void setContentLayout(int resId){
		customLayoutId = resId;
		// Inflating with a null parent means the resource's root layout_ attributes are not
		// applied by the frame.
		View layout = this.getLayoutInflater().inflate(resId,null);
		dialog_content.removeAllViews();
		dialog_content.addView(layout);
	}
	
	@Override
	public void show(){
		
		if(customLayoutId != 0)
		{
			super.show();
		}else{
			// Buttons appear only if a non-empty message exists and at least one listener is set;
			// for example, a message with only a positive listener shows OK and hides Cancel.
			if(showMsg != null && !"".equals(showMsg) && (positiveListener!=null||cancelListener!=null))
			{
				LinearLayout ok_cancel_layout = (LinearLayout) findViewById(R.id.ok_cancel_layout);
				ok_cancel_layout.setVisibility(View.VISIBLE);
				Button positiveBtn = (Button) findViewById(R.id.btn_ok);
				positiveBtn.setOnClickListener(this);
				if(positiveListener == null)
					positiveBtn.setVisibility(android.view.View.GONE);
				else positiveBtn.setVisibility(android.view.View.VISIBLE);
				
				Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
				cancelBtn.setOnClickListener(this);
				if(cancelListener == null)
				{
					cancelBtn.setVisibility(android.view.View.GONE);
				}
				else cancelBtn.setVisibility(android.view.View.VISIBLE);
			}
			super.show();
		}
	}
	
	public void setMessage(CharSequence s){
		// A null or empty message is ignored and the previous message stays.
		if(s == null || "".equals(s)) return;
		showMsg = s;
		TextView msg = (TextView) findViewById(R.id.default_dialog_content_txt);
		// Reuses the text view if the default layout is already in place; otherwise it inflates
		// that layout, which replaces any custom content in the frame.
		if(msg != null){
			msg.setText(s);
		}
		else{
			LayoutInflater inflater = this.getLayoutInflater();
			View layout = inflater.inflate(default_layout_id,null);
			dialog_content.removeAllViews();
			dialog_content.addView(layout);
			msg = (TextView) findViewById(R.id.default_dialog_content_txt);
			msg.setText(s);
		}
		
	}
	
	public void setCancelBtnListener(DialogInterface.OnClickListener listener){
		cancelListener = listener;
	}
	
	public void setPositiveBtnListener(DialogInterface.OnClickListener listener){
		positiveListener = listener;
	}
	
	/**
	 * Returns null until setMessage has inflated the default layout.
	 */
	public TextView getDefaultText(){
		return (TextView) findViewById(R.id.default_dialog_content_txt);
	}
	
	public ViewGroup getContentView(){
		return dialog_content;
	}
	
	/**
	 * Affects only the close button; other ways of cancelling are left as they are.
	 */
	public void setCloseEnable(boolean state){
		dialog_close.setEnabled(state);
	}
	
	public String getMessage(){
		return showMsg == null ? null : showMsg.toString();
	}

}
