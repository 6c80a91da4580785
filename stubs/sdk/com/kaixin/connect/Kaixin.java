/*
 * Stand-in for the Kaixin open-platform SDK (com.kaixin.connect.Kaixin), which no registry serves
 * (README, "Stand-ins"). Kaixin's sign-in is not rebuilt: authorize completes at once with a local
 * session (a token made here, kept in the app's preferences). API calls go over HTTP to
 * api.kaixin.example (stubs/server/hosts points it at the stand-in server) with that token.
 */
package com.kaixin.connect;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.kaixin.connect.listener.KaixinAuthListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * One shared instance holds the token and username: loadStorage, authorize and the setters fill
 * them, and updateStorage writes them back to preferences. request and uploadContent send that
 * token with each call, as a query or form field or as a multipart part, and return the reply body
 * through read. read also returns the error body when the status is 400 or higher.
 */
public class Kaixin {

    static final String API = "http://api.kaixin.example";
    private static final String STORAGE = "kaixin_session";

    private static Kaixin instance;

    private String accessToken;
    private String accessUsername;

    public static synchronized Kaixin getInstance() {
        if (instance == null) {
            instance = new Kaixin();
        }
        return instance;
    }

    public void loadStorage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        accessToken = sp.getString("access_token", null);
        accessUsername = sp.getString("username", null);
    }

    public void updateStorage(Context context) {
        context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE).edit()
                .putString("access_token", accessToken).putString("username", accessUsername).commit();
    }

    public void clearStorage(Context context) {
        context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE).edit().clear().commit();
        accessUsername = null;
    }

    public boolean isSessionValid() {
        return accessToken != null && accessToken.length() > 0;
    }

    public String getAccessUsername() {
        return accessUsername;
    }

    public void setAccessUsername(String username) {
        accessUsername = username;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    /** Local sign-in: a new session token for the asked permissions, kept in storage. */
    public void authorize(Activity activity, String[] permissions, KaixinAuthListener listener) {
        accessToken = UUID.randomUUID().toString().replace("-", "");
        accessUsername = null;
        updateStorage(activity);
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("scope", String.join(" ", permissions));
        listener.onAuthComplete(values);
    }

    /** GET or POST (form) of an API path; the reply body, or IOException when there is none. */
    public String request(Context context, String path, Bundle params, String method) throws IOException {
        String query = encode(params);
        boolean get = "GET".equalsIgnoreCase(method);
        HttpURLConnection c = (HttpURLConnection) new URL(API + path + (get ? "?" + query : "")).openConnection();
        c.setRequestMethod(get ? "GET" : "POST");
        if (!get) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(query.getBytes(StandardCharsets.UTF_8));
            }
        }
        return read(c);
    }

    /** Multipart POST of the text fields and the files (byte[] values) to an API path. */
    public String uploadContent(Context context, String path, Bundle params, Map<String, Object> files) throws IOException {
        String boundary = "----kaixin" + UUID.randomUUID();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Bundle all = params == null ? new Bundle() : new Bundle(params);
        all.putString("access_token", accessToken);
        for (String key : all.keySet()) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                    + all.getString(key) + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, Object> f : files.entrySet()) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
                    + "\"; filename=\"" + f.getKey() + ".jpg\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            body.write((byte[]) f.getValue());
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            body.writeTo(out);
        }
        return read(c);
    }

    private String encode(Bundle params) throws IOException {
        StringBuilder q = new StringBuilder("access_token=").append(accessToken == null ? "" : accessToken);
        if (params != null) {
            for (String key : params.keySet()) {
                q.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            }
        }
        return q.toString();
    }

    private static String read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            if (in == null) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
