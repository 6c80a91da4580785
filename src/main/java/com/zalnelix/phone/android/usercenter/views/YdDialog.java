/*
 * Shows a framed dialog whose body is a caller's layout or a text message with optional OK and
 * cancel buttons. Constructors set the "yaodian_dialog" content view and initView caches the
 * title, close button and content frame. Callers fill the frame through setContentLayout or
 * setMessage and set listeners before show(), which reads that state to reveal the buttons that
 * have a listener. Clicks on close, OK and cancel return through onClick, matched by ids fetched
 * with getResid.
 */
package com.zalnelix.phone.android.usercenter.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.usercenter.R;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;

public class YdDialog extends Dialog implements android.view.View.OnClickListener
{
  /**
   * Message from setMessage; show() sets up buttons only when it is non-empty.
   */
  private CharSequence showMsg;
  private ImageButton dialog_close;
  private FrameLayout dialog_content;
  private TextView dialog_title;
  /**
   * Non-zero after setContentLayout, making show() skip button setup.
   */
  private int customLayoutId;
  /**
   * Shared by every instance; all resource lookups here go through it.
   */
  public static GlobalUtils globautil = GlobalUtils.getGlobalUtils();

  private	android.content.DialogInterface.OnClickListener positiveListener;
  private android.content.DialogInterface.OnClickListener cancelListener;
  private static final int default_layout_id = R.layout.default_dialog_layout;
  public Context context = null;

  /**
   * Content view is set before initView so its lookups find the views.
   */
  public YdDialog(Context context, int theme) {
    super(context, theme);
    setContentView( globautil.getResid(context, "layout", "yaodian_dialog") );
    this.context = context;
    initView();
  }

  public YdDialog(Context context, boolean cancelable,
      OnCancelListener cancelListener) {

    super(context, cancelable, cancelListener);
    setContentView( globautil.getResid(context, "layout", "yaodian_dialog") );
    this.context = context;
    initView();
  }

  public YdDialog(Context context) {
    // Uses the theme fetched by getResid as a "style" resource.
    this(context,globautil.getResid(context, "style", "YaoDianDialog"));
    this.context = context;
  }

  private void initView(){
    dialog_title = (TextView) findViewById( globautil.getResid(context, "id", "dialog_title_txt") );
    dialog_close = (ImageButton) findViewById( globautil.getResid(context, "id", "dialog_close") );
    dialog_content = (FrameLayout) findViewById( globautil.getResid(context, "id", "dialog_content") );
    // Close clicks come back to onClick, which dismisses the dialog.
    dialog_close.setOnClickListener(this);
  }

  @Override
  public void setTitle(CharSequence title) {
    dialog_title.setText(title);
  }

  @Override
  public void onClick(View v) {
    // OK and cancel pass this dialog and the button's id to their listener and leave the dialog
    // open.
    int id = v.getId();
    int close = globautil.getResid(context, "id", "dialog_close");
    int ok = globautil.getResid(context, "id", "btn_ok");
    int cancel = globautil.getResid(context, "id", "btn_cancel");
    if( id == close ){
      dismiss();
    }
    if( id == ok ){
      positiveListener.onClick(this,ok);
    }
    if( id == cancel ){
      cancelListener.onClick(this,cancel);
    }
  }

  /**
   * Replaces the frame's contents, message layout included, and makes show() ignore message and
   * listeners.
   */
  public void setContentLayout( int resId ){
    customLayoutId = resId;
    View layout = getLayoutInflater().inflate(resId, null);
    dialog_content.removeAllViews();
    dialog_content.addView(layout);
  }

  @Override
  public void show() {
    if( customLayoutId != 0 ){
      super.show();
    }else{
      if( showMsg != null && !"".equals(showMsg) ){
        // Buttons are configured only if at least one listener is set.
        if(positiveListener != null || cancelListener != null){
          LinearLayout ok_cancel_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "ok_cancel_layout"));
          ok_cancel_layout.setVisibility(View.VISIBLE);
          Button ok = (Button) findViewById( globautil.getResid(context, "id", "btn_ok") );
          // The click handler is attached even when the button is then hidden; a GONE view
          // receives no clicks.
          ok.setOnClickListener(this);
          if(positiveListener == null)
            ok.setVisibility(View.GONE);
          else
            ok.setVisibility(View.VISIBLE);
          Button cancel = (Button) findViewById( globautil.getResid(context, "id", "btn_cancel") );
          cancel.setOnClickListener(this);
          if(cancelListener == null)
            cancel.setVisibility(View.GONE);
          else
            cancel.setVisibility(View.VISIBLE);
        }
      }
      super.show();
    }

  }


  public void setMessage(CharSequence showMsg) {
    // Null or empty input is ignored. The first call inflates the default message layout into the
    // frame, since its text view is not yet found; later calls only update that view.
    if( showMsg != null && !"".equals(showMsg) ){
      this.showMsg = showMsg;
      TextView msg = (TextView) findViewById( globautil.getResid(context, "id", "default_dialog_content_txt") );
      if( msg != null ){
        msg.setText(showMsg);
      }else{
        LayoutInflater lf = this.getLayoutInflater();
        View layout = lf.inflate(globautil.getResid(context, "layout", "default_dialog_layout"), null);
        dialog_content.removeAllViews();
        dialog_content.addView(layout);
        TextView msg1 = (TextView) findViewById( globautil.getResid(context, "id", "default_dialog_content_txt") );
        msg1.setText(showMsg);
      }
    }
  }

  public void setCancelBtnListener(android.content.DialogInterface.OnClickListener listener) {
    cancelListener = listener;
  }

  public void setPositiveBtnListener(android.content.DialogInterface.OnClickListener listener) {
    positiveListener = listener;
  }


  public TextView getDefaultText(){
    // Looked up on every call, so it follows whatever layout the frame holds now.
    return (TextView)findViewById( globautil.getResid(context, "id", "default_dialog_content_txt") );
  }

  public ViewGroup getContentView(){
    return dialog_content;
  }

  public void setCloseEnable(boolean state){//关闭是否可用；
    // Only the close button is affected; back-key cancellation is separate.
    dialog_close.setEnabled(state);
  }

  /*
   * 得到对话框内容
   */
  public String getMessage() {
    // toString drops any styling carried by a Spanned message.
    return showMsg == null ? null : showMsg.toString();
  }

}
