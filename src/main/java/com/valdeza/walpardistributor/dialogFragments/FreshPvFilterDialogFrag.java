/*
 * Bottom sheet that edits the parent FreshPvFragment's filter in place. Each picked date and each
 * spinner choice is written straight into the parent's fields, and the apply button calls the
 * parent's changeFilter() and then dismisses. Every access casts getParentFragment(), so the
 * parent must be a FreshPvFragment. setupDialog builds the view, fills it from the parent, wires
 * the listeners and attaches a sheet callback that hides the parent's fab while the sheet is
 * expanded. The sheet keeps nothing but its views, so closing it without apply still leaves the
 * parent's fields changed.
 */
package com.valdeza.walpardistributor.dialogFragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.fragments.genealogyFragments.FreshPvFragment;

public class FreshPvFilterDialogFrag extends BottomSheetDialogFragment {

    private EditText fromEdt;
    private EditText toEdt;
    private Button applyBtn;
    private Spinner statusSpinner;
    private Spinner tyepSpinner;

    /**
     * Links the parent's fab to the sheet state. Expanded scales it to zero and sets it GONE;
     * collapsed or hidden scales it back to full size and makes it VISIBLE. Zero duration makes
     * each change instant. Dragging, settling and other states change nothing.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

            if (BottomSheetBehavior.STATE_EXPANDED == newState) {

                ( (FreshPvFragment)getParentFragment()).fab.animate().scaleX(0).scaleY(0).setDuration(0).start();
                ( (FreshPvFragment)getParentFragment()).fab.setVisibility(View.GONE);


            }else if (BottomSheetBehavior.STATE_COLLAPSED == newState) {

                ((FreshPvFragment)getParentFragment()).fab.animate().scaleX(1).scaleY(1).setDuration(0).start();
                ((FreshPvFragment)getParentFragment()).fab.setVisibility(View.VISIBLE);


            }else if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                 ((FreshPvFragment)getParentFragment()).fab.animate().scaleX(1).scaleY(1).setDuration(0).start();
                ((FreshPvFragment)getParentFragment()).fab.setVisibility(View.VISIBLE);
                // A swiped-away sheet reaches STATE_HIDDEN, so the fragment is dismissed here too.
                FreshPvFilterDialogFrag.this.dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public static FreshPvFilterDialogFrag newInstance(){
        return new FreshPvFilterDialogFrag();
    }

    /**
     * super must run first so the dialog is set up. setContentView must run before
     * view.getParent() is read below: the view is inflated with no root, so it only gains a parent
     * after it is placed in the dialog. That parent is the sheet container holding the
     * BottomSheetBehavior.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {

        super.setupDialog(dialog, style);

        View view = View.inflate(getContext(), R.layout.fresh_pv_filter_layout, null);

        dialog.setContentView(view);
        fromEdt=view.findViewById(R.id.from_edt);
        // With no key listener the field cannot be typed into, so the date picker opened from
        // clickEvent is the only way to change it.
        fromEdt.setKeyListener(null);
        toEdt=view.findViewById(R.id.to_edt);
        toEdt.setKeyListener(null);
        statusSpinner=view.findViewById(R.id.side_spinner);
        tyepSpinner=view.findViewById(R.id.type_spinner);
        applyBtn=view.findViewById(R.id.apply_btn);
        // The fields show the range the list is using, as the parent stores it (day-month-year).
        fromEdt.setText(((FreshPvFragment)getParentFragment()).from);
        toEdt.setText(((FreshPvFragment)getParentFragment()).to);
        clickEvent();
        setStatusSpinner();
        setTypeSpinner();

        // The container's CoordinatorLayout params carry the behavior that reports sheet state
        // changes.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Without a BottomSheetBehavior no callback is attached, and the fab then does not react
        // to the sheet.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }
    private void setStatusSpinner(){

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.side_name_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // getPosition returns -1 for a side not in side_name_array, so Math.max falls back to
        // entry 0, and the listener then writes that entry's text to the parent's side.
        statusSpinner.setAdapter(adapter);
        // Starts on the parent's current side, which the initial selection callback then keeps.
        statusSpinner.setSelection(Math.max(0, adapter.getPosition(((FreshPvFragment)getParentFragment()).side)));
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                ((FreshPvFragment)getParentFragment()).side=statusSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    private void setTypeSpinner(){

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.tyep_name_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tyepSpinner.setAdapter(adapter);
        // As with side: a type missing from tyep_name_array makes getPosition return -1, so the
        // spinner starts on entry 0, whose text then replaces the parent's type.
        tyepSpinner.setSelection(Math.max(0, adapter.getPosition(((FreshPvFragment)getParentFragment()).type)));
        tyepSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                ((FreshPvFragment)getParentFragment()).type=tyepSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Wires the two date fields and the apply button. Each picker opens on the year, month and day
     * already stored in the parent.
     */
    private void clickEvent(){
        toEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stored months are 1-based, the picker takes a 0-based month
                DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    // Example: day 5 in picker month 2 stores toMonth 3, toDay 5 and a to string
                    // of "5-3-" plus the year, while the field shows "5-03-" plus the year.
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        ((FreshPvFragment)getParentFragment()).toYear=year;
                        ((FreshPvFragment)getParentFragment()).toMonth=month+1;
                        ((FreshPvFragment)getParentFragment()).toDay=day;
                         ((FreshPvFragment)getParentFragment()).to=day+"-"+(month+1)+"-"+year;
                        // Only the shown text pads the month, through getDateString; the day and
                        // the stored string stay unpadded.
                        toEdt.setText(day+"-"+getDateString(month+1)+"-"+year);

                    }
                },((FreshPvFragment)getParentFragment()).toYear,((FreshPvFragment)getParentFragment()).toMonth-1,((FreshPvFragment)getParentFragment()).toDay);
                datePickerDialog.show();
            }
        });
        fromEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    // Same steps as the to date, writing the parent's from fields instead.
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        ((FreshPvFragment)getParentFragment()).fromYear=year;
                        ((FreshPvFragment)getParentFragment()).fromMonth=month+1;
                        ((FreshPvFragment)getParentFragment()).fromDay=day;
                        ((FreshPvFragment)getParentFragment()).from=day +"-"+(month+1)+"-"+year;
                        fromEdt.setText(day +"-"+getDateString(month+1)+"-"+year);
                    }
                },((FreshPvFragment)getParentFragment()).fromYear,((FreshPvFragment)getParentFragment()).fromMonth-1,((FreshPvFragment)getParentFragment()).fromDay);
                datePickerDialog.show();
            }
        });
        // changeFilter() is called only here, after every choice is already in the parent's
        // fields. Leaving the sheet any other way keeps those fields changed but skips this call.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 ((FreshPvFragment)getParentFragment()).changeFilter();
                 FreshPvFilterDialogFrag.this.dismiss();

            }
        });
    }
    /**
     * Pads to two digits only below 10: 3 gives "03", while 12 gives "12".
     */
    private String getDateString(int n){
        if (n<10){
            return  "0"+n;
        }else {
            return ""+n;
        }
    }
}
