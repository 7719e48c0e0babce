/*
 * Checks the consent gate and both sign-in buttons of the start screen, then logout. A fresh
 * launch shows a dialog first, which the first two tests dismiss with its negative button. A
 * stored ysxy flag instead brings up the sign-in dialog at once. Results are read from YSDKApi's
 * login record, MainUI's state and the latest toast and dialog.
 */
package com.lemon.play.supertractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.tencent.tmgp.pokerup.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in through the sign-in stand-in from the start screen, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void startWithTheBoxUntickedOnlyAsksForConsent() {
        Table t = new Table();
        // Dismisses the dialog shown at launch with its negative button, which leaves the consent
        // box unticked.
        t.answer(AlertDialog.BUTTON_NEGATIVE);
        t.tapStart();
        assertEquals("请先同意隐私政策", ShadowToast.getTextOfLatestToast());
        // The yuedu row stays visible. No sign-in dialog opened, since the latest dialog has no
        // qqdenglu button, and gameHelper.state keeps -1.
        assertEquals(View.VISIBLE, t.ui.findViewById(R.id.yuedu).getVisibility());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.qqdenglu));
        assertEquals(-1, t.ui.gameHelper.state);
    }

    @Test
    public void withTheBoxTickedQqAndWeChatEachSignIn() {
        Table t = new Table();
        t.answer(AlertDialog.BUTTON_NEGATIVE);
        // Ticking yueducheck lets a start tap open the sign-in dialog.
        t.ui.findViewById(R.id.yueducheck).performClick();
        int[] buttons = {R.id.qqdenglu, R.id.weixindenglu};
        for (int i = 0; i < 2; i++) {
            // In each pass, the first tap opens the dialog and its button signs in; the login
            // record must then show ret 0 and QQ or WX. A second tap starts the deal (state 11),
            // and logging out sets up the next pass.
            t.tapStart();
            ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
            UserLoginRet record = new UserLoginRet();
            YSDKApi.getLoginRecord(record);
            assertEquals(0, record.ret);
            assertEquals(i == 0 ? ePlatform.QQ : ePlatform.WX, record.platform);
            t.tapStart();
            assertEquals(11, t.ui.GetState());
            t.menu(R.id.menu_loginOut);
        }
    }

    @Test
    public void aLaunchAfterConsentAsksToSignInAndLogOutReturnsToTheStartScreen() {
        // With ysxy stored as true before launch, the sign-in dialog appears without a start tap.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE).edit()
                .putBoolean("ysxy", true).commit();
        Table t = new Table();
        ShadowDialog.getLatestDialog().findViewById(R.id.qqdenglu).performClick();
        t.tapStart();
        t.idle(1000);
        t.menu(R.id.menu_loginOut);
        // Logout returns to the start screen: state -1, startView shown and game state 10. A
        // second later seat 0 holds no cards, and a start tap only reopens the sign-in dialog.
        assertEquals(-1, t.ui.gameHelper.state);
        assertEquals(View.VISIBLE, t.ui.startView.getVisibility());
        assertEquals(10, t.ui.GetState());
        t.idle(1000);
        assertEquals(0, t.ui.GetCardCount(0));
        t.tapStart();
        assertEquals(10, t.ui.GetState());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.qqdenglu).isShown());
    }
}
