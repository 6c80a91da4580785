/*
 * A title-less activity that shows the emotion grid and returns the tapped emotion's drawable id
 * and bracketed text with RESULT_OK, or RESULT_CANCELED on Back.
 */
package com.zalnelix.phone.android.plugin.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;

import java.util.HashMap;

public class Emotions extends Activity {

  private EmotionView ev = null;

  private GlobalUtils globalUtils = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, or Android throws.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    globalUtils = GlobalUtils.getGlobalUtils(this);

    setContentView(globalUtils.getResid("layout", "chat_emos"));

    ev = (EmotionView) this.findViewById(globalUtils.getResid("id", "emo_faces"));
    ev.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each item is a HashMap built by EmotionResource.emotions(), so "image" is an Integer and
        // "text" a token such as "[x]".
        HashMap<String, Object> data = (HashMap<String, Object>) parent.getItemAtPosition(position);
        if (data != null) {
          int rid = (Integer) data.get("image");
          String text = (String) data.get("text");

          Intent intent = new Intent();

          intent.putExtra("image", rid);
          intent.putExtra("text", text);

          setResult(RESULT_OK, intent);
          finish();

        }
      }
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Returning true consumes Back, so the activity finishes with only this cancelled result set.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      setResult(RESULT_CANCELED);
      finish();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }
}
