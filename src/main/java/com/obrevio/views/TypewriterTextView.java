package com.obrevio.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * TextView that can type its text out: animateText clears the view and a TypewriterTicker then
 * appends one character every delay ms, calling onFinished after the last one. Text set with
 * setText shows at once, as in any TextView.
 */
public class TypewriterTextView extends AppCompatTextView {
    private final List<Character> chars = new ArrayList<>();
    private int index;
    private long delay = 30L;
    private boolean typing;
    private Function0 onFinished;
    private final TypewriterTicker ticker = new TypewriterTicker(this);

    public TypewriterTextView(Context context) {
        this(context, null);
    }

    public TypewriterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Types text out from the start, replacing what the view shows. */
    public void animateText(CharSequence text) {
        removeCallbacks(ticker);
        chars.clear();
        for (int i = 0; i < text.length(); i++) {
            chars.add(text.charAt(i));
        }
        index = 0;
        typing = true;
        setText("");
        post(ticker);
    }

    public void setOnFinished(Function0 onFinished) {
        this.onFinished = onFinished;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (typing) {
            removeCallbacks(ticker);
            post(ticker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    static int getIndex(TypewriterTextView view) {
        return view.index;
    }

    static void setIndex(TypewriterTextView view, int index) {
        view.index = index;
    }

    static List<Character> getChars(TypewriterTextView view) {
        return view.chars;
    }

    static long getDelay(TypewriterTextView view) {
        return view.delay;
    }

    static void setTyping(TypewriterTextView view, boolean typing) {
        view.typing = typing;
    }

    static Function0 getOnFinished(TypewriterTextView view) {
        return view.onFinished;
    }
}
