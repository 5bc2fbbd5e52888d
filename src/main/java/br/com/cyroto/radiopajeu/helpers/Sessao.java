/*
 * Every read goes through get, which gives null for an absent key, and every write through
 * setValue. apply updates memory at once and writes the file in the background, so a read right
 * after sees the new value. Objects, maps and string lists are kept as JSON text and decoded on
 * each read, so each read returns a new instance.
 */
package br.com.cyroto.radiopajeu.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * The app's session: plain values and Gson-serialised objects in one SharedPreferences file.
 * Setting null removes the key.
 */
public class Sessao {
    private static final String PREFS = "radiopajeu_sessao";
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public Sessao(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void setValue(String key, String value) {
        if (value == null) prefs.edit().remove(key).apply();
        else prefs.edit().putString(key, value).apply();
    }

    public <T> T getObject(String key, Class<T> type) {
        String json = get(key);
        // Gson throws JsonSyntaxException when the stored text is not JSON of that shape.
        return json == null ? null : gson.fromJson(json, type);
    }

    public void setObject(String key, Object value) {
        setValue(key, value == null ? null : gson.toJson(value));
    }

    public Map getMap(String key) {
        // A raw Map: Gson turns JSON numbers into Double and nested objects into maps, so callers
        // cast the values themselves.
        return getObject(key, Map.class);
    }

    public void setMap(String key, Map value) {
        setObject(key, value);
    }

    /**
     * Never null: an absent key gives an empty list.
     */
    public ArrayList<String> getListString(String key) {
        String json = get(key);
        if (json == null) return new ArrayList<>();
        // The TypeToken keeps the element type, which getObject's Class argument would lose to
        // erasure.
        return gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
    }

    public void setListString(String key, ArrayList<String> list) {
        // A null list removes the key, so a later getListString returns an empty list.
        setObject(key, list);
    }
}
