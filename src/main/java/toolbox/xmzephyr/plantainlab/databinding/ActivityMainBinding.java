/*
 * Binds the activity_main layout's root and five required child views into final fields. inflate
 * creates the tree and passes its root to bind. bind finds btn_clear_search, btn_settings,
 * container_features, et_search and tv_no_result in that order and throws on the first absent one.
 * getRoot then returns the root that bind cast to LinearLayout.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import toolbox.xmzephyr.plantainlab.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnClearSearch;

    @NonNull
    public final ImageButton btnSettings;

    @NonNull
    public final LinearLayout containerFeatures;

    /**
     * Typed as plain EditText, so the lookup accepts any EditText subclass placed under et_search.
     */
    @NonNull
    public final EditText etSearch;

    @NonNull
    public final TextView tvNoResult;

    /**
     * Called only from bind, after all five lookups returned non-null views.
     */
    private ActivityMainBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton btnClearSearch, @NonNull ImageButton btnSettings,
            @NonNull LinearLayout containerFeatures, @NonNull EditText etSearch,
            @NonNull TextView tvNoResult) {
        this.rootView = rootView;
        this.btnClearSearch = btnClearSearch;
        this.btnSettings = btnSettings;
        this.containerFeatures = containerFeatures;
        this.etSearch = etSearch;
        this.tvNoResult = tvNoResult;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so this path never reaches addView and the root comes
        // back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // Adding the root by hand rather than through inflate's own flag keeps root pointing at
        // the inflated top view, not at parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id that was not found, for the error message.
        int id;
        missingId: {
            // With both image buttons absent, only btn_clear_search is reported, since lookups
            // stop at the first null.
            id = R.id.btn_clear_search;
            ImageButton btnClearSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnClearSearch == null) {
                break missingId;
            }

            id = R.id.btn_settings;
            ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnSettings == null) {
                break missingId;
            }

            id = R.id.container_features;
            LinearLayout containerFeatures = ViewBindings.findChildViewById(rootView, id);
            if (containerFeatures == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.tv_no_result;
            TextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
            if (tvNoResult == null) {
                break missingId;
            }

            // The LinearLayout cast of the root is the final check and throws ClassCastException
            // if the root has another type.
            return new ActivityMainBinding((LinearLayout) rootView, btnClearSearch, btnSettings,
                    containerFeatures, etSearch, tvNoResult);
        }
        // Only reached by a break; the message carries the id's resource name, such as
        // <package>:id/tv_no_result, instead of the integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
