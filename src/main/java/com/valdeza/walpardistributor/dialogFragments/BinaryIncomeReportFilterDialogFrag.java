/*
 * Builds the filter sheet for the binary income report: date pickers for the from and to dates, a
 * status spinner filled from a string array, and a package spinner filled from the parent's
 * package list. Each pick is written straight into the parent's fields, and Apply calls the
 * parent's changeFilter and dismisses. When the parent holds no packages yet, the sheet fetches
 * them with Volley, parses them with Gson into PackgeModel, stores the list in the parent and
 * builds the spinner from it. SpinAdapter shows each package's name, while the package code is
 * what gets stored.
 */
package com.valdeza.walpardistributor.dialogFragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.allModels.packgeModel.PackgeData;
import com.valdeza.walpardistributor.allModels.packgeModel.PackgeModel;
import com.valdeza.walpardistributor.fragments.incomeReportsNavFragments.BinaryIncomeReportsFragment;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyCacheInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyCacheResponse;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.List;

/**
 * Bottom-sheet filter for BinaryIncomeReportsFragment, as PinReportFilterDialogFrag is for
 * PinReportFragment: dates, status and package code are written straight into the parent's
 * fields, so this must be shown as a child of a BinaryIncomeReportsFragment.
 */
public class BinaryIncomeReportFilterDialogFrag extends BottomSheetDialogFragment {

    /**
     * Found in setupDialog, and every listener below reads or writes them, so nothing may use them
     * before it runs.
     */
    private EditText fromEdt;
    private EditText toEdt;
    private Button applyBtn;
    private Spinner statusSpinner;
    private Spinner packagecodeSpinner;

    /**
     * Hides the parent's fab while the sheet is fully expanded and brings it back when the sheet
     * collapses or hides. Only the hidden state also closes the sheet.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

            if (BottomSheetBehavior.STATE_EXPANDED == newState) {

                ( (BinaryIncomeReportsFragment)getParentFragment()).fab.animate().scaleX(0).scaleY(0).setDuration(0).start();
                ( (BinaryIncomeReportsFragment)getParentFragment()).fab.setVisibility(View.GONE);


            }else if (BottomSheetBehavior.STATE_COLLAPSED == newState) {

                ( (BinaryIncomeReportsFragment)getParentFragment()).fab.animate().scaleX(1).scaleY(1).setDuration(0).start();
                ( (BinaryIncomeReportsFragment)getParentFragment()).fab.setVisibility(View.VISIBLE);


            }else if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                ( (BinaryIncomeReportsFragment)getParentFragment()).fab.animate().scaleX(1).scaleY(1).setDuration(0).start();
                ( (BinaryIncomeReportsFragment)getParentFragment()).fab.setVisibility(View.VISIBLE);
                // Closes this dialog fragment, not just the sheet view, after the fab is restored.
                BinaryIncomeReportFilterDialogFrag.this.dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public static BinaryIncomeReportFilterDialogFrag newInstance(){
        return new BinaryIncomeReportFilterDialogFrag();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {

        super.setupDialog(dialog, style);

        // This reuses the pin report filter layout, so the ids from_edt, to_edt, status_spinner,
        // packagecode_spinner and apply_btn must all exist in it.
        View view = View.inflate(getContext(), R.layout.pin_report_filter_layout, null);

        dialog.setContentView(view);
        fromEdt=view.findViewById(R.id.from_edt);
        // With no key listener the text can't be typed, so it changes only through the date
        // pickers below.
        fromEdt.setKeyListener(null);
        toEdt=view.findViewById(R.id.to_edt);
        toEdt.setKeyListener(null);
        statusSpinner=view.findViewById(R.id.status_spinner);
        packagecodeSpinner=view.findViewById(R.id.packagecode_spinner);
        applyBtn=view.findViewById(R.id.apply_btn);
        // Starts from the range the parent holds, so reopening the sheet shows the last picked or
        // applied dates.
        fromEdt.setText(((BinaryIncomeReportsFragment)getParentFragment()).from);
        toEdt.setText(((BinaryIncomeReportsFragment)getParentFragment()).to);
        clickEvent();
        // The package and status spinners write separate parent fields, packagecode and status.
        setPackgeSpinner();
        setStatusSpinner();

        // After setContentView the view sits inside the sheet container, whose CoordinatorLayout
        // params hold the behavior. The container's background is also cleared to transparent.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // instanceof is false for null, so a missing behavior just leaves the callback unset and
        // the fab untouched.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }
    private void setStatusSpinner(){

        // No selection is set, so the spinner opens on the array's first item whatever the
        // parent's status holds.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.binary_status_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(adapter);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Writes the chosen text, not its position, into the parent's status field.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                 ((BinaryIncomeReportsFragment)getParentFragment()).status=statusSpinner.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    private void clickEvent(){
        toEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker takes a 0-based month while the parent stores it 1-based, hence month
                // + 1 when saving and toMonth - 1 when opening. With day 5 and picker month 2, the
                // parent gets toMonth 3 and a to text of "5-3-" plus the year, unpadded.
                DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        ( (BinaryIncomeReportsFragment)getParentFragment()).toYear=year;
                        ((BinaryIncomeReportsFragment)getParentFragment()).toMonth=month+1;
                        ((BinaryIncomeReportsFragment)getParentFragment()).toDay=day;
                        ((BinaryIncomeReportsFragment)getParentFragment()).to=day+"-"+(month+1)+"-"+year;
                        // The field shows exactly the text just stored, so the field and the
                        // parent's to match after a pick.
                        toEdt.setText(((BinaryIncomeReportsFragment)getParentFragment()).to);
                    }
                },((BinaryIncomeReportsFragment)getParentFragment()).toYear,((BinaryIncomeReportsFragment)getParentFragment()).toMonth-1,((BinaryIncomeReportsFragment)getParentFragment()).toDay);
                datePickerDialog.show();
            }
        });
        fromEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the to picker, for the start date: it opens on the parent's
                // fromYear, fromMonth - 1 and fromDay and saves back with the month 1-based.
                DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        ((BinaryIncomeReportsFragment)getParentFragment()).fromYear=year;
                        ( (BinaryIncomeReportsFragment)getParentFragment()).fromMonth=month+1;
                        ( (BinaryIncomeReportsFragment)getParentFragment()).fromDay=day;
                        ( (BinaryIncomeReportsFragment)getParentFragment()).from=day +"-"+(month+1)+"-"+year;
                        fromEdt.setText(((BinaryIncomeReportsFragment)getParentFragment()).from);
                    }
                },((BinaryIncomeReportsFragment)getParentFragment()).fromYear,((BinaryIncomeReportsFragment)getParentFragment()).fromMonth-1,((BinaryIncomeReportsFragment)getParentFragment()).fromDay);
                datePickerDialog.show();
            }
        });
        // The pickers and spinners have already written the parent's fields, so Apply only asks
        // the parent to change its filter and then closes. Closing the sheet any other way leaves
        // those fields changed without changeFilter being called.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 ((BinaryIncomeReportsFragment)getParentFragment()).changeFilter();
                 BinaryIncomeReportFilterDialogFrag.this.dismiss();

            }
        });
    }
    private void setPackgeSpinner(){
        // A non-empty list in the parent is reused, so the package request runs only when the
        // parent has no packages yet.
        if (((BinaryIncomeReportsFragment)getParentFragment()).packgeDataList.size() > 0) {
            // The adapter wraps the parent's list itself, and position i in the listener indexes
            // that same list.
            SpinAdapter spinAdapter = new SpinAdapter(getContext(), android.R.layout.simple_spinner_item,
                    ((BinaryIncomeReportsFragment)getParentFragment()).packgeDataList);
            packagecodeSpinner.setAdapter(spinAdapter);
            packagecodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Stores the code of the chosen package while the spinner shows its name. No
                // initial selection is taken from the parent's packagecode, so the first package
                // shows first.
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    ((BinaryIncomeReportsFragment)getParentFragment()).packagecode=((BinaryIncomeReportsFragment)getParentFragment()).packgeDataList.get(i).getPackagecode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } else {
            // On a good answer, getPackgeCodeData stores the list in the parent and calls
            // setPackgeSpinner again, which then builds the adapter.
            getPackgeCodeData();
        }
    }

    private void getPackgeCodeData(){

        // Without a connection only a toast is shown and the package spinner stays empty.
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            VolleyRequest volleyRequest = new  VolleyRequest(getContext(), VolleyRequest.Method.GET,
                    Constants.GET_PACKGE_API, null, 1, true,
                    new VolleyInterface() {
                        @Override
                        public void getVolleyRequestResponse(VolleyRequestResponse response) {
                            // response.output is the JSON text. Gson turns it into PackgeModel,
                            // whose status must be true and whose data must be non-null for the
                            // list to be taken.
                            PackgeModel itemModel = new Gson().fromJson(response.output, PackgeModel.class);
                            if (itemModel.getStatus() && itemModel.getData() != null) {

                                ((BinaryIncomeReportsFragment)getParentFragment()).packgeDataList = itemModel.getData();
                                setPackgeSpinner();

                            } else {
                                // Otherwise the server's message is shown and the parent's list is
                                // left as it was.
                                Toast.makeText(getContext(), itemModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void getVolleyRequestError(VolleyError error, int identifier, VolleyRequest.ErrorType errorType, String message) {
                            // On a failed request the helper's message is shown and nothing in the
                            // parent changes.
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });

            // A cached answer goes through the same parse and checks as a fresh one, so the
            // spinner can be filled from it too.
            volleyRequest.setShouldCache(new VolleyCacheInterface() {
                @Override
                public void getVolleyCacheResponse(VolleyCacheResponse response) {
                    PackgeModel itemModel = new Gson().fromJson(response.output, PackgeModel.class);
                    if (itemModel.getStatus() && itemModel.getData() != null) {

                        ((BinaryIncomeReportsFragment)getParentFragment()).packgeDataList = itemModel.getData();
                        setPackgeSpinner();

                    } else {
                        Toast.makeText(getContext(), itemModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            volleyRequest.call();
        } else {
            Toast.makeText(getContext(), getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Array adapter over the package list that shows names. getCount and getItem read the list
     * directly, and the item id is just the position.
     */
    public class SpinAdapter extends ArrayAdapter<PackgeData> {
        private Context context;
        private List<PackgeData> values;

        public SpinAdapter(Context context, int resource, List<PackgeData> values) {
            super(context,resource, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public int getCount(){
           return values.size();
        }

        @Override
        public PackgeData getItem(int position){
            return values.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super builds or reuses a row from simple_spinner_item, which is a TextView, so the
            // cast holds. Its text is then replaced by the package name, because ArrayAdapter
            // would otherwise show the item's toString.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getPackagename());
            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The open drop-down list gets the same black name text as the closed spinner.
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getPackagename());
            return label;
        }
    }
}
