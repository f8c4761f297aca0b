/*
 * Binds the activity_metronome layout's root and nine required child views into final fields,
 * mixing framework widgets, an androidx CardView and Material buttons. inflate builds the tree and
 * forwards the root to bind. bind resolves each id in a fixed order, stopping at the first view it
 * cannot find and throwing with that id's name. A binding exists only once every lookup has
 * succeeded and the root has been cast to LinearLayout.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import toolbox.xmzephyr.plantainlab.R;

public final class ActivityMetronomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the androidx CardView, so the view under beat_card must be that class or extend it,
     * or bind fails with ClassCastException.
     */
    @NonNull
    public final CardView beatCard;

    @NonNull
    public final MaterialButton btnInfo;

    @NonNull
    public final MaterialButton btnStart;

    @NonNull
    public final MaterialButton btnTap;

    /**
     * sbBpm and spinnerBeats use the framework SeekBar and Spinner types; any subclass under those
     * ids also passes bind's type check.
     */
    @NonNull
    public final SeekBar sbBpm;

    @NonNull
    public final Spinner spinnerBeats;

    @NonNull
    public final TextView tvBeatDisplay;

    @NonNull
    public final TextView tvBpm;

    @NonNull
    public final TextView tvBpmLabel;

    /**
     * Parameters are positional and several share a type: three MaterialButton and three TextView.
     * Swapping two in the call inside bind would still compile but bind the wrong views.
     */
    private ActivityMetronomeBinding(@NonNull LinearLayout rootView, @NonNull CardView beatCard,
            @NonNull MaterialButton btnInfo, @NonNull MaterialButton btnStart,
            @NonNull MaterialButton btnTap, @NonNull SeekBar sbBpm, @NonNull Spinner spinnerBeats,
            @NonNull TextView tvBeatDisplay, @NonNull TextView tvBpm,
            @NonNull TextView tvBpmLabel) {
        this.rootView = rootView;
        this.beatCard = beatCard;
        this.btnInfo = btnInfo;
        this.btnStart = btnStart;
        this.btnTap = btnTap;
        this.sbBpm = sbBpm;
        this.spinnerBeats = spinnerBeats;
        this.tvBeatDisplay = tvBeatDisplay;
        this.tvBpm = tvBpm;
        this.tvBpmLabel = tvBpmLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMetronomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMetronomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is told not to attach, so it returns the new root itself; parent, if given, only
        // shapes the root's layout parameters until addView below.
        View root = inflater.inflate(R.layout.activity_metronome, parent, false);
        // Setting attachToParent to true requires a non-null parent, because addView is then
        // called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMetronomeBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id that was not found, for the error message.
        int id;
        missingId: {
            // beat_card is checked first, so when it is missing no later id is looked up and the
            // error names beat_card.
            id = R.id.beat_card;
            CardView beatCard = ViewBindings.findChildViewById(rootView, id);
            if (beatCard == null) {
                break missingId;
            }

            id = R.id.btn_info;
            MaterialButton btnInfo = ViewBindings.findChildViewById(rootView, id);
            if (btnInfo == null) {
                break missingId;
            }

            id = R.id.btn_start;
            MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
            if (btnStart == null) {
                break missingId;
            }

            id = R.id.btn_tap;
            MaterialButton btnTap = ViewBindings.findChildViewById(rootView, id);
            if (btnTap == null) {
                break missingId;
            }

            id = R.id.sb_bpm;
            SeekBar sbBpm = ViewBindings.findChildViewById(rootView, id);
            if (sbBpm == null) {
                break missingId;
            }

            id = R.id.spinner_beats;
            Spinner spinnerBeats = ViewBindings.findChildViewById(rootView, id);
            if (spinnerBeats == null) {
                break missingId;
            }

            id = R.id.tv_beat_display;
            TextView tvBeatDisplay = ViewBindings.findChildViewById(rootView, id);
            if (tvBeatDisplay == null) {
                break missingId;
            }

            id = R.id.tv_bpm;
            TextView tvBpm = ViewBindings.findChildViewById(rootView, id);
            if (tvBpm == null) {
                break missingId;
            }

            id = R.id.tv_bpm_label;
            TextView tvBpmLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvBpmLabel == null) {
                break missingId;
            }

            // Reached only after all nine child lookups return views; the root cast to
            // LinearLayout is the last check.
            return new ActivityMetronomeBinding((LinearLayout) rootView, beatCard, btnInfo,
                    btnStart, btnTap, sbBpm, spinnerBeats, tvBeatDisplay, tvBpm, tvBpmLabel);
        }
        // getResourceName renders id as package:type/entry, for example <package>:id/tv_bpm_label
        // when that lookup was the one to fail.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
