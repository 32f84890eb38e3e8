/*
 * Shows a themed purchase screen with three plans (one-time, yearly, monthly), fills their prices
 * when billing reports products, and starts a purchase for the chosen plan. onCreate sets the
 * theme, inflates the binding, connects BillingManager and queries products, builds the views and
 * the looping image pager, starts a timer that advances the pager, and logs an entry event keyed
 * by the caller. onProductsLoaded stores the product map and writes the price texts; taps on the
 * plan rows change selectedPlan, and updateSelectionUi recolours the rows and calls
 * updatePriceTexts. The yearly plan uses key 17 instead of 13 once the launch count exceeds 3, and
 * onProductsLoaded, onClick and updatePriceTexts all apply this rule. onDestroy releases billing
 * and cancels the timer.
 */
package com.obrevio.tinyscanfree;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.StateSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.util.AppPrefs;
import app.util.AppUtils;
import com.obrevio.tinyscanfree.BillingManager;
import app.util.ChoiceIconHelper;

import com.obrevio.data.ProductInfo;
import com.obrevio.tinyscanfree.R;
import com.obrevio.views.DurationScroller;

import app.adapter.FeatureListAdapter;
import app.adapter.PremiumPagerAdapter;

import app.tools.ToastHelper;

import app.util.RestoreHelper;

import app.ui.binding.ActivityIapBinding;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the plan rows, buy and cancel, and as the BillingListener2 that
 * receives the product, failure, restore and state callbacks from BillingManager.
 */
@Deprecated
public class Activity_NormalIAP extends BaseAnalyticsActivity implements View.OnClickListener, BillingManager.BillingListener2{

    private int selectedPlan = 1;//0 lifetime 1 year 2 month
    /**
     * Last page reported by onPageSelected, read when the scroll state changes to decide whether
     * to jump off a wrap-around page; it starts at 1 to match the setCurrentItem(1) in setupPager.
     */
    private int pagePosition = 1;
    /**
     * Created once in onCreate and cancelled and cleared in onDestroy; the null check there stops
     * a second schedule on the same activity.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Null until onProductsLoaded runs, so updatePriceTexts checks for null before reading it.
     */
    HashMap<Integer, ProductInfo> productMap;
    /**
     * Template from the everymonthprice string whose "XX" is replaced with a per-month price in
     * onProductsLoaded.
     */
    String monthlyPriceFormat;
    Typeface typeface;
    /**
     * Read from the "whichtype" extra with default 1, forwarded to purchase and attached as a
     * string "type" parameter to some entry events.
     */
    int  purchaseType;
    /**
     * Read from the "fromwhich" extra with default 0; it picks the analytics event in onCreate and
     * is passed along with every purchase.
     */
    private int fromWhich = 0;
    /**
     * Copied from MyApplication.whitetheme in onCreate before any view is built; every drawable
     * and colour helper branches on it.
     */
    private boolean whiteTheme;

    ActivityIapBinding binding;
    /**
     * Builds the top panel background with rounded top corners and square bottom corners, filled
     * white in the white theme and with the iapnnorback colour otherwise.
     */
    private Drawable createTopRoundedBackground() {
        int strokeWidth = AppUtils.dpToPx(Activity_NormalIAP.this, 0);
        int backgroundColor = getResources().getColor(R.color.iapnnorback);
        int strokeColor = getResources().getColor(R.color.iapnnorback);
        if (whiteTheme) {
            backgroundColor = getResources().getColor(R.color.white);
        }
        int radius = AppUtils.dpToPx(Activity_NormalIAP.this, 8);
        // 创建一个新的GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(strokeWidth, backgroundColor);
        gradientDrawable.setColor(backgroundColor);

        // 设置四个角的圆角半径
        float[] cornerRadii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        // The array holds x/y radius pairs for top-left, top-right, bottom-right and bottom-left
        // in that order, so only the first four values round the two top corners.
        gradientDrawable.setCornerRadii(cornerRadii);
        return gradientDrawable;
    }

    /**
     * Fully rounded 8 dp rectangle in the white12 colour, the same in both themes; setupViews uses
     * it for the premium column.
     */
    private Drawable createRoundedWhite12Background() {
        int strokeWidth = AppUtils.dpToPx(Activity_NormalIAP.this, 0);
        int backgroundColor = getResources().getColor(R.color.white12);
        int strokeColor = getResources().getColor(R.color.white12);
        int radius = AppUtils.dpToPx(Activity_NormalIAP.this, 8);
        // 创建一个新的GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(strokeWidth, backgroundColor);
        gradientDrawable.setColor(backgroundColor);

        // 设置四个角的圆角半径
        float[] cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        gradientDrawable.setCornerRadii(cornerRadii);
        return gradientDrawable;
    }

    /**
     * Fully rounded rectangle in the whiteback colour; setupViews only applies it to the feature
     * panel in the white theme.
     */
    private Drawable createRoundedWhiteBackground() {
        int strokeWidth = AppUtils.dpToPx(Activity_NormalIAP.this, 0);
        int backgroundColor = getResources().getColor(R.color.whiteback);
        int strokeColor = getResources().getColor(R.color.whiteback);
        int radius = AppUtils.dpToPx(Activity_NormalIAP.this, 8);
        // 创建一个新的GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(strokeWidth, backgroundColor);
        gradientDrawable.setColor(backgroundColor);

        // 设置四个角的圆角半径
        float[] cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        gradientDrawable.setCornerRadii(cornerRadii);
        return gradientDrawable;
    }



    /**
     * Fully rounded feature panel background in the normalback colour, or white in the white
     * theme; in the white theme setupViews replaces it with createRoundedWhiteBackground.
     */
    private Drawable createRoundedNormalBackground() {
        int strokeWidth = AppUtils.dpToPx(Activity_NormalIAP.this, 0);
        int backgroundColor = getResources().getColor(R.color.normalback);
        int strokeColor = getResources().getColor(R.color.normalback);
        if (whiteTheme) {
            backgroundColor = getResources().getColor(R.color.white);
        }
        int radius = AppUtils.dpToPx(Activity_NormalIAP.this, 8);
        // 创建一个新的GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(strokeWidth, backgroundColor);
        gradientDrawable.setColor(backgroundColor);

        // 设置四个角的圆角半径
        float[] cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        gradientDrawable.setCornerRadii(cornerRadii);
        return gradientDrawable;
    }

    /**
     * Single exit path shared by the toolbar navigation icon and the back callback, so a change
     * here affects both.
     */
    private void closeScreen() {
        finish();
    }

    /**
     * Currency.getInstance throws for a null or unknown ISO code, and the returned symbol depends
     * on the device's default locale.
     */
    private String getCurrencySymbol(String isoCode) {
        Currency c = Currency.getInstance(isoCode);
        return c.getSymbol();
    }

    AppPrefs appSettings;
    PremiumPagerAdapter pagerAdapter;
    FeatureListAdapter featureAdapter;

    /**
     * Must run after setupViews, because the page-change listener set there reads pagerAdapter,
     * which is created here.
     */
    private void setupPager() {
        setViewPagerScrollSpeed();
        pagerAdapter = new PremiumPagerAdapter(this, whiteTheme, myApp.isPad());
        binding.viewPager.setAdapter(pagerAdapter);

        featureAdapter = new FeatureListAdapter(this, whiteTheme);

        // Page 1 is the first real page; pages 0 and getLastRealPosition()+1 are the wrap-around
        // ends handled by the scroll listener.
        binding.viewPager.setCurrentItem(1);
        binding.featureList.setLayoutManager(new LinearLayoutManager(this));
        binding.featureList.setAdapter(featureAdapter);
        // Runs before any products have loaded, so only the row colours change; updatePriceTexts
        // finds productMap null and writes no yearly price.
        updateSelectionUi();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.iap_anti);
        // The pager height keeps the decoded image's aspect ratio at full screen width: a 1080 px
        // screen and a 540×400 image give scale 2.0 and a height of 800 px.
        float imageScale = screenWidth / ((float) bitmap.getWidth());
        int lHeight = (int) (bitmap.getHeight() * imageScale);
        LinearLayout.LayoutParams linearparm = new LinearLayout.LayoutParams(-1, lHeight);
        binding.viewPager.setLayoutParams(linearparm);
        if (myApp.isPad()) {
            // On tablets the height is recomputed from the pad image and the pager's laid-out
            // width, which is only known at pre-draw time; the listener removes itself so it runs
            // only once.
            binding.viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.iap_sign1_pad);
                    Log.v("mtest", "aaaaaaaasss"+bitmap.getWidth()+" "+binding.viewPager.getWidth()+" "+bitmap.getHeight());
                    float smallimageScal = (float) binding.viewPager.getWidth() / bitmap.getWidth();
                    LinearLayout.LayoutParams linearparm = new LinearLayout.LayoutParams(-1, (int) (bitmap.getHeight() * smallimageScal));
                    binding.viewPager.setLayoutParams(linearparm);
                    binding.viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false cancels this frame, so the next draw uses the new height.
                    return false;
                }
            });
        } else {
            // Each of the three plan cards is a third of the width left after 64 dp, and the row
            // height is 1.4 times that: 1080 px minus 192 px for 64 dp at density 3 gives 296 px
            // per card and a 414 px row.
            float mWidth = (screenWidth - AppUtils.dpToPx(this, 64)) / 3f;
            float mHeight = mWidth * 1.4f;
            LinearLayout.LayoutParams linearparm1 = new LinearLayout.LayoutParams(-1, (int) mHeight);
            linearparm1.setMargins(AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 8), 0);
            binding.planLayout.setLayoutParams(linearparm1);
        }
    }

    /**
     * Sets up the toolbar, click targets, theme-dependent backgrounds and text colours, the
     * feature column overlay, the pager's wrap-around handling and the privacy and restore links.
     */
    private void setupViews() {
        if (myApp.isPad()) {
            // On tablets the buy button is 48 dp high with 120 dp side margins so it does not
            // stretch across the wide screen.
            RelativeLayout.LayoutParams buyparam = new RelativeLayout.LayoutParams(-1, AppUtils.dpToPx(Activity_NormalIAP.this, 48));
            buyparam.setMargins(AppUtils.dpToPx(this, 120), AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 120), AppUtils.dpToPx(this, 20));
            binding.buyRl.setLayoutParams(buyparam);
        }

        binding.buyText.setTypeface(typeface);
        binding.lifetimePriceText.setTypeface(typeface);
        binding.yearPriceText.setTypeface(typeface);
        binding.monthPriceText.setTypeface(typeface);
        binding.toolbar.setTitle(getResources().getString(R.string.getpremium));
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.icon_cancel));
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeScreen();
            }
        });
        binding.cancelRl.setOnClickListener(this);
        binding.lifetimeRl.setOnClickListener(this);
        binding.monthRl.setOnClickListener(this);
        binding.yearRl.setOnClickListener(this);
        binding.buyRl.setOnClickListener(this);
        // Each view gets its own StateListDrawable instance, so selecting one row does not affect
        // another row's state.
        binding.buyRl.setBackground(createPrimaryButtonDrawable());
        binding.lifetimeRl.setBackground(createOutlineButtonDrawable());
        binding.yearRl.setBackground(createOutlineButtonDrawable());
        binding.monthRl.setBackground(createOutlineButtonDrawable());
        binding.lifetimeTab.setBackground(createTabDrawable());
        binding.monthTab.setBackground(createTabDrawable());
        binding.yearTab.setBackground(createTabDrawable());
        binding.featureRl.setBackground(createRoundedNormalBackground());
        binding.topLayout.setBackground(createTopRoundedBackground());
        binding.premiumColumn.setBackground(createRoundedWhite12Background());
        // These are the dark theme colours; the white-theme branch below overwrites some of them,
        // so it must stay after this block.
        binding.highlightText.setTextColor(getResources().getColor(R.color.white));
        binding.bottomLayout.setBackgroundColor(getResources().getColor(R.color.iapnnorback));
        binding.payTipText.setTextColor(getResources().getColor(R.color.white));
        binding.buyText.setTextColor(getResources().getColor(R.color.black));
        binding.trialText.setTextColor(getResources().getColor(R.color.black));
        ChoiceIconHelper choiceIconHelper = new ChoiceIconHelper(this);
        if (whiteTheme) {
            binding.featureRl.setBackground(createRoundedWhiteBackground());
            binding.highlightText.setTextColor(getResources().getColor(R.color.whitetipcolor));
            binding.bottomLayout.setBackgroundColor(getResources().getColor(R.color.white));
            binding.payTipText.setTextColor(getResources().getColor(R.color.black));
            binding.buyText.setTextColor(getResources().getColor(R.color.white));
            binding.trialText.setTextColor(getResources().getColor(R.color.white));
            binding.titleText.setTextColor(getResources().getColor(R.color.black));
            choiceIconHelper.addIcon(getResources().getColor(R.color.choosecolorwhite), R.mipmap.firstleft);
            choiceIconHelper.addIcon(getResources().getColor(R.color.choosecolorwhite), R.mipmap.firstright);
        } else {
            binding.titleText.setTextColor(getResources().getColor(R.color.white));
            choiceIconHelper.addIcon(getResources().getColor(R.color.choosecolor), R.mipmap.firstleft);
            choiceIconHelper.addIcon(getResources().getColor(R.color.choosecolor), R.mipmap.firstright);
        }
        // Puts the premium column over the right edge of the feature panel, 80 dp wide and as tall
        // as the feature list, with a top margin that lines it up with the list's top minus 12 dp.
        // With a 600 px panel, a 500 px list and 36 px for 12 dp, the top margin is 64 px.
        binding.featureRl.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dpToPx(Activity_NormalIAP.this, 80), binding.featureList.getHeight());
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, (binding.featureRl.getHeight() - binding.featureList.getHeight()) - AppUtils.dpToPx(Activity_NormalIAP.this, 12), AppUtils.dpToPx(Activity_NormalIAP.this, 12), 0);
                binding.premiumColumn.setLayoutParams(params);
                binding.featureRl.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets this frame draw; the new params take effect on the next
                // layout pass.
                return true;
            }
        });

        // Creates an endless carousel: when the pager rests on, or starts a drag from, a
        // wrap-around page, it jumps without animation to the matching real page.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pagePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // Resting on page 0 jumps to the last real page, and resting past the last
                    // real page jumps to page 1. Setting the adapter again before the jump resets
                    // the pager's state at the edge.
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (pagePosition == 0) {
                            binding.viewPager.setAdapter(pagerAdapter);
                            binding.viewPager.setCurrentItem(pagerAdapter.getLastRealPosition(), false);
                        } else if (pagePosition == pagerAdapter.getLastRealPosition() + 1) {
                            binding.viewPager.setAdapter(pagerAdapter);
                            binding.viewPager.setCurrentItem(1, false);
                        }
                        break;
                    // Starting a drag while on a wrap-around page first jumps to the real page it
                    // stands for, so the user never drags past the ends.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        if (pagePosition == pagerAdapter.getLastRealPosition() + 1) {
                            binding.viewPager.setCurrentItem(1, false);
                        } else if (pagePosition == 0) {
                            binding.viewPager.setCurrentItem(pagerAdapter.getLastRealPosition(), false);
                        }
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                    default:
                        break;
                }
            }
        });
        // The message and search text come from the same string resource, so contains always
        // succeeds and the underline, click and colour spans cover the whole text, from 0 to its
        // length.
        int start = 0;
        int end = 0;
        String message = getResources().getString(R.string.privacy_policy);
        String searchText = getResources().getString(R.string.privacy_policy);
        if (message.contains(searchText)) {
            start = message.indexOf(searchText);
            end = start + searchText.length();
        }
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = new Intent();
                    // ACTION_VIEW on a web URI opens a handler such as a browser; if no handler
                    // exists, startActivity throws and the catch drops the tap without a message.
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse("https://www.iubenda.com/privacy-policy/POLICY_ID");
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Reads the static MyApplication.whitetheme instead of the field; both hold the same value
        // because onCreate copies one into the other before setupViews runs.
        int tipcolor = ContextCompat.getColor(context, R.color.white50);
        if (MyApplication.whitetheme) {
            tipcolor = ContextCompat.getColor(context, R.color.black40);
        }
        spannableString.setSpan(new ForegroundColorSpan(tipcolor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.privacyText.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so the link
        // would not respond.
        binding.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        String strText = getResources().getString(R.string.restore1);
        SpannableString spannableString1 = new SpannableString(strText);
        spannableString1.setSpan(new UnderlineSpan(), 0, strText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                // Each tap builds a new RestoreHelper bound to this activity and starts a restore
                // with the tablet flag.
                RestoreHelper restoreHelper = new RestoreHelper(Activity_NormalIAP.this);
                restoreHelper.restore(myApp.isPad());

            }
        }, 0, strText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ForegroundColorSpan(tipcolor), 0, strText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.restoreText.setText(spannableString1);
        binding.restoreText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Plan row background: a thin outline that switches to the highlight stroke colour when the
     * row is pressed, focused or selected. updateSelectionUi uses setSelected to mark the chosen
     * plan this way.
     */
    private StateListDrawable createOutlineButtonDrawable() {
        // Half of the pixel value returned for 3 dp, rounded down by integer division; at 6 px for
        // 3 dp the stroke is 3 px.
        int strokeWidth = AppUtils.dpToPx(Activity_NormalIAP.this, 3) / 2;
        int defaultStrokeWidth = strokeWidth;
        int pressedStrokeWidth = strokeWidth;

        int defaultBgColor = getResources().getColor(R.color.iapnnorback);
        int defaultStrokeColor = getResources().getColor(R.color.white30);
        int pressedStrokeColor = getResources().getColor(R.color.sellinecolor);
        if (whiteTheme) {
            defaultBgColor = getResources().getColor(R.color.white);
            defaultStrokeColor = getResources().getColor(R.color.whiteline);
            pressedStrokeColor = getResources().getColor(R.color.whitetipcolor);
        }
        int radius = AppUtils.dpToPx(Activity_NormalIAP.this, 8);
        // 创建默认状态的GradientDrawable
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);
        defaultDrawable.setStroke(defaultStrokeWidth, defaultStrokeColor);
        defaultDrawable.setColor(defaultBgColor);

        // 设置四个角的圆角半径
        float[] cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        defaultDrawable.setCornerRadii(cornerRadii);

        // 创建按下状态的GradientDrawable
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setStroke(pressedStrokeWidth, pressedStrokeColor);
        pressedDrawable.setColor(defaultBgColor);
        pressedDrawable.setCornerRadii(cornerRadii);

        // 创建StateListDrawable并添加不同状态的Drawable
        StateListDrawable stateListDrawable = new StateListDrawable();

        // StateListDrawable uses the first entry whose states all match, so the specific states
        // come first and the selected state gives the chosen plan the highlight outline.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        // WILD_CARD matches every state, so it must stay last or it would hide the entries above
        // it.
        stateListDrawable.addState(StateSet.WILD_CARD, defaultDrawable);

        return stateListDrawable;
    }

    /**
     * Buy button background: a left-to-right two-colour gradient pill with a 24 dp radius, a flat
     * normalwhite fill in the white theme, and a solid iapback2 fill when pressed, focused or
     * selected.
     */
    private StateListDrawable createPrimaryButtonDrawable() {
        int strokeWidth = AppUtils.dpToPx(Activity_NormalIAP.this, 1);
        int pressedStrokeWidth = strokeWidth;

        int defaultBgColor = getResources().getColor(R.color.premiumcolor);
        int pressedBgColor = getResources().getColor(R.color.iapback2);
        if (whiteTheme) {
            defaultBgColor = getResources().getColor(R.color.buyblack2);
        }
        int startColor = getResources().getColor(R.color.nextcolorstart);
        int endColor = getResources().getColor(R.color.nextcolorend);
        int radius = AppUtils.dpToPx(Activity_NormalIAP.this, 24);
        int[] gradientColors = {startColor, endColor};
        // Both gradient stops are the same colour here, so the white theme gets a flat fill
        // through the same gradient constructor.
        if (whiteTheme){
            gradientColors = new int[]{getResources().getColor(R.color.normalwhite), getResources().getColor(R.color.normalwhite)};
        }
        GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;

        // 创建默认状态的GradientDrawable
        GradientDrawable defaultDrawable = new GradientDrawable(gradientOrientation, gradientColors);
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);


        // 设置四个角的圆角半径
        float[] cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        defaultDrawable.setCornerRadii(cornerRadii);

        // 创建按下状态的GradientDrawable
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setStroke(pressedStrokeWidth, pressedBgColor);
        pressedDrawable.setColor(pressedBgColor);
        pressedDrawable.setCornerRadii(cornerRadii);

        // 创建StateListDrawable并添加不同状态的Drawable
        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, defaultDrawable);

        return stateListDrawable;
    }

    /**
     * Tab label background with rounded top corners only; the stroke width comes from 0 dp and the
     * tab changes colour through its fill when pressed, focused or selected.
     */
    private StateListDrawable createTabDrawable() {
        int strokeWidth = AppUtils.dpToPx(Activity_NormalIAP.this, 0);
        int defaultStrokeWidth = strokeWidth;
        int pressedStrokeWidth = strokeWidth;

        int defaultBgColor = getResources().getColor(R.color.alphawhiteall);
        int pressedBgColor = getResources().getColor(R.color.sellinecolor);
        int defaultStrokeColor = getResources().getColor(R.color.alphawhiteall);
        int pressedStrokeColor = getResources().getColor(R.color.sellinecolor);
        int radius = AppUtils.dpToPx(Activity_NormalIAP.this, 8);

        // The white theme changes only the highlight fill and the stroke colours; the default fill
        // stays alphawhiteall.
        if (whiteTheme) {
            pressedBgColor = getResources().getColor(R.color.whitetipcolor);
            defaultStrokeColor = getResources().getColor(R.color.whiteline);
            pressedStrokeColor = getResources().getColor(R.color.whitetipcolor);
        }
        // 创建默认状态的GradientDrawable
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);
        defaultDrawable.setStroke(defaultStrokeWidth, defaultStrokeColor);
        defaultDrawable.setColor(defaultBgColor);

        // 设置四个角的圆角半径
        float[] cornerRadii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        // The first four radii round only the top-left and top-right corners, so the tab sits
        // flush on the card below it.
        defaultDrawable.setCornerRadii(cornerRadii);

        // 创建按下状态的GradientDrawable
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setStroke(pressedStrokeWidth, pressedStrokeColor);
        pressedDrawable.setColor(pressedBgColor);
        pressedDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});

        // 创建StateListDrawable并添加不同状态的Drawable
        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, defaultDrawable);

        return stateListDrawable;
    }

    /**
     * The callback is enabled and tied to this activity's lifecycle, so back always goes to
     * closeScreen while the activity is active.
     */
    private void addBackCallback() {
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closeScreen();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }
    BillingManager billingManager;
    /**
     * The order of steps matters: the window feature and theme are set before the content view,
     * billing starts before the views are built, the carousel timer starts after the pager exists,
     * and the entry event is logged last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = MyApplication.getApplication(this);
        // requestWindowFeature must come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Phones are locked to portrait; tablets keep the orientation of the device.
        if (!myApp.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // setTheme must run before the binding is inflated, or the views would be built with the
        // manifest theme instead.
        if (MyApplication.whitetheme) {
            whiteTheme = true;
            setTheme(R.style.appdialogwhenlagreScannerWhiteTheme);
        } else {
            whiteTheme = false;
            setTheme(R.style.appdialogwhenlagreScannerTheme);
        }
        binding = ActivityIapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        fromWhich = intent.getIntExtra("fromwhich", 0);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        monthlyPriceFormat = getResources().getString(R.string.everymonthprice);
        appSettings = AppPrefs.getInstance(this);
        // The listener is set before connect and queryProducts so that the product, failure and
        // state callbacks reach this activity.
        billingManager = new BillingManager(this);
        billingManager.setListener(this);
        billingManager.connect();
        billingManager.queryProducts();
        setupViews();
        setupPager();
        // 自动轮播
        timerTask = new TimerTask() {
            // TimerTask runs on the timer's own thread, so the page change is posted to the UI
            // thread because views may only be touched there.
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int m = binding.viewPager.getCurrentItem();
                        Log.v("mtest", "aaaaaaass"+m);
                        // Moves to the next page and wraps through the end page. If getCount
                        // returns 5, page 1 goes to 2, 2 to 3, 3 to 4 (the wrap-around page, which
                        // the idle handler then swaps for page 1), and 4 goes to 4 % 4 + 1 = 1.
                        m = (m % (pagerAdapter.getCount() - 1)) + 1;
                        Log.v("mtest", "aaaaaaassee"+m);
                        binding.viewPager.setCurrentItem(m, true);
                    }
                });
            }
        };
        // A daemon timer does not keep the process alive; the first advance comes after 2 s and
        // then every 4 s until onDestroy cancels it.
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(timerTask, 2000, 4000);
        }
        // Read after the switch's inputs are known, because cases 7, 2 and 3 attach it to their
        // events.
        purchaseType = getIntent().getIntExtra("whichtype", 1);
        // Each known entry point logs its own event; a fromWhich value not listed here logs
        // nothing.
        switch (fromWhich) {
            case 0:
                myApp.mFirebaseAnalytics.logEvent("sub_sixscan", null);
                break;
            case 7:
                Bundle bunlde = new Bundle();
                bunlde.putString("type", purchaseType + "");
                myApp.mFirebaseAnalytics.logEvent("sub_sign", bunlde);
                break;
            case 5:
                myApp.mFirebaseAnalytics.logEvent("sub_orc", null);
                break;
            case 13:
                myApp.mFirebaseAnalytics.logEvent("sub_idcard", null);
                break;
            case 14:
                myApp.mFirebaseAnalytics.logEvent("sub_passport", null);
                break;
            case 6:
                myApp.mFirebaseAnalytics.logEvent("sub_deletead", null);
                break;
            case 12:
                myApp.mFirebaseAnalytics.logEvent("sub_deletewatermark", null);
                break;
            case 11:
                myApp.mFirebaseAnalytics.logEvent("sub_watermark", null);
                break;
            case 8:
                myApp.mFirebaseAnalytics.logEvent("sub_learnmore", null);
                break;
            case 10:
                myApp.mFirebaseAnalytics.logEvent("sub_pdf", null);
                break;
            case 1:
                myApp.mFirebaseAnalytics.logEvent("sub_banner", null);
                break;
            case 2:
                Bundle bunlde2 = new Bundle();
                bunlde2.putString("type", purchaseType + "");
                myApp.mFirebaseAnalytics.logEvent("sub_homepage_scan_share", bunlde2);
                break;
            case 3:
                Bundle bunlde1 = new Bundle();
                bunlde1.putString("type", purchaseType + "");
                myApp.mFirebaseAnalytics.logEvent("sub_scan_share", bunlde1);
                break;

        }
        addBackCallback();
    }

    /**
     * Releases billing and cancels the timer and its task so that no carousel update reaches the
     * binding after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingManager != null)
            billingManager.release();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onRestoreResult(boolean success) {

    }

    @Override
    public void onBillingReady() {

    }

    /**
     * Any billing failure closes the screen at once, because no plan can be bought without
     * billing.
     */
    @Override
    public void onBillingFailed() {
        finish();
    }
    /*
     * 从试用期字符串中取出试用天数
     * */

    public String getTrialDays(String freeTrialPeriod) {
        // Returns the trial length as text: "P1W" gives "7", a period containing "D" gives the
        // single character after the leading "P" (so "P3D" gives "3"), null gives "3", and any
        // other value keeps the default "7".
        String FreeText = "7";
        if (freeTrialPeriod != null) {
            if (freeTrialPeriod.equals("P1W")) {
                FreeText = "7";
            } else if (freeTrialPeriod.contains("D")) {
                FreeText = freeTrialPeriod.substring(1, 2);
            }
        } else {
            FreeText = "3";
        }
        return FreeText;
    }

    /*
     * 选项按钮文字
     * */
    public String getTrialDaysText(String freeTrialPeriod) {
        // Uses the same period rules as getTrialDays and puts the result in place of "XX" in the
        // daysfreetrial string for the plan title.
        String FreeText = "7";
        if (freeTrialPeriod != null) {
            if (freeTrialPeriod.equals("P1W")) {
                FreeText = "7";
            } else if (freeTrialPeriod.contains("D")) {
                FreeText = freeTrialPeriod.substring(1, 2);
            }
        } else {
            FreeText = "3";
        }
        String freeTiralText = getResources().getString(R.string.daysfreetrial).replace("XX", FreeText);
        return freeTiralText;
    }

    /**
     * Runs when BillingManager reports products, possibly after the user has changed the
     * selection. If any of keys 13, 16, 17 or 19 is missing, it stores the map but leaves every
     * price text unchanged.
     */
    @Override
    public void onProductsLoaded(HashMap<Integer, ProductInfo> m, boolean hasSub, boolean hasOneTime) {
        productMap = m;
        // 19: 一次性购买, 13/17: 年订阅, 16: 月订阅
        if (m.get(16) == null || m.get(13) == null || m.get(19) == null || m.get(17) == null) {
            return;
        }
        ProductInfo oneTimePrice = m.get(19);
        ProductInfo yearPrice = m.get(13);
        // Must match the same launch-count check in onClick and updatePriceTexts, or the screen
        // would show one yearly product and sell another.
        if (appSettings.getLaunchCount() > 3) {
            yearPrice = m.get(17);
        }
        ProductInfo monthPrice = m.get(16);
        // Titles keep their layout text when a product has no trial period.
        if (yearPrice.getFreeTrialPeriod() != null) {
            String freeTiralText = getTrialDaysText(yearPrice.getFreeTrialPeriod());
            binding.yearTitle.setText(freeTiralText);
        }
        if (monthPrice.getFreeTrialPeriod() != null) {
            String freeTiralText = getTrialDaysText(monthPrice.getFreeTrialPeriod());
            binding.monthTitle.setText(freeTiralText);
        }
        binding.lifetimePriceText.setText(oneTimePrice.getPrice());
        binding.yearPriceText.setText(yearPrice.getPrice());
        binding.monthPriceText.setText(monthPrice.getPrice());
        // Builds a per-month equivalent of the yearly price. With 29990000 micros the yearly
        // amount is "29.99" and a twelfth of it is "2.50"; if the store's price text is "$29.99",
        // replacing "29.99" gives "$2.50".
        DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
        String sx = mDecimalFormat.format(Double.parseDouble(yearPrice.getPriceAmountMicros() / 1000000f + ""));
        String weekpricchay = mDecimalFormat.format(Double.parseDouble(yearPrice.getPriceAmountMicros() / 1000000f / 12f + ""));
        // The number is formatted with the default locale's decimal separator, so if it does not
        // appear in the store's price text, the code falls back to the currency symbol placed
        // before the number.
        if (yearPrice.getPrice().contains(sx)) {
            weekpricchay = yearPrice.getPrice().replace(sx,weekpricchay);
        } else {
            weekpricchay = getCurrencySymbol(yearPrice.getCurrencyCode()) + weekpricchay;
        }

        // The monthly plan shows its real price in the same template, so both rows read as a cost
        // per month.
        binding.yearMonthlyPriceText.setText(monthlyPriceFormat.replace("XX", weekpricchay));
        binding.monthMonthlyPriceText.setText(monthlyPriceFormat.replace("XX", monthPrice.getPrice()));
        // Rewrites the payment tip for whichever plan is selected now, since the prices were not
        // available when the selection was first drawn.
        updatePriceTexts();
    }

    @Override
    public void onBillingState(int state) {

    }
    @Override
    public void onBillingDone() {

    }


    /**
     * A result for request code 3 shows the restore toast and closes the screen, whatever the
     * result code is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("mtest", "aaaaaaaaaaaass" + resultCode + "  " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            new ToastHelper(this, R.string.restoretoast).show();
            finish();
        }
    }

    /**
     * Plan rows only change the selection; only the buy button starts a purchase.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_rl:
                // Maps selectedPlan to a product key: 0 gives 19, 1 gives 13 (or 17 after more
                // than 3 launches), and anything else gives 16.
                int productId = 16;
                if (selectedPlan == 0) {
                    productId = 19;
                } else if (selectedPlan == 1) {
                    productId = 13;
                    if (appSettings.getLaunchCount() > 3) {
                        productId = 17;
                    }
                } else {
                    productId = 16;
                }
                billingManager.purchase(productId,fromWhich,purchaseType);
                break;
            case R.id.cancel_rl:
                finish();
                break;
            case R.id.lifetime_rl:
                // Each plan row sets the index and redraws the selection, which also rewrites the
                // payment tip below.
                selectedPlan = 0;
                updateSelectionUi();
                break;
            case R.id.year_rl:
                selectedPlan = 1;
                updateSelectionUi();
                break;
            case R.id.month_rl:
                selectedPlan = 2;
                updateSelectionUi();
                break;
        }
    }

    /**
     * Writes the payment tip and trial line for the selected plan. Lifetime needs no product data;
     * the yearly and monthly cases leave the old text in place when their products are not loaded
     * yet.
     */
    private void updatePriceTexts() {
        switch (selectedPlan) {
            case 0: // Lifetime
                String lifetimePayText = getString(R.string.onetimepay);
                binding.trialText.setVisibility(View.GONE);
                binding.payTipText.setText(lifetimePayText);
                break;
            case 1: // Yearly
                // Requires both yearly keys even though only one is shown, the same set that
                // onProductsLoaded requires.
                if (productMap != null && productMap.get(13) != null && productMap.get(17) != null) {
                    ProductInfo p = productMap.get(13);
                    if (appSettings.getLaunchCount() > 3) {
                        p = productMap.get(17);
                    }
                    // "XXXX" is replaced before "XX" because replacing "XX" first would also match
                    // inside "XXXX" and put the trial days where the price belongs.
                    String payText = p.getFreeTrialPeriod() != null
                            ? getResources().getString(R.string.freetrialtipyear).replace("XXXX", p.getPrice()).replace("XX", getTrialDays(p.getFreeTrialPeriod()))
                            : getResources().getString(R.string.notfreetipyear).replace("XXXX", p.getPrice());
                    payText = payText + getResources().getString(R.string.iaptip);
                    binding.payTipText.setText(payText);
                    binding.trialText.setVisibility(View.VISIBLE);
                    // Runs even when the product has no trial period; getTrialDays then returns
                    // "3" for the null period.
                    String yearinfo = getResources().getString(R.string.daysfreetrial1).replace("XX", getTrialDays(p.getFreeTrialPeriod()));
                    binding.trialText.setText(yearinfo);
                }
                break;
            case 2: // Monthly
                if (productMap != null && productMap.get(16) != null) {
                    ProductInfo p = productMap.get(16);
                    String payText = p.getFreeTrialPeriod() != null
                            ? getResources().getString(R.string.freetrialtipmonth).replace("XXXX", p.getPrice()).replace("XX",  getTrialDays(p.getFreeTrialPeriod()))
                            : getResources().getString(R.string.notfreetipmonth).replace("XXXX", p.getPrice());
                    payText = payText + getResources().getString(R.string.iaptip);
                    binding.payTipText.setText(payText);
                }
                // Runs whether or not the monthly product has loaded, so switching from yearly
                // always hides the trial line.
                binding.trialText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Redraws the three plan cards for selectedPlan: every card is first reset to grey and
     * unselected, then only the chosen card is highlighted, and the payment tip is rewritten.
     */
    private void updateSelectionUi() {
        int rbGrayColor = getResources().getColor(R.color.white30);
        int blackCate = getResources().getColor(R.color.alphawhiteall);
        int blueTitleColor = getResources().getColor(R.color.seletipcolor);
        int blueSub = getResources().getColor(R.color.sellinecolor);
        int whiteTitleColor = getResources().getColor(R.color.white);
        int whiteSub = getResources().getColor(R.color.white50);
        if (whiteTheme) {
            rbGrayColor = getResources().getColor(R.color.black30);
            blueTitleColor = getResources().getColor(R.color.white);
            blueSub = getResources().getColor(R.color.whitetipcolor);
            whiteTitleColor = getResources().getColor(R.color.whitetipcolor);
            whiteSub = getResources().getColor(R.color.whitetipcolor);
        }
        // Resetting all cards first means a card selected earlier never keeps its highlight
        // colours.
        binding.lifetimeTab.setTextColor(rbGrayColor);
        binding.lifetimeTitle.setTextColor(rbGrayColor);
        binding.lifetimePriceText.setTextColor(rbGrayColor);
        binding.yearTab.setTextColor(rbGrayColor);
        binding.yearTitle.setTextColor(rbGrayColor);
        binding.yearPriceText.setTextColor(rbGrayColor);
        binding.yearMonthlyPriceText.setTextColor(rbGrayColor);
        binding.monthTab.setTextColor(rbGrayColor);
        binding.monthTitle.setTextColor(rbGrayColor);
        binding.monthPriceText.setTextColor(rbGrayColor);
        binding.monthMonthlyPriceText.setTextColor(rbGrayColor);

        // Selection drives the state_selected entries in the row and tab StateListDrawables,
        // switching them to the highlight look.
        binding.lifetimeRl.setSelected(false);
        binding.yearRl.setSelected(false);
        binding.monthRl.setSelected(false);
        binding.lifetimeTab.setSelected(false);
        binding.yearTab.setSelected(false);
        binding.monthTab.setSelected(false);

        // The lifetime card has no per-month line, so that case colours one fewer text than the
        // other two.
        switch (selectedPlan) {
            case 0:
                binding.lifetimeTitle.setTextColor(whiteTitleColor);
                binding.lifetimePriceText.setTextColor(blueSub);
                binding.lifetimeTab.setTextColor(blueTitleColor);
                binding.lifetimeTab.setSelected(true);
                binding.lifetimeRl.setSelected(true);
                break;
            case 1:
                binding.yearTitle.setTextColor(whiteTitleColor);
                binding.yearPriceText.setTextColor(blueSub);
                binding.yearTab.setTextColor(blueTitleColor);
                binding.yearTab.setSelected(true);
                binding.yearMonthlyPriceText.setTextColor(whiteSub);
                binding.yearRl.setSelected(true);
                break;
            case 2:
                binding.monthTitle.setTextColor(whiteTitleColor);
                binding.monthPriceText.setTextColor(blueSub);
                binding.monthTab.setTextColor(blueTitleColor);
                binding.monthTab.setSelected(true);
                binding.monthMonthlyPriceText.setTextColor(whiteSub);
                binding.monthRl.setSelected(true);
                break;
        }
        // The payment tip always follows the selection, so a plan tap needs no separate price
        // refresh.
        updatePriceTexts();
    }

    /**
     * Replaces ViewPager's declared field "m" through reflection with a DurationScroller set to
     * 600 ms using an accelerating interpolator.
     */
    private void setViewPagerScrollSpeed() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("m");
            mScroller.setAccessible(true);

            DurationScroller scroller = new DurationScroller(this, new android.view.animation.AccelerateInterpolator());
            scroller.setDuration(600);
            // The field is set on this pager instance only, and it must happen before the carousel
            // timer first calls setCurrentItem with animation.
            mScroller.set(binding.viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("mtest", "aaaaaaaaaasss" + e.toString());
        }
    }

}
