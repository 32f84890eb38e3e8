/*
 * Shows a rules page whose look depends on an int rule type read from the launching intent,
 * defaulting to 0. Type 0 uses the home header at a 393:326 ratio and shows extraPanel. Any other
 * type uses the red promotion header at 393:347 and hides it. The same type is passed to
 * StepListAdapter, which builds the list of steps.
 */
package com.obrevio.promo;

import app.redeem.StepListAdapter;

import app.ui.binding.RulesBinding;

import app.util.AppUtils;
import app.util.ViewUtils;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.sync.BaseActivity;

import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;

public class RulesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key read in onCreate. EduCheckLoginActivity sends 0 under this key.
     */
    public static String RULE_TYPE_KEY = "rule_type";

    private RulesBinding binding;

    private StepListAdapter rulesAdapter;

    private Activity activity;
    private MyApplication myApplication;
    /**
     * Must be set from the intent before setupLayout runs, because the header, panel visibility
     * and adapter all read it there.
     */
    private int pageType = 0;

    private void setupLayout() {
        final RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) binding.headerImage.getLayoutParams();
        final int targetWidth = activity.getResources().getDisplayMetrics().widthPixels;
        final int expectedHeight;

        params1.width = targetWidth;

        if (pageType == 0) {
            binding.headerImage.setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.rules_home_head));
            // On a 1080 px wide screen, type 0 gives 1080 * 326 / 393 = 895 px and the other type
            // gives 1080 * 347 / 393 = 953 px.
            expectedHeight = targetWidth * 326 / 393;
            binding.extraPanel.setVisibility(View.VISIBLE);
        } else {
            binding.headerImage.setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.promotion_red_head));
            expectedHeight = targetWidth * 347 / 393;
            binding.extraPanel.setVisibility(View.GONE);
        }
        params1.height = expectedHeight;
        binding.headerImage.requestLayout();

        // Header margin top
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.header.getLayoutParams();
        params.topMargin = AppUtils.getStatusBarHeight(activity);
        binding.header.requestLayout();

        binding.backButton.setOnClickListener(this);
        ViewUtils.applyEdgeToEdge(binding.getRoot(), false, true);

        int color1 = androidx.core.content.ContextCompat.getColor(activity, R.color.separator_edit_text2);
        int color2 = androidx.core.content.ContextCompat.getColor(activity, R.color.separator_edit_text);
        binding.bodyPanel.setBackground(AppUtils.createGradient(
                color1,
                color2,
                GradientDrawable.Orientation.TOP_BOTTOM
        ));

        // The body's top margin scales with the header height, using a 96 dp base on tablets and
        // 36 dp on phones, divided by the 393 design width.
        RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) binding.bodyPanel.getLayoutParams();
        bodyParams.bottomMargin = AppUtils.dpToPx(this, 24);
        if (myApplication.isPad()){
            bodyParams.topMargin = expectedHeight * AppUtils.dpToPx(activity, 96) / 393;
        }else {
            bodyParams.topMargin = expectedHeight * AppUtils.dpToPx(activity, 36) / 393;
        }
        binding.bodyPanel.requestLayout();

        rulesAdapter = new StepListAdapter(activity, pageType);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(rulesAdapter);
    }

    /**
     * Only a view with id icon_button_quit closes the page. Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.icon_button_quit) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        myApplication = (MyApplication) getApplication();
        myApplication.setStatusBar(0, activity);
        binding = RulesBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // A missing extra leaves pageType at 0, the home rules layout.
        if (getIntent() != null) {
            pageType = getIntent().getIntExtra(RULE_TYPE_KEY, 0);
        }

        setupLayout();
    }

}
