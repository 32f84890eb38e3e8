/*
 * Edits the footer's rich text with bold, italic, strikethrough and underline tools, loading the
 * HTML and text size from the intent's extras and, on done, returning every incoming extra with
 * the edited HTML in "footerStr".
 */
package com.obrevio.tinyscanfree;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.widemouth.library.wmview.WMEditText;
import com.widemouth.library.wmview.WMToolContainer;

import richtext.style.BoldStyleItem;
import richtext.style.ItalicStyleItem;
import richtext.style.StrikethroughStyleItem;
import richtext.style.UnderlineStyleItem;

/**
 * The footer's text editor, opened by Activity_Footer with the footer's HTML ("footerStr") and
 * its font, size, alignment and colour; "done" hands the edited HTML back with those values, as
 * Activity_Footer's onEditorResult reads them.
 */
public class ActivityFooterCreate extends BaseAnalyticsActivity implements View.OnClickListener {

    private WMEditText editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footer_create);
        editor = findViewById(R.id.footer_create_editor);
        WMToolContainer tools = findViewById(R.id.footer_create_tools);
        tools.addTool(new BoldStyleItem());
        tools.addTool(new ItalicStyleItem());
        tools.addTool(new StrikethroughStyleItem());
        tools.addTool(new UnderlineStyleItem());
        editor.setupWithToolContainer(tools);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String footer = extras.getString("footerStr");
            if (footer != null) {
                editor.fromHtml(footer);
            }
            // The size is read as pixels, and the editor's own size is kept when "txtSize" is
            // absent.
            editor.setTextSize(TypedValue.COMPLEX_UNIT_PX, extras.getFloat("txtSize", editor.getTextSize()));
        }
        findViewById(R.id.footer_create_cancel).setOnClickListener(this);
        findViewById(R.id.footer_create_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.footer_create_done) {
            // A copy of the incoming extras, so font, size, alignment and colour go back as they
            // came; only footerStr is replaced.
            Bundle extras = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            // Text that is empty after trimming comes back as "" instead of the editor's HTML.
            extras.putString("footerStr", editor.getText().toString().trim().isEmpty() ? "" : editor.getHtml());
            setResult(RESULT_OK, new Intent().putExtras(extras));
        }
        // Cancel ends without setting a result, so the caller sees RESULT_CANCELED.
        finish();
    }
}
