/*
 * Pairs a highlight's explanation with its tap action. Instances are made only through
 * GuideStepBuilder, and PageLayer reads the two fields directly.
 */
package com.obrevio.views;

import android.view.View;

/**
 * What belongs to one highlight: its explanation (target) and what a tap on the highlight does.
 */
public class GuideStep {
    final GuideTarget target;
    final View.OnClickListener onClickListener;

    GuideStep(GuideTarget target, View.OnClickListener onClickListener) {
        this.target = target;
        this.onClickListener = onClickListener;
    }

    public static class GuideStepBuilder {
        private GuideTarget target;
        private View.OnClickListener onClickListener;

        public GuideStepBuilder setTarget(GuideTarget target) {
            this.target = target;
            return this;
        }

        public GuideStepBuilder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Either field may be left unset, and it stays null. A null target shows no explanation,
         * and a null listener makes taps on the hole act like taps elsewhere.
         */
        public GuideStep build() {
            return new GuideStep(target, onClickListener);
        }
    }
}
