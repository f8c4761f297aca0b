/*
 * Binds the activity_notify_self layout's root and eight required child views into final fields.
 * inflate creates the tree and passes the root to bind. bind resolves btn_add_image through
 * rg_notify_type in a fixed order and throws at the first absent one, naming its id. The radio
 * group and its two radio buttons are each looked up by their own ids under the root.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;

import toolbox.xmzephyr.plantainlab.R;

public final class ActivityNotifySelfBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Although named like a button, this field is typed LinearLayout, so the view under
     * btn_add_image must be a LinearLayout or bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout btnAddImage;

    @NonNull
    public final MaterialButton btnSend;

    /**
     * etContent and etTitle share the TextInputEditText type, so only their ids keep them apart;
     * the constructor takes them in content-then-title order.
     */
    @NonNull
    public final TextInputEditText etContent;

    @NonNull
    public final TextInputEditText etTitle;

    @NonNull
    public final ImageView ivPreview;

    @NonNull
    public final MaterialRadioButton rbLive;

    @NonNull
    public final MaterialRadioButton rbNormal;

    /**
     * Looked up separately from rbLive and rbNormal, so the group is required even though bind
     * never inspects which button it holds.
     */
    @NonNull
    public final RadioGroup rgNotifyType;

    /**
     * The parameters are positional and their types repeat, so a swapped argument in bind's call
     * would compile and bind the wrong view. Keep the order in step with the fields.
     */
    private ActivityNotifySelfBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout btnAddImage, @NonNull MaterialButton btnSend,
            @NonNull TextInputEditText etContent, @NonNull TextInputEditText etTitle,
            @NonNull ImageView ivPreview, @NonNull MaterialRadioButton rbLive,
            @NonNull MaterialRadioButton rbNormal, @NonNull RadioGroup rgNotifyType) {
        this.rootView = rootView;
        this.btnAddImage = btnAddImage;
        this.btnSend = btnSend;
        this.etContent = etContent;
        this.etTitle = etTitle;
        this.ivPreview = ivPreview;
        this.rbLive = rbLive;
        this.rbNormal = rbNormal;
        this.rgNotifyType = rgNotifyType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNotifySelfBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns the root detached, since this overload always passes a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNotifySelfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the new root itself, while passing parent still lets the
        // root's layout parameters be built to fit that parent.
        View root = inflater.inflate(R.layout.activity_notify_self, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNotifySelfBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id that was not found, for the error message.
        int id;
        missingId: {
            id = R.id.btn_add_image;
            LinearLayout btnAddImage = ViewBindings.findChildViewById(rootView, id);
            if (btnAddImage == null) {
                break missingId;
            }

            id = R.id.btn_send;
            MaterialButton btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.et_content;
            TextInputEditText etContent = ViewBindings.findChildViewById(rootView, id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.et_title;
            TextInputEditText etTitle = ViewBindings.findChildViewById(rootView, id);
            if (etTitle == null) {
                break missingId;
            }

            id = R.id.iv_preview;
            ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.rb_live;
            MaterialRadioButton rbLive = ViewBindings.findChildViewById(rootView, id);
            if (rbLive == null) {
                break missingId;
            }

            id = R.id.rb_normal;
            MaterialRadioButton rbNormal = ViewBindings.findChildViewById(rootView, id);
            if (rbNormal == null) {
                break missingId;
            }

            id = R.id.rg_notify_type;
            RadioGroup rgNotifyType = ViewBindings.findChildViewById(rootView, id);
            if (rgNotifyType == null) {
                break missingId;
            }

            // All eight lookups have succeeded; casting the root to LinearLayout is the one
            // remaining check.
            return new ActivityNotifySelfBinding((LinearLayout) rootView, btnAddImage, btnSend,
                    etContent, etTitle, ivPreview, rbLive, rbNormal, rgNotifyType);
        }
        // getResourceName yields the full name, for example <package>:id/rb_live if that lookup
        // failed, so the message names the view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
