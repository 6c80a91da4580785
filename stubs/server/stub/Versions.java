/* Stand-in server (see StubServer): the app's version check (data set app_versions) and the analysis library's update service (apk_updates). */
package stub;

import java.util.List;
import java.util.Map;

public final class Versions {
    private Versions() {
    }

    /** Index's version check: the newest of app_versions as {url,version,changelog} when it is newer than the asking one, else "0". */
    public static String check(StubServer.Request r) {
        return newest("app_versions", r);
    }

    /** The analysis library's update service (type=check), from its own set apk_updates. */
    public static String update(StubServer.Request r) {
        return newest("apk_updates", r);
    }

    private static String newest(String set, StubServer.Request r) {
        List<Map<String, Object>> all = StubServer.set(set);
        Map<String, Object> newest = null;
        synchronized (all) {
            for (Map<String, Object> v : all) {
                if (newest == null || compare(String.valueOf(v.get("version")), String.valueOf(newest.get("version"))) > 0) {
                    newest = v;
                }
            }
        }
        String asked = r.param("version") == null ? "" : r.param("version");
        if (newest == null || compare(String.valueOf(newest.get("version")), asked) <= 0) {
            return "0";
        }
        return StubServer.GSON.toJson(newest);
    }

    /** Compares dotted version numbers part by part ("1.10" is newer than "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
