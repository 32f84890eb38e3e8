package app.dialog2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.ui.binding.SeekBarRowBinding;

import com.obrevio.views.CustomSeekBar2;

/**
 * The text-size panel of the blank-page editor: a slider from MIN_SIZE to MAX_SIZE px. Moving it
 * reports each size to the listener (which resizes the text and updates sizeLabel); letting go
 * reports the end of the drag. The panel is the inflated stub, shown and hidden in place.
 */
public class SizePopup {
    private static final float MIN_SIZE = 12f;
    private static final float MAX_SIZE = 120f;
    private final View panel;
    private final SeekBarRowBinding binding;
    private boolean showing;

    public interface Listener {
        void onSizeChanged(float value);

        void onSizeEnd();
    }

    public SizePopup(Activity activity, float size, TextView sizeLabel, SeekBarRowBinding binding, Listener listener) {
        this.binding = binding;
        this.panel = binding.getRoot();
        binding.seekBar.setMinValue(MIN_SIZE);
        binding.seekBar.setMax(MAX_SIZE);
        binding.seekBar.setProgress(size);
        binding.seekBar.setOnSeekBarChangeListener(new CustomSeekBar2.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CustomSeekBar2 seekBar, float progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onSizeChanged(progress);
                }
            }

            @Override
            public void onStopTrackingTouch() {
                if (listener != null) {
                    listener.onSizeEnd();
                }
            }
        });
        // Taps on the panel stay on it.
        panel.setOnClickListener(v -> {
        });
        show();
    }

    public void setSize(float size) {
        binding.seekBar.setProgress(size);
    }

    public void show() {
        showing = true;
        panel.setVisibility(View.VISIBLE);
    }

    public void hide() {
        showing = false;
        panel.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return showing;
    }
}
