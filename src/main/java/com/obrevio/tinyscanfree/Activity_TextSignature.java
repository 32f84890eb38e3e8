/*
 * Lets the user compose a text or date stamp in a rich-text editor, pick a preset from a
 * horizontal list, and hand the resulting HTML back to the calling activity. onCreate applies the
 * theme, builds the views, then calls initEditData, which reads the intent extras and fills the
 * list either with stored date formats rendered for today or with saved texts from the database.
 * Tapping a preset loads its HTML into the editor and records selectedIndex. Saving puts the
 * editor HTML into a result intent, then stores the text in the database or re-saves the date list
 * to preferences. initViews must run before initEditData, because the latter uses toolbar,
 * editText and recyclerView.
 */
package com.obrevio.tinyscanfree;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppPrefs;
import app.util.JsonUtils;
import app.util.AppUtils;
import com.quatetro.phplogin.GsonUtils;

import com.obrevio.data.Note;
import com.obrevio.utiltools.Util;
import com.obrevio.tinyscanfree.R;
import com.google.gson.Gson;
import com.widemouth.library.wmview.WMEditText;
import com.widemouth.library.wmview.WMToolContainer;

import app.adapter.SignatureTextAdapter;
import app.listener.ItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import com.obrevio.db.ScannerDBHelper;

import richtext.style.StrikethroughStyleItem;
import richtext.style.BoldStyleItem;
import richtext.style.UnderlineStyleItem;
import richtext.style.ItalicStyleItem;
import com.widemouth.library.toolitem.WMToolItem;

import app.tools.ToastHelper;

public class Activity_TextSignature extends BaseAnalyticsActivity{

    private WMEditText editText;
    private WMToolContainer toolContainer;
    /**
     * The four style tools are added to the container in the order one, two, three, four, so the
     * toolbar shows bold, italic, underline, then strikethrough.
     */
    private WMToolItem toolPluginOne=new BoldStyleItem();
    private WMToolItem toolPluginTwo=new ItalicStyleItem();
    private WMToolItem toolPluginFour=new StrikethroughStyleItem();

    private WMToolItem toolPluginThree=new UnderlineStyleItem();
    private Toolbar toolbar;
    private boolean whiteTheme;
    private AppPrefs dataManager ;
    private ScannerDBHelper database;
    private  boolean isDate;
    /**
     * Read from the "edittag" extra; 0 means no tag was passed, and only a nonzero value is sent
     * back as "viewtag".
     */
    private long editTag;
    private RecyclerView recyclerView;
    private RelativeLayout backLayout;
    private ArrayList<Note> itemList=new ArrayList<>();
    private SignatureTextAdapter adapter;
    /**
     * Position of the last tapped preset; stays 0 until the user taps one.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = MyApplication.getApplication(this);
        if(!myApplication.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if(MyApplication.whitetheme){
            whiteTheme=true;
            setTheme(R.style.ScannerWhiteTheme);
        }else{
            whiteTheme=false;
            setTheme(R.style.ScannerTheme);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_textsignature);
        database = new ScannerDBHelper(this);
        dataManager = AppPrefs.getInstance(this);
        initViews();
        initEditData();
    }

    /**
     * Extras are optional: with no intent or no bundle, editTag stays 0, isDate stays false, and
     * the text branch is taken.
     */
    private void initEditData() {
        Bundle bundle ;
        Intent intent = getIntent() ;
        if(intent != null) {
            bundle = getIntent().getExtras() ;
        }else{
            bundle = null ;
        }
        if(bundle != null){
            String defaultstring = bundle.getString("defaultstring");
            // A missing or empty "defaultstring" leaves the editor blank.
            if (defaultstring != null&&!defaultstring.equals("")) {
                editText.fromHtml(defaultstring);
            }
            // Bundle.getLong returns 0 when the key is absent, which is the "new item" case
            // checked below.
            editTag= bundle.getLong("edittag");
            isDate=bundle.getBoolean("isdate");
        }
         SimpleDateFormat simpleDateFormat=null;
        if(isDate){
            toolbar.setTitle(getResources().getString(R.string.editdate));
            // Date presets come from a serialized string in preferences and are sorted newest
            // first by getTime.
            itemList= Util.parseNoteList(dataManager.getSignatureTimeFormate());
            Collections.sort(itemList,dateComparator);
            for (int i = 0; i < itemList.size(); i++) {
                Note textItem = itemList.get(i);
                String type = textItem.getType();
                // The type code picks the pattern. For example, "3" gives year/month/day with
                // slashes, and only "4" forces English month names.
                switch (type){
                    case  "0":
                        simpleDateFormat=new SimpleDateFormat("dd/MM/yy");
                        break;
                    case  "1":
                         simpleDateFormat=new SimpleDateFormat("MM/dd/yyyy");
                        break;
                    case  "2":
                         simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
                        break;
                    case  "3":
                        simpleDateFormat=new SimpleDateFormat("yyyy/MM/dd");
                        break;
                    case  "4":
                        simpleDateFormat=new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                        break;
                    case  "5":
                        simpleDateFormat=new SimpleDateFormat("MM-dd-yy");
                        break;

                }
                // Each preset's text is overwritten with today's date plus a trailing space, so
                // the list always shows the current day and not any stored text.
                String format = simpleDateFormat.format(new Date());
                textItem.setText(format+" ");
            }
            // For a new date stamp, the editor is pre-filled with the first entry after sorting,
            // which is the one with the largest getTime.
            if(editTag==0){
                String s = itemList.get(0).getText();
                editText.fromHtml(s);
            }

            // Bold, italic and similar tools are hidden for dates, leaving only plain date
            // presets.
            toolContainer.setVisibility(View.GONE);
        }else{
            toolbar.setTitle(getResources().getString(R.string.edittext));
            itemList=database.getAllTexts();
            for (int i = 0; i < itemList.size(); i++) {
                Log.v("mtest","aaaaaaaaapp"+itemList.get(i).getText());
            }
        }
        // selectedIndex is still 0 here, so the adapter starts with the first item marked.
        adapter = new SignatureTextAdapter(this, itemList, whiteTheme,selectedIndex);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnTextClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int pos, View view) {
                // A tap replaces the whole editor content. In date mode it also stores the tapped
                // format's type code as the last used date id.
                String date = itemList.get(pos).getText();
                editText.fromHtml(date);
                selectedIndex=pos;
                if(isDate) {
                    dataManager.setLastDateId( itemList.get(pos).getType());
                }
            }
        });

    }

    private void initViews() {
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.signature));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText = findViewById(R.id.WMEditText);
        toolContainer = findViewById(R.id.WMToolContainer);
        toolContainer.addTool(toolPluginOne);
        toolContainer.addTool(toolPluginTwo);
        toolContainer.addTool(toolPluginThree);
        toolContainer.addTool(toolPluginFour);
        editText.setupWithToolContainer(toolContainer);
        recyclerView     = (RecyclerView)findViewById(R.id.recycleview);
        backLayout     = (RelativeLayout)findViewById(R.id.back_rl);
        backLayout.setBackground(createBackground());
    }
    /**
     * Builds a rectangle with a 10dp radius on every corner. The eight floats are x/y radius pairs
     * for the four corners. It is white in the white theme, otherwise the textback color.
     */
    private Drawable createBackground(){
        int dp10 = AppUtils.dpToPx(this, 10);
        int oddcolor =this.getResources().getColor(R.color.textback);
        int evencolor =whiteTheme?getResources().getColor(R.color.white):oddcolor;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(evencolor);
        float[] outerR = new float[]{dp10, dp10, dp10, dp10, dp10, dp10, dp10, dp10};
        drawable.setCornerRadii(outerR);
        return drawable;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.editsignature_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected( @NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }else if(item.getItemId() == R.id.action_editsignature_save){

            // The check uses the plain text, so markup with no visible characters still counts as
            // empty.
            if(editText.getText().toString().equals("")){
                new ToastHelper(context, R.string.textnotempty).show();
            }else {
                Intent intent = new Intent();
                Bundle bl = new Bundle();
                String html =editText.getHtml() ;
                bl.putString("textstrinng", html);

                // "viewtag" is only put in the result when an edit tag came in.
                if (editTag!=0) {
                    bl.putLong("viewtag", editTag);
                }
                bl.putBoolean("isdate",isDate);
                intent.putExtras(bl);
                Activity_TextSignature.this.setResult(Activity.RESULT_OK, intent);
                if(isDate){
                // In date mode the chosen preset gets the current time as its timestamp, and the
                // whole list is serialized with Gson back into preferences. A selectedIndex of 0
                // skips this.
                if(selectedIndex!=0){
                    long l = System.currentTimeMillis();
                    itemList.get(selectedIndex).setTimestamp(l);
                    Gson gson=GsonUtils.getGson();
                    String json = gson.toJson(itemList);
                    dataManager.setSignatureTimeFormate(json);
                }

                }else {
                    saveText(html);
                }
                Activity_TextSignature.this.finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Orders notes by getTime, newest first. For times 5 and 9, compare(5, 9) returns 1, so 9
     * sorts ahead. Explicit comparisons avoid the overflow that subtracting two longs and casting
     * to int could cause.
     */
    static Comparator<Note> dateComparator = new Comparator<Note>() {

        @Override
        public int compare(Note data1, Note data2) {

            long millis1 = data1.getTime();
            long millis2 = data2.getTime();

            //descending order
            return (millis1 == millis2)? 0 :((millis1 > millis2)? -1: 1);


        }
    };
    /**
     * Looks up an existing row with exactly this HTML. If one is found, only its time is
     * refreshed; otherwise a new row is inserted, so saving identical content twice does not
     * duplicate it.
     */
    private void saveText(String contentString) {
        long currenttime = System.currentTimeMillis();

        String itemId = database.findTextId(contentString);
        if (itemId != null && !itemId.equals("")) {
            database.updateText(itemId, currenttime, contentString);
        } else {
            database.insertText(contentString, currenttime);
        }
    }
}
