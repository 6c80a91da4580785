/*
 * Stand-in for the Umeng share SDK's text helper (com.umeng.api.sns.Util), which no registry serves
 * (README, "Stand-ins").
 */
package com.umeng.api.sns;

import android.text.Html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    private static final Pattern IMG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);

    /** Html.toHtml output to the text a post carries: face {@code <img>} tags stay, other markup and source line breaks go, entities are decoded. */
    public static String FilterHtml(String html) {
        if (html == null) {
            return null;
        }
        html = html.replaceAll("[\r\n]", "");
        StringBuilder out = new StringBuilder();
        Matcher m = IMG.matcher(html);
        int from = 0;
        while (m.find()) {
            out.append(text(html.substring(from, m.start()))).append(m.group());
            from = m.end();
        }
        return out.append(text(html.substring(from))).toString();
    }

    private static String text(String part) {
        part = part.replaceAll("<[^>]*>", "");
        return part.isEmpty() ? part : Html.fromHtml(part).toString();
    }
}
