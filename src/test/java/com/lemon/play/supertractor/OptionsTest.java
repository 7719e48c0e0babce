/*
 * Follows a player through the consent dialog, the options screen, the menu items and the back
 * key, using Robolectric shadows. latest and message read the dialog Robolectric recorded last.
 * Table's helpers answer it and pick menu items. agreed reads the "ysxy" flag straight from the
 * private preferences file.
 */
package com.lemon.play.supertractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.tencent.tmgp.pokerup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

/** GameHelper and Settings: agreement, options, menu and back key, as the player meets them. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    static boolean agreed(Table t) {
        return t.ui.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE).getBoolean("ysxy", false);
    }

    @Test
    public void agreeingStoresItAndBringsUpTheSdkAndSignIn() {
        Table t = new Table();
        // The summary appears at launch because the flag is not yet stored.
        assertEquals("用户协议和隐私政策概要", shadowOf(latest()).getTitle().toString());
        t.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(agreed(t));
        assertTrue(((CheckBox) t.ui.findViewById(R.id.yueducheck)).isChecked());
        assertNotNull(t.ui.bannerView);
        // After agreeing, the newest dialog is the one holding R.id.qqdenglu.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.qqdenglu));
        t.menu(R.id.yszc);
        assertTrue(message(latest()).endsWith("你已同意《用户协议》和《隐私政策》。"));
    }

    @Test
    public void decliningLeavesItUnset() {
        Table t = new Table();
        t.answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(agreed(t));
        assertFalse(((CheckBox) t.ui.findViewById(R.id.yueducheck)).isChecked());
        assertNull(t.ui.bannerView);
        // The menu item goes straight to onOptionsItemSelected.
        t.ui.onOptionsItemSelected(new RoboMenuItem(R.id.yszc));
        assertTrue(message(latest()).endsWith("你还没有同意《用户协议》和《隐私政策》。"));
        t.answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(agreed(t));
    }

    @Test
    public void optionsChangedInSettingsApplyOnReturn() {
        Table t = new Table().signedIn();
        t.tapStart();
        assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
        t.menu(R.id.menu_options);
        // The intent MainUI started for result builds a Settings activity, so its preference
        // changes land in the same default preferences.
        Intent intent = shadowOf(t.ui).getNextStartedActivityForResult().intent;
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        ((CheckBoxPreference) settings.findPreference("key_options_voice")).setChecked(false);
        ((ListPreference) settings.findPreference("key_options_depth_frequency")).setValue("2");
        ((CheckBoxPreference) settings.findPreference("chupaitishi")).setChecked(true);
        ((ListPreference) settings.findPreference("iBgIndex")).setValue("3");
        ((ListPreference) settings.findPreference("key_options_card_style")).setValue("1");
        ((CheckBoxPreference) settings.findPreference("key_options_play_right")).setChecked(true);
        // The old bitmaps are kept so the test can check that they were replaced by new objects,
        // not just redrawn.
        Bitmap background = t.r.tableBackgroundBitmap, face = t.r.cardImages[0];
        // Delivering the result runs onActivityResult, which applies the changed options.
        shadowOf(t.ui).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(3, t.ui.gameHelper.state);
        assertNotSame(background, t.r.tableBackgroundBitmap);
        assertEquals(1, t.ui.gameHelper.cardStyle);
        assertNotSame(face, t.r.cardImages[0]);
        assertTrue(t.ui.gameHelper.playOnRight);
        // depthFrequency 2 gives 300 × (2 + 1).
        assertEquals(900, t.ui.panelView.pace());
        ShadowToneGenerator.reset();
        PlayTest.untilSeat0Plays(t, 0);
        assertFalse(t.r.selectedCardIndexes.isEmpty());
        t.tapPlay();
        assertFalse(t.ui.IsWaiting());
        // Voice is off now, so no tone has played since the reset.
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
    }

    @Test
    public void newGameAsksWhileAHandIsUnderWay() {
        Table t = new Table().dealt();
        t.menu(R.id.menu_settings);
        assertEquals("您确定要重新开始吗？", message(latest()));
        t.answer(AlertDialog.BUTTON_NEGATIVE);
        // Declining keeps the dealt hand in 12. Confirming deals again: state 11, dealer -1, and
        // seat 0 still short of 25 cards.
        assertEquals(12, t.ui.GetState());
        t.ui.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        t.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(11, t.ui.GetState());
        assertEquals(-1, t.ui.GetZhuangIndex());
        assertTrue(t.ui.GetCardCount(0) < 25);
    }

    @Test
    public void exitAndTheBackKeyAskFirst() {
        Table t = new Table().dealt();
        t.ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("您确定要退出吗？", message(latest()));
        t.answer(AlertDialog.BUTTON_NEGATIVE);
        t.menu(R.id.menu_exit);
        assertEquals("您确定要退出吗？", message(latest()));
        t.answer(AlertDialog.BUTTON_NEGATIVE);
        // Both confirmations were declined, so the activity stays open with the hand in 12.
        assertFalse(t.ui.isFinishing());
        assertEquals(12, t.ui.GetState());
    }
}
