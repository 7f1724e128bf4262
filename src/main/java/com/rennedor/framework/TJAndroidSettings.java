/*
 * Backs TJSettings with a private SharedPreferences file: each value is a byte array, saved as a
 * hex string under its setting name. Every method fetches the preferences from the stored context
 * on each call instead of keeping a reference. Writes use commit, which saves synchronously before
 * it returns.
 */
package com.rennedor.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;

/**
 * This implementation stores TJSettings in an instance of SharedPreferences.
 */
public class TJAndroidSettings extends TJSettings {

    public static final String PREFS_DB_NAME = "com.rennedor.TJSettingsDB";
    
    //
    //  This SharedPreferences is stored in MODE_PRIVATE for the application access only.
    //
    private Context rootContext;
    
    
    public TJAndroidSettings(Context rootContext) {
        this.rootContext = rootContext;
    }
    
    @Override
    protected byte[] internalGetPreference(String name) {

        SharedPreferences sharedPrefs = rootContext.getSharedPreferences(PREFS_DB_NAME, Context.MODE_PRIVATE);
        
        // An absent key yields the empty default, which is passed to hexToByte like any stored
        // value.
        String hexData = sharedPrefs.getString(name, "");
        return TJStringTools.hexToByte(hexData);
        
    }
    
    @Override
    protected void internalSetPreference(String name, byte[] value) {

        SharedPreferences sharedPrefs = rootContext.getSharedPreferences(PREFS_DB_NAME, Context.MODE_PRIVATE);
        
        String hexData = TJStringTools.byteToHex(value); 
        Editor editor = sharedPrefs.edit();
        editor.putString(name, hexData);
        editor.commit();
        
    }

    @Override
    protected void internalRemovePreference(String name) {
        SharedPreferences sharedPrefs = rootContext.getSharedPreferences(PREFS_DB_NAME, Context.MODE_PRIVATE);
        Editor editor = sharedPrefs.edit();
        editor.remove(name);
        editor.commit();
    }
    
    protected final String[]  internalGetAllPreferenceKeys() {
        final SharedPreferences sharedPrefs = rootContext.getSharedPreferences(PREFS_DB_NAME, Context.MODE_PRIVATE);
        final Map<String,?> allPrefs = sharedPrefs.getAll();
        
        final String[] keys;
        // A null map gives an empty array. Otherwise each key is cast to String, which holds
        // because SharedPreferences keys are strings.
        if(allPrefs == null) {
            keys = new String[0];
        }
        else {
            final Object[] tmp = allPrefs.keySet().toArray();
            keys = new String[tmp.length];
            for(int i=0; i < keys.length; i++) {
                keys[i]=(String) tmp[i];
            }
        }
        
        return keys;
    }
    

    

}
