/*
 * Stand-in server logic of the user centre (usercenter part) that the generic routes can't express:
 * the unread count from the chat messages, the uploaded avatar, top-level regions, health profiles
 * keyed by user and relationship, surgery rows of a profile and the follow lists joined with the
 * followed users' profiles.
 */
package stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Usercenter {

    private Usercenter() {
    }

    /** share.php?mod=region: the regions under pid (the cities without one), paged by start and rows. */
    public static String regions(StubServer.Request r) {
        String pid = r.param("pid") == null || r.param("pid").isEmpty() ? "0" : r.param("pid");
        List<Map<String, Object>> level = StubServer.select("regions", Collections.singletonMap("pid", "=pid"),
                StubServer.withParam(r, "pid", pid));
        return StubServer.GSON.toJson(page(level, r));
    }

    /** The number of chat messages sent to user_id (of the app appid, when given). */
    public static String newsCount(StubServer.Request r) {
        int count = 0;
        for (Map<String, Object> m : StubServer.select("chat_messages", Collections.singletonMap("user_id", "=to_uid"), r)) {
            count += r.param("appid") == null || String.valueOf(m.get("app")).equals(r.param("appid")) ? 1 : 0;
        }
        return String.valueOf(count);
    }

    /** The uploaded "file" becomes the user's avatar, served by image.example: 1, or 0 with no such user or file. */
    public static String updateAvatar(StubServer.Request r) {
        List<Map<String, Object>> profile = StubServer.select("profiles", Collections.singletonMap("user_id", "=user_id"), r);
        if (profile.isEmpty() || r.files.get("file") == null) {
            return "0";
        }
        String path = "/avatar/" + r.param("user_id") + "-" + System.nanoTime() + ".jpg";
        StubServer.upload(path, r.files.get("file"));
        profile.get(0).put("avatar", "http://image.example" + path);
        return "1";
    }

    /** The new profile's id, or 0 when the user already has a profile for that relationship. */
    public static String addHealthProfile(StubServer.Request r) {
        if (!ofRelationship(r).isEmpty()) {
            return "0";
        }
        Map<String, Object> item = profileFields(r);
        item.remove("id");
        return String.valueOf(StubServer.add("health_profiles", item).get("id"));
    }

    /** 1 when the user's profile for that relationship was updated, else 0. */
    public static String updateHealthProfile(StubServer.Request r) {
        List<Map<String, Object>> hit = ofRelationship(r);
        for (Map<String, Object> item : hit) {
            Map<String, Object> fields = profileFields(r);
            fields.remove("id");
            item.putAll(fields);
        }
        return hit.isEmpty() ? "0" : "1";
    }

    /** add_surgery&id=PROFILE&content=...: a new surgery row of that profile. */
    public static String addSurgery(StubServer.Request r) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("profile_id", r.param("id"));
        item.put("content", r.param("content"));
        item.put("type", r.param("type"));
        return String.valueOf(StubServer.add("surgeries", item).get("id"));
    }

    /** The users from_uid follows, with their names and avatars, paged when start/rows are given. */
    public static String attentionList(StubServer.Request r) {
        Map<String, Object> filter = new LinkedHashMap<>();
        filter.put("from_uid", "=from_uid");
        filter.put("app", "=app");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> follow : StubServer.select("follows", filter, r)) {
            List<Map<String, Object>> profile = StubServer.select("profiles", Collections.singletonMap("to_uid", "=user_id"),
                    StubServer.withParam(r, "to_uid", String.valueOf(follow.get("to_uid"))));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", follow.get("id"));
            row.put("to_uid", follow.get("to_uid"));
            row.put("username", profile.isEmpty() ? "" : profile.get(0).get("nickname"));
            row.put("avatar", profile.isEmpty() ? "" : profile.get(0).get("avatar"));
            out.add(row);
        }
        out = page(out, r);
        return out.isEmpty() ? "noresult" : StubServer.GSON.toJson(Collections.singletonMap("content", out));
    }

    private static List<Map<String, Object>> ofRelationship(StubServer.Request r) {
        Map<String, Object> filter = new LinkedHashMap<>();
        filter.put("user_id", "=user_id");
        filter.put("relationship", "=relationship");
        return r.param("relationship") == null || r.param("relationship").isEmpty()
                ? Collections.emptyList() : StubServer.select("health_profiles", filter, r);
    }

    /** The profile's fields as sent; the city comes as my_city and is read back as city. */
    private static Map<String, Object> profileFields(StubServer.Request r) {
        Map<String, Object> item = new LinkedHashMap<>(r.params);
        item.remove("mod");
        item.remove("action");
        item.put("city", item.remove("my_city"));
        return item;
    }

    /** The page of the items that the request's start and rows give (all from start when rows is not given). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> items, StubServer.Request r) {
        int start = number(r.param("start"), 0);
        int rows = number(r.param("rows"), items.size());
        return items.subList(Math.min(start, items.size()), Math.min(start + rows, items.size()));
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
