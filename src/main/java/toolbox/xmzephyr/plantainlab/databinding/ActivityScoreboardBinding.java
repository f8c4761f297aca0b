/*
 * Holds typed references to the scoreboard screen's views under a LinearLayout root, including
 * both a two-team area and a scrollable multi-team area, a tab bar, a toolbar, a timer text and
 * score and name texts for two teams. inflate builds the tree from the layout and hands the root
 * to bind, which also works on a view inflated elsewhere. bind looks up all twenty children by id
 * in a fixed order and returns a binding only if every one exists; otherwise it throws naming the
 * first missing id. Both team areas are always bound, whichever one the screen shows.
 */
package toolbox.xmzephyr.plantainlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import toolbox.xmzephyr.plantainlab.R;

@SuppressWarnings("all")
public final class ActivityScoreboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of three FloatingActionButton fields; the rest of the buttons are MaterialButtons, so code
   * reaching them must use the matching type.
   */
  @NonNull
  public final FloatingActionButton btnClearScore;

  @NonNull
  public final MaterialButton btnCreateNewTeam;

  /**
   * The minus and plus buttons come in pairs whose suffix 1 or 2 matches the tvName and tvScore
   * fields with the same suffix.
   */
  @NonNull
  public final MaterialButton btnMinus1;

  @NonNull
  public final MaterialButton btnMinus2;

  @NonNull
  public final FloatingActionButton btnPlayPause;

  @NonNull
  public final MaterialButton btnPlus1;

  @NonNull
  public final MaterialButton btnPlus2;

  @NonNull
  public final FloatingActionButton btnSwap;

  /**
   * The two CardView fields hold the per-team panels; their child texts are bound separately as
   * tvName and tvScore fields.
   */
  @NonNull
  public final CardView cardTeam1;

  @NonNull
  public final CardView cardTeam2;

  /**
   * A LinearLayout distinct from layoutTwoTeam; it is a child lookup like any other, so it must
   * exist somewhere under the root.
   */
  @NonNull
  public final LinearLayout containerMultiTeams;

  /**
   * Typed as ScrollView, so the layout's view with this id must be a ScrollView or the assignment
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final ScrollView layoutMultiTeam;

  @NonNull
  public final LinearLayout layoutTwoTeam;

  @NonNull
  public final TabLayout tabMode;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvScore1;

  @NonNull
  public final TextView tvScore2;

  @NonNull
  public final TextView tvTimer;

  /**
   * Private, so instances come only from bind, after all twenty lookups have succeeded.
   */
  private ActivityScoreboardBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton btnClearScore, @NonNull MaterialButton btnCreateNewTeam,
      @NonNull MaterialButton btnMinus1, @NonNull MaterialButton btnMinus2,
      @NonNull FloatingActionButton btnPlayPause, @NonNull MaterialButton btnPlus1,
      @NonNull MaterialButton btnPlus2, @NonNull FloatingActionButton btnSwap,
      @NonNull CardView cardTeam1, @NonNull CardView cardTeam2,
      @NonNull LinearLayout containerMultiTeams, @NonNull ScrollView layoutMultiTeam,
      @NonNull LinearLayout layoutTwoTeam, @NonNull TabLayout tabMode,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvName1, @NonNull TextView tvName2,
      @NonNull TextView tvScore1, @NonNull TextView tvScore2, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.btnClearScore = btnClearScore;
    this.btnCreateNewTeam = btnCreateNewTeam;
    this.btnMinus1 = btnMinus1;
    this.btnMinus2 = btnMinus2;
    this.btnPlayPause = btnPlayPause;
    this.btnPlus1 = btnPlus1;
    this.btnPlus2 = btnPlus2;
    this.btnSwap = btnSwap;
    this.cardTeam1 = cardTeam1;
    this.cardTeam2 = cardTeam2;
    this.containerMultiTeams = containerMultiTeams;
    this.layoutMultiTeam = layoutMultiTeam;
    this.layoutTwoTeam = layoutTwoTeam;
    this.tabMode = tabMode;
    this.toolbar = toolbar;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvScore1 = tvScore1;
    this.tvScore2 = tvScore2;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScoreboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScoreboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the root is attached at most once, on the next lines;
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_scoreboard, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null then or addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScoreboardBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so when a break happens it still holds the id that was
    // not found.
    int id;
    // Lookups go through ViewBindings.findChildViewById, which searches the root's children and
    // their descendants, not the root view itself.
    missingId: {
      id = R.id.btn_clear_score;
      FloatingActionButton btnClearScore = ViewBindings.findChildViewById(rootView, id);
      if (btnClearScore == null) {
        break missingId;
      }

      id = R.id.btn_create_new_team;
      MaterialButton btnCreateNewTeam = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateNewTeam == null) {
        break missingId;
      }

      id = R.id.btn_minus1;
      MaterialButton btnMinus1 = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus1 == null) {
        break missingId;
      }

      id = R.id.btn_minus2;
      MaterialButton btnMinus2 = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus2 == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      FloatingActionButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_plus1;
      MaterialButton btnPlus1 = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus1 == null) {
        break missingId;
      }

      id = R.id.btn_plus2;
      MaterialButton btnPlus2 = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus2 == null) {
        break missingId;
      }

      id = R.id.btn_swap;
      FloatingActionButton btnSwap = ViewBindings.findChildViewById(rootView, id);
      if (btnSwap == null) {
        break missingId;
      }

      id = R.id.card_team1;
      CardView cardTeam1 = ViewBindings.findChildViewById(rootView, id);
      if (cardTeam1 == null) {
        break missingId;
      }

      id = R.id.card_team2;
      CardView cardTeam2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTeam2 == null) {
        break missingId;
      }

      id = R.id.container_multi_teams;
      LinearLayout containerMultiTeams = ViewBindings.findChildViewById(rootView, id);
      if (containerMultiTeams == null) {
        break missingId;
      }

      id = R.id.layout_multi_team;
      ScrollView layoutMultiTeam = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultiTeam == null) {
        break missingId;
      }

      id = R.id.layout_two_team;
      LinearLayout layoutTwoTeam = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwoTeam == null) {
        break missingId;
      }

      id = R.id.tab_mode;
      TabLayout tabMode = ViewBindings.findChildViewById(rootView, id);
      if (tabMode == null) {
        break missingId;
      }

      // R.id.toolbar is the same resource id used by the settings and theme bindings; each lookup
      // searches only its own rootView, so they do not clash.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_score1;
      TextView tvScore1 = ViewBindings.findChildViewById(rootView, id);
      if (tvScore1 == null) {
        break missingId;
      }

      id = R.id.tv_score2;
      TextView tvScore2 = ViewBindings.findChildViewById(rootView, id);
      if (tvScore2 == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type throws
      // ClassCastException.
      return new ActivityScoreboardBinding((LinearLayout) rootView, btnClearScore, btnCreateNewTeam,
          btnMinus1, btnMinus2, btnPlayPause, btnPlus1, btnPlus2, btnSwap, cardTeam1, cardTeam2,
          containerMultiTeams, layoutMultiTeam, layoutTwoTeam, tabMode, toolbar, tvName1, tvName2,
          tvScore1, tvScore2, tvTimer);
    }
    // For example, if btn_swap is missing, the seven lookups before it succeed, id is
    // R.id.btn_swap, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
