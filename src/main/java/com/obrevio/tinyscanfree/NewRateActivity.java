/*
 * Shows a full-screen rating prompt that timestamps and counts each showing, logs analytics on
 * entry, on each handled button and on close, and finishes after any of its three handled buttons
 * or a back press. onCreate sets the order: it picks the light or dark theme and records
 * isNightMode, inflates the binding, updates AppPrefs and builds the review parameters. It then
 * calls layoutViews, applyThemeColors and registerBackCallback, which read that earlier state. On
 * tablets the label and image margins depend on orientation and are recomputed in
 * onConfigurationChanged. Button backgrounds are built in code as rounded rectangles wrapped in
 * ripples.
 */
package com.obrevio.tinyscanfree;

import app.action.DeviceUtils;

import app.ui.binding.MultiRowBinding;

import app.util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PopupField;
import app.util.PopupTrigger;
import app.util.PurchasePricing;
import app.util.ViewUtils;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import androidx.activity.OnBackPressedCallback;

import com.obrevio.login.AccountDialogs;

import java.util.HashMap;
import java.util.Map;

public class NewRateActivity extends BaseAnalyticsActivity implements View.OnClickListener {

    /**
     * Inflated in onCreate; the layout and theme methods below dereference it, so they must not
     * run before setContentView.
     */
    MultiRowBinding binding;
    private MyApplication application;
    private AppPrefs settings;
    /**
     * Assigned only on tablets, from the current or new configuration; phones leave it false and
     * never read it.
     */
    private boolean isPortrait;
    /**
     * True when DeviceUtils reports dark mode; it must be set before layoutViews because
     * createSecondaryButtonDrawable picks its stroke and ripple colors from it.
     */
    private boolean isNightMode;
    /**
     * Parameters for the review analytics events: type is always handshake, and from is added only
     * when the launching intent carries a non-empty extra; the close and love-it handlers reuse
     * it.
     */
    private HashMap reviewParams;

    /**
     * Shared exit path for the close button and the back callback, so both log the popup close
     * event before finishing.
     */
    private void closePopup() {
        AccountDialogs.logEvent(AnalyticsEvent.fullscreenpopup_close.name(), this);
        finish();
    }

    /**
     * Builds a vertical gradient from the dark primary color at the top to the crop background at
     * the bottom; with every corner radius at zero the corners stay square.
     */
    private Drawable createBackgroundDrawable() {
        int[] colors = {
                ContextCompat.getColor(context, R.color.colorPrimary_dark),
                ContextCompat.getColor(context, R.color.cropbg)
        };
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setShape(GradientDrawable.RECTANGLE);
        float cornerRadius = 0f;
        // The array holds an x and a y radius for each corner, in the order top-left, top-right,
        // bottom-right, bottom-left.
        gd.setCornerRadii(new float[] {
                cornerRadius, cornerRadius, cornerRadius, cornerRadius,cornerRadius, cornerRadius, cornerRadius, cornerRadius
        });
        return gd;
    }

    /**
     * Logs the popup entry event, then colors the labels and picks the star image for the active
     * theme; dark mode gives the fourth row the gradient, while light mode gives it a flat
     * bg_color4 fill.
     */
    private void applyThemeColors() {
        AccountDialogs.logEvent(AnalyticsEvent.enter_fullscreenpopup.name(), this);
        if (isNightMode) {
            // For dark theme
            binding.fourthRow.setBackground(createBackgroundDrawable());
            binding.secondLabel.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            binding.fourthLabel.setTextColor(ContextCompat.getColor(context, R.color.cropbadge_text));
            binding.firstLabel.setTextColor(ContextCompat.getColor(context, R.color.cropbadge_text_gray));
            binding.fourthImage.setImageResource(R.drawable.ic_five_star_for_night);

        } else {
            // For light theme
            binding.fourthRow.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color4));
            binding.secondLabel.setTextColor(ContextCompat.getColor(context, R.color.cropbg));
            binding.fourthLabel.setTextColor(ContextCompat.getColor(context, R.color.cropbg));
            binding.firstLabel.setTextColor(ContextCompat.getColor(context, R.color.text_color2));
            binding.fourthImage.setImageResource(R.drawable.ic_five_star_for);

        }

    }
    /**
     * Installs the button backgrounds, places the 56dp square first row at the top-left below the
     * status bar, applies the tablet spacing, sets the first label's font and wires the three rows
     * to onClick.
     */
    private void layoutViews(){

        binding.thirdRow.setBackground(createPrimaryButtonDrawable());
        binding.secondRow.setBackground(createSecondaryButtonDrawable());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this,56f),AppUtils.dpToPx(this,56f));
        // The top margin equals the status bar height because onCreate lays the content out
        // full-screen behind a transparent status bar.
        params.setMargins(0,AppUtils.getStatusBarHeight(this),0,0);

        // Portrait tablets have more vertical room, so the label, image and first label get 48, 44
        // and 12dp top margins against 24, 24 and 8dp in landscape; the two buttons become 44dp
        // tall with 120dp side margins.
        if (application.isPad()) {
            isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (isPortrait){
                params1.setMargins(0,AppUtils.dpToPx(this,48f),0,0);
                params2.setMargins(0,AppUtils.dpToPx(this,44f),0,0);
                params3.setMargins(0,AppUtils.dpToPx(this,12f),0,0);
            }else {
                params1.setMargins(0,AppUtils.dpToPx(this,24f),0,0);
                params2.setMargins(0,AppUtils.dpToPx(this,24f),0,0);
                params3.setMargins(0,AppUtils.dpToPx(this,8f),0,0);
            }
            params1.gravity = Gravity.CENTER_HORIZONTAL;
            binding.fourthLabel.setLayoutParams(params1);
            params2.gravity = Gravity.CENTER_HORIZONTAL;
            binding.fourthImage.setLayoutParams(params2);
            params3.gravity = Gravity.CENTER_HORIZONTAL;
            binding.firstLabel.setLayoutParams(params3);
            LinearLayout.LayoutParams thirdRowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dpToPx(this, 44f));
            thirdRowParams.setMargins(
                    AppUtils.dpToPx(this, 120f),
                    AppUtils.dpToPx(this, 24f),
                    AppUtils.dpToPx(this, 120f),
                    AppUtils.dpToPx(this, 0f)
            );
            binding.thirdRow.setLayoutParams(thirdRowParams);

            LinearLayout.LayoutParams secondRowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dpToPx(this, 44f));
            secondRowParams.setMargins(
                    AppUtils.dpToPx(this, 120f),
                    AppUtils.dpToPx(this, 8f),
                    AppUtils.dpToPx(this, 120f),
                    AppUtils.dpToPx(this, 20f)
            );
            binding.secondRow.setLayoutParams(secondRowParams);

        }
        // Applied on every device, so the first row is placed the same way on phones and tablets.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        binding.firstRow.setLayoutParams(params);


        Typeface tv_tv = AppUtils.getRobotoMedium(context);
        binding.firstLabel.setTypeface(tv_tv);


        // All three rows share this activity as their listener, and onClick tells them apart by
        // view id.
        binding.firstRow.setOnClickListener(this);
        binding.thirdRow.setOnClickListener(this);
        binding.secondRow.setOnClickListener(this);
        ViewUtils.applySystemBarInsets(binding.getRoot(), false, true);
    }
    /**
     * Primary button: an 8dp-rounded rectangle filled and stroked at 1dp in the primary color,
     * inside a ripple whose color is bg_color4 whether pressed, focused or activated.
     */
    private Drawable createPrimaryButtonDrawable() {
        int radius = AppUtils.dpToPx(context,8);
        int strokeWidth = AppUtils.dpToPx(context,1);;
        int backgroundColor = ContextCompat.getColor(context,R.color.colorPrimary);
        int strokeColor = ContextCompat.getColor(context,R.color.colorPrimary);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(strokeWidth, strokeColor);
        shape.setColor(backgroundColor);
        shape.setCornerRadii(new float[]{
                radius, radius, // top-left
                radius, radius, // top-right
                radius, radius, // bottom-right
                radius, radius  // bottom-left
        });
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed }, // pressed
                new int[] { android.R.attr.state_focused }, // focused
                new int[] { android.R.attr.state_activated }, // activated
        };
        int rippleColor = ContextCompat.getColor(context,R.color.bg_color4);
        int[] colors = new int[] {
                rippleColor,
                rippleColor,
                rippleColor
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        // With a null mask the ripple is clipped to the shape's content, so the feedback keeps the
        // rounded corners.
        return  new RippleDrawable(colorList, shape, null);
    }
    /**
     * Secondary button: same geometry as the primary with a backgroundColor2 fill; dark mode uses
     * a primary stroke and a bg_color4 ripple, light mode a crop-background stroke and a primary
     * ripple.
     */
    private Drawable createSecondaryButtonDrawable() {
        int radius = AppUtils.dpToPx(context,8);
        int strokeWidth = AppUtils.dpToPx(context,1);;
        int strokeColor = ContextCompat.getColor(context,R.color.cropbg);
        if (isNightMode){
            strokeColor = ContextCompat.getColor(context,R.color.colorPrimary);
        }
        int fillColor = ContextCompat.getColor(context, R.color.backgroundColor2);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(strokeWidth, strokeColor);
        shape.setColor(fillColor);
        shape.setCornerRadii(new float[]{
                radius, radius, // top-left
                radius, radius, // top-right
                radius, radius, // bottom-right
                radius, radius  // bottom-left
        });

        // Create ColorStateList for ripple feedback
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed }, // pressed
                new int[] { android.R.attr.state_focused }, // focused
                new int[] { android.R.attr.state_activated }, // activated
        };
        int rippleColor = ContextCompat.getColor(context, R.color.colorPrimary);
        if (isNightMode){
            rippleColor  = ContextCompat.getColor(context, R.color.bg_color4);
        }
        int[] colors = new int[] {
                rippleColor,
                rippleColor,
                rippleColor
        };

        ColorStateList colorList = new ColorStateList(states, colors);
        // Return RippleDrawable
        return  new RippleDrawable(colorList, shape, null);
    }

    /**
     * Registers an enabled back callback bound to this activity's lifecycle, so a system back goes
     * through closePopup and is logged rather than just finishing.
     */
    private void registerBackCallback(){
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closePopup();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Each handled button logs a PopClick event tagged with the RateStar popup name and its own
     * button label, then leaves the screen; a click on any other id only builds the map.
     */
    @Override
    public void onClick(View v) {
        HashMap map = new HashMap<>();
        map.put(PopupField.pop_name.name(),AnalyticsKey.RateStar.name());
        int viewId = v.getId();

        if (viewId == R.id.button_first_label) {
            map.put(PopupField.button_name.name(),"Close");
            PurchasePricing.logEvent( settings, AnalyticsKey.PopClick.name(), map);
            AccountDialogs.logEventWithParams(AnalyticsEvent.review_cancel.name(), reviewParams, this);
            closePopup();

        } else if (viewId == R.id.button_second_label) {
            // Love it stores a show count of 2 and logs both the popup and the review love-it
            // events before calling AppUtils.rateApp and finishing.
            settings.setRateShowTimes(2);
            map.put(PopupField.button_name.name(),"Love it");
            PurchasePricing.logEvent( settings, AnalyticsKey.PopClick.name(), map);
            AccountDialogs.logEvent(AnalyticsEvent.fullscreenpopup_loveit.name(), this);
            AccountDialogs.logEventWithParams(AnalyticsEvent.review_loveit.name(), reviewParams, this);
            settings.setRateShowTimes(2);
            AppUtils.rateApp(this);
            finish();
        }else if (viewId == R.id.button_third_label) {
            // Feedback logs only the PopClick event, then hands off to AppUtils.sendFeedbackEmail
            // and finishes.
            map.put(PopupField.button_name.name(),"Feedback");
            PurchasePricing.logEvent( settings, AnalyticsKey.PopClick.name(), map);
            AppUtils.sendFeedbackEmail(this);
            finish();

        }

    }
    /**
     * Repeats the tablet margin logic of layoutViews using the new orientation; the button row
     * parameters set in layoutViews are left as they were.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (application.isPad()) {
            isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isPortrait){
                params1.setMargins(0,AppUtils.dpToPx(this,48f),0,0);
                params2.setMargins(0,AppUtils.dpToPx(this,44f),0,0);
                params3.setMargins(0,AppUtils.dpToPx(this,12f),0,0);
            }else {
                params1.setMargins(0,AppUtils.dpToPx(this,24f),0,0);
                params2.setMargins(0,AppUtils.dpToPx(this,24f),0,0);
                params3.setMargins(0,AppUtils.dpToPx(this,8f),0,0);
            }
            params1.gravity = Gravity.CENTER_HORIZONTAL;
            binding.fourthLabel.setLayoutParams(params1);
            params2.gravity = Gravity.CENTER_HORIZONTAL;
            binding.fourthImage.setLayoutParams(params2);
            params3.gravity = Gravity.CENTER_HORIZONTAL;
            binding.firstLabel.setLayoutParams(params3);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application=MyApplication.getApplication(this);
        Window window = getWindow();
        // Clearing the translucent flags and requesting a full-screen stable layout lets the
        // content draw under a transparent status bar, which is why layoutViews offsets the first
        // row.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The theme has to be chosen before inflation so the inflated views pick up its
        // attributes; isNightMode is recorded here for the drawable and color methods that run
        // later.
        if(DeviceUtils.isLightMode()) {
            isNightMode = false;
            setTheme(R.style.AppLightTheme);
            getWindow().setNavigationBarColor(ContextCompat.getColor(context,R.color.bg_color4));
        }else {
            isNightMode = true;
            setTheme(R.style.AppDarkTheme);
            getWindow().setNavigationBarColor(ContextCompat.getColor(context,R.color.cropbg));
        }
        // Keeps the prompt open when the user touches outside its window.
        setFinishOnTouchOutside(false);
        binding = MultiRowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        settings = AppPrefs.getInstance(this);
        // Each showing stamps the current time and raises the stored show count, for example from
        // 0 to 1 on the first display.
        settings.setRateTime(System.currentTimeMillis());
        settings.setRateShowTimes(settings.getRateShowTimes() + 1);
        // Built before any click can arrive, since the close and love-it handlers pass it to their
        // events.
        reviewParams = new HashMap();
        reviewParams.put("type",  "handshake");
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from");
            if (!TextUtils.isEmpty(from)){
                reviewParams.put("from", from);
            }
        }
        AccountDialogs.logEventWithParams(AnalyticsEvent.enter_review.name(), reviewParams, this);
        Map map = new HashMap<>();
        map.put(PopupTrigger.pop_name.name(),AnalyticsKey.RateStar.name());
        PurchasePricing.logEvent( settings, AnalyticsKey.PopShow.name(), map);
        // Order matters: layoutViews needs binding and isNightMode, and applyThemeColors colors
        // views that layoutViews has already configured.
        layoutViews();
        applyThemeColors();
        registerBackCallback();

    }

}
