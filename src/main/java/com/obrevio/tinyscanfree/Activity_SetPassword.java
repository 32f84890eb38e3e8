/*
 * Lets the user turn PDF password protection on or off, and edit, reveal and copy the password,
 * saving the result to AppPrefs from the toolbar menu. onCreate builds the views, then copies the
 * stored state into the switch and text field, keeping a snapshot of the enabled flag and
 * password. Saving writes the switch and text to preferences. A background thread then compares
 * the new values with the snapshot and, if they differ, deletes every file whose name contains
 * ".pdf" under the app's MyTinyScan folder.
 */
package com.obrevio.tinyscanfree;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.util.AppPrefs;
import app.util.AppUtils;

import com.obrevio.tinyscanfree.R;

import app.tools.ToastHelper;

import java.io.File;

public class Activity_SetPassword extends BaseAnalyticsActivity {

    private Switch passwordSwitch;
    private RelativeLayout passwordLayout;
    private RelativeLayout copyLayout;
    private RelativeLayout visibleLayout;
    private Toolbar toolbar;
    private EditText passwordEdit;
    AppPrefs settings;
    /**
     * Snapshot of the stored password and flag taken when the screen opens; clearPdfCacheIfChanged
     * compares the saved values against it.
     */
    String savedPassword = "";
    boolean passwordEnabled = false;

    /**
     * A change means the flag flipped, or protection stays on with a different password. Example:
     * enabled with "abc" before and "abd" after counts as a change. Disabled both before and after
     * counts as no change, even if the text differs.
     */
    private void clearPdfCacheIfChanged() {
        boolean changed = (passwordEnabled != settings.isPasswordEnabled())
                || (settings.isPasswordEnabled() && !savedPassword.equals(settings.getPassword()));
        if (changed) {
            deletePdfFiles(new File(getExternalFilesDir("") + "/MyTinyScan"));
        }
    }

    /**
     * Walks the tree depth first and deletes each file whose name contains ".pdf" anywhere, such
     * as "a.pdf" or "a.pdf.tmp". Directories themselves are kept, and a null or missing path does
     * nothing.
     */
    public static void deletePdfFiles(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                deletePdfFiles(child);
            }
        } else if (dir.getName().contains(".pdf")) {
            dir.delete();
        }
    }

    private void initPasswordState() {
        passwordEnabled = settings.isPasswordEnabled();
        if (passwordEnabled) {
            passwordSwitch.setChecked(true);
        } else {
            passwordSwitch.setChecked(false);
        }

        // HideReturnsTransformationMethod shows the text in plain form;
        // PasswordTransformationMethod masks it.
        if (settings.getShowPassword()) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Only a non-empty stored password fills the field and the snapshot; otherwise
        // savedPassword stays empty.
        if (settings.getPassword() != null && !settings.getPassword().equals("")) {
            savedPassword = settings.getPassword();
            passwordEdit.setText(settings.getPassword());
            passwordEdit.setSelection(settings.getPassword().length());
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        passwordSwitch = findViewById(R.id.set_password);
        passwordLayout = findViewById(R.id.password_rl);
        copyLayout = findViewById(R.id.copy_rl);
        visibleLayout = findViewById(R.id.visible_rl);
        passwordEdit = findViewById(R.id.password_et);
        //设置圆角背景
        passwordLayout.setBackground(createRoundedBackground());


        //设置Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setpdfpassword));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This listener does nothing; the switch state is read only when saving.
        passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // Flips the stored visibility flag and the field's masking together so they stay in step;
        // the selection call puts the cursor back at the end of the text.
        visibleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settings.getShowPassword()) {
                    settings.setShowPassword(false);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    settings.setShowPassword(true);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        });

        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the field's current text, whether or not it has been saved.
                ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", passwordEdit.getText()));
                new ToastHelper(context, R.string.copytoclipboard).show();
            }
        });

    }

    /**
     * Builds a white rectangle with a 2 dp border and 10 dp corners, converted to pixels for this
     * screen; each corner takes an x and a y radius, hence eight values.
     */
    private Drawable createRoundedBackground() {
        // 定义颜色
        int strokeColor = getResources().getColor(R.color.select);    // 边框颜色
        int fillColor = getResources().getColor(R.color.white);// 内部填充色

        // 定义圆角半径 (单位：dp)
        int radiusDp = 10;
        int strokeWidthDp = 2;

        // 转换为像素
        int radiusPx = AppUtils.dpToPx(this, radiusDp);
        int strokeWidthPx = AppUtils.dpToPx(this, strokeWidthDp);

        // 创建 GradientDrawable
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        // 设置边框
        drawable.setStroke(strokeWidthPx, strokeColor);

        // 设置内部填充色
        drawable.setColor(fillColor);

        // 设置圆角
        drawable.setCornerRadii(new float[] {
                radiusPx, radiusPx, // 左上角
                radiusPx, radiusPx, // 右上角
                radiusPx, radiusPx, // 右下角
                radiusPx, radiusPx  // 左下角
        });

        return drawable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpassword);

        // 初始化设置和视图
        settings = AppPrefs.getInstance(this);
        initViews();
        initPasswordState();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.addtext_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the save item is handled. It stores the switch state and the text, even when the
        // text is empty, then runs the change check on a worker thread and closes the screen
        // without waiting for that thread.
        if (item.getItemId() == R.id.action_addtext_save) {
            if (passwordSwitch.isChecked()) {
                settings.setPasswordEnabled(true);
            } else {
                settings.setPasswordEnabled(false);
            }
            settings.setPassword(passwordEdit.getText().toString());


            new Thread(new Runnable() {
                @Override
                public void run() {
                    clearPdfCacheIfChanged();
                }
            }).start();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
