/*
 * A bottom sheet that lets the user pick a from date and a to date for the wallet report and then
 * asks the parent report screen to reload. It holds no dates of its own: the text fields are
 * filled from the parent WalletReportFragment's day, month and year fields, and each date picked
 * is written straight back into those fields. The apply button calls the parent's changeFilter and
 * closes the sheet. A bottom-sheet callback hides the parent's floating button while the sheet is
 * expanded and brings it back when the sheet collapses or hides.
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
import com.valdeza.walpardistributor.fragments.generalRepotsFragments.WalletReportFragment;

/**
 * Must be attached as a child of a WalletReportFragment, because every handler casts
 * getParentFragment() to that type to read or write its fields.
 */
public class WalletReportFilterDialogFrag extends BottomSheetDialogFragment {

    private Button applyBtn;
    private EditText fromEdt;
    private EditText toEdt;

    /**
     * Keeps the parent's floating button out of the way only while the sheet is fully expanded.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Duration 0 makes the scale change instant, so the button is already shrunk when it
            // is set to GONE, and full size again when it is shown.
            if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                ((WalletReportFragment)getParentFragment()).fab.animate().scaleX(0).scaleY(0).setDuration(0).start();
                ((WalletReportFragment)getParentFragment()).fab.setVisibility(View.GONE);
            } else if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                ((WalletReportFragment)getParentFragment()).fab.animate().scaleX(1).scaleY(1).setDuration(0).start();
                ((WalletReportFragment)getParentFragment()).fab.setVisibility(View.VISIBLE);
            } else if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                ((WalletReportFragment)getParentFragment()).fab.animate().scaleX(1).scaleY(1).setDuration(0).start();
                ((WalletReportFragment)getParentFragment()).fab.setVisibility(View.VISIBLE);
                // A hidden sheet has been swiped away, so the dialog is dismissed as well.
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public static WalletReportFilterDialogFrag newInstance() {
        return new WalletReportFilterDialogFrag();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.tds_report_filter_layout, null);
        dialog.setContentView(contentView);

        fromEdt = (EditText) contentView.findViewById(R.id.from_edt);
        // A null key listener stops keyboard input, so these fields only change through the date
        // picker opened by a click.
        fromEdt.setKeyListener(null);

        toEdt = (EditText) contentView.findViewById(R.id.to_edt);
        toEdt.setKeyListener(null);

        applyBtn = (Button) contentView.findViewById(R.id.apply_btn);

        // Day and year are shown as they are and only the month is padded; day 5 and month 3 show
        // as "5-03-" followed by the year.
        fromEdt.setText(((WalletReportFragment)getParentFragment()).fromDay+"-"+getDateString(((WalletReportFragment)getParentFragment()).fromMonth)+"-"+((WalletReportFragment)getParentFragment()).fromYear);
        toEdt.setText(((WalletReportFragment)getParentFragment()).toDay+"-"+getDateString(((WalletReportFragment)getParentFragment()).toMonth)+"-"+((WalletReportFragment)getParentFragment()).toYear);

        clickEvent();

        // The content view's parent is the bottom-sheet container set up by super.setupDialog, so
        // this must run after setContentView; its layout params carry the BottomSheetBehavior that
        // receives the callback.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    /**
     * Wires both date fields to pickers and the apply button to the parent's reload.
     */
    private void clickEvent() {
        toEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored months are 1-based, DatePickerDialog months are 0-based
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        ((WalletReportFragment)getParentFragment()).toYear = year;
                        ((WalletReportFragment)getParentFragment()).toMonth = month + 1;
                        ((WalletReportFragment)getParentFragment()).toDay = dayOfMonth;
                        ((WalletReportFragment)getParentFragment()).to = dayOfMonth + "-" + (month+1) + "-" + year;

                        // The parent's to field keeps the month unpadded while the text field pads
                        // it; picker month 0 is stored as 1, giving "d-1-y" in to and "d-01-y" on
                        // screen.
                        toEdt.setText(dayOfMonth + "-" + getDateString((month+1)) + "-" + year);
                    }
                }, ((WalletReportFragment)getParentFragment()).toYear, ((WalletReportFragment)getParentFragment()).toMonth - 1, ((WalletReportFragment)getParentFragment()).toDay).show();
            }
        });


        fromEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens on the parent's stored from date, and like the to picker writes the choice
                // into the parent at once, not on apply.
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        ((WalletReportFragment)getParentFragment()).fromYear = year;
                        ((WalletReportFragment)getParentFragment()).fromMonth = month + 1;
                        ((WalletReportFragment)getParentFragment()).fromDay = dayOfMonth;
                        ((WalletReportFragment)getParentFragment()).from = dayOfMonth + "-" + (month+1) + "-" + year;

                        fromEdt.setText(dayOfMonth + "-" + getDateString((month+1)) + "-" + year);
                    }
                }, ((WalletReportFragment)getParentFragment()).fromYear, ((WalletReportFragment)getParentFragment()).fromMonth - 1, ((WalletReportFragment)getParentFragment()).fromDay).show();
            }
        });

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WalletReportFragment)getParentFragment()).changeFilter();
                // The parent already holds the picked dates, so changeFilter needs no arguments;
                // closing the sheet without apply still leaves the changed dates in the parent.
                dismiss();
            }
        });
    }

    /**
     * Pads months below 10 to two digits: 3 gives "03", 12 gives "12".
     */
    private String getDateString(int month){
        if (month<10){
            return "0"+month;
        }else {
            return ""+month;
        }
    }

}
