/*
 * Shows the cover screen of a questionnaire: the secondary text button moves on to
 * QuestionnaireQuantifyActivity, while the right icon or the back key asks for confirmation before
 * leaving. onCreate sets up an edge-to-edge window, sets the IsShowQuantitative flag in AppPrefs,
 * logs the send_survey event and calls setupViews. setupViews assigns the view ids that onClick
 * compares against, bolds a phrase inside the intro text and keeps the secondary text button clear
 * of the navigation bar.
 */
package com.obrevio.tinyscanfree;

import app.ui.binding.CardItemBinding2;

import app.util.AnalyticsEvent;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.ViewUtils;

import app.dialog.AlertBuilder;

import app.dialog.DialogClickListener;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.obrevio.login.AccountDialogs;

public class QuestionnaireCoverActivity extends BaseAnalyticsActivity implements View.OnClickListener {
    private AppPrefs settings;
    private CardItemBinding2 binding;
    /**
     * Builds a bold-titled dark dialog: Yes dismisses it and finishes the activity, No only
     * dismisses it and leaves the user on the cover.
     */
    private void showExitDialog() {
        AlertBuilder alertBuilder = new AlertBuilder(context);
        alertBuilder.setBoldTitle(true);
        alertBuilder.setDarkMode(true);
        alertBuilder.setTitle(R.string.tinyscanFeedbackExit);
        alertBuilder.setMessage(R.string.tinyscanExitFeedbackTips);
        alertBuilder.setPositiveButton(R.string.yes, new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The null check only guards dismiss; finish still runs when no dialog is passed
                // in.
                if (dialog!=null){
                    dialog.dismiss();
                }
                finish();
            }
        });
        alertBuilder.setNegativeButton(R.string.No, new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (dialog!=null){
                    dialog.dismiss();
                }
            }
        });
        alertBuilder.create();
    }
    private void setupViews() {
        // Ids are assigned in code so that onClick's comparisons with R.id.right_icon and
        // R.id.secondary_text match these views.
        binding.rightIcon.setId(R.id.right_icon);
        binding.secondaryText.setId(R.id.secondary_text);
        binding.rightIcon.setOnClickListener(this);
        String input = getResources().getString(R.string.tinyscanHelpAudiotoText);
        String target = getResources().getString(R.string.tinyscanEffortless);
        // Bolds the first occurrence of the target phrase; for input "Make it effortless" and
        // target "effortless" the span covers 8 to 18, and when the phrase is absent the text
        // stays plain.
        int startIndex = input.indexOf(target);
        SpannableString spannableString = new SpannableString(input);
        if (startIndex != -1) {
            int endIndex = startIndex + target.length();
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(
                    boldSpan,
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        binding.primaryText.setText(spannableString);
        int strokeColor = ContextCompat.getColor(this,R.color.backgroundColor1);
        int solidColor = ContextCompat.getColor(this,R.color.backgroundColor1);
        // A zero stroke width leaves the stroke color unused, so the button shows a
        // backgroundColor1 fill with 8dp corners.
        Drawable background = AppUtils.createRoundDrawable(
                strokeColor,
                0, // stroke width
                solidColor,
                AppUtils.dpToPx(this,8), // corner radius
                Color.WHITE
        );
        binding.secondaryText.setBackground(background);
        binding.secondaryText.setOnClickListener(this);
        LinearLayout.LayoutParams lpRight = (LinearLayout.LayoutParams) binding.secondaryText.getLayoutParams();
        // Because onCreate lets content extend under the navigation bar, the bottom margin adds
        // the bar height to the 24dp gap whenever a bar is present.
        if(AppUtils.hasNavigationBar(this)) {
            lpRight.bottomMargin = AppUtils.getNavigationBarHeight(this)+ AppUtils.dpToPx(context,24);;
        } else{
            lpRight.bottomMargin = AppUtils.dpToPx(context,24);
        }
        binding.secondaryText.requestLayout();

    }
    /**
     * Back is consumed and sent to the confirmation dialog, so it never finishes the activity
     * directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and the content view; turning off contrast
        // enforcement on Android 10 and later keeps the navigation bar fully transparent.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        binding= CardItemBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // settings has to exist before onClick writes the questionnaire stage.
        settings = new AppPrefs(this);
        settings.setIsShowQuantitative(true);
        AccountDialogs.logEvent(AnalyticsEvent.send_survey.name(), this);
        setupViews();
        ViewUtils.applyNavigationBarInset(binding.bottomRow);
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.right_icon) {
            showExitDialog();
            } else if (viewId == R.id.secondary_text) {
            // Writes stage "0" before starting QuestionnaireQuantifyActivity, which overwrites it
            // as the web page reports progress; finishing removes the cover from the back stack.
            settings.setIsShowQuestionnaireStage("0");
            startActivity(new Intent(this,QuestionnaireQuantifyActivity.class));
            finish();
        }
    }
}
