/*
 * An EditText whose `dispatchTouchEvent` returns false without calling super, so it never handles
 * touches.
 */
package com.obrevio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class NonTouchEditText extends AppCompatEditText {

    public NonTouchEditText(Context context) {
        this(context, null);
    }

    public NonTouchEditText(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public NonTouchEditText(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false reports the touch as unhandled to the parent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
