/*
 * Wraps one private SharedPreferences file named "var_" plus the app's package name, reopening it
 * on every call rather than caching it. Reads default to 0 or false when the key is missing or
 * anything throws, and writes commit synchronously, with every failure silently dropped.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private SharedPreferences prefs;
    private Context context;

    public PrefsStore(Context r){
        this.context=r;
    }

    public int getInt(String key){
        try {
            prefs = context.getSharedPreferences("var_"+context.getPackageName(), Context.MODE_PRIVATE);
            // A stored 0 and a missing key both come back as 0, and getBoolean likewise cannot
            // tell a stored false from an absent key.
            return prefs.getInt(key, 0);
        } catch(Exception e){
            return 0;
        }
    }
    public boolean getBoolean(String key){
        try {
            prefs = context.getSharedPreferences("var_"+context.getPackageName(), Context.MODE_PRIVATE);
            return prefs.getBoolean(key, false);
        } catch(Exception e){
            return false;
        }
    }

    public void putInt( String key,  int value)
    {
        try {
            prefs = context.getSharedPreferences("var_"+context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key,  value);
            // commit writes to disk on the calling thread before returning, and its success result
            // is ignored.
            editor.commit();
        } catch (Exception e){  }
    }

    public void putBoolean( String key,  boolean value)
    {
        try {
            prefs = context.getSharedPreferences("var_"+context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e){	}
    }
}
