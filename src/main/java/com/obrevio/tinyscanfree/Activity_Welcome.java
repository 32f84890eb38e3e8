/*
 * Runs the first-launch welcome pager: it logs an analytics event, sets up the pager, the three
 * dot indicators and the Next button, and places them according to pad orientation or phone aspect
 * ratio. Next steps from page 0 to 1 to 2. On page 2 it records login=1 in the "TinyScanPro"
 * preferences, opens the main tab screen and finishes. While the activity is resumed, a timer
 * advances pages every 2.5 seconds until the visited flags stop it. onPause cancels the timer and
 * task, and onResume recreates them.
 */
package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import app.util.AppUtils;
import app.util.AppPrefs;
import app.util.BitmapUtils;

import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.tinyscanfree.R;

import app.adapter.WelcomePagerAdapter;

import java.util.Timer;
import java.util.TimerTask;

import app.ui.binding.WelcomeBinding;

@Deprecated
public class Activity_Welcome extends BaseAnalyticsActivity {

    WelcomePagerAdapter pagerAdapter;
    /**
     * The two visited flags are set in onPageSelected whether the page change came from the user,
     * the button or the timer, and they are never reset.
     */
    boolean pageOneVisited = false;
    boolean pageTwoVisited = false;
    private AppPrefs appConfig;
    private WelcomeBinding viewBinding;
    private boolean isSmallScreen;
    private boolean isPadPortrait;
    private Timer autoScrollTimer;
    private TimerTask autoScrollTask;

    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.ScannerTheme);
        this.appConfig = AppPrefs.getInstance();
        if(!myApplication.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        viewBinding = WelcomeBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        Bundle bundle=new Bundle();
        bundle.putString("newkey","1st_open_app");
        // Logged on every creation of this activity, with a bundle holding a single "newkey"
        // entry.
        myApplication.mFirebaseAnalytics.logEvent("Analysis_new_user", bundle);
        setupPagerAndButton();
        setupLayout();

    }

    /**
     * The layout flags must be final before the adapter is built at the end, because they are
     * passed to its constructor.
     */
    private void setupLayout(){
        Intent in = getIntent();
        // The "issmall" extra defaults to false; on phones the aspect-ratio test below can still
        // turn it on.
        isSmallScreen  = in.getBooleanExtra("issmall", false);
        if (myApplication.isPad()){
            // isPadPortrait is only ever set true here; a landscape pad keeps the default false.
            if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                isPadPortrait = true;
            }
        }

        // Both pad branches give the indicator the same parameters: centered at the bottom with a
        // 120dp bottom margin.
        if(myApplication.isPad()){
            if (isPadPortrait){
                RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rl1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rl1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl1.setMargins(0, 0, 0,  AppUtils.dpToPx(this, 120));
                viewBinding.indicatorLayout.setLayoutParams(rl1);
            }else {
                RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rl1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rl1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl1.setMargins(0, 0, 0,  AppUtils.dpToPx(this, 120));
                viewBinding.indicatorLayout.setLayoutParams(rl1);

            }

        }else {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            int width =  metrics.widthPixels ;
            int height = metrics.heightPixels ;
            Log.v("mtest","aaaaas"+width+"  "+height+"  "+ BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.mipmap.firstcoming1_pad)).getWidth());
            // Phones at or below a height/width ratio of 1.75 count as small. For example,
            // 1080x1800 gives 1.67 and is small, while 1080x1920 gives 1.78 and is not.
            if((float)height/(float)width<=1.75){
                isSmallScreen = true;
            }
        }
        // On small screens the button gets a fixed 40dp height with 36dp side margins and a 40dp
        // bottom margin, and the indicator sits 100dp from the bottom.
        if(isSmallScreen){
            RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    AppUtils.dpToPx(this, 40));
            rl1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl1.setMargins(AppUtils.dpToPx(this, 36), AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 36), AppUtils.dpToPx(this, 40));
            viewBinding.nextButton.setLayoutParams(rl1);

            RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rl2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl2.setMargins(0, 0, 0,  AppUtils.dpToPx(this, 100));
            viewBinding.indicatorLayout.setLayoutParams(rl2);
        }
        pagerAdapter = new WelcomePagerAdapter(this, isPadPortrait, isSmallScreen, myApplication.isPad());
        this.viewBinding.viewPager.setAdapter(pagerAdapter);

    }

    /**
     * Only pads react: the flag is updated, the indicator is placed with a 120dp bottom margin in
     * either orientation, and the adapter is told the new layout if it already exists.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (myApplication.isPad()){
            if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                isPadPortrait = true;
                RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rl1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rl1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl1.setMargins(0, 0, 0,  AppUtils.dpToPx(this, 120));
                viewBinding.indicatorLayout.setLayoutParams(rl1);

            }else {
                isPadPortrait = false;
                RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rl2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rl2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl2.setMargins(0, 0, 0,  AppUtils.dpToPx(this, 120));
                viewBinding.indicatorLayout.setLayoutParams(rl2);

            }
            if (pagerAdapter!=null) {
                pagerAdapter.updateLayout(isPadPortrait, isSmallScreen);
            }
        }

    }

    private void setupPagerAndButton() {
        viewBinding.nextButton.setBackground(createButtonBackground());
        viewBinding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // All three dots are reset first, then the dot for position mod 3 is highlighted,
                // so exactly one dot is selected.
                currentPage = position;

                if (currentPage == 1) pageOneVisited = true;
                if (currentPage == 2) pageTwoVisited = true;
                viewBinding.dotOne.setImageResource(R.mipmap.page_unsel);
                viewBinding.dotTwo.setImageResource(R.mipmap.page_unsel);
                viewBinding.dotThree.setImageResource(R.mipmap.page_unsel);
                if(currentPage%3 == 0){
                    viewBinding.dotOne.setImageResource(R.mipmap.page_sel);
                }else if(currentPage%3 == 1){
                    viewBinding.dotTwo.setImageResource(R.mipmap.page_sel);
                }else if(currentPage%3 == 2){
                    viewBinding.dotThree.setImageResource(R.mipmap.page_sel);
                }
            }
        });
        this.viewBinding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Each tap advances one page, and the last page leaves the welcome flow.
               if (currentPage == 0) {
                    viewBinding.viewPager.setCurrentItem(1);
                }else if (currentPage == 2) {
                   // commit writes synchronously, so the flag is stored before the main screen
                   // starts.
                   getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE).edit().putInt("login",1).commit();
                    Intent launchIntent = new Intent(Activity_Welcome.this, ActivityMainTab.class);
                    launchIntent.putExtra("fromwelcome",true);
                    startActivity(launchIntent);
                    finish();
                } else if (currentPage == 1) {
                    viewBinding.viewPager.setCurrentItem(2);
                }
            }
        });
    }

    /**
     * Pill-shaped button with a 20dp radius: blue1 normally, iapback2 when pressed, focused or
     * selected. The empty state set is added last because StateListDrawable uses the first
     * matching entry.
     */
    private StateListDrawable createButtonBackground(){
        int dp20 = AppUtils.dpToPx(this, 20);
        int dp1 = AppUtils.dpToPx(this, 1);
        int oddcolor =this.getResources().getColor(R.color.blue1);
        int evencolor =this.getResources().getColor(R.color.iapback2);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(dp1, oddcolor);
        drawable.setColor(oddcolor);
        float[] outerR = new float[]{dp20, dp20, dp20, dp20, dp20, dp20, dp20, dp20};
        drawable.setCornerRadii( outerR );

        GradientDrawable drawableSelected = new GradientDrawable();
        drawableSelected.setShape(GradientDrawable.RECTANGLE);
        drawableSelected.setStroke(dp1, evencolor);
        drawableSelected.setColor(evencolor);
        float[] outerR1 = new float[]{dp20, dp20, dp20, dp20, dp20, dp20, dp20, dp20};
        drawableSelected.setCornerRadii( outerR1 );

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, drawableSelected);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled,android.R.attr.state_focused}, drawableSelected);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawableSelected);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawableSelected);
        stateListDrawable.addState(new int[]{}, drawable);

        return stateListDrawable;
    }



    @Override
    protected void onResume(){

        super.onResume();
        // Timer runs on a background thread, so each tick posts its work to the UI thread before
        // touching the ViewPager.
        autoScrollTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int currentItem = viewBinding.viewPager.getCurrentItem();
                        // Auto-scroll stops once page 1 has been seen and either page 2 has also
                        // been seen or the pager is back on page 0.
                        if (pageOneVisited && (pageTwoVisited || currentItem == 0)) return;
                        Log.v("mtest","aaaaaaass"+currentItem);
                        // With an item count of 3 this maps 0 to 1, 1 to 2 and 2 to 1, so after
                        // leaving page 0 it alternates between pages 1 and 2.
                        int next = (currentItem % (pagerAdapter.getItemCount() - 1)) + 1;
                        Log.v("mtest","aaaaaaassee"+next);
                        viewBinding.viewPager.setCurrentItem(next, true);
                    }
                });
            }
        };

        // A timer is only created when none exists. It is a daemon timer whose first tick comes
        // after 2500 ms and then repeats every 2500 ms.
        if(autoScrollTimer==null){
            autoScrollTimer = new Timer(true);
            autoScrollTimer.schedule(autoScrollTask, 2500, 2500);
        }
    }




    @Override
    protected void onPause(){

        super.onPause();
        // Both the timer and the task are cancelled and cleared, so no ticks arrive while paused
        // and onResume starts fresh.
        if (this.autoScrollTimer!= null) {
            this.autoScrollTimer.cancel();
            this.autoScrollTimer = null;
        }
        if (this.autoScrollTask!= null) {
            this.autoScrollTask.cancel();
            this.autoScrollTask = null;
        }
    }

}
