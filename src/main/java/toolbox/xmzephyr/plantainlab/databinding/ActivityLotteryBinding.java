/*
 * Binds the activity_lottery layout's root and nineteen required child views into final, typed
 * fields. inflate builds the view tree from that layout, optionally adds it to a parent, and hands
 * the root to bind. bind looks up each child by id in a fixed order. It either builds the binding
 * or throws, naming the first id it could not find. Instances cannot change after construction,
 * and only bind reaches the private constructor, so a binding either holds every view or does not
 * exist.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;

import toolbox.xmzephyr.plantainlab.R;
import toolbox.xmzephyr.plantainlab.ui.ScratchView;
import toolbox.xmzephyr.plantainlab.ui.WheelView;

public final class ActivityLotteryBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; it is the view given to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnLoadPreset;

    @NonNull
    public final MaterialButton btnSavePreset;

    @NonNull
    public final MaterialButton btnStart;

    /**
     * Two containers are typed LinearLayout and two FrameLayout. bind assigns the view found under
     * each id to these types, so a view of another class there ends in ClassCastException rather
     * than the missing-view error.
     */
    @NonNull
    public final LinearLayout containerNormal;

    @NonNull
    public final FrameLayout containerScratch;

    @NonNull
    public final LinearLayout containerShake;

    @NonNull
    public final FrameLayout containerWheel;

    @NonNull
    public final TextInputEditText etItems;

    @NonNull
    public final MaterialRadioButton rbNormal;

    @NonNull
    public final MaterialRadioButton rbScratch;

    @NonNull
    public final MaterialRadioButton rbShake;

    @NonNull
    public final MaterialRadioButton rbWheel;

    @NonNull
    public final RadioGroup rgMode;

    /**
     * ScratchView and WheelView come from this app's ui package; bind looks them up and
     * type-checks them exactly like the framework widgets.
     */
    @NonNull
    public final ScratchView scratchView;

    @NonNull
    public final TextView tvNormalResult;

    @NonNull
    public final TextView tvScratchResult;

    @NonNull
    public final TextView tvShakeHint;

    @NonNull
    public final TextView tvShakeResult;

    @NonNull
    public final WheelView wheelView;

    /**
     * bind rejects any null lookup before calling this, so no field of a finished binding is null.
     */
    private ActivityLotteryBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton btnLoadPreset, @NonNull MaterialButton btnSavePreset,
            @NonNull MaterialButton btnStart, @NonNull LinearLayout containerNormal,
            @NonNull FrameLayout containerScratch, @NonNull LinearLayout containerShake,
            @NonNull FrameLayout containerWheel, @NonNull TextInputEditText etItems,
            @NonNull MaterialRadioButton rbNormal, @NonNull MaterialRadioButton rbScratch,
            @NonNull MaterialRadioButton rbShake, @NonNull MaterialRadioButton rbWheel,
            @NonNull RadioGroup rgMode, @NonNull ScratchView scratchView,
            @NonNull TextView tvNormalResult, @NonNull TextView tvScratchResult,
            @NonNull TextView tvShakeHint, @NonNull TextView tvShakeResult,
            @NonNull WheelView wheelView) {
        this.rootView = rootView;
        this.btnLoadPreset = btnLoadPreset;
        this.btnSavePreset = btnSavePreset;
        this.btnStart = btnStart;
        this.containerNormal = containerNormal;
        this.containerScratch = containerScratch;
        this.containerShake = containerShake;
        this.containerWheel = containerWheel;
        this.etItems = etItems;
        this.rbNormal = rbNormal;
        this.rbScratch = rbScratch;
        this.rbShake = rbShake;
        this.rbWheel = rbWheel;
        this.rgMode = rgMode;
        this.scratchView = scratchView;
        this.tvNormalResult = tvNormalResult;
        this.tvScratchResult = tvScratchResult;
        this.tvShakeHint = tvShakeHint;
        this.tvShakeResult = tvShakeResult;
        this.wheelView = wheelView;
    }

    /**
     * Narrows ViewBinding's View return to LinearLayout, so callers can use the root as a layout
     * without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Returns a detached root. With no parent, the inflater has nothing to build layout parameters
     * from, so the root's own layout_ attributes are not applied until it is added to a container.
     */
    @NonNull
    public static ActivityLotteryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLotteryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent lets the inflater make layout parameters that suit it, while false makes
        // inflate return the new root instead of parent; attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_lottery, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a layout lacking a required id still throws even though
        // its root has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityLotteryBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id that was not found, for the error message.
        int id;
        // The block's last statement returns, so apart from success the only way out is a break,
        // which lands on the throw below.
        missingId: {
            // Lookups stop at the first failure, so if btn_start and wheel_view were both absent,
            // only btn_start would appear in the message.
            id = R.id.btn_load_preset;
            // The result type is inferred from the variable, so this step both finds the view and
            // checks that it is a MaterialButton.
            MaterialButton btnLoadPreset = ViewBindings.findChildViewById(rootView, id);
            if (btnLoadPreset == null) {
                break missingId;
            }

            id = R.id.btn_save_preset;
            MaterialButton btnSavePreset = ViewBindings.findChildViewById(rootView, id);
            if (btnSavePreset == null) {
                break missingId;
            }

            id = R.id.btn_start;
            MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
            if (btnStart == null) {
                break missingId;
            }

            id = R.id.container_normal;
            LinearLayout containerNormal = ViewBindings.findChildViewById(rootView, id);
            if (containerNormal == null) {
                break missingId;
            }

            id = R.id.container_scratch;
            FrameLayout containerScratch = ViewBindings.findChildViewById(rootView, id);
            if (containerScratch == null) {
                break missingId;
            }

            id = R.id.container_shake;
            LinearLayout containerShake = ViewBindings.findChildViewById(rootView, id);
            if (containerShake == null) {
                break missingId;
            }

            id = R.id.container_wheel;
            FrameLayout containerWheel = ViewBindings.findChildViewById(rootView, id);
            if (containerWheel == null) {
                break missingId;
            }

            id = R.id.et_items;
            TextInputEditText etItems = ViewBindings.findChildViewById(rootView, id);
            if (etItems == null) {
                break missingId;
            }

            id = R.id.rb_normal;
            MaterialRadioButton rbNormal = ViewBindings.findChildViewById(rootView, id);
            if (rbNormal == null) {
                break missingId;
            }

            id = R.id.rb_scratch;
            MaterialRadioButton rbScratch = ViewBindings.findChildViewById(rootView, id);
            if (rbScratch == null) {
                break missingId;
            }

            id = R.id.rb_shake;
            MaterialRadioButton rbShake = ViewBindings.findChildViewById(rootView, id);
            if (rbShake == null) {
                break missingId;
            }

            id = R.id.rb_wheel;
            MaterialRadioButton rbWheel = ViewBindings.findChildViewById(rootView, id);
            if (rbWheel == null) {
                break missingId;
            }

            id = R.id.rg_mode;
            RadioGroup rgMode = ViewBindings.findChildViewById(rootView, id);
            if (rgMode == null) {
                break missingId;
            }

            id = R.id.scratch_view;
            ScratchView scratchView = ViewBindings.findChildViewById(rootView, id);
            if (scratchView == null) {
                break missingId;
            }

            id = R.id.tv_normal_result;
            TextView tvNormalResult = ViewBindings.findChildViewById(rootView, id);
            if (tvNormalResult == null) {
                break missingId;
            }

            id = R.id.tv_scratch_result;
            TextView tvScratchResult = ViewBindings.findChildViewById(rootView, id);
            if (tvScratchResult == null) {
                break missingId;
            }

            id = R.id.tv_shake_hint;
            TextView tvShakeHint = ViewBindings.findChildViewById(rootView, id);
            if (tvShakeHint == null) {
                break missingId;
            }

            id = R.id.tv_shake_result;
            TextView tvShakeResult = ViewBindings.findChildViewById(rootView, id);
            if (tvShakeResult == null) {
                break missingId;
            }

            id = R.id.wheel_view;
            WheelView wheelView = ViewBindings.findChildViewById(rootView, id);
            if (wheelView == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups succeeded. The root cast comes last, so a
            // root that is not a LinearLayout fails with ClassCastException even when every child
            // is present.
            return new ActivityLotteryBinding((LinearLayout) rootView, btnLoadPreset, btnSavePreset,
                    btnStart, containerNormal, containerScratch, containerShake, containerWheel,
                    etItems, rbNormal, rbScratch, rbShake, rbWheel, rgMode, scratchView,
                    tvNormalResult, tvScratchResult, tvShakeHint, tvShakeResult, wheelView);
        }
        // getResourceName gives the id's full package:type/entry name, so the message reads like
        // Missing required view with ID: <package>:id/et_items rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps bind's @NonNull promise; no partial binding is
        // ever handed out.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
