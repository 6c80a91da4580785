/*
 * Turns chat text into styled text. A regex finds #topic#, @mention and [emotion] tokens, and
 * known emotion tokens become scaled bitmap image spans. A map from bracketed token to drawable
 * name is filled from the chat_emos string array on the first call of any public lookup, and
 * bitmaps are cached by token. emotions() exposes that map, in insertion order, as rows for a
 * picker grid.
 */
package com.zalnelix.phone.android.plugin.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.plugin.chat.util.ResourceUtil;
import com.zalnelix.phone.android.plugin.chat.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionResource {

  static final int CAHCE_SIZE = 48;

  /**
   * Token bodies allow word characters and CJK ideographs; brackets are not in that set, so
   * "[a][b]" yields two matches.
   */
  static final Pattern pattern = Pattern.compile("(#[\\w[\\u4e00-\\u9fa5]]+#)|(@[\\w[\\u4e00-\\u9fa5]]+)|(\\[[\\w[\\u4e00-\\u9fa5]]+?\\])");

  private static final LruCache<String, Bitmap> emotionCache = new LruCache<String, Bitmap>(CAHCE_SIZE);

  /**
   * Keys include the brackets, so "[x]" maps to "x"; insertion order sets the picker order, and
   * "[taobao]" is added after the array entries.
   */
  private static final LinkedHashMap<String, String> emotionResources = new LinkedHashMap<String, String>();

  private static boolean inited = false;

  private static GlobalUtils globalUtils = null;

  public static void init(Context ctx) {
    // Sets the shared globalUtils that emotions() also reads, so it must run before that method,
    // which ensureResources guarantees.
    globalUtils = GlobalUtils.getGlobalUtils(ctx);
    String[] emos = ctx.getResources().getStringArray(globalUtils.getResid("array", "chat_emos"));
    for (String emo : emos) {
      emotionResources.put("[" + emo + "]", emo);
    }

    emotionResources.put("[taobao]", "taobao");
  }

  private EmotionResource() {
  }

  private static void ensureResources(Context ctx) {
    if (!inited) {
      init(ctx);
      inited = true;
    }
  }

  public static Bitmap getImage(Context ctx, String text) {
    ensureResources(ctx);

    Bitmap image = null;

    // Only tokens present in the map get an image; anything else, including #topic# text, returns
    // null.
    if (!emotionResources.containsKey(text)) {
      // Nothing to do
    } else {
      image = emotionCache.get(text);
      if (image == null) {
        image = ResourceUtil.getBitmap(ctx, emotionResources.get(text));
        Bitmap emo = Utils.resizeBitmap(image, 32);
        // Only a bitmap that the resize replaced is cached; if resizing returned the same object,
        // it is returned uncached and reloaded next time.
        if (emo != image) {
          image.recycle();
          image = emo;
          emotionCache.put(text, image);
        }
      }
    }

    return image;
  }

  public static List<HashMap<String, Object>> emotions(Context ctx) {
    ensureResources(ctx);

    List<HashMap<String, Object>> emotions = new ArrayList<HashMap<String, Object>>();
    Iterator<String> it = emotionResources.keySet().iterator();
    while (it.hasNext()) {
      HashMap<String, Object> emo = new HashMap<String, Object>();
      String text = it.next();
      // "image" holds a drawable id resolved by name; EmotionView's adapter shows it and Emotions
      // returns it.
      emo.put("image", globalUtils.getResid("drawable", emotionResources.get(text)));
      emo.put("text", text);
      emotions.add(emo);
    }
    return emotions;
  }

  public static SpannableStringBuilder parseForEdit(Context ctx, CharSequence cs) {
    ensureResources(ctx);

    SpannableStringBuilder ss = new SpannableStringBuilder(cs);

    Matcher m = pattern.matcher(cs);
    while (m.find()) {
      int start = m.start();
      int end = m.end();
      String text = m.group();
      if (text.startsWith("@")) {
        AtSpan s = new AtSpan(text);
        // Inclusive flags let text typed at a token's edges join the span while editing; #topic#
        // gets no span here because no map key starts with #.
        ss.setSpan(s, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      } else {
        Bitmap face = getImage(ctx, text);
        if (face != null) {
          ImageSpan is = new ImageSpan(ctx, face, ImageSpan.ALIGN_BOTTOM);
          ss.setSpan(is, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
      }
    }

    return ss;
  }

  public static SpannableString parse(Context ctx, CharSequence cs) {
    ensureResources(ctx);

    SpannableString ss = new SpannableString(cs);

    Matcher m = pattern.matcher(cs);
    while (m.find()) {
      int start = m.start();
      int end = m.end();
      String text = m.group();
      if (text.startsWith("@")) {
        AtSpan s = new AtSpan(text);
        // Exclusive flags keep each span to its matched range for display-only text.
        ss.setSpan(s, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else if (text.startsWith("#")) {
        TopicSpan s = new TopicSpan(text);
        ss.setSpan(s, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else {
        Bitmap face = getImage(ctx, text);
        if (face != null) {
          ImageSpan is = new ImageSpan(ctx, face, ImageSpan.ALIGN_BOTTOM);
          ss.setSpan(is, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    }

    return ss;
  }

}
