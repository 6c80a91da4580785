/*
 * A six-column grid of emotion images built from EmotionResource.emotions() at construction; each
 * row's "image" drawable id is bound to the emo_image view of the chat_emo_item layout.
 */
package com.zalnelix.phone.android.plugin.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;

import java.util.HashMap;
import java.util.List;

public class EmotionView extends GridView {

  private GlobalUtils globalUtils = null;

  public EmotionView(Context context, AttributeSet atr, int defaultstyle) {
    super(context, atr, defaultstyle);

    init();
  }

  public EmotionView(Context context, AttributeSet atr) {
    super(context, atr);

    init();
  }

  private SimpleAdapter mAdapter = null;

  private void init() {
    globalUtils = GlobalUtils.getGlobalUtils(getContext());

    // Calling this from the constructor loads the emotion map the first time any EmotionView is
    // inflated.
    List<HashMap<String, Object>> emos = EmotionResource.emotions(getContext());
    mAdapter = new SimpleAdapter(getContext(), emos, globalUtils.getResid("layout", "chat_emo_item"), new String[] { "image" }, new int[] { globalUtils.getResid("id", "emo_image") });
    setNumColumns(6);
    setAdapter(mAdapter);
  }

}
