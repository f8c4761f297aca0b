/*
 * Holds typed references to the text editor screen's views under a LinearLayout root: three
 * buttons and one editable text field. inflate builds the tree from the layout and hands its root
 * to bind, which can also be called on a view inflated elsewhere. bind resolves the four children
 * by id in a fixed order and returns an instance only if all exist, otherwise it throws naming the
 * first missing id.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import toolbox.xmzephyr.plantainlab.R;

@SuppressWarnings("all")
public final class ActivityTextEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnImport;

  @NonNull
  public final MaterialButton btnNew;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * A plain EditText, unlike the TextInputEditText fields in the random-number binding; the
   * layout's view with this id must be an EditText.
   */
  @NonNull
  public final EditText etContent;

  /**
   * Private, so instances come only from bind after all four lookups have succeeded.
   */
  private ActivityTextEditorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnImport, @NonNull MaterialButton btnNew,
      @NonNull MaterialButton btnSave, @NonNull EditText etContent) {
    this.rootView = rootView;
    this.btnImport = btnImport;
    this.btnNew = btnNew;
    this.btnSave = btnSave;
    this.etContent = etContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root is added at most once; parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_text_editor, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must not be null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextEditorBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so on a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.btn_import;
      MaterialButton btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.btn_new;
      MaterialButton btnNew = ViewBindings.findChildViewById(rootView, id);
      if (btnNew == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type throws
      // ClassCastException.
      return new ActivityTextEditorBinding((LinearLayout) rootView, btnImport, btnNew, btnSave,
          etContent);
    }
    // For example, if et_content is missing after the three buttons are found, the message carries
    // the resource name for R.id.et_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
