/*
 * Presents a purchase prompt for the product keyed 18 in BillingManager's price map, with a buy
 * button, a close button, a privacy-policy link and a restore link. onCreate inflates the binding
 * before starting the billing connection, so the price callback can write the tip text into it.
 * Taps, back presses and billing callbacks each end in finish(). The closedByUser flag, set only
 * by onCloseRequested, lets onDestroy log a separate close event for every other way the screen
 * ends.
 */
package com.obrevio.tinyscanfree;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.AppPrefs;
import app.util.AppUtils;
import com.obrevio.tinyscanfree.BillingManager;

import com.obrevio.data.ProductInfo;
import com.obrevio.tinyscanfree.R;
import com.obrevio.views.CenteredImageSpan;

import app.adapter.PreferentialAdapter;

import java.util.HashMap;

import app.util.RestoreHelper;

import app.ui.binding.JumpIapBinding;

import app.tools.ToastHelper;

@Deprecated
public class Activity_JumpIAPActivity extends BaseAnalyticsActivity implements BillingManager.BillingListener2, View.OnClickListener {
    JumpIapBinding binding;
    PreferentialAdapter preferentialAdapter;
    BillingManager billingManager;
    Typeface mediumTypeface;
    private AppPrefs purchaseHelper;
    /**
     * Set only by onCloseRequested; onDestroy reads it to tell a close tapped by the user from
     * other endings such as a finished purchase or restore.
     */
    private boolean closedByUser = false;

    @Override
    public void onPreferentialDismissed() {
        myApplication.mFirebaseAnalytics.logEvent("sub_preferential", null);
        finish();
    }

    /**
     * The close button and the back handler both route here, so both count as a close by the user.
     */
    private void onCloseRequested() {
        myApplication.mFirebaseAnalytics.logEvent("tap_preferential_close", null);
        closedByUser = true;
        finish();
    }
    @Override
    public void onBillingReady() {
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    public void onPricesLoaded(HashMap<Integer, ProductInfo> skuMap, boolean loading, boolean restore) {
        if (skuMap.get(18) != null) {
            String normallifetime;
            ProductInfo unlockyearinfo = skuMap.get(18);
            if (unlockyearinfo.getFreeTrialPeriod() != null) {
                // "XXXX" is replaced before "XX" because the shorter token also matches inside the
                // longer one; reversing the order would split a price token into two trial-day
                // insertions.
                normallifetime = getResources().getString(R.string.freetrialtipyear).replace("XXXX", unlockyearinfo.getPrice()).replace("XX", AppUtils.getSubsPeriodDays(unlockyearinfo.getFreeTrialPeriod()));
            } else {
                normallifetime = getResources().getString(R.string.notfreetipyear).replace("XXXX", unlockyearinfo.getPrice());
            }
            binding.tipText.setText(normallifetime);
        }
    }

    @Override
    public void onPurchaseCanceled() {
    }

    @Override
    public void onErrorCode(int errorCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is handled whatever the resultCode, so the restore toast shows and the
        // screen closes even if that flow was cancelled.
        if (requestCode == 3) {
            new ToastHelper(context, R.string.restoretoast).show();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.buy_rl) {
            myApplication.mFirebaseAnalytics.logEvent("tap_preferential_continue", null);
            // The first argument matches the key whose price onPricesLoaded shows.
            billingManager.purchase(18, 17, false);
        } else if (id == R.id.cancel_rl) {
            onCloseRequested();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application is fetched before the window feature and theme are set, since isPad
        // decides the orientation lock.
        myApplication = MyApplication.getApplication(this);
        // Window feature and theme are applied before setContentView; Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!myApplication.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setTheme(R.style.appdialogwhenlagreScannerTheme);
        binding = JumpIapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        billingManager = new BillingManager(this);
        billingManager.setBillingListener(this);
        billingManager.startConnection();
        purchaseHelper = AppPrefs.getInstance(this);
        // The typeface must exist before setupPurchaseViews, which applies it to the buy text.
        mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        setupPurchaseViews();
        setupLinks();
        Bundle bundle = new Bundle();
        bundle.putString("type", "4");
        myApplication.mFirebaseAnalytics.logEvent("sub_step", bundle);
        myApplication.mFirebaseAnalytics.logEvent("enter_preferential", null);


        // On tablets the layout switches to the wide header image, and the buy button gets a fixed
        // 48dp height with 120dp side margins and a 12dp top margin.
        if (myApplication.isPad()) {
            binding.topImage.setImageResource(R.mipmap.welcom_heng);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 48));
            layoutParams.setMargins(AppUtils.dpToPx(this, 120), AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 120), 0);
            binding.buyRl.setLayoutParams(layoutParams);

        }
        registerBackHandler();
    }

    private void setupPurchaseViews() {
        binding.cancelRl.setOnClickListener(this);
        binding.buyRl.setOnClickListener(this);
        binding.buyRl.setBackground(createButtonBackground());
        binding.buyText.setTypeface(mediumTypeface);
        // The leading "1" is a placeholder character; the image span below covers index 0 to 1 so
        // the icon draws in its place, followed by the space and the localized text.
        String content = "1 " + context.getResources().getString(R.string.nopayment);
        SpannableString spannableString = new SpannableString(content);
        CenteredImageSpan imageSpan = new CenteredImageSpan(context, R.mipmap.nopayment);
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.noPaymentText.setText(spannableString);
    }

    private void setupLinks() {
        preferentialAdapter = new PreferentialAdapter(this);
        binding.recyclerView.setAdapter(preferentialAdapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both strings come from the same resource, so the contains check always passes and the
        // span runs from 0 to the full length, making the whole text the link.
        String noauto = getResources().getString(R.string.privacy_policy);
        String part = getResources().getString(R.string.privacy_policy);
        int start = 0;
        int end = 0;
        if (noauto.contains(part)) {
            start = noauto.indexOf(part);
            end = start + part.length();
        }

        final SpannableString nn = new SpannableString(noauto);
        nn.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final int finalStart = start;
        final int finalEnd = end;
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                // Any exception from starting the viewer, such as no app handling ACTION_VIEW for
                // the URI, is swallowed, so the tap then does nothing.
                try {
                    Intent n = new Intent();
                    n.setAction(Intent.ACTION_VIEW);
                    String t = "https://www.iubenda.com/privacy-policy/PRIVACY_POLICY_ID";
                    n.setData(Uri.parse(t));
                    startActivity(n);

                } catch (Exception ignored) {

                }
            }
        };
        final int white50Color = ContextCompat.getColor(context, R.color.white50);

        // The clickable and colour spans use the same range as the underline; LinkMovementMethod
        // below is required for the ClickableSpan to receive taps.
        nn.setSpan(privacyClickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nn.setSpan(new ForegroundColorSpan(white50Color), finalStart, finalEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.privacyText.setText(nn);
        binding.privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        String serviceTerm = getResources().getString(R.string.restore1);
        SpannableString nn1 = new SpannableString(serviceTerm);
        // The whole restore string is underlined, coloured and clickable, unlike the privacy text,
        // where the range is computed.
        nn1.setSpan(new UnderlineSpan(), 0, serviceTerm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                // A new helper is built on each tap, with the pad flag passed through to its
                // dialog.
                RestoreHelper restoreHelper = new RestoreHelper(Activity_JumpIAPActivity.this);
                restoreHelper.showRestore(myApplication.isPad());
            }
        };
        nn1.setSpan(clickableSpan1, 0, serviceTerm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nn1.setSpan(new ForegroundColorSpan(white50Color), 0, serviceTerm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.restoreText.setText(nn1);
        binding.restoreText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before onCreate reached the BillingManager construction.
        if (billingManager != null) {
            billingManager.release();
        }
        if (!closedByUser) {
            myApplication.mFirebaseAnalytics.logEvent("close_preferential", null);
        }
    }

    private StateListDrawable createButtonBackground() {
        // Radius and stroke are converted from dp so the rounded pill shape keeps its proportions
        // across screen densities.
        int radius = AppUtils.dpToPx(this,24);
        int strokeWidth = AppUtils.dpToPx(this,1);
        int pressedFillColor = getResources().getColor(R.color.premiumcolor);
        int strokeColor = getResources().getColor(R.color.iapback2);
        int[] colors = new int[] {
                getResources().getColor(R.color.nextcolorstart),
                getResources().getColor(R.color.nextcolorend)
        };

        GradientDrawable normalDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        // Eight values give the x and y radii for each of the four corners, making all corners
        // equally rounded.
        normalDrawable.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setStroke(strokeWidth, strokeColor);
        // Fill and stroke share one colour, so the pressed state is a solid flat pill instead of
        // the gradient.
        pressedDrawable.setColor(strokeColor);
        pressedDrawable.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });

        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable picks the first entry whose states all match, so the specific entries
        // come first and the empty set last as the fallback; moving the default earlier would hide
        // every pressed or focused look.
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        drawable.addState(new int[]{}, normalDrawable); // Default
        return drawable;
    }

    private void registerBackHandler() {
        // Passing true enables the callback at once, replacing the default back behaviour for as
        // long as this activity is alive.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onCloseRequested();
            }
        };
        // Registering with this activity as owner ties the callback to its lifecycle, so the
        // dispatcher drops it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
