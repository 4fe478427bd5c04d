/*
 * Builds a filter form for a fresh PV report and opens FreshPvActivity with the chosen filters.
 * Two read-only date fields are filled only through a DatePickerDialog, and two spinners supply
 * side and type. The apply button then passes from, to, type and side as intent extras, once both
 * date fields hold text. onCreateView seeds both pickers with today's date before the views,
 * listeners and spinners are set up, in that order.
 */
package com.valdeza.walpardistributor.fragments.genealogyFragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.valdeza.walpardistributor.activitys.FreshPvActivity;
import com.valdeza.walpardistributor.activitys.MainActivity;

import java.util.Calendar;

public class NewFreshPvFragment extends Fragment {
    private String TAG =getClass().getSimpleName();
    private View rootView;
    private ProgressRelativeLayout progressRelativeLayout;
    private EditText fromEdt,toEdt;
    private Spinner statusSpinner,tyepSpinner;
    private Button applyBtn;

    /**
     * from and to hold unpadded day-month-year strings sent as extras and stay empty until a date
     * is picked; type and side start as "" and "All" and are overwritten whenever a spinner
     * reports a selection.
     */
    public String from ="",to ="",type = "",side = "All";
    /**
     * These defaults only matter before onCreateView, which replaces all six with today's date;
     * months here are 1-based.
     */
    public int fromYear=2010,fromMonth=2,fromDay=1;
    public int toYear=2019,toMonth=2,toDay=1;

    public static NewFreshPvFragment newInstance(){
        NewFreshPvFragment fragment = new NewFreshPvFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_fresh_pv, container, false);
        ((MainActivity)getActivity()).setSearchListener(null);
        Calendar cl = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March reads 2 and is stored as 3 to match the 1-based
        // month kept by onDateSet.
        fromMonth = cl.get(Calendar.MONTH)+1;
        fromYear = cl.get(Calendar.YEAR);
        fromDay = cl.get(Calendar.DATE);

        toMonth = cl.get(Calendar.MONTH)+1;
        toYear = cl.get(Calendar.YEAR);
        toDay = cl.get(Calendar.DATE);

        // intiView has to run first, because clickEvent and both spinner setups use the view
        // fields it assigns.
        intiView();
        clickEvent();
        setStatusSpinner();
        setTypeSpinner();
        return rootView;
    }

    private void intiView(){
        progressRelativeLayout = (ProgressRelativeLayout)rootView.findViewById(R.id.progressView);
        progressRelativeLayout.showContent();

        fromEdt = (EditText)rootView.findViewById(R.id.from_edt);
        // A null key listener blocks typing, so the field's text can only come from the date
        // picker.
        fromEdt.setKeyListener(null);
        toEdt = (EditText)rootView.findViewById(R.id.to_edt);
        toEdt.setKeyListener(null);
        statusSpinner = (Spinner)rootView.findViewById(R.id.side_spinner);
        tyepSpinner = (Spinner)rootView.findViewById(R.id.type_spinner);
        applyBtn = (Button)rootView.findViewById(R.id.apply_btn);

    }

    private void clickEvent(){
        toEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the stored month is 1-based, the dialog expects a 0-based month
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        toYear = year;
                        toMonth = month+1;
                        toDay = day;
                        // The extra keeps the month unpadded while the field pads it: picking 5
                        // March 2019 (month 2) gives to = "5-3-2019" and shows "5-03-2019"; the
                        // day is never padded.
                        to = day+"-"+(month+1)+"-"+year;
                        toEdt.setText(day+"-"+getDateString((month+1))+"-"+year);
                    }
                }, toYear, toMonth-1, toDay);
                datePickerDialog.show();
            }
        });

        fromEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        fromYear = year;
                        fromMonth = month+1;
                        fromDay = day;
                        from = day+"-"+(month+1)+"-"+year;
                        // Same split as the to field: from holds the unpadded form, fromEdt the
                        // zero-padded month.
                        fromEdt.setText(day+"-"+getDateString((month+1))+"-"+year);
                    }
                }, fromYear, fromMonth-1, fromDay);
                datePickerDialog.show();
            }
        });

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the text fields rather than from and to, which works because
                // onDateSet always sets each pair together.
                if (isVaild())
                startActivity(new Intent(getContext(), FreshPvActivity.class)
                .putExtra("from", from)
                        .putExtra("to",to)
                        .putExtra("type",type)
                        .putExtra("side",side)
                );
            }
        });
    }

    /**
     * Pads 1 to 9 with a leading zero, so 3 gives "03" and 12 gives "12".
     */
    private String getDateString(int i){
        if (i<10){
            return "0"+i;
        }else {
            return ""+i;
        }
    }
    /**
     * Trimming means text of only spaces counts as empty; both checks show the same toast and stop
     * at the first empty field.
     */
    private boolean isVaild(){
        if (fromEdt.getText().toString().trim().length()<=0){
            Toast.makeText(getContext(), "Please Select Date",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (toEdt.getText().toString().trim().length()<=0){
            Toast.makeText(getContext(), "Please Select Date",Toast.LENGTH_SHORT).show();
            return false;
        }
          return true;
    }

    private void setTypeSpinner(){
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.tyep_name_array,android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        tyepSpinner.setAdapter(adapter);

        tyepSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // Stores the label of the chosen entry from R.array.tyep_name_array, so the extra
               // carries display text, not the position.
               type = tyepSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setStatusSpinner(){
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.side_name_array,android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        statusSpinner.setAdapter(adapter);

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Side takes the label from R.array.side_name_array, replacing the "All" default.
                side = statusSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
