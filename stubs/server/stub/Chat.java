/*
 * Stand-in chat server (README, "Stand-ins"): text, picture and voice messages are kept in the set
 * chat_messages, each with its pair of users; a user's poll hands out each message sent to them once.
 * Uploaded pictures and voices are kept by StubServer.upload and served back by image.example.
 */
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Chat {

    private Chat() {
    }

    /** post_message (content), post_img and post_voice (a multipart "file"): the stored message. */
    public static String post(StubServer.Request r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("from_uid", r.param("from_uid"));
        m.put("to_uid", r.param("to_uid"));
        m.put("app", r.param("app"));
        Map<String, Object> from = account(r.param("from_uid"));
        Map<String, Object> to = account(r.param("to_uid"));
        m.put("from_name", from == null ? r.param("from_uid") : from.get("unickname"));
        m.put("from_img", from == null ? null : from.get("uiconurl"));
        m.put("to_img", to == null ? null : to.get("uiconurl"));
        m.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("delivered", "0");
        if ("post_message".equals(r.param("action"))) {
            m.put("message", r.param("content"));
        } else if (r.files.get("file") == null) {
            return "";
        } else {
            boolean voice = "post_voice".equals(r.param("action"));
            String path = "/chat/" + System.nanoTime() + (voice ? ".amr" : ".jpg");
            StubServer.upload(path, r.files.get("file"));
            String url = "http://image.example" + path;
            m.put(voice ? "voice" : "message_img", url);
            if (!voice) {
                m.put("img_url", url);
            }
        }
        partner(r.param("from_uid"), to, r.param("to_uid"), r.param("app"));
        partner(r.param("to_uid"), from, r.param("from_uid"), r.param("app"));
        return StubServer.GSON.toJson(StubServer.add("chat_messages", m));
    }

    /** The user centre's list of the people a user has talked with gets the other one, once. */
    private static void partner(String uid, Map<String, Object> other, String otherUid, String app) {
        for (Map<String, Object> h : StubServer.set("chat_history")) {
            if (String.valueOf(h.get("from_uid")).equals(uid) && String.valueOf(h.get("to_uid")).equals(otherUid)) {
                return;
            }
        }
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("from_uid", uid);
        h.put("to_uid", otherUid);
        h.put("username", other == null ? otherUid : other.get("unickname"));
        h.put("avatar", other == null ? null : other.get("uiconurl"));
        h.put("app", app);
        StubServer.add("chat_history", h);
    }

    /** The messages to to_uid (of the app appid) not handed out yet, marked as handed out. */
    public static String messages(StubServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : StubServer.select("chat_messages", null, r)) {
            if (String.valueOf(m.get("to_uid")).equals(r.param("to_uid")) && "0".equals(m.get("delivered"))
                    && (m.get("app") == null || String.valueOf(m.get("app")).equals(r.param("appid")))) {
                m.put("delivered", "1");
                out.add(m);
            }
        }
        return StubServer.GSON.toJson(out);
    }

    /** The user of that uid in the accounts set, or null. */
    private static Map<String, Object> account(String uid) {
        for (Map<String, Object> a : StubServer.set("accounts")) {
            if (String.valueOf(a.get("uid")).equals(uid)) {
                return a;
            }
        }
        return null;
    }
}
