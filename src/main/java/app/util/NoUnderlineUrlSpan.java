/*
 * URL link span drawn without an underline.
 */
package app.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 *
 * 带超链接 但去掉下划线
 */
public class NoUnderlineUrlSpan  extends URLSpan {


    public NoUnderlineUrlSpan(String url) {
        super(url);
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        // super turns the underline on, so it must run before the underline is cleared.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

}
