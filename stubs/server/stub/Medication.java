/*
 * Special handlers of the medication and reservation plug-ins (README, "Stand-ins"): the medicine
 * detail (a drug of the drugs set with every field as text), and the appointment site's hospital and
 * department pages /image/haodaifu/yyhtml/yy<id>.html and /image/haodaifu/yykshtml/yyks<id>.html,
 * built from the hospitals and departments data sets.
 */
package stub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Medication {

    private static final Pattern PAGE = Pattern.compile("/image/haodaifu/(yyhtml/yy|yykshtml/yyks)(\\w+)\\.html");

    private Medication() {
    }

    /** The drug of that med_id with each list field as its items' names, or noresult. */
    @SuppressWarnings("unchecked")
    public static String medicine(StubServer.Request r) {
        List<Map<String, Object>> items = StubServer.set("drugs");
        synchronized (items) {
            for (Map<String, Object> item : items) {
                if (String.valueOf(item.get("id")).equals(r.param("med_id"))) {
                    Map<String, String> drug = new LinkedHashMap<>();
                    for (Map.Entry<String, Object> e : item.entrySet()) {
                        String text = String.valueOf(e.getValue());
                        if (e.getValue() instanceof List) {
                            StringBuilder names = new StringBuilder();
                            for (Object o : (List<Object>) e.getValue()) {
                                names.append(names.length() == 0 ? "" : "、")
                                        .append(o instanceof Map ? ((Map<String, Object>) o).get("name") : o);
                            }
                            text = names.toString();
                        }
                        drug.put(e.getKey(), text);
                    }
                    return StubServer.GSON.toJson(drug);
                }
            }
        }
        return "noresult";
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
