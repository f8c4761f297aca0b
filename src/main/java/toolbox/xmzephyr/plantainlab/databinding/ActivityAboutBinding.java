/*
 * Holds direct references to the views of the about screen, so callers read them as fields instead
 * of searching by id each time. Both inflate overloads build the view tree from the activity_about
 * layout and pass it to bind. bind looks up each required child by id, stops at the first one it
 * cannot find and throws with that id's resource name; otherwise it builds the holder. The root
 * must be a LinearLayout because bind casts it, and getRoot returns that same instance.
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

import com.google.android.material.appbar.MaterialToolbar;

import toolbox.xmzephyr.plantainlab.R;

/**
 * Instances come only from bind, since the constructor is private; every field is set once, so a
 * holder stays tied to the tree it was bound to.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rowContact;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVersionCode;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rowContact,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvAuthor, @NonNull TextView tvContact,
      @NonNull TextView tvVersion, @NonNull TextView tvVersionCode) {
    this.rootView = rootView;
    this.rowContact = rowContact;
    this.toolbar = toolbar;
    this.tvAuthor = tvAuthor;
    this.tvContact = tvContact;
    this.tvVersion = tvVersion;
    this.tvVersionCode = tvVersionCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater give the root layout params for
    // that parent; the root is then added by hand only when asked, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // A break from this labeled block skips the constructor and falls through to the throw, with
    // id still holding the id that failed.
    missingId: {
      id = R.id.row_contact;
      LinearLayout rowContact = ViewBindings.findChildViewById(rootView, id);
      if (rowContact == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_version_code;
      TextView tvVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionCode == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityAboutBinding((LinearLayout) rootView, rowContact, toolbar, tvAuthor,
          tvContact, tvVersion, tvVersionCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if both tv_author and tv_version are absent, tv_author is checked third and
    // tv_version fifth, so only tv_author appears in the message, as the full name from
    // getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
