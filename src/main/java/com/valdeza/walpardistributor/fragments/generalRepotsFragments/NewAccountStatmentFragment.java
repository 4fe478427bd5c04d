/*
 * A form for the account statement filter: two read-only date fields filled from a date picker,
 * and two spinners for "used" and wallet type filled from string arrays. Each choice is stored in
 * a public string field. The apply button checks that both date fields have text, then starts
 * AccountStatmentActivity with from, to, used and wallettype as extras. On creation it passes null
 * to MainActivity's setSearchListener.
 */
package com.valdeza.walpardistributor.fragments.generalRepotsFragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.vlonjatg.progressactivity.ProgressRelativeLayout;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.activitys.AccountStatmentActivity;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.utils.MyLog;

import java.util.Calendar;

public class NewAccountStatmentFragment extends Fragment {

    public static NewAccountStatmentFragment newInstance() {
        return new NewAccountStatmentFragment();
    }

    private String TAG = getClass().getSimpleName();

    private ProgressRelativeLayout progressRelativeLayout;
    private View rootView;
    private EditText fromEdt, toEdt;
    private Spinner usedSpinner,wallettypeSpinner;
    private Button applyBtn;

    /**
     * Values passed as intent extras. They stay empty until chosen, and dates take the form
     * day-month-year with no zero padding.
     */
    public String from = "", to = "", wallettype = "", used = "";

    /**
     * Starting values for the date pickers, set to today in onCreateView. Months are stored
     * 1-based.
     */
    public int fromYear = 2010, fromMonth = 2, fromDay = 1, toYear = 2019, toMonth = 2, toDay = 1;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_account_statment, container, false);
        Calendar c = Calendar.getInstance();
        fromMonth = c.get(Calendar.MONTH) + 1;
        fromYear = c.get(Calendar.YEAR);
        fromDay = c.get(Calendar.DAY_OF_MONTH);

        toMonth = c.get(Calendar.MONTH) + 1;
        toYear = c.get(Calendar.YEAR);
        toDay = c.get(Calendar.DAY_OF_MONTH);

        ((MainActivity) getActivity()).setSearchListener(null);

        intiView();
        clickEvent();
        setWallettypeSpinner();
        setStatusSpinner();

        return rootView;
    }

    private void setStatusSpinner() {
        // Choices come from R.array.account_used_array.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.account_used_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        usedSpinner.setAdapter(adapter);
        usedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // Stores the item's text, not its position. Spinner also reports its first
                // selection once laid out, so "used" gets the first entry without a user choice.
                used = usedSpinner.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
    }

    private void setWallettypeSpinner() {
        // Choices come from R.array.wallettype_array. As with "used", the selected text is stored.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.wallettype_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        wallettypeSpinner.setAdapter(adapter);
        wallettypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                wallettype = wallettypeSpinner.getSelectedItem().toString();
                MyLog.e(TAG, "wallet:"+wallettype);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
    }

    private void intiView() {
        progressRelativeLayout = rootView.findViewById(R.id.progressView);
        progressRelativeLayout.showContent();
        fromEdt = rootView.findViewById(R.id.from_edt);
        // Removing the key listener blocks typing, so the date can come only from the picker.
        fromEdt.setKeyListener(null);
        toEdt = rootView.findViewById(R.id.to_edt);
        toEdt.setKeyListener(null);

        usedSpinner = rootView.findViewById(R.id.used_spinner);
        wallettypeSpinner = rootView.findViewById(R.id.wallettype_spinner);
        applyBtn = rootView.findViewById(R.id.apply_btn);

        // Both fields start as empty strings, so the form opens blank.
        fromEdt.setText(from);
        toEdt.setText(to);
    }

    private void clickEvent() {
        toEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens at the last chosen "to" date. DatePickerDialog takes a 0-based month, so
                // one is subtracted from the stored value.
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    // when a date is set, below method will be called.
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        // The picker's 0-based month becomes 1-based here: picking March gives 2,
                        // stored as 3.
                        selectedMonth++;
                        toYear = selectedYear;
                        toMonth = selectedMonth;
                        toDay = selectedDay;
                        // No zero padding: day 5 of month 3 starts the string with "5-3-".
                        to = toDay + "-" + toMonth + "-" + toYear;
                        toEdt.setText(to);
                    }
                }, toYear, toMonth - 1, toDay).show();

            }
        });

        fromEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the "to" picker, but for the start date.
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    // when a date is set, below method will be called.
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        selectedMonth++;
                        fromYear = selectedYear;
                        fromMonth = selectedMonth;
                        fromDay = selectedDay;
                        from = fromDay + "-" + fromMonth + "-" + fromYear;
                        fromEdt.setText(from);
                    }
                }, fromYear, fromMonth - 1, fromDay).show();

            }
        });

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing starts until both dates have text.
                if (isVaild()){
                    startActivity(new Intent(getContext(), AccountStatmentActivity.class).putExtra("from",from)
                    .putExtra("to",to).putExtra("used",used).putExtra("wallettype",wallettype));
                }
            }
        });
    }

    /**
     * Checks only that each date field has text. Either empty field shows the same toast and
     * returns false.
     */
    private boolean isVaild() {
        if (fromEdt.getText().toString().trim().length()<=0) {
            Toast.makeText(getContext(), "Please Select Date", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (toEdt.getText().toString().trim().length()<=0) {
            Toast.makeText(getContext(), "Please Select Date", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /**
     * Left-pads a single digit with zero: 7 gives "07" and 12 stays "12".
     */
    private String getDateString(int i) {
        if (i < 10) return "0" + i;
        return i + "";
    }

}
