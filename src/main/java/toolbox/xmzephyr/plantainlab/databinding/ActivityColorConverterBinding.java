/*
 * Connects the views of the activity_color_converter layout to typed fields. These are copy
 * buttons, text inputs and labels for CMYK, hex, HSV and RGB, plus a preview view. inflate builds
 * the tree, and bind looks up each required child and only then calls the private constructor. A
 * missing id ends in a NullPointerException that names it.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import toolbox.xmzephyr.plantainlab.R;

/**
 * View binding for layout: activity_color_converter
 */
public final class ActivityColorConverterBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts whatever view it is given to LinearLayout, so any other root
     * type fails there.
     */
    private final LinearLayout rootView;

    public final MaterialButton btnCopyCmyk, btnCopyHex, btnCopyHsv, btnCopyRgb;
    public final TextInputEditText etCmyk, etHex, etHsv, etRgb;
    public final TextView tvCmykLabel, tvHexLabel, tvHsvLabel, tvRgbLabel;
    /**
     * Typed only as View, so bind accepts any view class under v_preview; unlike the typed fields
     * above, this lookup cannot fail with ClassCastException.
     */
    public final View vPreview;

    /**
     * Private and reachable only from bind, once all thirteen lookups have succeeded; parameters
     * are in the same name-sorted order that bind uses.
     */
    private ActivityColorConverterBinding(LinearLayout rootView, MaterialButton btnCopyCmyk,
                                          MaterialButton btnCopyHex, MaterialButton btnCopyHsv,
                                          MaterialButton btnCopyRgb, TextInputEditText etCmyk,
                                          TextInputEditText etHex, TextInputEditText etHsv,
                                          TextInputEditText etRgb, TextView tvCmykLabel,
                                          TextView tvHexLabel, TextView tvHsvLabel,
                                          TextView tvRgbLabel, View vPreview) {
        this.rootView = rootView;
        this.btnCopyCmyk = btnCopyCmyk;
        this.btnCopyHex = btnCopyHex;
        this.btnCopyHsv = btnCopyHsv;
        this.btnCopyRgb = btnCopyRgb;
        this.etCmyk = etCmyk;
        this.etHex = etHex;
        this.etHsv = etHsv;
        this.etRgb = etRgb;
        this.tvCmykLabel = tvCmykLabel;
        this.tvHexLabel = tvHexLabel;
        this.tvHsvLabel = tvHsvLabel;
        this.tvRgbLabel = tvRgbLabel;
        this.vPreview = vPreview;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityColorConverterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityColorConverterBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. A non-null parent only supplies layout params, and
        // attaching, if asked for, is done separately just below, before bind.
        View root = inflater.inflate(R.layout.activity_color_converter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityColorConverterBinding bind(@NonNull View rootView) {
        // Last id tried; breaking out of the block leaves it on the id whose lookup failed.
        int id;
        missingId:
        {
            // The first missing view wins. If et_hex and v_preview are both absent, the block
            // breaks at R.id.et_hex, and the message names only that one.
            id = R.id.btn_copy_cmyk;
            MaterialButton btnCopyCmyk = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyCmyk == null) {
                break missingId;
            }

            id = R.id.btn_copy_hex;
            MaterialButton btnCopyHex = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyHex == null) {
                break missingId;
            }

            id = R.id.btn_copy_hsv;
            MaterialButton btnCopyHsv = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyHsv == null) {
                break missingId;
            }

            id = R.id.btn_copy_rgb;
            MaterialButton btnCopyRgb = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyRgb == null) {
                break missingId;
            }

            id = R.id.et_cmyk;
            // Each edit text must be a TextInputEditText; a plain EditText under the same id
            // causes ClassCastException at this assignment instead of the missing-view error.
            TextInputEditText etCmyk = ViewBindings.findChildViewById(rootView, id);
            if (etCmyk == null) {
                break missingId;
            }

            id = R.id.et_hex;
            TextInputEditText etHex = ViewBindings.findChildViewById(rootView, id);
            if (etHex == null) {
                break missingId;
            }

            id = R.id.et_hsv;
            TextInputEditText etHsv = ViewBindings.findChildViewById(rootView, id);
            if (etHsv == null) {
                break missingId;
            }

            id = R.id.et_rgb;
            TextInputEditText etRgb = ViewBindings.findChildViewById(rootView, id);
            if (etRgb == null) {
                break missingId;
            }

            id = R.id.tv_cmyk_label;
            TextView tvCmykLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvCmykLabel == null) {
                break missingId;
            }

            id = R.id.tv_hex_label;
            TextView tvHexLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvHexLabel == null) {
                break missingId;
            }

            id = R.id.tv_hsv_label;
            TextView tvHsvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvHsvLabel == null) {
                break missingId;
            }

            id = R.id.tv_rgb_label;
            TextView tvRgbLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvRgbLabel == null) {
                break missingId;
            }

            id = R.id.v_preview;
            View vPreview = ViewBindings.findChildViewById(rootView, id);
            if (vPreview == null) {
                break missingId;
            }

            // Reached only after every lookup returned a view; the root cast to LinearLayout is
            // the last thing that can fail.
            return new ActivityColorConverterBinding((LinearLayout) rootView, btnCopyCmyk, btnCopyHex,
                    btnCopyHsv, btnCopyRgb, etCmyk, etHex, etHsv, etRgb, tvCmykLabel,
                    tvHexLabel, tvHsvLabel, tvRgbLabel, vPreview);
        }
        // Resolves the numeric id to its resource name for the message, so the exception is the
        // only outcome besides a complete binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
