/*
 * Binds the drawing screen layout to typed fields: a LinearLayout root with seven image-view
 * buttons, a DrawingView canvas, a SeekBar for size and a MaterialToolbar. inflate inflates the
 * layout and passes its root to bind; bind can also be called on a view already inflated from that
 * layout. bind looks up every id once in a fixed order and builds the binding only if all ten
 * views exist, otherwise it throws naming the first missing one.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import toolbox.xmzephyr.plantainlab.DrawingView;
import toolbox.xmzephyr.plantainlab.R;

/**
 * Instances are built only by bind, after all ten child views were found.
 */
public final class ActivityDrawingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBrush;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final ImageView btnColor;

  @NonNull
  public final ImageView btnEraser;

  @NonNull
  public final ImageView btnPencil;

  @NonNull
  public final ImageView btnRedo;

  @NonNull
  public final ImageView btnUndo;

  @NonNull
  public final DrawingView drawingView;

  @NonNull
  public final SeekBar seekSize;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores the views as found; seven parameters are ImageView, so their order here and at the call
   * in bind must match or buttons get crossed silently.
   */
  private ActivityDrawingBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBrush,
      @NonNull ImageView btnClear, @NonNull ImageView btnColor, @NonNull ImageView btnEraser,
      @NonNull ImageView btnPencil, @NonNull ImageView btnRedo, @NonNull ImageView btnUndo,
      @NonNull DrawingView drawingView, @NonNull SeekBar seekSize,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnBrush = btnBrush;
    this.btnClear = btnClear;
    this.btnColor = btnColor;
    this.btnEraser = btnEraser;
    this.btnPencil = btnPencil;
    this.btnRedo = btnRedo;
    this.btnUndo = btnUndo;
    this.drawingView = drawingView;
    this.seekSize = seekSize;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root because attachToRoot is
    // false; attaching is done below.
    View root = inflater.inflate(R.layout.activity_drawing, parent, false);
    // Requires a non-null parent when true, otherwise addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break leaves this block with id set to the failed lookup; e.g. if the seven buttons
    // resolve but drawing_view does not, the message names drawing_view and seek_size and toolbar
    // are never looked up.
    missingId: {
      id = R.id.btn_brush;
      ImageView btnBrush = ViewBindings.findChildViewById(rootView, id);
      if (btnBrush == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_color;
      ImageView btnColor = ViewBindings.findChildViewById(rootView, id);
      if (btnColor == null) {
        break missingId;
      }

      id = R.id.btn_eraser;
      ImageView btnEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnEraser == null) {
        break missingId;
      }

      id = R.id.btn_pencil;
      ImageView btnPencil = ViewBindings.findChildViewById(rootView, id);
      if (btnPencil == null) {
        break missingId;
      }

      id = R.id.btn_redo;
      ImageView btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      ImageView btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      // The result is typed as the project's DrawingView, so the view with this id must be of that
      // class.
      id = R.id.drawing_view;
      DrawingView drawingView = ViewBindings.findChildViewById(rootView, id);
      if (drawingView == null) {
        break missingId;
      }

      id = R.id.seek_size;
      SeekBar seekSize = ViewBindings.findChildViewById(rootView, id);
      if (seekSize == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only with all views present; the cast throws ClassCastException if the root is not
      // a LinearLayout.
      return new ActivityDrawingBinding((LinearLayout) rootView, btnBrush, btnClear, btnColor,
          btnEraser, btnPencil, btnRedo, btnUndo, drawingView, seekSize, toolbar);
    }
    // Converts the id to its resource name so the exception message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
