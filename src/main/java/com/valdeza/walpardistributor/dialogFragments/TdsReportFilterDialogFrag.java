/*
 * Shows a bottom sheet for choosing the from/to date range of the parent TdsReportFragment. Each
 * date pick is written straight into the parent's year, month, day and text fields, and Apply only
 * asks the parent to run changeFilter and then dismisses. The sheet also drives the parent's fab:
 * expanding the sheet hides the fab, and collapsing or hiding the sheet shows it again, with
 * hiding also dismissing the sheet.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.fragments.generalRepotsFragments.TdsReportFragment;

/**
 * Every parent access casts getParentFragment() to TdsReportFragment, so the sheet must be shown
 * as a child of that fragment.
 */
public class TdsReportFilterDialogFrag extends BottomSheetDialogFragment {
    private EditText fromEdt,toEdt;
    private Button applyBtn;

    public static TdsReportFilterDialogFrag newInstance(){
        TdsReportFilterDialogFrag tdsReportFilterDialogFrag = new TdsReportFilterDialogFrag();
        return tdsReportFilterDialogFrag;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(),R.layout.tds_report_filter_layout,null);
        dialog.setContentView(contentView);
        fromEdt = (EditText)contentView.findViewById(R.id.from_edt);
        // Removing the key listener means the date fields accept no typing and change only through
        // the picker.
        fromEdt.setKeyListener(null);
        toEdt = (EditText)contentView.findViewById(R.id.to_edt);
        toEdt.setKeyListener(null);
        applyBtn = (Button)contentView.findViewById(R.id.apply_btn);
        // The fields start from the parent's stored strings, so reopening the sheet shows the last
        // chosen range.
        fromEdt.setText(((TdsReportFragment)getParentFragment()).from);
        toEdt.setText(((TdsReportFragment)getParentFragment()).to);
        clickEvent();
        // The behaviour comes from the layout params of the sheet container, the parent of
        // contentView, which is set only after setContentView has run.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)((View)contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        ((View)contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Registering this callback is what links the fab's visibility to the sheet's state.
        if( behavior != null && behavior instanceof BottomSheetBehavior ) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // A zero duration makes the scale change immediately. GONE also takes the fab out of
            // layout while the sheet is expanded.
            if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                ((TdsReportFragment)getParentFragment()).fab.animate().scaleX(0).scaleY(0).setDuration(0).start();
                ((TdsReportFragment)getParentFragment()).fab.setVisibility(View.GONE);
            }

            // Collapsing restores the fab to full scale and makes it visible again.
            if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                ((TdsReportFragment)getParentFragment()).fab.animate().scaleX(1).scaleY(1).setDuration(0).start();
                ((TdsReportFragment)getParentFragment()).fab.setVisibility(View.VISIBLE);
            }

            // A hidden sheet has been swiped away, so the fab is restored first and the fragment
            // is then dismissed instead of lingering off screen.
            if(BottomSheetBehavior.STATE_HIDDEN == newState){
                ((TdsReportFragment)getParentFragment()).fab.animate().scaleX(1).scaleY(1).setDuration(0).start();
                ((TdsReportFragment)getParentFragment()).fab.setVisibility(View.VISIBLE);
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };
    private void clickEvent(){
        toEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored months are 1-based, the picker expects 0-based
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    // The picker's month is 0-based and the stored month is 1-based. For example,
                    // day 9 with month index 11 stores toMonth 12 and "9-12-" followed by the
                    // year.
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        ((TdsReportFragment)getParentFragment()).toYear = year;
                        ((TdsReportFragment)getParentFragment()).toMonth = (month+1);
                        ((TdsReportFragment)getParentFragment()).toDay = day;
                        ((TdsReportFragment)getParentFragment()).to = ((TdsReportFragment)getParentFragment()).toDay+"-"+((TdsReportFragment)getParentFragment()).toMonth+"-"+((TdsReportFragment)getParentFragment()).toYear;
                        toEdt.setText(((TdsReportFragment)getParentFragment()).to);
                    }
                },((TdsReportFragment)getParentFragment()).toYear,((TdsReportFragment)getParentFragment()).toMonth - 1,((TdsReportFragment)getParentFragment()).toDay);
                datePickerDialog.show();
            }
        });
        // This mirrors the to-date picker but writes only the parent's from fields.
        fromEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        ((TdsReportFragment)getParentFragment()).fromYear = year;
                        ((TdsReportFragment)getParentFragment()).fromMonth = (month+1);
                        ((TdsReportFragment)getParentFragment()).fromDay = day;
                        ((TdsReportFragment)getParentFragment()).from = ((TdsReportFragment)getParentFragment()).fromDay+"-"+((TdsReportFragment)getParentFragment()).fromMonth+"-"+((TdsReportFragment)getParentFragment()).fromYear;
                        fromEdt.setText(((TdsReportFragment)getParentFragment()).from);
                    }
                },((TdsReportFragment)getParentFragment()).fromYear,((TdsReportFragment)getParentFragment()).fromMonth - 1,((TdsReportFragment)getParentFragment()).fromDay);
                datePickerDialog.show();
            }
        });
        // The dates are already on the parent, so Apply only needs to trigger changeFilter before
        // closing.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TdsReportFragment)getParentFragment()).changeFilter();
                dismiss();
            }
        });
    }

    /**
     * Returns a two-digit string for values below 10, so 4 gives "04", while 10 or more is
     * returned unchanged.
     */
    private String getDateString(int val){
        if (val<10){
            return "0"+val;
        }
        else {
            return ""+val;
        }
    }
}
