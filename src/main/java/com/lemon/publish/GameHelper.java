/*
 * Keeps the option values and the table's screen state that MainUI, PanelView and
 * CardTableRenderer read, and acts on them. loadState and applyOptions copy preferences into
 * fields, then reload renderer images when the style or background changes. Toasts, tones and the
 * consent dialogs are shown from here too. Every method reaches the activity through the static
 * MainUI.instance and finds PanelView by id, so calls need that activity alive with its layout
 * set. A viewWidth of 0 is taken to mean the renderer has no size yet, so image reloads wait for
 * setSize.
 */
package com.lemon.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lemon.play.supertractor.CardTableRenderer;
import com.lemon.play.supertractor.MainUI;
import com.lemon.play.supertractor.PanelView;
import com.tencent.tmgp.pokerup.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The table's options and screen state for MainUI and CardTableRenderer, with the messages,
 * sounds and the agreement and privacy dialogs. Options live in the default shared preferences
 * that Settings writes; the agreement flag "ysxy" and the last update day in MainUI.prefsName.
 */
public class GameHelper {
    // -1 while the start screen shows, else the table background 0 to 6.
    public int state = -1;
    /**
     * 1 or 0; playSound makes a tone only on 1.
     */
    public int voiceEnabled = 1;
    // The pace of the computer seats: 0 fast, 1 medium, 2 slow.
    public int depthFrequency;
    /**
     * When true, step fetches hint indexes at the start of seat 0's turn.
     */
    public boolean tipsEnabled;
    // 0, 1 or 2: which face set and buttons CardTableRenderer.reloadCards loads.
    public int cardStyle;
    public boolean playOnRight;
    // 7: the next step is a new hand.
    public int stage;
    // Read only by the status handler that MainUI's constructor builds.
    public TextView statusText;
    public String statusMessage;
    public View networkErrorView;
    public View retryView;
    public View exitView;
    public View loadingView;
    public View errorView;
    public Dialog waitDialog;
    public View privacyView;
    /**
     * Created by init; playSound uses it whenever voiceEnabled is 1, so init has to run before the
     * first sound.
     */
    ToneGenerator toneGenerator;

    PanelView panel() {
        return (PanelView) MainUI.instance.findViewById(R.id.panelview);
    }

    /**
     * The file Settings writes, shared by the whole app.
     */
    SharedPreferences options() {
        return PreferenceManager.getDefaultSharedPreferences(MainUI.instance);
    }

    /**
     * A private file kept apart from the options, holding the agreement flag and the last update
     * day.
     */
    SharedPreferences appPreferences() {
        return MainUI.instance.getSharedPreferences(MainUI.prefsName, Activity.MODE_PRIVATE);
    }

    public void init() {
        // Repeated calls keep the first generator. 80 is the volume on ToneGenerator's 0 to 100
        // scale.
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
    }

    public boolean hasAdSdk() {
        return true;
    }

    public boolean isMobwin(Activity activity) {
        return "mobwin".equals(ChannelInfo.channel);
    }

    /**
     * Reads every option at launch. The background goes into state; MainUI then sets -1 for the
     * start screen.
     */
    public void loadState() {
        SharedPreferences settings = options();
        // List options are stored as strings, so they are parsed. The default "0" covers a missing
        // key, but a stored non-number would throw NumberFormatException.
        voiceEnabled = settings.getBoolean("key_options_voice", true) ? 1 : 0;
        depthFrequency = Integer.parseInt(settings.getString("key_options_depth_frequency", "0"));
        tipsEnabled = settings.getBoolean("chupaitishi", false);
        state = Integer.parseInt(settings.getString("iBgIndex", "0"));
        applyOptions();
    }

    /**
     * Reads the card style and the play button's side. A new style reloads the images once the
     * table has its size.
     */
    public void applyOptions() {
        SharedPreferences settings = options();
        int style = Integer.parseInt(settings.getString("key_options_card_style", "0"));
        // Compared before cardStyle is overwritten. At launch, with style 0 and cardStyle still 0,
        // nothing reloads, and setSize loads the faces later.
        boolean restyled = style != cardStyle;
        cardStyle = style;
        playOnRight = settings.getBoolean("key_options_play_right", false);
        PanelView view = panel();
        // Before the table has a size, only the field changes; setSize loads the new style when it
        // runs.
        if (restyled && view.renderer.viewWidth > 0) {
            view.renderer.reloadCards();
        }
        view.invalidate();
    }

    /** Lays the renderer out for the screen, then loads its images in that size. */
    public void setSize(int left, int top, int right, int bottom) {
        CardTableRenderer renderer = panel().renderer;
        // Layout must come first, so the images are loaded at the sizes it sets.
        renderer.layout(left, top, right, bottom);
        renderer.reloadCards();
    }

    /** Reloads the background for state. Before setSize there is nothing to reload. */
    public void refreshBoard() {
        PanelView view = panel();
        // When width is 0, the background is not loaded here; setSize's reloadCards loads it
        // later.
        if (view.renderer.viewWidth > 0) {
            view.renderer.loadBackground();
            view.invalidate();
        }
    }

    public void clearBoard() {
        PanelView view = panel();
        // Clears the renderer's selection and the view's pending gesture together, so no old touch
        // is resolved against a new hand.
        view.renderer.clearSelected();
        view.touchedIndexes.clear();
        view.invalidate();
    }

    /** Before a game starts from the start screen: the options again, with the chosen background. */
    public void resetGame() {
        // Needed because state holds -1 while the start screen shows, and the table must draw the
        // chosen background again.
        state = Integer.parseInt(options().getString("iBgIndex", "0"));
        clearBoard();
    }

    /** Brings the start screen back. */
    public void resetState() {
        // -1 marks the start screen. The new-game button is hidden until endHand shows it again.
        state = -1;
        MainUI.instance.startView.setVisibility(View.VISIBLE);
        MainUI.instance.findViewById(R.id.btnNew).setVisibility(View.GONE);
        clearBoard();
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    /** 5: the hand was won, 6: it was lost, 1: redraw the table after a dialog. */
    public void showMessage(int message) {
        // Any other value, 1 included, only redraws the table.
        if (message == 5) {
            Toast.makeText(MainUI.instance, R.string.won, Toast.LENGTH_LONG).show();
        } else if (message == 6) {
            Toast.makeText(MainUI.instance, R.string.lost, Toast.LENGTH_LONG).show();
        }
        panel().invalidate();
    }

    /** 1 starts a game, 3 is a button or tile press. */
    public void playSound(int sound) {
        if (voiceEnabled == 1) {
            // Sound 1 gets the acknowledge tone and every other value the beep, each for 120 ms.
            // Nothing sounds when voice is off.
            toneGenerator.startTone(sound == 1 ? ToneGenerator.TONE_PROP_ACK : ToneGenerator.TONE_PROP_BEEP, 120);
        }
    }

    /**
     * Labels the consent checkbox with text, its 《》 titles in the colour colorId, and shows the
     * summary titled title while the agreement is not given.
     */
    public void showAgreement(final Activity activity, String title, String text, int colorId, GameHelper helper) {
        CheckBox checkBox = (CheckBox) activity.findViewById(R.id.yueducheck);
        checkBox.setText(linked(text, activity.getResources().getColor(colorId)));
        // Shown automatically only while "ysxy" is unset, so once agreed the launch no longer
        // raises the dialog.
        if (!appPreferences().getBoolean("ysxy", false)) {
            showSummary(activity, title, activity.getString(R.string.agreement_summary), colorId, true);
        }
    }

    /** The same summary from the menu, with whether it is agreed. */
    public void showPrivacy(boolean agreed, Activity activity, String title, View view, int colorId, GameHelper helper) {
        String summary = activity.getString(R.string.agreement_summary) + "\n\n"
                + activity.getString(agreed ? R.string.agreed : R.string.not_agreed);
        // An agreed player gets only an OK button; otherwise the dialog asks again.
        showSummary(activity, title, summary, colorId, !agreed);
    }

    void showSummary(final Activity activity, String title, String summary, int colorId, boolean askToAgree) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(linked(summary, activity.getResources().getColor(colorId)));
        if (askToAgree) {
            // Not cancelable, so the back key cannot dismiss it. Disagree has no listener and just
            // closes the dialog, storing nothing.
            builder.setCancelable(false).setNegativeButton(R.string.disagree, null)
                    .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores the flag and ticks the checkbox, then calls restartSdk and
                            // initLogin in that order.
                            appPreferences().edit().putBoolean("ysxy", true).commit();
                            ((CheckBox) activity.findViewById(R.id.yueducheck)).setChecked(true);
                            MainUI.instance.restartSdk();
                            MainUI.instance.initLogin();
                        }
                    });
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        builder.show();
    }

    static SpannableString linked(String text, int color) {
        SpannableString spannable = new SpannableString(text);
        // Matches 《 up to the first following 》, brackets included. "a《X》b《Y》" gets two coloured
        // spans, one for each title, and text with no titles is returned uncoloured.
        Matcher title = Pattern.compile("《[^》]*》").matcher(text);
        while (title.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), title.start(), title.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public String getLastDate() {
        // Empty when no day has been saved yet.
        return appPreferences().getString("lastDate", "");
    }

    public void saveLastDate(String date) {
        appPreferences().edit().putString("lastDate", date).commit();
    }
}
