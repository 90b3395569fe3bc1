/*
 * Calls a tenant REST API and its OAuth token endpoint over HTTPS, keeping session state (access
 * and refresh token, expiry, person id) in instance fields. configure must run first to set host,
 * paths and client credentials. refreshAccessToken stores new tokens, fetchPersonId then uses the
 * access token to fill personId, and changePassword needs both. Every call goes through the static
 * request, which returns an HttpResponse holding status and body, or null when no response could
 * be read.
 */
package com.brivonix.android.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the tenant REST API and its OAuth token endpoint.
 *
 */

public class ApiClient {
    /**
     * Built once when the class loads from the default locale, for example "de-DE", and sent as
     * Accept-Language. Later locale changes are not picked up.
     */
    protected static final String language;

    static {
        language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    protected String host;

    protected String authPath;
    protected String tenantPath;

    protected String tenantId;
    protected String clientId;
    protected String clientSecret;

    /**
     * Set by register from the first error's translationKey. It is null after a success or when no
     * key was found.
     */
    protected String errorKey;

    protected String accessToken;
    protected String refreshToken;
    /**
     * Epoch milliseconds; 0 means no token, as after clearSession.
     */
    protected long tokenExpiry = 0L;



    protected String personId;

    /**
     * Headers are "Name:Value" strings. A null method keeps the connection's default.
     */
    protected static HttpResponse request(String method_, String address, String[] headers, String content) {
        HttpsURLConnection urlConnection = null;
        try {
            urlConnection = (HttpsURLConnection) new URL(address).openConnection();

            if (method_ != null)
                urlConnection.setRequestMethod(method_);

            // Walks the headers from last to first. A null array gives zero passes.
            for (int i = (headers == null) ? 0 : headers.length; i-- > 0; ) {
                // Only the first colon may separate name and value: "Authorization:Bearer a:b"
                // splits into three parts and is skipped.
                final String[] headerParts = headers[i].split(":");
                if (headerParts.length == 2) // only pass through valid headers
                    urlConnection.setRequestProperty(headerParts[0], headerParts[1]);
            }

            if (content != null) {
                urlConnection.setDoOutput(true);
                writeBody(urlConnection.getOutputStream(), content);
            }

            // For error statuses getInputStream throws IOException, so those responses end up in
            // the catch below and are read from the error stream.
            return new HttpResponse(urlConnection.getResponseCode(), urlConnection.getInputStream());
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IOException e) {
            if (urlConnection != null) try {
                return new HttpResponse(urlConnection.getResponseCode(), urlConnection.getErrorStream());
            } catch (IOException e2) {
                // couldn't read that either.
            }
            return null;
        } finally {
            // Safe to disconnect here because the HttpResponse constructor has already read the
            // whole body into memory.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }

    private static void writeBody(OutputStream stream, String content) throws IOException {
        OutputStreamWriter out = null;
        try {
            // Closing the writer also closes the connection's output stream.
            out = new OutputStreamWriter(stream, "UTF-8");
            out.write(content);
            out.flush();
        } finally {
            if (out != null)
                out.close();
        }
    }

    private boolean storeTokens(String payload) {
        boolean ok = false;
        if (!isEmpty(payload)) try {
            final JSONObject json = new JSONObject(payload);

            accessToken = json.getString("access_token");
            refreshToken = json.getString("refresh_token");

            // "expires_in" is given in seconds, e.g. 3600 gives now + one hour.
            tokenExpiry = System.currentTimeMillis() + json.getLong("expires_in") * 1000L;
            ok = true;
        } catch (JSONException e) {
            // malformed payload, tokens are not stored
        }
        return ok;
    }

    /**
     * Reads in 4096-byte chunks and gives up once the total passes 1048576 bytes: exactly 1048576
     * bytes are returned, 1048577 give null. The stream is not closed here.
     */
    static byte[] readFully(InputStream stream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        int totalLen = 0;
        while ((len = stream.read(buffer)) > -1) {
            if (len > 0) {
                baos.write(buffer, 0, len);
                totalLen += len;
                if (totalLen > 1048576) { //only ~1 MB are allowed
                    baos = null;
                    break;
                }
            }
        }
        return (baos == null) ? null : baos.toByteArray();
    }

    /**
     * {"errors":[{"translationKey":"k"}]} gives "k". A missing or empty array or malformed JSON
     * gives null.
     */
    private static String parseErrorKey(String payload) {
        String key = null;
        if (!isEmpty(payload)) try {
            final JSONArray errors = new JSONObject(payload).getJSONArray("errors");
            final JSONObject error = (errors.length() > 0) ? errors.getJSONObject(0) : null;
            key = (error != null) ? error.getString("translationKey") : null;
        } catch (JSONException e) {
            // malformed payload, no error key
        }
        return key;
    }

    protected static boolean isValidText(String value) { // non-blank, at most 1024 characters, no backslash
        // "   " fails as blank. A value that trims to 1024 characters passes and one of 1025
        // fails. The backslash test looks at the untrimmed value.
        return value != null && value.trim().length() > 0 && value.trim().length() < 1025 && !value.contains("\\");
    }

    protected static boolean isEmpty(String str) { return str == null || str.length() < 1;}



    // -------------- User Handling ------------------ //

    public void clearSession() {
        // Only session state is cleared; host, paths and credentials from configure remain.
        personId = null;
        refreshToken = accessToken = null;
        tokenExpiry = 0L;
    }

    public void configure(String tenantHost, String tenant, String oauthClientId, String oauthClientSecret) {
        host = tenantHost;
        authPath = "bouncer.server/rest/auth";
        tenantPath = "tenant.server/rest/v1";
        tenantId = tenant;
        clientId = oauthClientId;
        clientSecret = oauthClientSecret;
    }

    public void requestPasswordReset(String mail) {
        // An invalid address, and the response, are both ignored, so the caller gets no result
        // either way.
        if (isValidText(mail)) {
            final String url = String.format(Locale.US, "https://%s/%s/persons/password-forgotten?mail=%s", host, tenantPath, urlEncode(mail));
            request("POST", url, new String[]{"Accept-Language:" + language}, null);
        }
    }

    public boolean register(String mail, String password) {
        // Reset first so that a key from an earlier attempt is not reported. A null response
        // returns false with errorKey still null.
        errorKey = null;
        if (isValidText(mail) && isValidText(password)) {
            final String url = String.format(Locale.US, "https://%s/%s/tenants/%s/registrations", host, tenantPath, tenantId);
            // The mail serves as both mail and login. JSONObject.quote adds the surrounding quotes
            // and escapes the values.
            final String body = String.format(Locale.US, "{\"activeFrom\":1,\"workroleRefs\":[],\"firstName\":\"first\",\"lastName\":\"last\",\"mail\":%s,\"sendMail\":true,\"password\":%s,\"login\":%s}", JSONObject.quote(mail), JSONObject.quote(password), JSONObject.quote(mail));
            final HttpResponse response = request("POST", url,
                new String[] { "Content-Type:application/json", "Accept-Language:" + language }, body);
            if (response != null) {
                if (response.statusCode == 204) // All fine, registered
                    return true;
                errorKey = parseErrorKey(response.getBodyText());
                return false;
            }
        }
        return false;
    }

    public boolean changePassword(String oldPassword, String newPassword) {
        // Needs the access token and person id, so refreshAccessToken and fetchPersonId must have
        // succeeded before. A new password equal to the old one is refused without a request.
        if (isValidText(oldPassword) && isValidText(newPassword) && !oldPassword.equals(newPassword) && isValidText(accessToken) && isValidText(personId)) {
            final String url = String.format(Locale.US, "https://%s/%s/tenants/%s/persons/%s/manageAccount", host, tenantPath, tenantId, personId);
            final String body = "{\"oldPassword\":" + JSONObject.quote(oldPassword) + ",\"newPassword\":" + JSONObject.quote(newPassword) + "}";
            final HttpResponse response = request("PUT", url, new String[] { "Authorization:Bearer " + accessToken, "Content-Type:application/json; charset=UTF-8" }, body);
            // Only 204 counts as success, and the body is ignored.
            return (response != null) && (response.statusCode == 204);
        }
        return false;
    }

    // -------------- Session Handling ------------------ //

    protected String urlEncode(String str) {
        String encoded = ""; // ignore invalid param silently.
        try {
            // A null argument throws on trim and is turned into "", so it becomes an empty value
            // in the query or body.
            encoded = URLEncoder.encode(str.trim(), "utf-8");
        } catch (NullPointerException|UnsupportedEncodingException ignore) {
        }
        return encoded;
    }

    public boolean refreshAccessToken() {
        if (isValidText(refreshToken)) {
            final String url = String.format(Locale.US, "https://%s/%s", host, authPath);
            final String body = "grant_type=refresh_token&client_id=" + urlEncode(clientId) + "&client_secret=" + urlEncode(clientSecret)
                + "&response_type=token&refresh_token=" + urlEncode(refreshToken);

            final HttpResponse response = request("POST", url, new String[] { "Content-Type:application/x-www-form-urlencoded" }, body);
            // The checks short-circuit, so tokens are stored only from a 200 response.
            return (response != null) && (response.statusCode == 200) && storeTokens(response.getBodyText()) && isValidText(accessToken);
        }
        return false;
    }

    public boolean fetchPersonId() {
        if (isValidText(accessToken)) {
            final String url = String.format(Locale.US, "https://%s/%s/user-info", host, tenantPath);

            final HttpResponse response = request("GET", url, new String[] { "Authorization:Bearer " + accessToken }, null);
            if (response != null && response.statusCode == 200) {
                final String res = response.getBodyText();
                if (!isEmpty(res)) {
                    try {
                        // personId is overwritten even when the value is empty, and an empty value
                        // then makes this method return false.
                        personId = new JSONObject(res).getString("personId");
                    } catch (JSONException e) {
                        // response without a person id
                        return false;
                    }
                    return (personId != null) && personId.length() > 0;
                }
            }
        }
        return false;
    }
}
