/*
 * Stand-in server (see StubServer): the account server of koudai's login, registration (a new account
 * gets its user-centre profile) and password reset (data set accounts, passwords kept as the MD5 hex
 * the app sends at login), the reset mails it sends (set reset_mails), and the Kaixin API the share
 * screen calls (sets kaixin_users, kaixin_records).
 */
package stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class Koudai {
    private static final Pattern NAME = Pattern.compile("[\\p{IsHan}A-Za-z0-9_]{2,15}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private Koudai() {
    }

    /** Login: the account's uid, or -4 (fields missing), -1 (no such user), -2 (wrong password). */
    public static String login(StubServer.Request r) {
        Object account = check(r);
        return account instanceof String ? (String) account : String.valueOf(((Map<?, ?>) account).get("uid"));
    }

    /** The profile of the account logging in (no password), or the failure code of login. */
    public static String loginInfo(StubServer.Request r) {
        Object account = check(r);
        if (account instanceof String) {
            return (String) account;
        }
        Map<String, Object> info = new LinkedHashMap<>((Map<String, Object>) account);
        info.remove("password");
        return StubServer.GSON.toJson(info);
    }

    private static Object check(StubServer.Request r) {
        String name = r.param("username");
        String password = r.param("password");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return "-4";
        }
        Map<String, Object> account = find("username", name);
        if (account == null) {
            return "-1";
        }
        return password.equals(account.get("password")) ? account : "-2";
    }

    /**
     * Registration: -3 for a name with characters other than letters, digits, _ and Chinese (or not
     * 2-15 long), -6 for a bad e-mail, -1 for a taken name, -2 for a taken e-mail; else {"uid":...}.
     */
    public static String register(StubServer.Request r) {
        String name = r.param("username");
        String email = r.param("email");
        if (name == null || !NAME.matcher(name).matches()) {
            return "-3";
        }
        if (email == null || !EMAIL.matcher(email).matches()) {
            return "-6";
        }
        List<Map<String, Object>> accounts = StubServer.set("accounts");
        synchronized (accounts) {
            if (find("username", name) != null) {
                return "-1";
            }
            if (find("email", email) != null) {
                return "-2";
            }
            long uid = 1000;
            for (Map<String, Object> a : accounts) {
                uid = Math.max(uid, Long.parseLong(String.valueOf(a.get("uid"))));
            }
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("uid", String.valueOf(uid + 1));
            account.put("username", name);
            account.put("password", md5(r.param("password") == null ? "" : r.param("password")));
            account.put("email", email);
            account.put("imie", r.param("imie"));
            account.put("unickname", name);
            account.put("uiconurl", "");
            accounts.add(account);
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("user_id", account.get("uid"));
            profile.put("username", name);
            profile.put("nickname", name);
            profile.put("email", email);
            profile.put("avatar", "");
            for (String unset : new String[] {"birthyear", "birthmonth", "birthday"}) {
                profile.put(unset, "0");
            }
            for (String unset : new String[] {"residecity", "residedist", "residecommunity", "user_center_signature"}) {
                profile.put(unset, "");
            }
            StubServer.add("profiles", profile);
            return "{\"uid\":\"" + account.get("uid") + "\"}";
        }
    }

    /** Password reset: "0" when name and e-mail belong to one account (the mail is kept in reset_mails), else "-1". */
    public static String rePassword(StubServer.Request r) {
        Map<String, Object> account = find("username", r.param("username"));
        if (account == null || !String.valueOf(account.get("email")).equalsIgnoreCase(String.valueOf(r.param("email")))) {
            return "-1";
        }
        Map<String, Object> mail = new LinkedHashMap<>();
        mail.put("to", account.get("email"));
        mail.put("username", account.get("username"));
        mail.put("title", r.param("title"));
        StubServer.add("reset_mails", mail);
        return "0";
    }

    /** Kaixin /users/me.json: the user of the session token (a new user the first time a token is seen). */
    public static String kaixinMe(StubServer.Request r) {
        Map<String, Object> user = kaixinUser(r);
        return user == null ? kaixinError(r, 401, "invalid access_token") : StubServer.GSON.toJson(user);
    }

    /** Kaixin /records/add.json: keeps the record of the session's user and answers {"rid":id}. */
    public static String kaixinRecord(StubServer.Request r) {
        Map<String, Object> user = kaixinUser(r);
        if (user == null) {
            return kaixinError(r, 401, "invalid access_token");
        }
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) {
            return kaixinError(r, 400, "content is empty");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("uid", user.get("uid"));
        record.put("content", content);
        record.put("picture_bytes", r.files.containsKey("filename") ? r.files.get("filename").length : 0);
        return "{\"rid\":" + StubServer.add("kaixin_records", record).get("id") + "}";
    }

    private static Map<String, Object> kaixinUser(StubServer.Request r) {
        String token = r.param("access_token");
        if (token == null || token.isEmpty() || "null".equals(token)) {
            return null;
        }
        List<Map<String, Object>> users = StubServer.set("kaixin_users");
        synchronized (users) {
            for (Map<String, Object> u : users) {
                if (token.equals(u.get("access_token"))) {
                    return u;
                }
            }
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("uid", String.valueOf(20000 + users.size() + 1));
            u.put("name", "开心用户" + (users.size() + 1));
            u.put("gender", "0");
            u.put("access_token", token);
            users.add(u);
            return u;
        }
    }

    private static String kaixinError(StubServer.Request r, int code, String text) {
        return "{\"error_code\":" + code + ",\"error\":\"" + text + "\",\"request\":\"" + r.path + "\"}";
    }

    private static Map<String, Object> find(String field, String value) {
        List<Map<String, Object>> accounts = StubServer.set("accounts");
        synchronized (accounts) {
            for (Map<String, Object> a : accounts) {
                if (value != null && value.equalsIgnoreCase(String.valueOf(a.get(field)))) {
                    return a;
                }
            }
        }
        return null;
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
