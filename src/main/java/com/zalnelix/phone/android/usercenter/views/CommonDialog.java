/*
 * Builds a framed dialog whose body is either a caller's layout or a plain message with optional
 * OK and cancel buttons. Each constructor sets the "yaodian_dialog" content view, then initView
 * caches the title, close button and content frame. Callers fill the frame through
 * setContentLayout or setMessage, set button listeners and texts, then call show(), which reads
 * that state to decide which buttons to reveal. Clicks on the close, OK and cancel buttons all
 * come back through onClick, which matches the clicked view's id against ids fetched with
 * getResid.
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

public class CommonDialog extends Dialog implements android.view.View.OnClickListener {

  /**
   * Message last accepted by setMessage; show() builds the button row only when this is non-null
   * and non-empty.
   */
  private CharSequence showMsg;


  private ImageButton dialog_close;
  private FrameLayout dialog_content;
  private TextView dialog_title;
  /**
   * Non-zero once setContentLayout has run, which makes show() skip all button setup.
   */
  private int customLayoutId;
  /**
   * Shared by every instance; all layout, style and id lookups in this class go through its
   * getResid.
   */
  public static GlobalUtils globalutils = GlobalUtils.getGlobalUtils();
  /**
   * Label texts are stored only when non-empty; show() applies the positive and cancel ones,
   * otherwise the layout's own label stays.
   */
  private String positiveBtnTxt;
  private String prepareBtnTxt;
  private String cancelBtnTxt;
  private android.content.DialogInterface.OnClickListener positiveListener;
  private android.content.DialogInterface.OnClickListener cancelListener;
  private android.content.DialogInterface.OnClickListener prepareListener;
  private static final int default_layout_id = R.layout.default_dialog_layout;
  private Context context;


  /**
   * The content view must be set before initView, because initView finds its views inside that
   * layout.
   */
  public CommonDialog(Context context, int theme) {

    super(context, theme);
    setContentView(globalutils.getResid(context, "layout", "yaodian_dialog"));
    this.context = context;
    initView();
  }

  public CommonDialog(Context context) {
    // Delegates with the theme fetched by getResid as a "style" resource.
    this(context, globalutils.getResid(context, "style", "YaoDianDialog"));
  }

  public CommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    setContentView(globalutils.getResid(context, "layout", "yaodian_dialog"));
    this.context = context;
    initView();
  }

  private void initView() {
    dialog_title = (TextView) findViewById(globalutils.getResid(context, "id", "dialog_title_txt"));
    dialog_close = (ImageButton) findViewById(globalutils.getResid(context, "id", "dialog_close"));
    dialog_content = (FrameLayout) findViewById(globalutils.getResid(context, "id", "dialog_content"));
    // Routes close clicks to onClick below, which dismisses the dialog.
    dialog_close.setOnClickListener(this);
  }

  @Override
  public void setTitle(CharSequence title) {
    dialog_title.setText(title);
  }

  @Override
  public void onClick(View v) {
    // Ids are fetched again on each click; OK and cancel forward this dialog and the button's id
    // as the which argument, and do not dismiss the dialog themselves.
    int id = v.getId();
    int close = globalutils.getResid(context, "id", "dialog_close");
    int ok = globalutils.getResid(context, "id", "btn_ok");
    int cancel = globalutils.getResid(context, "id", "btn_cancel");
    if (id == close) {
      dismiss();
    }
    if (id == ok) {
      positiveListener.onClick(this, globalutils.getResid(context, "id", "btn_ok"));
    }
    if (id == cancel) {
      cancelListener.onClick(this, globalutils.getResid(context, "id", "btn_cancel"));
    }
  }

  /**
   * Replaces anything already in the frame, including a message layout; from here on show()
   * ignores the message and listeners.
   */
  public void setContentLayout(int resId) {
    customLayoutId = resId;
    View layout = getLayoutInflater().inflate(resId, null);
    dialog_content.removeAllViews();
    dialog_content.addView(layout);
  }

  public void show() {
    if (customLayoutId != 0) {
      super.show();
    } else {
      // With no message the dialog is shown without touching the button row.
      if (showMsg != null && !"".equals(showMsg)) {
        // The row stays in its layout default state unless at least one listener is set.
        if (positiveListener != null || cancelListener != null || prepareListener != null) {
          LinearLayout ok_cancel_layout = (LinearLayout) findViewById(globalutils.getResid(context, "id", "ok_cancel_layout"));
          ok_cancel_layout.setVisibility(View.VISIBLE);
          Button positiveBtn = (Button) findViewById(globalutils.getResid(context, "id", "btn_ok"));
          // A button with no listener is hidden, so only buttons the caller wired up can be
          // clicked.
          if (positiveListener == null) {
            positiveBtn.setVisibility(View.GONE);
          } else {
            positiveBtn.setOnClickListener(this);
            if (positiveBtnTxt != null && !positiveBtnTxt.equals("")) {
              positiveBtn.setText(positiveBtnTxt);
            }
            positiveBtn.setVisibility(View.VISIBLE);
          }
          Button cancelBtn = (Button) findViewById(globalutils.getResid(context, "id", "btn_cancel"));
          if (cancelListener == null) {
            cancelBtn.setVisibility(View.GONE);
          } else {
            if (cancelBtnTxt != null && !cancelBtnTxt.equals("")) {
              cancelBtn.setText(cancelBtnTxt);
            }
            cancelBtn.setOnClickListener(this);
            cancelBtn.setVisibility(View.VISIBLE);
          }
        }
      }
      super.show();
    }
  }

  /**
   * Null or empty input is ignored and the previous message kept. The first call finds no message
   * view, inflates the default layout into the frame and sets its text; later calls just update
   * that view, e.g. setMessage("A") inflates, setMessage("B") only changes the text.
   */
  public void setMessage(CharSequence showMsg) {
    if (showMsg != null && !"".equals(showMsg)) {
      this.showMsg = showMsg;
      TextView msg = (TextView) findViewById(globalutils.getResid(context, "id", "default_dialog_content_txt"));
      if (msg != null) {
        msg.setText(showMsg);
      } else {
        LayoutInflater lf = getLayoutInflater();
        View layout = lf.inflate(globalutils.getResid(context, "layout", "default_dialog_layout"), null);
        dialog_content.removeAllViews();
        dialog_content.addView(layout);
        TextView msg1 = (TextView) findViewById(globalutils.getResid(context, "id", "default_dialog_content_txt"));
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

  public void setPrepareBtnListener(android.content.DialogInterface.OnClickListener listener) {
    prepareListener = listener;
  }

  /**
   * Null or empty text is ignored, leaving any earlier label in place.
   */
  public void setPositiveBtnTxt(String txt) {
    if (txt != null && !"".equals(txt)) {
      positiveBtnTxt = txt;
    }
  }

  public void setCancelBtnTxt(String txt) {
    if (txt != null && !"".equals(txt)) {
      cancelBtnTxt = txt;
    }
  }

  public void setPrepareBtnTxt(String txt) {
    if (txt != null && !"".equals(txt)) {
      prepareBtnTxt = txt;
    }
  }


  public TextView getDefaultText() {
    // Looked up on each call, so it reflects whatever layout the frame currently holds.
    return (TextView) findViewById(globalutils.getResid(context, "id", "default_dialog_content_txt"));
  }

  public ViewGroup getContentView() {
    return dialog_content;
  }

  public void setCloseEnable(boolean state) {//关闭是否可用；
    // Affects only the close button; back-key cancellation is governed separately by Dialog.
    dialog_close.setEnabled(state);
  }

  /*
   * 得到对话框内容
   */
  public String getMessage() {
    // Converting to String drops any styling a Spanned message carried.
    return showMsg == null ? null : showMsg.toString();
  }

}
