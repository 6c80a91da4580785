/* Stand-in server (see StubServer): the analysis library's push messages, rules and recommended apps. */
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Analysis {
    private Analysis() {
    }

    /** The app's first push message whose id is above the msg_id asked with, else "0". */
    public static String pushMessage(StubServer.Request r) {
        long after = number(r.param("msg_id"));
        for (Map<String, Object> m : StubServer.select("push_messages", Map.of("app_id", "=app_id"), r)) {
            if (number(String.valueOf(m.get("msg_id"))) > after) {
                return StubServer.GSON.toJson(m);
            }
        }
        return "0";
    }

    /** {"rule_list":{key:value,...}} of the rules of the app, {"rule_list":[]} for none. */
    public static String rules(StubServer.Request r) {
        Map<String, Object> rules = new LinkedHashMap<>();
        for (Map<String, Object> rule : StubServer.select("push_rules", Map.of("app_id", "=app_id"), r)) {
            rules.put(String.valueOf(rule.get("key")), rule.get("value"));
        }
        return "{\"rule_list\":" + (rules.isEmpty() ? "[]" : StubServer.GSON.toJson(rules)) + "}";
    }

    /** {"response_num":N,"content":[...]} of the page start/rows of the apps, "-2" when there are none. */
    public static String appList(StubServer.Request r) {
        List<Map<String, Object>> all = new ArrayList<>(StubServer.set("apps"));
        if (all.isEmpty()) {
            return "-2";
        }
        int start = (int) Math.min(Math.max(number(r.param("start")), 0), all.size());
        int rows = (int) Math.max(number(r.param("rows")), 0);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("response_num", all.size());
        out.put("content", all.subList(start, Math.min(start + rows, all.size())));
        return StubServer.GSON.toJson(out);
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
