/*
 * LinearLayoutManager for RecyclerView that turns off predictive item animations, with
 * constructors that only pass their arguments on.
 */
package com.obrevio.maintab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MyLinealayoutManager extends LinearLayoutManager {
    //自己定义构造体
    public MyLinealayoutManager(Context context) {
        super(context);
    }

    public MyLinealayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
    * 预处理item的动画
    * @return 不处理
    * */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false tells RecyclerView not to run predictive animations for adapter changes.
        return false;
    }

}
