/*
 * Binds the activity_pomodoro layout's root and seven required child views into final fields.
 * inflate builds the tree and sends the root to bind. bind finds btn_reset, btn_start,
 * fab_settings, progress_bar, tv_cycle_count, tv_phase and tv_timer in that order and throws,
 * naming the first missing id. Every field is set once in the private constructor, so a binding
 * holds all seven views or is never made.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import toolbox.xmzephyr.plantainlab.R;

public final class ActivityPomodoroBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnReset;

    @NonNull
    public final MaterialButton btnStart;

    /**
     * A Material FloatingActionButton, so the view under fab_settings must be that class or a
     * subclass for bind's typed lookup to pass.
     */
    @NonNull
    public final FloatingActionButton fabSettings;

    /**
     * Typed as the framework ProgressBar, so any ProgressBar subclass under progress_bar is
     * accepted.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvCycleCount;

    @NonNull
    public final TextView tvPhase;

    @NonNull
    public final TextView tvTimer;

    /**
     * tvCycleCount, tvPhase and tvTimer share the TextView type, so only the argument order in
     * bind's call keeps them apart.
     */
    private ActivityPomodoroBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnReset,
            @NonNull MaterialButton btnStart, @NonNull FloatingActionButton fabSettings,
            @NonNull ProgressBar progressBar, @NonNull TextView tvCycleCount,
            @NonNull TextView tvPhase, @NonNull TextView tvTimer) {
        this.rootView = rootView;
        this.btnReset = btnReset;
        this.btnStart = btnStart;
        this.fabSettings = fabSettings;
        this.progressBar = progressBar;
        this.tvCycleCount = tvCycleCount;
        this.tvPhase = tvPhase;
        this.tvTimer = tvTimer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPomodoroBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPomodoroBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the new root instead of parent; attaching, when asked for,
        // happens on the next lines.
        View root = inflater.inflate(R.layout.activity_pomodoro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPomodoroBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id that was not found, for the error message.
        int id;
        missingId: {
            // When several ids are missing, only the earliest in this order is reported, for
            // example btn_reset ahead of tv_timer.
            id = R.id.btn_reset;
            MaterialButton btnReset = ViewBindings.findChildViewById(rootView, id);
            if (btnReset == null) {
                break missingId;
            }

            id = R.id.btn_start;
            MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
            if (btnStart == null) {
                break missingId;
            }

            id = R.id.fab_settings;
            FloatingActionButton fabSettings = ViewBindings.findChildViewById(rootView, id);
            if (fabSettings == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tv_cycle_count;
            TextView tvCycleCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCycleCount == null) {
                break missingId;
            }

            id = R.id.tv_phase;
            TextView tvPhase = ViewBindings.findChildViewById(rootView, id);
            if (tvPhase == null) {
                break missingId;
            }

            id = R.id.tv_timer;
            TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvTimer == null) {
                break missingId;
            }

            // Reached only after seven successful lookups; a root that is not a LinearLayout fails
            // here with ClassCastException.
            return new ActivityPomodoroBinding((LinearLayout) rootView, btnReset, btnStart,
                    fabSettings, progressBar, tvCycleCount, tvPhase, tvTimer);
        }
        // Only a break reaches this point, with id set to the failed lookup. Its resource name,
        // such as <package>:id/tv_phase, goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
