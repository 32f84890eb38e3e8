/*
 * Shows an editing dialog with a rich-text editor carrying bold, italic, underline and
 * strikethrough tools, and returns the edited text as HTML through OnEntryConfirmListener. Builder
 * fixes the options, show() inflates, sizes and wires the views, and onClick on the done button
 * reports the text and closes the dialog. In date mode the tool bar is hidden, and a horizontal
 * list offers today's date in each format stored in AppPrefs. Picking an item fills the editor and
 * saves it as the last chosen format. Outside date mode with no initial text, the soft keyboard
 * opens by itself. The done button starts disabled and is enabled only while edits leave the
 * editor non-empty.
 */
package app.dialog2;

import app.ui.binding.EntryEditBinding;

import app.dialog.ToastBuilder;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.JsonUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrevio.data.Note;
import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.Util;

import richtext.style.BoldStyleItem;
import richtext.style.StrikethroughStyleItem;
import richtext.style.ItalicStyleItem;
import com.widemouth.library.toolitem.WMToolItem;
import richtext.style.UnderlineStyleItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.adapter.SignatureTextAdapter;

import app.listener.ItemClickListener;

public class EntryEditDialog implements View.OnClickListener {
    OnEntryConfirmListener listener;
    EntryEditBinding binding;
    boolean showDateFormats;
    boolean wide;
    String initialText;
    private AlertDialog dialog;
    long fileId;
    private boolean fromSaveFlag;

    /**
     * Position in dateFormats of the highlighted format. It starts at 0, is moved in show() to the
     * stored last choice, and is updated on each tap in the list.
     */
    private int selectedIndex;
    private WMToolItem boldItem = new BoldStyleItem();
    private WMToolItem italicItem = new ItalicStyleItem();
    private WMToolItem inlineEditItem = new StrikethroughStyleItem();
    private WMToolItem underlineItem = new UnderlineStyleItem();
    private Activity activity;
    /**
     * A raw list of Note objects. Each content holds a format code matched in show(), and each
     * title holds the formatted date text that is shown and inserted.
     */
    private ArrayList dateFormats = new ArrayList();
    private AppPrefs prefs;

    /**
     * Instances come only from Builder.build(), which copies its values; the listener and
     * fromSaveFlag arrive later through show().
     */
    private EntryEditDialog(Builder builder) {
        activity = builder.activity;
        showDateFormats = builder.showDateFormats;
        fileId = builder.fileId;
        initialText = builder.initialText;
        wide = builder.wide;
    }

    /**
     * GradientDrawable takes an x and a y radius for each corner, so eight values give 10dp
     * rounding on all four corners.
     */
    private Drawable createRoundedBackground() {
        int cornerRadius = AppUtils.dpToPx(activity, 10);
        int color = activity.getResources().getColor(R.color.djx59_background_color_gray);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius, // top-left
                cornerRadius, cornerRadius, // top-right
                cornerRadius, cornerRadius, // bottom-right
                cornerRadius, cornerRadius  // bottom-left
        });
        return drawable;
    }

    /**
     * Every call inflates a new binding and creates a new dialog, and both replace the previous
     * ones held in the fields.
     */
    public void show(OnEntryConfirmListener listener, boolean fromSaveFlag) {
        this.listener = listener;
        this.fromSaveFlag = fromSaveFlag;
        binding = EntryEditBinding.inflate(LayoutInflater.from(activity));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(binding.getRoot());
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!(activity.isFinishing()) && !(activity.isDestroyed())) {
            dialog.show();
        }

        prefs = AppPrefs.getInstance(activity);

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Normally the width is the screen width less 70dp; when wide is set it is a fixed 400dp
        // whatever the screen size.
        lp.width = mDisplayMetrics.widthPixels - AppUtils.dpToPx(activity, 70);
        if (wide) {
            lp.width = AppUtils.dpToPx(activity, 400);
        }
        dialog.getWindow().setAttributes(lp);

        binding.toolContainer.addTool(boldItem);
        binding.toolContainer.addTool(italicItem);
        binding.toolContainer.addTool(underlineItem);
        binding.toolContainer.addTool(inlineEditItem);

        binding.inlineEditText.setupWithToolContainer(binding.toolContainer);

        binding.editorBackground.setBackground(createRoundedBackground());

        if (showDateFormats) {
            // The formats are parsed from a JSON string in prefs. Each Note's title is then
            // overwritten with today's date in that Note's pattern plus a trailing space, and this
            // title is what the list shows and what a tap inserts.
            dateFormats = Util.parseNoteList(prefs.getSignatureTimeFormate());
            DateFormat formatter = null;
            for (int i = 0; i < dateFormats.size(); i++) {
                String content = ((Note) dateFormats.get(i)).getContent();
                // Each content code picks one pattern; for example, "3" gives year, month and day
                // separated by slashes. Only code "4" pins English month names, while the others
                // use the default locale.
                switch (content) {
                    case "0":
                        formatter = new SimpleDateFormat("dd/MM/yy");
                        break;
                    case "1":
                        formatter = new SimpleDateFormat("MM/dd/yyyy");
                        break;
                    case "2":
                        formatter = new SimpleDateFormat("dd/MM/yyyy");
                        break;
                    case "3":
                        formatter = new SimpleDateFormat("yyyy/MM/dd");
                        break;
                    case "4":
                        formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                        break;
                    case "5":
                        formatter = new SimpleDateFormat("MM-dd-yy");
                        break;

                }
                String dateStr = formatter.format(new Date());
                ((Note) dateFormats.get(i)).setTitle(dateStr + " ");

            }

            // The first format's date text is placed in the editor only when fileId is 0; a
            // non-empty initialText set further down replaces it.
            if (fileId == 0) {
                binding.inlineEditText.setText(((Note) dateFormats.get(0)).getTitle());
            }

            // Date mode hides the styling tools, so the text is entered as a plain date string.
            binding.toolContainer.setVisibility(View.GONE);

            // Looks for the stored last-chosen code. With duplicate codes the last match wins, and
            // with no match selectedIndex keeps its earlier value, which is 0 on the first show.
            for (int i = 0; i < dateFormats.size(); i++) {

                if (((Note) dateFormats.get(i)).getContent().equals(prefs.getLastDateId())) {
                    selectedIndex = i;
                }
            }
            // The adapter receives fromSaveFlag and the starting selection, so the list opens with
            // the remembered format highlighted.
            SignatureTextAdapter adapter = new SignatureTextAdapter(activity, dateFormats, fromSaveFlag, selectedIndex);
            binding.dateFormatList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            binding.dateFormatList.setAdapter(adapter);
            // A tap replaces whatever is in the editor with that item's date text, moves the
            // highlight, and saves the item's code as the last date id.
            adapter.setOnTextClickListener(new app.listener.ItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    String labelText = ((Note) dateFormats.get(position)).getTitle();
                    binding.inlineEditText.setText(labelText);
                    selectedIndex = position;
                    adapter.setSelectedIndex(selectedIndex);
                    if (showDateFormats) {
                        prefs.setLastDateId(((Note) dateFormats.get(position)).getContent());
                    }
                }
            });


        } else {
            // The keyboard request runs 200 ms later on the Timer's background thread, and the
            // timer cancels itself after that single run.
            if (initialText == null || initialText.equals("")) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager m = (InputMethodManager) binding.inlineEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        m.showSoftInput(binding.inlineEditText, 0);
                        timer.cancel();
                    }
                }, 200);

            }

        }

        // This runs after the date setup, so a non-empty initialText wins over the date that was
        // prefilled.
        if (initialText != null && !initialText.equals("")) {
            binding.inlineEditText.setText(initialText);
        }
        binding.doneButton.setOnClickListener(this);
        // The button is disabled even when text was just set, because the watcher below is
        // attached only after that text, so it is enabled on the next edit.
        binding.doneButton.setEnabled(false);
        binding.doneButton.setImageResource(R.drawable.djx42_icon_button_confirm);

        binding.inlineEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The enabled flag and the icon change together, so the active confirm icon
                // appears only while the editor holds at least one character.
                if (s.length() > 0) {
                    binding.doneButton.setEnabled(true);
                    binding.doneButton.setImageResource(R.drawable.djx32_icon_button_confirm_active);
                } else {
                    binding.doneButton.setEnabled(false);
                    binding.doneButton.setImageResource(R.drawable.djx42_icon_button_confirm);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.done_button) {
            // Empty text shows a toast and leaves the dialog open.
            if (binding.inlineEditText.getText().toString().equals("")) {
                ToastBuilder toast = new ToastBuilder(activity, R.string.invalid_key);
                toast.show();
            } else {
                if (showDateFormats) {
                    // A selection other than the first item stamps that Note with the current time
                    // and saves the whole list back to prefs as JSON; item 0 saves nothing. Every
                    // branch then passes getHtml(), the editor's HTML rather than plain text, to
                    // the listener and closes the dialog.
                    if (selectedIndex != 0) {
                        ((Note) dateFormats.get(selectedIndex)).setTimestamp(System.currentTimeMillis());
                        prefs.setSignatureTimeFormate(JsonUtils.createGson().toJson(dateFormats));
                        if (listener != null) {
                            listener.onConfirm(binding.inlineEditText.getHtml(), fileId, showDateFormats);
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        if (listener != null) {
                            listener.onConfirm(binding.inlineEditText.getHtml(), fileId, showDateFormats);
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onConfirm(binding.inlineEditText.getHtml(), fileId, showDateFormats);
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Receives the editor's HTML, the fileId and the date-mode flag given to Builder.
     */
    public interface OnEntryConfirmListener {
        void onConfirm(String inputText, long fileId, boolean showDateFormats);
    }

    /** The confirm listener under the name the signature screen uses (onTextGet). */
    public interface TextEditListener extends OnEntryConfirmListener {
        /**
         * Implementers write only onTextGet; the default onConfirm forwards its three arguments to
         * it unchanged.
         */
        void onTextGet(String inputText, long fileId, boolean showDateFormats);

        @Override
        default void onConfirm(String inputText, long fileId, boolean showDateFormats) {
            onTextGet(inputText, fileId, showDateFormats);
        }
    }

    /**
     * Unset options default to false, 0 and null, which gives a normal-width, non-date editor with
     * no initial text.
     */
    public static class Builder {
        private Activity activity;
        private boolean showDateFormats;
        private long fileId;
        private String initialText;
        private boolean wide;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public EntryEditDialog build() {
            return new EntryEditDialog(this);
        }

        /**
         * A null or empty initialText counts as none: the editor is not prefilled and, outside
         * date mode, the keyboard opens.
         */
        public Builder setDateOptions(boolean showDateFormats, long fileId, String initialText) {
            this.showDateFormats = showDateFormats;
            this.fileId = fileId;
            this.initialText = initialText;
            return this;
        }

        public Builder setWide(boolean wide) {
            this.wide = wide;
            return this;
        }
    }
}
