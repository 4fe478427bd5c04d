/*
 * Bottom sheet that edits the parent PinReportFragment's filter in place. Date range, status and
 * package code are written into the parent's fields as soon as they are picked, and apply calls
 * the parent's changeFilter() and dismisses. The package spinner is built from the parent's
 * packgeDataList. When that list is empty, getPackgeCodeData fetches it with a GET request plus a
 * cache callback, stores it in the parent and calls setPackgeSpinner again, so later sheets opened
 * from the same parent reuse it. The sheet callback hides the parent's fab while the sheet is
 * expanded. Every access casts getParentFragment(), so the parent must be a PinReportFragment.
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
import com.valdeza.walpardistributor.fragments.activationCodeNavFragments.PinReportFragment;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyCacheInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyCacheResponse;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.List;

public class PinReportFilterDialogFrag extends BottomSheetDialogFragment {

    private EditText fromEdt;
    private EditText toEdt;
    private Button applyBtn;
    private Spinner statusSpinner;
    private Spinner packagecodeSpinner;

    /**
     * Hides the parent's fab while the sheet is expanded, by scaling it to zero and setting it
     * GONE. It restores the fab at full scale and VISIBLE when the sheet is collapsed or hidden.
     * Zero duration makes each change instant, and other states are ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

            if (BottomSheetBehavior.STATE_EXPANDED == newState) {

                ( (PinReportFragment)getParentFragment()).fab.animate().scaleX(0).scaleY(0).setDuration(0).start();
                ( (PinReportFragment)getParentFragment()).fab.setVisibility(View.GONE);


            }else if (BottomSheetBehavior.STATE_COLLAPSED == newState) {

                ( (PinReportFragment)getParentFragment()).fab.animate().scaleX(1).scaleY(1).setDuration(0).start();
                ( (PinReportFragment)getParentFragment()).fab.setVisibility(View.VISIBLE);


            }else if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                ( (PinReportFragment)getParentFragment()).fab.animate().scaleX(1).scaleY(1).setDuration(0).start();
                ( (PinReportFragment)getParentFragment()).fab.setVisibility(View.VISIBLE);
                // A swiped-away sheet reaches STATE_HIDDEN, so the fragment is dismissed here too.
                PinReportFilterDialogFrag.this.dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public static PinReportFilterDialogFrag newInstance(){
        return new PinReportFilterDialogFrag();
    }

    /**
     * super must run first, and setContentView must run before view.getParent() is read below. The
     * view is inflated with no root, so only after being placed in the dialog does it sit inside
     * the sheet container that holds the BottomSheetBehavior.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {

        super.setupDialog(dialog, style);

        View view = View.inflate(getContext(), R.layout.pin_report_filter_layout, null);

        dialog.setContentView(view);
        fromEdt=view.findViewById(R.id.from_edt);
        // With no key listener neither date field can be typed into; only the pickers from
        // clickEvent change them.
        fromEdt.setKeyListener(null);
        toEdt=view.findViewById(R.id.to_edt);
        toEdt.setKeyListener(null);
        statusSpinner=view.findViewById(R.id.status_spinner);
        packagecodeSpinner=view.findViewById(R.id.packagecode_spinner);
        applyBtn=view.findViewById(R.id.apply_btn);
        fromEdt.setText(((PinReportFragment)getParentFragment()).from);
        toEdt.setText(((PinReportFragment)getParentFragment()).to);
        clickEvent();
        // If the parent has no packages yet, this only starts a request. The package spinner is
        // filled when the reply or the cached copy arrives, possibly after the status spinner
        // below is set.
        setPackgeSpinner();
        setStatusSpinner();

        // The container's CoordinatorLayout params carry the behavior that reports sheet state
        // changes to mBottomSheetBehaviorCallback.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }
    private void setStatusSpinner(){

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.status_name_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // getPosition returns -1 for a status not in status_name_array. Math.max then starts the
        // spinner on entry 0, whose text the listener writes to the parent's status.
        statusSpinner.setAdapter(adapter);
        // Starts on the parent's current status, which the initial selection callback then keeps.
        statusSpinner.setSelection(Math.max(0, adapter.getPosition(((PinReportFragment)getParentFragment()).status)));
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                 ((PinReportFragment)getParentFragment()).status=statusSpinner.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Wires both date fields and the apply button. Each picker opens on the year, month and day
     * the parent already holds.
     */
    private void clickEvent(){
        toEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stored months are 1-based, the picker takes a 0-based month
                DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    // Stores 1-based month fields and an unpadded day-month-year string. For
                    // example, day 5 in picker month 2 gives toMonth 3, toDay 5 and "5-3-" plus
                    // the year.
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        ( (PinReportFragment)getParentFragment()).toYear=year;
                        ((PinReportFragment)getParentFragment()).toMonth=month+1;
                        ((PinReportFragment)getParentFragment()).toDay=day;
                        ((PinReportFragment)getParentFragment()).to=day+"-"+(month+1)+"-"+year;
                        // The field shows the parent's stored string, so what is on screen is
                        // exactly the value the filter holds.
                        toEdt.setText(((PinReportFragment)getParentFragment()).to);
                    }
                },((PinReportFragment)getParentFragment()).toYear,((PinReportFragment)getParentFragment()).toMonth-1,((PinReportFragment)getParentFragment()).toDay);
                datePickerDialog.show();
            }
        });
        fromEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    // Same steps as the to date, for the parent's from fields.
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        ((PinReportFragment)getParentFragment()).fromYear=year;
                        ( (PinReportFragment)getParentFragment()).fromMonth=month+1;
                        ( (PinReportFragment)getParentFragment()).fromDay=day;
                        ( (PinReportFragment)getParentFragment()).from=day +"-"+(month+1)+"-"+year;
                        fromEdt.setText(((PinReportFragment)getParentFragment()).from);
                    }
                },((PinReportFragment)getParentFragment()).fromYear,((PinReportFragment)getParentFragment()).fromMonth-1,((PinReportFragment)getParentFragment()).fromDay);
                datePickerDialog.show();
            }
        });
        // changeFilter() is called only here, once every choice is already in the parent's fields.
        // Closing the sheet any other way keeps those fields changed but skips this call.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 ((PinReportFragment)getParentFragment()).changeFilter();
                 PinReportFilterDialogFrag.this.dismiss();

            }
        });
    }
    /**
     * Pads to two digits only below 10: 7 gives "07", while 10 and up pass unchanged.
     */
    private String getDateString(int n){
        if (n<10){
            return  "0"+n;
        }else {
            return ""+n;
        }
    }

    /**
     * Builds the package spinner from the parent's packgeDataList. When that list is empty, it
     * calls getPackgeCodeData instead, and a successful fetch calls this method again with the new
     * list.
     */
    private void setPackgeSpinner(){
        if (((PinReportFragment)getParentFragment()).packgeDataList.size() > 0) {
            // The adapter is handed the parent's list object, so spinner positions match indexes
            // in packgeDataList.
            SpinAdapter spinAdapter = new SpinAdapter(getContext(), android.R.layout.simple_spinner_item,
                    ((PinReportFragment)getParentFragment()).packgeDataList);
            packagecodeSpinner.setAdapter(spinAdapter);
            // Starts on the parent's current package, which the initial selection callback then
            // keeps.
            for (int i = 0; i < ((PinReportFragment)getParentFragment()).packgeDataList.size(); i++) {
                if (((PinReportFragment)getParentFragment()).packgeDataList.get(i).getPackagecode().equals(((PinReportFragment)getParentFragment()).packagecode)) {
                    packagecodeSpinner.setSelection(i);
                }
            }
            packagecodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Position i indexes packgeDataList directly, which matches the adapter's order.
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    ((PinReportFragment)getParentFragment()).packagecode=((PinReportFragment)getParentFragment()).packgeDataList.get(i).getPackagecode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } else {
            getPackgeCodeData();
        }
    }

    /**
     * Offline, only a no-internet toast is shown and the package spinner gets no adapter. Online,
     * a GET to GET_PACKGE_API is parsed by Gson into PackgeModel. A true status with non-null data
     * becomes the parent's packgeDataList and the spinner is rebuilt through setPackgeSpinner; any
     * other reply toasts the model's message.
     */
    private void getPackgeCodeData(){

        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            VolleyRequest volleyRequest = new  VolleyRequest(getContext(), VolleyRequest.Method.GET,
                    Constants.GET_PACKGE_API, null, 1, true,
                    new VolleyInterface() {
                        @Override
                        public void getVolleyRequestResponse(VolleyRequestResponse response) {
                            PackgeModel itemModel = new Gson().fromJson(response.output, PackgeModel.class);
                            // Both a true status and non-null data are needed; otherwise the
                            // message is shown and the parent's list stays as it was.
                            if (itemModel.getStatus() && itemModel.getData() != null) {

                                ((PinReportFragment)getParentFragment()).packgeDataList = itemModel.getData();
                                setPackgeSpinner();

                            } else {
                                Toast.makeText(getContext(), itemModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void getVolleyRequestError(VolleyError error, int identifier, VolleyRequest.ErrorType errorType, String message) {
                            // The sheet may have been dismissed before the answer came.
                            if (!isAdded()) return;
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });

            // The cached copy goes through the same parse, store and rebuild steps, but only while
            // the sheet is still added, since it needs getContext() and the parent fragment.
            volleyRequest.setShouldCache(new VolleyCacheInterface() {
                @Override
                public void getVolleyCacheResponse(VolleyCacheResponse response) {
                    if (!isAdded()) return;
                    PackgeModel itemModel = new Gson().fromJson(response.output, PackgeModel.class);
                    if (itemModel.getStatus() && itemModel.getData() != null) {

                        ((PinReportFragment)getParentFragment()).packgeDataList = itemModel.getData();
                        setPackgeSpinner();

                    } else {
                        Toast.makeText(getContext(), itemModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Nothing is sent until call(), and the cache handler is registered before it so that
            // it is in place when the request runs.
            volleyRequest.call();
        } else {
            Toast.makeText(getContext(), getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Array adapter over PackgeData that labels each row with the package name instead of the
     * object's toString(). getCount and getItem read the list given to the constructor, and
     * getItemId is just the position.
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
            // super.getView inflates or reuses the simple_spinner_item row, a TextView, so the
            // cast holds. Its text is then replaced by the package name in black.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getPackagename());
            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The open drop-down rows get the same treatment, so the closed spinner and its list
            // both show package names in black.
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getPackagename());
            return label;
        }
    }
}
