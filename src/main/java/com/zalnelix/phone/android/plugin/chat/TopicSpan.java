/*
 * Clickable span that holds a topic string with its surrounding hash marks removed; a click does
 * nothing.
 */
package com.zalnelix.phone.android.plugin.chat;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 话题点击事件
 */
public class TopicSpan extends ClickableSpan {

	private String text = null;
	
     public TopicSpan(final String text) {
    	 this.text = text;
    	 // Example: "#news#" becomes "news".
    	 if(this.text.startsWith("#")&&this.text.endsWith("#")){
    		 this.text = text.substring(1,text.length()-1);
    	 }
     }
     
     @Override
     public void onClick(View widget) {
     }
}
