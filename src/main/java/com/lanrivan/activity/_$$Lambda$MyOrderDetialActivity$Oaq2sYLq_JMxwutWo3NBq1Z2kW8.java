/*
 * A click listener that holds a MyOrderDetialActivity and six views, all given to its constructor.
 * On every click it passes them, together with the clicked view, to the activity's
 * _lambda$showAddPop$6$MyOrderDetialActivity method.
 */
package com.lanrivan.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jungly.gridpasswordview.GridPasswordView;

// $FF: synthetic class
public final class _$$Lambda$MyOrderDetialActivity$Oaq2sYLq_JMxwutWo3NBq1Z2kW8 implements View.OnClickListener {
    private final MyOrderDetialActivity activity;
    private final CheckBox box;
    private final RelativeLayout layout;
    private final RelativeLayout layout1;
    private final GridPasswordView passwordView;
    private final EditText text;
    private final RelativeLayout layout2;
    public _$$Lambda$MyOrderDetialActivity$Oaq2sYLq_JMxwutWo3NBq1Z2kW8(MyOrderDetialActivity activity, CheckBox box, RelativeLayout layout, RelativeLayout layout1, GridPasswordView passwordView, RelativeLayout layout2, EditText text) {
        this.activity = activity;
        this.box = box;
        this.layout = layout;
        this.layout1 = layout1;
        this.passwordView = passwordView;
        this.layout2 = layout2;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // The arguments go in the order the method takes them, with layout2 before text. This
        // matches the constructor's order, not the order in which the fields are declared.
        activity._lambda$showAddPop$6$MyOrderDetialActivity(box, layout, layout1, passwordView, layout2, text, view);
    }
}
