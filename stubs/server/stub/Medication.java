/*
 * Stand-in for the appointment site's hospital and department pages (README, "Stand-ins"):
 * /image/haodaifu/yyhtml/yy<id>.html and /image/haodaifu/yykshtml/yyks<id>.html, built from the
 * hospitals and departments data sets.
 */
package stub;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Medication {

    private static final Pattern PAGE = Pattern.compile("/image/haodaifu/(yyhtml/yy|yykshtml/yyks)(\\w+)\\.html");

    private Medication() {
    }

    /** The page of one hospital or department, or null (404) when the path or id is unknown. */
    public static String page(StubServer.Request r) {
        Matcher m = PAGE.matcher(r.path);
        if (!m.matches()) {
            return null;
        }
        boolean hospital = m.group(1).startsWith("yyhtml");
        List<Map<String, Object>> items = StubServer.set(hospital ? "hospitals" : "departments");
        synchronized (items) {
            for (Map<String, Object> item : items) {
                if (m.group(2).equals(String.valueOf(item.get("id")))) {
                    StringBuilder html = new StringBuilder("<html><body>");
                    for (Map.Entry<String, Object> e : item.entrySet()) {
                        html.append("<p>").append(e.getValue()).append("</p>");
                    }
                    return html.append("</body></html>").toString();
                }
            }
        }
        return null;
    }
}
