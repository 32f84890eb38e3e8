/*
 * Binds the player controls RelativeLayout: seek bars, value labels, buttons, containers and two
 * included sub-layouts. The sub-layouts are wrapped by their own binding classes rather than held
 * as plain views. inflate creates the tree and calls bind, which resolves every child id in order
 * and throws on the first one absent. For each include, bind passes the found view to the nested
 * binding's bind. bind uses the root itself as playerBlock, so rootView and playerBlock refer to
 * one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

public final class PlayerControlsBinding implements ViewBinding {
    /**
     * rootView and playerBlock hold the same RelativeLayout instance. Changing either field's view
     * changes the other.
     */
    private final RelativeLayout rootView;
    public final SeekBar bass;
    public final TextView bassTit;
    public final TextView bassValText;
    public final LinearLayout btns;
    public final RelativeLayout firstContainer;
    public final RelativeLayout secondContainer;
    public final LinearLayout durLayout;
    public final RelativeLayout folder;
    public final ImageView folderBtn;
    /**
     * Holds a nested binding, not a View. Its children were resolved when
     * ConstraintPanelBinding.bind ran inside this bind, so reach them through this object rather
     * than with a new lookup.
     */
    public final ConstraintPanelBinding included;
    public final RelativeLayout loop;
    public final ImageView loopBtn;
    /**
     * Not looked up by id but taken from the root passed to bind. It therefore always exists when
     * the binding does.
     */
    public final RelativeLayout playerBlock;
    public final RelativeLayout repeatControlls;
    public final TextView restOfDuration;
    public final SeekBar seek;
    public final TextView seekDurationText;
    public final TextView seekRest;
    public final SeekBar treble;
    public final TextView trebleText;
    public final TextView tvBalanceValue;
    public final View separatorLine;
    public final RelativeLayout volumeRoot;
    public final TextView volumeText;
    public final ImageView vpBtn;
    public final TextView walpapLbl;
    public final SeekBar bassSeekBar;
    public final RelativeLayout controlsRow;
    public final View divider;
    public final TextView equalizerLabel;
    public final RelativeLayout equalizerLayout;
    public final TextView gainLabel;
    /**
     * Like included, this is a binding for a sub-layout. It was produced by
     * IncludedControlsBinding.bind from the view found under its include id.
     */
    public final IncludedControlsBinding includedControls;
    public final RelativeLayout mainLayout;
    public final RelativeLayout nextButtonLayout;
    public final TextView positionText;
    public final RelativeLayout progressRow;
    public final ImageView repeatIcon;
    public final RelativeLayout repeatLayout;
    public final ImageView shuffleIcon;
    public final RelativeLayout shuffleLayout;
    public final TextView subtitleText;
    public final TextView trebleLabel;
    public final SeekBar trebleSeekBar;
    public final SeekBar volumeSeekBar;

    /**
     * Arguments bind to fields purely by position, and the list contains many SeekBars and
     * TextViews of the same type. Swapping bass and treble, for example, would compile yet wire
     * each slider to the other's field. bind supplies playerBlock for both the first parameter and
     * the playerBlock parameter.
     */
    private PlayerControlsBinding(
            RelativeLayout rootView, SeekBar bass, TextView bassTit, TextView bassValText,
            LinearLayout btns, RelativeLayout firstContainer, RelativeLayout secondContainer,
            LinearLayout durLayout, RelativeLayout folder, ImageView folderBtn,
            ConstraintPanelBinding included, RelativeLayout loop, ImageView loopBtn,
            RelativeLayout playerBlock, RelativeLayout repeatControlls, TextView restOfDuration,
            SeekBar seek, TextView seekDurationText, TextView seekRest, SeekBar treble,
            TextView trebleText, TextView tvBalanceValue, View separatorLine,
            RelativeLayout volumeRoot, TextView volumeText, ImageView vpBtn,
            TextView walpapLbl, SeekBar bassSeekBar, RelativeLayout controlsRow, View divider,
            TextView equalizerLabel, RelativeLayout equalizerLayout, TextView gainLabel,
            IncludedControlsBinding includedControls, RelativeLayout mainLayout,
            RelativeLayout nextButtonLayout, TextView positionText, RelativeLayout progressRow,
            ImageView repeatIcon, RelativeLayout repeatLayout, ImageView shuffleIcon,
            RelativeLayout shuffleLayout, TextView subtitleText, TextView trebleLabel,
            SeekBar trebleSeekBar, SeekBar volumeSeekBar) {
        this.rootView = rootView;
        this.bass = bass;
        this.bassTit = bassTit;
        this.bassValText = bassValText;
        this.btns = btns;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.durLayout = durLayout;
        this.folder = folder;
        this.folderBtn = folderBtn;
        this.included = included;
        this.loop = loop;
        this.loopBtn = loopBtn;
        this.playerBlock = playerBlock;
        this.repeatControlls = repeatControlls;
        this.restOfDuration = restOfDuration;
        this.seek = seek;
        this.seekDurationText = seekDurationText;
        this.seekRest = seekRest;
        this.treble = treble;
        this.trebleText = trebleText;
        this.tvBalanceValue = tvBalanceValue;
        this.separatorLine = separatorLine;
        this.volumeRoot = volumeRoot;
        this.volumeText = volumeText;
        this.vpBtn = vpBtn;
        this.walpapLbl = walpapLbl;
        this.bassSeekBar = bassSeekBar;
        this.controlsRow = controlsRow;
        this.divider = divider;
        this.equalizerLabel = equalizerLabel;
        this.equalizerLayout = equalizerLayout;
        this.gainLabel = gainLabel;
        this.includedControls = includedControls;
        this.mainLayout = mainLayout;
        this.nextButtonLayout = nextButtonLayout;
        this.positionText = positionText;
        this.progressRow = progressRow;
        this.repeatIcon = repeatIcon;
        this.repeatLayout = repeatLayout;
        this.shuffleIcon = shuffleIcon;
        this.shuffleLayout = shuffleLayout;
        this.subtitleText = subtitleText;
        this.trebleLabel = trebleLabel;
        this.trebleSeekBar = trebleSeekBar;
        this.volumeSeekBar = volumeSeekBar;
    }

    public static PlayerControlsBinding bind(View view) {
        // id starts at the first lookup's value and is reassigned before each later one. Every
        // missing(view, id) call therefore names the child whose lookup just returned null.
        int id = 2131296501;
        SeekBar bass = ViewBindings.findChildViewById(view, id);
        // A root that is not a ViewGroup has no children to search, so findChildViewById returns
        // null and bind stops here with the bass id in the message.
        if (bass == null) throw missing(view, id);
        id = 2131296502;
        TextView bassTit = ViewBindings.findChildViewById(view, id);
        if (bassTit == null) throw missing(view, id);
        id = 2131296503;
        TextView bassValText = ViewBindings.findChildViewById(view, id);
        if (bassValText == null) throw missing(view, id);
        id = 2131296524;
        LinearLayout btns = ViewBindings.findChildViewById(view, id);
        if (btns == null) throw missing(view, id);
        id = 2131296565;
        RelativeLayout firstContainer = ViewBindings.findChildViewById(view, id);
        if (firstContainer == null) throw missing(view, id);
        id = 2131296640;
        RelativeLayout secondContainer = ViewBindings.findChildViewById(view, id);
        if (secondContainer == null) throw missing(view, id);
        id = 2131296647;
        LinearLayout durLayout = ViewBindings.findChildViewById(view, id);
        if (durLayout == null) throw missing(view, id);
        id = 2131296696;
        RelativeLayout folder = ViewBindings.findChildViewById(view, id);
        if (folder == null) throw missing(view, id);
        id = 2131297025;
        ImageView folderBtn = ViewBindings.findChildViewById(view, id);
        if (folderBtn == null) throw missing(view, id);
        id = 2131297026;
        // Fetched as a plain View because the nested binding decides what type it expects. The
        // null check comes before the nested bind, so an absent include reports this outer id.
        View includedView = ViewBindings.findChildViewById(view, id);
        if (includedView == null) throw missing(view, id);
        // The nested binding object is what gets stored. The raw includedView is not kept as a
        // field.
        ConstraintPanelBinding included = ConstraintPanelBinding.bind(includedView);
        id = 2131297047;
        RelativeLayout loop = ViewBindings.findChildViewById(view, id);
        if (loop == null) throw missing(view, id);
        id = 2131297349;
        ImageView loopBtn = ViewBindings.findChildViewById(view, id);
        if (loopBtn == null) throw missing(view, id);
        // The root view itself is the player block.
        RelativeLayout playerBlock = (RelativeLayout) view;
        id = 2131298307;
        // The search covers every descendant of the root, so this and the following containers may
        // be nested at any depth.
        RelativeLayout repeatControlls = ViewBindings.findChildViewById(view, id);
        if (repeatControlls == null) throw missing(view, id);
        id = 2131298309;
        TextView restOfDuration = ViewBindings.findChildViewById(view, id);
        if (restOfDuration == null) throw missing(view, id);
        id = 2131298540;
        SeekBar seek = ViewBindings.findChildViewById(view, id);
        if (seek == null) throw missing(view, id);
        id = 2131298542;
        TextView seekDurationText = ViewBindings.findChildViewById(view, id);
        if (seekDurationText == null) throw missing(view, id);
        id = 2131298543;
        TextView seekRest = ViewBindings.findChildViewById(view, id);
        if (seekRest == null) throw missing(view, id);
        id = 2131298569;
        SeekBar treble = ViewBindings.findChildViewById(view, id);
        if (treble == null) throw missing(view, id);
        id = 2131298570;
        TextView trebleText = ViewBindings.findChildViewById(view, id);
        if (trebleText == null) throw missing(view, id);
        id = 2131298571;
        TextView tvBalanceValue = ViewBindings.findChildViewById(view, id);
        if (tvBalanceValue == null) throw missing(view, id);
        id = 2131298630;
        // Typed as plain View, so any widget type placed under this id satisfies the lookup.
        View separatorLine = ViewBindings.findChildViewById(view, id);
        if (separatorLine == null) throw missing(view, id);
        id = 2131298823;
        RelativeLayout volumeRoot = ViewBindings.findChildViewById(view, id);
        if (volumeRoot == null) throw missing(view, id);
        id = 2131298827;
        TextView volumeText = ViewBindings.findChildViewById(view, id);
        if (volumeText == null) throw missing(view, id);
        id = 2131299074;
        ImageView vpBtn = ViewBindings.findChildViewById(view, id);
        if (vpBtn == null) throw missing(view, id);
        id = 2131299094;
        TextView walpapLbl = ViewBindings.findChildViewById(view, id);
        if (walpapLbl == null) throw missing(view, id);
        // From here the ids come from R.id constants instead of numeric literals. Each is still
        // required, and any null throws through missing.
        id = R.id.bass_seek_bar;
        SeekBar bassSeekBar = ViewBindings.findChildViewById(view, id);
        if (bassSeekBar == null) throw missing(view, id);
        id = R.id.controls_row;
        RelativeLayout controlsRow = ViewBindings.findChildViewById(view, id);
        if (controlsRow == null) throw missing(view, id);
        id = R.id.divider;
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider == null) throw missing(view, id);
        id = R.id.equalizer_label;
        TextView equalizerLabel = ViewBindings.findChildViewById(view, id);
        if (equalizerLabel == null) throw missing(view, id);
        id = R.id.id_7f090803;
        RelativeLayout equalizerLayout = ViewBindings.findChildViewById(view, id);
        if (equalizerLayout == null) throw missing(view, id);
        id = R.id.gain_label;
        TextView gainLabel = ViewBindings.findChildViewById(view, id);
        if (gainLabel == null) throw missing(view, id);
        id = R.id.id_7f090302;
        // Handled the same way as the earlier include: the view is checked for null first and then
        // handed to its own binding's bind.
        View includedControlsView = ViewBindings.findChildViewById(view, id);
        if (includedControlsView == null) throw missing(view, id);
        IncludedControlsBinding includedControls = IncludedControlsBinding.bind(includedControlsView);
        id = R.id.main_layout;
        RelativeLayout mainLayout = ViewBindings.findChildViewById(view, id);
        if (mainLayout == null) throw missing(view, id);
        id = R.id.next_button_layout;
        RelativeLayout nextButtonLayout = ViewBindings.findChildViewById(view, id);
        if (nextButtonLayout == null) throw missing(view, id);
        id = R.id.position_text;
        TextView positionText = ViewBindings.findChildViewById(view, id);
        if (positionText == null) throw missing(view, id);
        id = R.id.progress_row;
        RelativeLayout progressRow = ViewBindings.findChildViewById(view, id);
        if (progressRow == null) throw missing(view, id);
        id = R.id.repeat_icon;
        ImageView repeatIcon = ViewBindings.findChildViewById(view, id);
        if (repeatIcon == null) throw missing(view, id);
        id = R.id.id_7f090317;
        RelativeLayout repeatLayout = ViewBindings.findChildViewById(view, id);
        if (repeatLayout == null) throw missing(view, id);
        id = R.id.shuffle_icon;
        ImageView shuffleIcon = ViewBindings.findChildViewById(view, id);
        if (shuffleIcon == null) throw missing(view, id);
        id = R.id.id_7f0901b8;
        RelativeLayout shuffleLayout = ViewBindings.findChildViewById(view, id);
        if (shuffleLayout == null) throw missing(view, id);
        id = R.id.subtitle_text;
        TextView subtitleText = ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) throw missing(view, id);
        id = R.id.treble_label;
        TextView trebleLabel = ViewBindings.findChildViewById(view, id);
        if (trebleLabel == null) throw missing(view, id);
        id = R.id.treble_seek_bar;
        SeekBar trebleSeekBar = ViewBindings.findChildViewById(view, id);
        if (trebleSeekBar == null) throw missing(view, id);
        id = R.id.volume_seek_bar;
        SeekBar volumeSeekBar = ViewBindings.findChildViewById(view, id);
        if (volumeSeekBar == null) throw missing(view, id);
        // playerBlock appears twice: first as the rootView argument, then in the playerBlock slot.
        // All other arguments follow the constructor's parameter order one for one.
        return new PlayerControlsBinding(
                playerBlock, bass, bassTit, bassValText, btns, firstContainer, secondContainer,
                durLayout, folder, folderBtn, included, loop, loopBtn, playerBlock, repeatControlls,
                restOfDuration, seek, seekDurationText, seekRest, treble, trebleText, tvBalanceValue,
                separatorLine, volumeRoot, volumeText, vpBtn, walpapLbl, bassSeekBar, controlsRow,
                divider, equalizerLabel, equalizerLayout, gainLabel, includedControls, mainLayout,
                nextButtonLayout, positionText, progressRow, repeatIcon, repeatLayout, shuffleIcon,
                shuffleLayout, subtitleText, trebleLabel, trebleSeekBar, volumeSeekBar);
    }

    /**
     * Returns the exception so the call sites can throw it. getResourceName makes the message show
     * the id's resource name instead of a bare integer.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /**
     * Inflates without a parent, so the root is neither attached nor given parent-specific layout
     * params.
     */
    public static PlayerControlsBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static PlayerControlsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. A true attachToParent with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(2131492989, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Returns the same object that playerBlock holds.
     */
    @Override public RelativeLayout getRoot() { return rootView; }
}
