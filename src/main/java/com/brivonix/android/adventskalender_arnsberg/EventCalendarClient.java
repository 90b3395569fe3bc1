/*
 * Talks to the event calendar REST server over HTTPS and keeps the resulting session: login
 * fetches an access token with Basic credentials and then the person id, and later calls put that
 * bearer token, personId and the shared static email into their URLs and headers. The session
 * lives in the private SharedPreferences file PREF_BEARER under bearer, personId, email and
 * userDate, written by saveSession, read by loadSession and blanked by clearPreferences. Logins
 * and user ids are the tenantId directly followed by the lower-cased email. loadStatistic must run
 * before claimStatistic, since only it sets statisticId.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivonix.android.http.ApiClient;
import com.brivonix.android.http.HttpResponse;

/**
 * Kapselt die REST-Aufrufe fuer den Event-Planer.
 * Diese werden in der AsyncTask der Activitys aufgerufen.
 *
 */
public class EventCalendarClient extends ApiClient {

    /**
     * Static, so one value is shared by every instance: email is set by login and register and
     * reset to an empty string by clearPreferences, and statisticId is set by loadStatistic and
     * read by claimStatistic.
     */
    public static String statisticId, email;

    /**
     * Liest die Tokens aus der JSON-Antwort des Servers.
     *
     * @param data Der JSON-String mit allen notwendigen Infos.
     * @return True, wenn die Tokens gelesen wurden.
     */
    private boolean applyTokenResponse(String data) {
        boolean success = false;
        if (!isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                // The values are assigned one by one, so if refresh_token or expires_in is missing
                // the JSONException comes after accessToken was already replaced, while the method
                // still returns false.
                accessToken = json.getString("access_token");
                refreshToken = json.getString("refresh_token");
                // expires_in is in seconds and becomes an absolute time in milliseconds, e.g.
                // expires_in 3600 gives now plus 3,600,000 ms.
                tokenExpiry = System.currentTimeMillis() + json.getLong("expires_in") * 1000L;
                success = true;
            } catch (JSONException ignored) {
            }
        }
        return success;
    }


    /**
     * Meldet den Nutzer mit den gegebenen Login-Daten an.
     * Wir versuchen hier den Zugriffstoken zu bekommen. & person-id
     *
     * @param mail      Die E-Mail-Adresse.
     * @param password Das Passwort.
     * @return 1 bei erfolgreichem Login, 2 wenn der Login ungueltig ist, 0 bei allgemeinem Fehler.
     */
    public int login(String mail, String password) {
        // Blanks the stored bearer, personId, email and userDate first, so an earlier user's
        // preferences are gone even if this login fails; in-memory tokens are not touched.
        clearPreferences();
        // mail is dereferenced before the try block, so a null mail throws instead of returning 0;
        // otherwise ' ABC ' becomes 'abc'.
        mail = mail.toLowerCase().trim();
        email = mail;
        int result = 0;

        try {
            // No separator is added, so the username is the tenantId immediately followed by the
            // normalized mail.
            String username = tenantId + mail;
            result = requestAccessToken(username, password);
            // A valid token alone is not enough: if fetchPersonId fails afterwards the result is
            // 0, like a general error, not 2.
            if (result == 1) {
                if (fetchPersonId()) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (result == 2) {
                return 2;
            }
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

    protected String replaceQuotes(String text) {
        text = text.replace('"', '"');
        return text;
    }

    @Override
    public void clearSession() {
        // Resets both the in-memory session and the stored preferences; tokenExpiry 0 and
        // hasUserData false mark that no user is loaded.
        personId = null;
        accessToken = null;
        refreshToken = null;
        clearPreferences();
        tokenExpiry = 0;
        MainActivity.hasUserData = false;
    }

    /**
     * Legt das Nutzerprofil an.
     *
     * @param lastname    Der Nachname.
     * @param firstname    Der Vorname.
     * @param street    Die Strasse.
     * @param houseNumber     Die Hausnummer
     * @param zipCode      Die Postleitzahl.
     * @param city   Die Stadt.
     * @param phonenumber   Die Telefonnummer.
     * @param birthday Der Geburtstag als Millisekunden seit 1.1.1970.
     * @return True, wenn der Nutzer erfolgreich erstellt wurde.
     */
    public boolean createUser(String lastname, String firstname, String street, String houseNumber, int zipCode,
                              String city, String phonenumber, long birthday) {
        boolean created = false;
        // Only the text fields pass through isValidText; zipCode and birthday go out unchecked,
        // and if any text check fails no request is made and false is returned.
        if (isValidText(firstname) && isValidText(lastname) && isValidText(street)
                && isValidText(houseNumber) && isValidText(city) && isValidText(phonenumber)) {
            // Every text value goes through JSONObject.quote, which adds the surrounding quotes
            // and escapes quotes and backslashes, while zipCode and birthday are written as plain
            // %d numbers; the email is the static one set by login or register, prefixed with
            // tenantId.
            HttpResponse response = request("POST", String.format(Locale.US,
                            // URL
                            "https://%s/eventcalendar.server/rest/v1/tenants/%s/users",
                            host, tenantId
                    ),
                    // HEADERS
                    new String[]{
                            "Accept-Language: de",
                            "Authorization: Bearer " + accessToken,
                            "Content-Type:application/json"
                    },
                    // PARAMS
                    String.format(Locale.US, "{" +
                                    "\"email\":%s," +
                                    "\"name\":%s," +
                                    "\"familyName\":%s," +
                                    "\"street\":%s," +
                                    "\"houseNumber\":%s," +
                                    "\"zipCode\":%d," +
                                    "\"city\":%s," +
                                    "\"birthday\":%d," +
                                    "\"phoneNumber\":%s" +
                                    "}",
                            JSONObject.quote(tenantId + email), JSONObject.quote(firstname),
                            JSONObject.quote(lastname), JSONObject.quote(street),
                            JSONObject.quote(houseNumber), zipCode, JSONObject.quote(city), birthday,
                            JSONObject.quote(phonenumber)
                    )
            );
            Log.v("Response","Response: "+response);
            // Only status 201 counts as created; a null response or any other status leaves false.
            if (response != null && response.statusCode == 201) {
                created = true;
            }
        }
        return created;
    }

    /**
     * Fordert den AccessToken an.
     *
     * @param mail     Die E-Mail-Adresse.
     * @param password Das Passwort
     * @return 1 bei erfolgreicher Anmeldung, 2 wenn Zugangsdaten falsch sind, 0 bei allgemeinem Fehler.
     */
    public int requestAccessToken(String mail, String password) {
        // Invalid input or status 401 gives 2, a 200 whose body yields an access token passing
        // isValidText gives 1, and everything else, including a null response, another status or
        // an unparsable 200 body, stays 0.
        int result = 0;

        if (isValidText(mail) && isValidText(password)) {
            HttpResponse response = request("POST", String.format(Locale.US, "https://%s/%s", host, authPath), new String[]{
                            "Content-Type:application/x-www-form-urlencoded",
                            "Authorization:Basic " + Base64.encodeToString((mail + ":" + password).getBytes(), Base64.NO_WRAP)
                    },
                    "grant_type=client_credentials&"
                            + "client_id=" + urlEncode(clientId)
                            + "&client_secret=" + urlEncode(clientSecret)
                            + "&response_type=token");
            if (response != null && response.statusCode == 200 && applyTokenResponse(response.getBodyText())) {
                if (isValidText(accessToken)) {
                    result = 1;
                } else {
                    result = 0;
                }
            } else if (response != null && response.statusCode == 401) {
                result = 2;
            }
        } else {
            result = 2;
        }
        return result;
    }

    @Override
    public void requestPasswordReset(String mail) {
        // mail is dereferenced before the validity check, so null throws; only the mail part is
        // URL-encoded, with tenantId put unencoded in front of it, and the response is not
        // inspected, so callers learn nothing about success.
        mail = mail.toLowerCase().trim();
        if (isValidText(mail)) {
            request("POST", String.format(Locale.US,
                            // URL
                            "https://%s/eventcalendar.server/rest/v1/persons/password-forgotten?mail=%s",
                            host, tenantId + urlEncode(mail)
                    ),
                    // HEADERS
                    new String[]{"Accept-Language:" + language},
                    // PARAMS
                    null
            );
        }
    }

    /**
     * Stellt die gespeicherte Sitzung wieder her.
     *
     * @return true, wenn ein AccessToken vorhanden ist.
     */
    public boolean restoreSession() {
        boolean result = false;
        // hasUserData is only switched to true here, never back to false; after loadSession the
        // result reflects whatever accessToken holds, which can be a token still in memory when
        // nothing was stored.
        SharedPreferences pref = MainActivity.getAppContext().getSharedPreferences("PREF_BEARER", Context.MODE_PRIVATE);
        Boolean checker = pref.getBoolean("userDate", false);
        if (checker) {
            MainActivity.hasUserData = true;
        }
        loadSession();
        if (isValidText(accessToken)) {
            result = true;
        }
        return result;
    }

    /**
     * Stores only bearer, personId and email; refreshToken, tokenExpiry and the userDate flag are
     * not written, and apply() writes asynchronously.
     */
    public void saveSession() {
        SharedPreferences pref = MainActivity.getAppContext().getSharedPreferences("PREF_BEARER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("bearer", accessToken);
        editor.putString("personId", personId);
        editor.putString("email", email);
        editor.apply();
    }

    /**
     * Uses personId and accessToken from the current session; with only %s placeholders
     * Locale.GERMAN does not change the URL. Only status 201 returns true.
     */
    public boolean donate(String id) {
        HttpResponse response = request("PUT", String.format(Locale.GERMAN,
                        // URL
                        "https://%s/eventcalendar.server/rest/v1/tenants/%s/donates/%s/user/%s",
                        host, tenantId, id, personId
                ),
                // HEADERS
                new String[]{
                        "Accept-Language: de",
                        "Authorization: Bearer " + accessToken,
                        "Content-Type:application/json"
                },
                // PARAMS
                null
        );
        if (response != null && response.statusCode == 201) {
            return true;
        }
        return false;
    }


    /**
     * Sende die Registration an den Server.
     *
     * @param email      Die E-Mail-Adresse.
     * @param password Das Passwort.
     * @return True bei erfolgreicher Registrierung.
     */
    @Override
    public boolean register(String email, String password) {
        // The parameter shadows the static field, so this.email is needed to store the normalized
        // address in the shared email that createUser and isProfileComplete later read.
        email = email.toLowerCase().trim();
        this.email = email;
        boolean success = false;
        if (isValidText(email) && isValidText(password)) {
            // Both mail and login are tenantId plus the normalized email, and the password is
            // quoted the same way so special characters stay valid JSON; no bearer token is sent.
            HttpResponse response = request("POST", String.format(Locale.US,
                            // URL
                            "https://%s/eventcalendar.server/rest/v1/tenants/%s/registrations",
                            host, tenantId
                    ),
                    // HEADERS
                    new String[]{
                            "Accept-Language: de",
                            "Content-Type:application/json"
                    },
                    // PARAMS
                    String.format(Locale.US, "{" +
                                    "\"activeFrom\":1375831891509," +
                                    "\"activeTo\":2375918291509," +
                                    "\"workroleRefs\":[]," +
                                    "\"firstName\":\"\"," +
                                    "\"lastName\":\"\"," +
                                    "\"mail\":%s," +
                                    "\"sendMail\":true," +
                                    "\"password\":%s," +
                                    "\"login\":%s" +
                                    "}",
                            JSONObject.quote(tenantId + email), JSONObject.quote(password),
                            JSONObject.quote(tenantId + email)
                    )
            );
            // Success is signalled only by 204; any body the server sends is ignored.
            if (response != null && response.statusCode == 204) {
                success = true;
            }
        }
        return success;
    }

    /**
     * Laedt die gespeicherten Sitzungsdaten.
     */
    public void loadSession() {
        SharedPreferences pref =
                MainActivity.getAppContext().getSharedPreferences("PREF_BEARER", Context.MODE_PRIVATE);
        // Missing keys read as empty strings, the same value clearPreferences writes.
        String bearer = pref.getString("bearer", "");
        String person = pref.getString("personId", "");
        String mail = pref.getString("email", "");

        // The stored email marks a saved session: when it is empty nothing is copied and the
        // in-memory accessToken, personId and email stay as they are.
        if (!mail.equals("")) {
            accessToken = bearer;
            personId = person;
            email = mail;
        }
    }

    /**
     * löscht ALLE gespeicherten daten
     **/
    public void clearPreferences() {
        // Keys are overwritten with empty strings rather than removed, which loadSession treats as
        // no session; accessToken and personId in memory are left for clearSession.
        SharedPreferences pref =
                MainActivity.getAppContext().getSharedPreferences("PREF_BEARER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("bearer", "");
        editor.putString("personId", "");
        editor.putString("email", "");
        email = "";
        editor.putBoolean("userDate", false);
        editor.apply();
    }

    /**
     * Schaut nach, ob die Daten bei uns vollstaendig sind.
     * Hierbei reicht der Nachnamen Check.
     *
     * @return True wenn ein Nachname gesetzt ist.
     */
    public boolean isProfileComplete() {
        boolean result = false;
        if (isValidText(accessToken)) {
            // Looks the user up by tenantId plus the static email, so login, register or
            // loadSession must have set that email first.
            HttpResponse resp = request("GET", String.format(Locale.US,
                            // URL
                            "https://%s/eventcalendar.server/rest/v1/tenants/%s/users/%s",
                            host, tenantId, tenantId + email
                    ),
                    // HEADERS
                    new String[]{"Authorization:Bearer " + accessToken},
                    // PARAMS
                    null
            );
            if ((resp != null) && (resp.statusCode == 200)) {
                String jsonresp = resp.getBodyText();
                if (!isEmpty(jsonresp)) {
                    try {
                        JSONObject json = new JSONObject(jsonresp);
                        // getString throws when familyName is missing, which is caught and leaves
                        // false; only a non-empty name gives true.
                        String name = json.getString("familyName");
                        if (name != null && name.length() > 0) {
                            result = true;
                        }
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Laedt die Teilnahme-Statistik der Person.
     *
     * @return 1 bei erfolgreicher Statistik, 2 bei Konflikt (409), sonst 0.
     */
    public int loadStatistic() {
        int status = 0;
        if (isValidText(accessToken)) {

            HttpResponse response = request("GET", String.format(Locale.GERMAN,
                            // URL
                            "https://%s/eventcalendar.server/rest/v1/tenants/%s/attendance/%s",
                            host, tenantId, personId
                    ),
                    // HEADERS
                    new String[]{
                            "Accept-Language: de",
                            "Authorization: Bearer " + accessToken,
                            "Content-Type:application/json"
                    },
                    // PARAMS
                    null
            );
            // A 409 returns 2 at once, before any body is read.
            if (response != null && response.statusCode == 409) {
                return 2;
            }
            // Any other non-null response is parsed whatever its status; a body without a
            // statistic object or id ends in the caught JSONException and leaves 0.
            if (response != null) {
                String data = response.getBodyText();
                if (!isEmpty(data)) {
                    try {
                        JSONObject parent = new JSONObject(data);
                        JSONObject json = parent.getJSONObject("statistic");
                        String stattext = json.toString();
                        // statisticId is stored before success is checked, so claimStatistic can
                        // use it even when this call returns 0.
                        statisticId = json.getString("id");
                        if (json.getBoolean("success")) {
                            MainActivity.writeContestWonJson(stattext);
                            status = 1;
                        }
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return status;
    }

    /**
     * Meldet den Anspruch fuer die geladene Statistik an.
     *
     * @return True, wenn der Server mit 200 antwortet.
     */
    public boolean claimStatistic() {
        boolean result = false;
        // The guard checks statisticId only; the bearer is taken from accessToken as it stands,
        // and only status 200 returns true.
        if (isValidText(statisticId)) {
            HttpResponse response = request("POST", String.format(Locale.US,
                            // URL
                            "https://%s/eventcalendar.server/rest/v1/tenants/%s/conteststatistics/%s/claim",
                            host, tenantId, statisticId
                    ),
                    // HEADERS
                    new String[]{
                            "Content-Type:application/json",
                            "Authorization: Bearer " + accessToken
                    },
                    // PARAMS
                    null
            );
            if (response != null && response.statusCode == 200) {
                return true;
            }
        }
        return result;
    }

    /**
     * Laedt die Gewinner-Daten der Person.
     *
     * @return True, wenn Daten geladen wurden.
     */
    public boolean loadWinners() {
        boolean result = false;
        if (isValidText(accessToken)) {
            HttpResponse response = request("GET", String.format(Locale.GERMAN,
                            // URL
                            "https://%s/eventcalendar.server/rest/v1/tenants/%s/conteststatistics/winners/%s",
                            host, tenantId, personId
                    ),
                    // HEADERS
                    new String[]{
                            "Accept-Language: de",
                            "Authorization: Bearer " + accessToken,
                            "Content-Type:application/json"
                    },
                    // PARAMS
                    null
            );
            // The body is handed unparsed to MainActivity.writeWonItemsJson; true needs status 200
            // and a non-empty body.
            if (response != null && response.statusCode == 200) {
                String data = response.getBodyText();
                if (!isEmpty(data)) {
                    MainActivity.writeWonItemsJson(data);
                    result = true;
                }
            }
        }
        return result;
    }
}
