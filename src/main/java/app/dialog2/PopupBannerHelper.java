/*
 * Shows a typeface-picker popup built from an ImagePreviewBinding: a three-column grid whose picks
 * go to a FontSelectListener, placed horizontally so its arrow points at the center of an anchor
 * view. The constructor wires the adapter and then calls show. show makes the tip INVISIBLE and
 * calls positionTip. positionTip waits for the anchor's layout and sets the tip's left margin,
 * then waits for the arrow's layout, shifts the arrow and only then makes the tip VISIBLE. The
 * shown flag records the last show or hide call.
 */
package app.dialog2;

import app.adapter.TypefaceAdapter;
import app.ui.binding.ImagePreviewBinding;

import app.util.ViewUtils;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.tinyscanfree.R;
import com.youth.banner.util.BannerUtils;

public class PopupBannerHelper {


    /**
     * 显示的 View ： 里面必须包含 gallery_arrow 这个子view
     */
    private View tipView;

    /**
     * 锚定的 View
     * 根据这个view的位置 , tip view 要向左平移
     */
    private final View anchorView;

    /**
     * Kept so selectItem can change the highlighted typeface after construction.
     */
    private TypefaceAdapter adapter;

    public PopupBannerHelper(final Activity context, int selectedIndex, View anchorView, ImagePreviewBinding binding, FontSelectListener listener) {
        this.tipView = binding.getRoot();

        this.anchorView = anchorView;

        RecyclerView rc_toolbar_list = binding.recyclerList;
        rc_toolbar_list.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new TypefaceAdapter(context, selectedIndex);
        // With no item animator, selection changes redraw items without change animations.
        rc_toolbar_list.setItemAnimator(null);
        rc_toolbar_list.setAdapter(adapter);
        // The listener is optional; with null the grid still selects but reports nothing.
        // Returning null satisfies the callback's non-void return type.
        adapter.setOnTypefaceSelected((position, typeface) -> {
            if (listener != null) {
                listener.onFontSelected(position, typeface);
            }
            return null;
        });

        // show runs after anchorView is assigned, because positionTip reads it.
        this.show();

        // Setting any listener makes the root clickable, so the root takes the touch itself.
        binding.getRoot().setOnClickListener(v -> {
            // 消费点击，不做处理
        });

    }


    /**
     * Reflects only the last show or hide call, not on-screen visibility, which positionTip
     * switches to VISIBLE later and asynchronously.
     */
    private boolean shown = false;


    /**
     * GONE gives up the tip's layout space; a later show places it again from scratch.
     */
    public void hide() {
        this.shown = false;
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    public boolean isShown() {
        return shown;
    }

    public void selectItem(int position) {
        adapter.setSelectedIndex(position);
    }

    public void show() {
        shown = true;

        if (tipView != null) {
            // INVISIBLE keeps the tip in layout so it can be measured and placed while staying
            // hidden until the arrow is set.
            tipView.setVisibility(View.INVISIBLE);
            positionTip(anchorView, tipView);
        }
    }


    /**
     * Work is deferred until the anchor is laid out, when its width and screen location are valid.
     * The arrow is looked up in the tipView field, not in the tip argument.
     */
    public void positionTip(View anchor, View tip) {
        ViewUtils.whenLaidOut(anchor, new ViewUtils.LayoutCallback() {

            @Override
            public void onLaidOut() {
                View arrow = PopupBannerHelper.this.tipView.findViewById(R.id.gallery_arrow);
                int px316 = BannerUtils.dp2px(316);
                int[] loc = new int[2];
                anchor.getLocationOnScreen(loc);
                int left = loc[0];
                Rect r = new Rect();
                anchor.getWindowVisibleDisplayFrame(r);
                // pos1 : 要 anchor 的位置，居中在tip view 上
                int centerX = left + anchor.getWidth() / 2;
                // Worked example at density 1: anchor left 100 and width 80 give centerX 140, and
                // pos1 = 140 - 158 = -18.
                int pos1 = centerX - px316 / 2;
                // pos2 ： 要求tip 至少离屏幕左侧 16dp
                int pos2 = Math.max(r.left, pos1) + BannerUtils.dp2px(16);
                // The cast requires the tip's parent to use margin-based layout params.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tip.getLayoutParams();
                lp.leftMargin = pos2;
                tip.setLayoutParams(lp);
                // 现在我们必须要找出 gallery_arrow 需要向左平移多少，才能让其从中心位置转移到点击的地方
                if (arrow != null) {
                    // Continuing the example, pos = 140 - 16 = 124.
                    int pos = centerX - pos2; // pos 是 arrow 在tip 内的位置（居中，指向锚点）

                    // Waits for the arrow's own layout so its width is known. The tip becomes
                    // VISIBLE only inside this block, so without a gallery_arrow view it stays
                    // INVISIBLE.
                    ViewUtils.whenLaidOut(arrow, () -> {
                        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
                        int w = arrow.getWidth();
                        // A 20px arrow gets leftMargin 124 - 10 = 114, which centers it on the
                        // anchor; max keeps the margin from going below 0.
                        lp2.leftMargin = Math.max(0, pos - w / 2);
                        arrow.setLayoutParams(lp2);
                        tip.setVisibility(View.VISIBLE);
                    });
                }
            }
        });
    }

    /**
     * Receives the grid position and Typeface of each typeface picked in the grid.
     */
    public interface FontSelectListener {
        void onFontSelected(int postion, Typeface typeface);
    }

}
