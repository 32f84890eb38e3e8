/*
 * Both pages are built in code on demand: page 0 pairs a single-line input with a verify button,
 * and page 1 pairs a large code label with a copy button. Each button forwards to the one
 * InviteListener, which is read at tap time, so setListener may come after the pages exist. The
 * page view itself is the key object, so isViewFromObject compares by identity and destroyItem
 * removes the object directly.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obrevio.tinyscanfree.R;

/**
 * The two pages of the invite screen: page 0 takes a friend's invite code and hands it to
 * onVerify; page 1 shows the user's own code (setInviteCode) with a button that calls onCopy.
 */
public class InviteePagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * This stays empty until setInviteCode is called, and page 1 shows whatever value is here when
     * that page is built.
     */
    private String inviteCode = "";
    private InviteListener listener;

    public interface InviteListener {
        void onVerify(String redeemCode);

        void onCopy();
    }

    public InviteePagerAdapter(Context context) {
        this.context = context;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setListener(InviteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count is fixed at two pages, and instantiateItem treats every position other than 0
        // as the code page.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // This is 16 dp of padding in pixels, e.g. 32 px at density 2.0.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setPadding(pad, pad, pad, pad);
        Button button = new Button(context);
        if (position == 0) {
            EditText codeInput = new EditText(context);
            codeInput.setHint(R.string.invite_code_hint);
            codeInput.setSingleLine(true);
            page.addView(codeInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setText(R.string.invite_verify);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    // Surrounding spaces are trimmed before the code is handed on, so "  AB12 "
                    // arrives as "AB12", and an empty field gives an empty string rather than
                    // null.
                    listener.onVerify(codeInput.getText().toString().trim());
                }
            });
        } else {
            TextView code = new TextView(context);
            code.setText(inviteCode);
            code.setTextSize(24f);
            code.setGravity(Gravity.CENTER);
            page.addView(code);
            button.setText(R.string.copy);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCopy();
                }
            });
        }
        page.addView(button);
        // The page must both be added to the container here and be returned, as PagerAdapter
        // expects, and destroyItem undoes the add.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
