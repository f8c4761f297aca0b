/*
 * Connects the views of the activity_calculator layout to typed fields, so calling code can reach
 * each button and text view without doing its own lookups. Either inflate overload builds the view
 * tree from R.layout.activity_calculator and hands it to bind. bind looks up each required child
 * by its R.id and only then calls the private constructor, so every field of a returned instance
 * is non-null. If any lookup comes back empty, bind stops at that view and throws a
 * NullPointerException naming the missing id. The root itself must be a LinearLayout, because bind
 * casts it to that type.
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

import toolbox.xmzephyr.plantainlab.R;

/**
 * View binding for layout: activity_calculator
 */
public final class ActivityCalculatorBinding implements ViewBinding {
    /**
     * Root of the bound tree, reachable only through getRoot; every child field below was found
     * somewhere beneath it.
     */
    private final LinearLayout rootView;

    /**
     * Looked up as plain TextView under tv_expression and tv_result, so any TextView subclass
     * under those ids passes the check in bind.
     */
    public final TextView tvExpression;
    public final TextView tvResult;

    /**
     * These buttons are grouped by source line only; bind and the constructor take them in a
     * different, name-sorted order, so this grouping carries no meaning for either.
     */
    public final MaterialButton btnClear, btnDelete, btnPercent;
    public final MaterialButton btn7, btn8, btn9, btnMul;
    public final MaterialButton btn4, btn5, btn6, btnSub;
    public final MaterialButton btn1, btn2, btn3, btnAdd;
    public final MaterialButton btn0, btnDot, btnEquals, btn2nd;
    public final MaterialButton btnSin, btnCos, btnTan, btnInv;
    public final MaterialButton btnLn, btnLog, btnSqrt, btnPow;
    public final MaterialButton btnFact, btnPi, btnE, btnParenOpen, btnParenClose;

    /**
     * Private, so only bind can create an instance, and only after every lookup has succeeded.
     * Parameters follow the same name-sorted order that bind passes them in, so a new view has to
     * go in the matching position in both places.
     */
    private ActivityCalculatorBinding(LinearLayout rootView, MaterialButton btn0, MaterialButton btn1,
                                      MaterialButton btn2, MaterialButton btn2nd, MaterialButton btn3,
                                      MaterialButton btn4, MaterialButton btn5, MaterialButton btn6,
                                      MaterialButton btn7, MaterialButton btn8, MaterialButton btn9,
                                      MaterialButton btnAdd, MaterialButton btnClear, MaterialButton btnCos,
                                      MaterialButton btnDelete, MaterialButton btnDot, MaterialButton btnE,
                                      MaterialButton btnEquals, MaterialButton btnFact, MaterialButton btnInv,
                                      MaterialButton btnLn, MaterialButton btnLog, MaterialButton btnMul,
                                      MaterialButton btnParenClose, MaterialButton btnParenOpen,
                                      MaterialButton btnPercent, MaterialButton btnPi, MaterialButton btnPow,
                                      MaterialButton btnSin, MaterialButton btnSqrt, MaterialButton btnSub,
                                      MaterialButton btnTan, TextView tvExpression, TextView tvResult) {
        // Plain assignments with no null checks; bind has already rejected any missing view before
        // this runs.
        this.rootView = rootView;
        this.btn0 = btn0;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.btn2nd = btn2nd;
        this.btn3 = btn3;
        this.btn4 = btn4;
        this.btn5 = btn5;
        this.btn6 = btn6;
        this.btn7 = btn7;
        this.btn8 = btn8;
        this.btn9 = btn9;
        this.btnAdd = btnAdd;
        this.btnClear = btnClear;
        this.btnCos = btnCos;
        this.btnDelete = btnDelete;
        this.btnDot = btnDot;
        this.btnE = btnE;
        this.btnEquals = btnEquals;
        this.btnFact = btnFact;
        this.btnInv = btnInv;
        this.btnLn = btnLn;
        this.btnLog = btnLog;
        this.btnMul = btnMul;
        this.btnParenClose = btnParenClose;
        this.btnParenOpen = btnParenOpen;
        this.btnPercent = btnPercent;
        this.btnPi = btnPi;
        this.btnPow = btnPow;
        this.btnSin = btnSin;
        this.btnSqrt = btnSqrt;
        this.btnSub = btnSub;
        this.btnTan = btnTan;
        this.tvExpression = tvExpression;
        this.tvResult = tvResult;
    }

    /**
     * Required by ViewBinding; returns the same LinearLayout object that bind received.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflated root gets no layout params from a parent and is attached
     * nowhere; the caller must place getRoot() itself.
     */
    @NonNull
    public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. A non-null parent is used only so the root
        // receives layout params suited to that parent, and attaching, if requested, happens just
        // below.
        View root = inflater.inflate(R.layout.activity_calculator, parent, false);
        // Attaching happens only after inflation completes, and addView with no index puts the
        // root after the parent's existing children.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a required view is missing, the exception is thrown
        // with the root already added to parent.
        return bind(root);
    }

    /**
     * Can also be called on its own for a tree inflated elsewhere, provided the root is a
     * LinearLayout and every required id exists among its descendants.
     */
    @NonNull
    public static ActivityCalculatorBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; when a lookup fails, the break leaves it set to
        // that id, which the error message then reports.
        int id;
        // A labeled block rather than a loop: each failed lookup breaks out of it and skips the
        // return, so control falls through to the throw. Success leaves the block only through the
        // return.
        missingId:
        {
            id = R.id.btn_0;
            // ViewBindings.findChildViewById searches the root's descendants, not the root itself,
            // and returns null when none carries the id. The result is typed only by this
            // assignment, so a view of another class under this id fails with ClassCastException
            // here rather than with the missing-view error.
            MaterialButton btn0 = ViewBindings.findChildViewById(rootView, id);
            if (btn0 == null) {
                break missingId;
            }

            // Lookups run in name order, and the first missing one ends the search, so only that
            // one is reported. For example, if btn_1 and btn_5 are both absent, id is R.id.btn_1
            // when the block breaks and btn_5 is never looked up.
            id = R.id.btn_1;
            MaterialButton btn1 = ViewBindings.findChildViewById(rootView, id);
            if (btn1 == null) {
                break missingId;
            }

            id = R.id.btn_2;
            MaterialButton btn2 = ViewBindings.findChildViewById(rootView, id);
            if (btn2 == null) {
                break missingId;
            }

            id = R.id.btn_2nd;
            MaterialButton btn2nd = ViewBindings.findChildViewById(rootView, id);
            if (btn2nd == null) {
                break missingId;
            }

            id = R.id.btn_3;
            MaterialButton btn3 = ViewBindings.findChildViewById(rootView, id);
            if (btn3 == null) {
                break missingId;
            }

            id = R.id.btn_4;
            MaterialButton btn4 = ViewBindings.findChildViewById(rootView, id);
            if (btn4 == null) {
                break missingId;
            }

            id = R.id.btn_5;
            MaterialButton btn5 = ViewBindings.findChildViewById(rootView, id);
            if (btn5 == null) {
                break missingId;
            }

            id = R.id.btn_6;
            MaterialButton btn6 = ViewBindings.findChildViewById(rootView, id);
            if (btn6 == null) {
                break missingId;
            }

            id = R.id.btn_7;
            MaterialButton btn7 = ViewBindings.findChildViewById(rootView, id);
            if (btn7 == null) {
                break missingId;
            }

            id = R.id.btn_8;
            MaterialButton btn8 = ViewBindings.findChildViewById(rootView, id);
            if (btn8 == null) {
                break missingId;
            }

            id = R.id.btn_9;
            MaterialButton btn9 = ViewBindings.findChildViewById(rootView, id);
            if (btn9 == null) {
                break missingId;
            }

            id = R.id.btn_add;
            MaterialButton btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.id.btn_clear;
            MaterialButton btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.btn_cos;
            MaterialButton btnCos = ViewBindings.findChildViewById(rootView, id);
            if (btnCos == null) {
                break missingId;
            }

            id = R.id.btn_delete;
            MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btn_dot;
            MaterialButton btnDot = ViewBindings.findChildViewById(rootView, id);
            if (btnDot == null) {
                break missingId;
            }

            id = R.id.btn_e;
            MaterialButton btnE = ViewBindings.findChildViewById(rootView, id);
            if (btnE == null) {
                break missingId;
            }

            id = R.id.btn_equals;
            MaterialButton btnEquals = ViewBindings.findChildViewById(rootView, id);
            if (btnEquals == null) {
                break missingId;
            }

            id = R.id.btn_fact;
            MaterialButton btnFact = ViewBindings.findChildViewById(rootView, id);
            if (btnFact == null) {
                break missingId;
            }

            id = R.id.btn_inv;
            MaterialButton btnInv = ViewBindings.findChildViewById(rootView, id);
            if (btnInv == null) {
                break missingId;
            }

            id = R.id.btn_ln;
            MaterialButton btnLn = ViewBindings.findChildViewById(rootView, id);
            if (btnLn == null) {
                break missingId;
            }

            id = R.id.btn_log;
            MaterialButton btnLog = ViewBindings.findChildViewById(rootView, id);
            if (btnLog == null) {
                break missingId;
            }

            id = R.id.btn_mul;
            MaterialButton btnMul = ViewBindings.findChildViewById(rootView, id);
            if (btnMul == null) {
                break missingId;
            }

            id = R.id.btn_paren_close;
            MaterialButton btnParenClose = ViewBindings.findChildViewById(rootView, id);
            if (btnParenClose == null) {
                break missingId;
            }

            id = R.id.btn_paren_open;
            MaterialButton btnParenOpen = ViewBindings.findChildViewById(rootView, id);
            if (btnParenOpen == null) {
                break missingId;
            }

            id = R.id.btn_percent;
            MaterialButton btnPercent = ViewBindings.findChildViewById(rootView, id);
            if (btnPercent == null) {
                break missingId;
            }

            id = R.id.btn_pi;
            MaterialButton btnPi = ViewBindings.findChildViewById(rootView, id);
            if (btnPi == null) {
                break missingId;
            }

            id = R.id.btn_pow;
            MaterialButton btnPow = ViewBindings.findChildViewById(rootView, id);
            if (btnPow == null) {
                break missingId;
            }

            id = R.id.btn_sin;
            MaterialButton btnSin = ViewBindings.findChildViewById(rootView, id);
            if (btnSin == null) {
                break missingId;
            }

            id = R.id.btn_sqrt;
            MaterialButton btnSqrt = ViewBindings.findChildViewById(rootView, id);
            if (btnSqrt == null) {
                break missingId;
            }

            id = R.id.btn_sub;
            MaterialButton btnSub = ViewBindings.findChildViewById(rootView, id);
            if (btnSub == null) {
                break missingId;
            }

            id = R.id.btn_tan;
            MaterialButton btnTan = ViewBindings.findChildViewById(rootView, id);
            if (btnTan == null) {
                break missingId;
            }

            id = R.id.tv_expression;
            TextView tvExpression = ViewBindings.findChildViewById(rootView, id);
            if (tvExpression == null) {
                break missingId;
            }

            id = R.id.tv_result;
            TextView tvResult = ViewBindings.findChildViewById(rootView, id);
            if (tvResult == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast assumes the root is a
            // LinearLayout; any other root type throws ClassCastException here, even though all
            // children were found.
            return new ActivityCalculatorBinding((LinearLayout) rootView, btn0, btn1, btn2, btn2nd,
                    btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnAdd, btnClear, btnCos,
                    btnDelete, btnDot, btnE, btnEquals, btnFact, btnInv, btnLn, btnLog,
                    btnMul, btnParenClose, btnParenOpen, btnPercent, btnPi, btnPow, btnSin,
                    btnSqrt, btnSub, btnTan, tvExpression, tvResult);
        }
        // getResourceName turns the numeric id into its full name in package:type/entry form,
        // ending in id/btn_2 for example, so the message names the view rather than a bare
        // integer. If these resources do not know the id, getResourceName itself throws
        // Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers never receive a partially filled binding; they get either a complete instance or
        // this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
