/*
 * Builds the options screen from the settings XML resource, and the preference framework saves
 * each change as the player makes it.
 */
package com.lemon.play.supertractor;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.tencent.tmgp.pokerup.R;

/**
 * The options screen. It writes the default shared preferences; MainUI.onActivityResult and
 * GameHelper.applyOptions read them when it closes.
 */
public class Settings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
