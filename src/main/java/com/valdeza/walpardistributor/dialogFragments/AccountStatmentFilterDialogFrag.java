/*
 * Shows a bottom sheet for changing the account statement filter, with from and to dates picked
 * through date pickers and the used and wallet type choices picked through two spinners. Every
 * choice is written at once into the parent fragment's fields. The Apply button then calls the
 * parent's changeFilter and closes the sheet. setupDialog builds the view, reads the parent's
 * current values, wires the listeners and hooks a callback on the sheet's behavior that hides the
 * parent's fab while the sheet is expanded.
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
import com.valdeza.walpardistributor.fragments.generalRepotsFragments.AccountStatmentFragment;

/**
 * Bottom-sheet filter that writes its choices straight into fields of the parent
 * AccountStatmentFragment, so it must be shown as a child of one.
 */
public class AccountStatmentFilterDialogFrag extends BottomSheetDialogFragment {

    private EditText fromEdt;
    private EditText toEdt;
    private Button applyBtn;
    /**
     * Both spinners get their listener from spinner(), whose flag decides which parent field each
     * choice goes to.
     */
    private Spinner usedSpinner;
    private Spinner wallettypeSpinner;

    /**
     * Registered in setupDialog only when the sheet's container uses a BottomSheetBehavior.
     * onSlide is left empty, since only the end states change the fab.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // The parent's fab is hidden while the sheet is expanded and restored when it
            // collapses or hides.
            if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                // Scaling to 0 with zero duration removes the fab at once instead of animating it
                // out, and GONE then also takes away its space.
                parent().fab.animate().scaleX(0).scaleY(0).setDuration(0).start();
                parent().fab.setVisibility(View.GONE);
            } else if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                parent().fab.animate().scaleX(1).scaleY(1).setDuration(0).start();
                parent().fab.setVisibility(View.VISIBLE);
            } else if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                parent().fab.animate().scaleX(1).scaleY(1).setDuration(0).start();
                parent().fab.setVisibility(View.VISIBLE);
                // A sheet dragged fully down is hidden, so the fragment is dismissed after the fab
                // comes back. The parent keeps any choices already written.
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public static AccountStatmentFilterDialogFrag newInstance() {
        return new AccountStatmentFilterDialogFrag();
    }

    /**
     * Looked up on each call, not stored. getParentFragment is null when the sheet is not shown as
     * a child fragment, and the cast throws if the parent is of another type.
     */
    private AccountStatmentFragment parent() {
        return (AccountStatmentFragment) getParentFragment();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated without a parent, then set as the dialog's content, which places it inside the
        // sheet's container.
        View view = View.inflate(getContext(), R.layout.account_statment_filter_layout, null);
        dialog.setContentView(view);
        fromEdt = view.findViewById(R.id.from_edt);
        // Dates come only from the pickers.
        fromEdt.setKeyListener(null);
        toEdt = view.findViewById(R.id.to_edt);
        toEdt.setKeyListener(null);
        usedSpinner = view.findViewById(R.id.used_spinner);
        wallettypeSpinner = view.findViewById(R.id.wallettype_spinner);
        applyBtn = view.findViewById(R.id.apply_btn);
        // The range the list shows now, as the parent sends it.
        fromEdt.setText(parent().from);
        toEdt.setText(parent().to);
        clickEvent();
        // Called after the views are found and after clickEvent, because each spinner is filled
        // and positioned from the parent's current values here.
        usedSpinner.setOnItemSelectedListener(spinner(usedSpinner, R.array.account_used_array, parent().used, true));
        wallettypeSpinner.setOnItemSelectedListener(spinner(wallettypeSpinner, R.array.wallettype_array, parent().wallettype, false));

        // After setContentView the inflated view's parent is the sheet container. Its layout
        // params must be CoordinatorLayout params for this cast, and their behavior is where the
        // state callback attaches.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    /**
     * Fills the spinner from the array, starting on the parent's current choice, and writes each
     * chosen text back to the parent's used (or wallettype) field.
     */
    private AdapterView.OnItemSelectedListener spinner(final Spinner spinner, int array, String current, final boolean used) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // getPosition returns -1 when current is not one of the array's texts, and Math.max turns
        // that into the first item.
        spinner.setSelection(Math.max(0, adapter.getPosition(current)));
        return new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The flag picks the destination field. The selected item's text, not its
                // position, is stored, so the parent gets the same words the array shows.
                if (used) {
                    parent().used = spinner.getSelectedItem().toString();
                } else {
                    parent().wallettype = spinner.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
    }

    private void clickEvent() {
        toEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stored months are 1-based, the picker takes a 0-based month
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        parent().toYear = year;
                        // The picker gives day 5 and month 2 for the third month, so toMonth
                        // becomes 3 and to becomes "5-3-" followed by the year, with no zero
                        // padding.
                        parent().toMonth = month + 1;
                        parent().toDay = day;
                        parent().to = day + "-" + (month + 1) + "-" + year;
                        toEdt.setText(parent().to);
                    }
                }, parent().toYear, parent().toMonth - 1, parent().toDay).show();
            }
        });
        fromEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the to picker: it opens on fromYear, fromMonth - 1 and fromDay,
                // and its answer is stored back with the month made 1-based again.
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        parent().fromYear = year;
                        parent().fromMonth = month + 1;
                        parent().fromDay = day;
                        parent().from = day + "-" + (month + 1) + "-" + year;
                        fromEdt.setText(parent().from);
                    }
                }, parent().fromYear, parent().fromMonth - 1, parent().fromDay).show();
            }
        });
        // The pickers and spinners have already written the parent's fields.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving the sheet any other way keeps the values already written but does not
                // call changeFilter.
                parent().changeFilter();
                dismiss();
            }
        });
    }
}
