/*
 * A clickable span that keeps the matched mention text; clicking it does nothing.
 */
package com.zalnelix.phone.android.plugin.chat;

import android.text.style.ClickableSpan;
import android.view.View;

public class AtSpan extends ClickableSpan {

  private String text = null;

  public AtSpan(String text) {
    this.text = text;
  }

  @Override
  public void onClick(View widget) {
  }
}
