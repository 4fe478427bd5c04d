/*
 * Shows a bottom sheet for choosing the filter of the parent PinTransferReportFragment: a from/to
 * date range, a transfer-to text and a package code. The sheet keeps no filter state of its own.
 * It reads the parent's public fields to fill its widgets and writes back into them: each date and
 * package pick is written at once, while the transfer-to text is copied only when Apply is
 * pressed, just before the parent's changeFilter runs and the sheet dismisses. The package list is
 * reused from the parent when it holds entries; otherwise it is fetched over Volley, stored on the
 * parent, and the spinner is built again from it.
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
import com.valdeza.walpardistributor.fragments.activationCodeNavFragments.PinTransferReportFragment;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyCacheInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyCacheResponse;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.List;

/**
 * Every parent access casts getParentFragment() to PinTransferReportFilterDialogFrag's host,
 * PinTransferReportFragment, so the sheet must be shown through that fragment's child fragment
 * manager, or each cast fails.
 */
public class PinTransferReportFilterDialogFrag extends BottomSheetDialogFragment {
    private EditText fromEdt,toEdt;
    private Spinner packagecodeSpinner;
    private Button applyBtn;
    private EditText transferToEdt;

    /**
     * No arguments are passed; all starting values are read from the parent's fields in
     * setupDialog.
     */
    public static PinTransferReportFilterDialogFrag newInstance(){
        PinTransferReportFilterDialogFrag pinTransferReportFilterDialogFrag = new PinTransferReportFilterDialogFrag();
        return pinTransferReportFilterDialogFrag;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(),R.layout.pin_transfer_report_filter_layout,null);
        dialog.setContentView(contentView);
        transferToEdt = (EditText)contentView.findViewById(R.id.transferto_edt);
        fromEdt = (EditText)contentView.findViewById(R.id.from_edt);
        // Without a key listener the date fields cannot be typed into, so a date changes only
        // through the picker that a click opens.
        fromEdt.setKeyListener(null);
        toEdt = (EditText)contentView.findViewById(R.id.to_edt);
        toEdt.setKeyListener(null);
        packagecodeSpinner = (Spinner)contentView.findViewById(R.id.packagecode_spinner);
        applyBtn = (Button)contentView.findViewById(R.id.apply_btn);
        // The fields start from the parent's current from/to and transfer-to strings, so reopening
        // the sheet shows the last chosen filter.
        fromEdt.setText(((PinTransferReportFragment)getParentFragment()).from);
        toEdt.setText(((PinTransferReportFragment)getParentFragment()).to);
        transferToEdt.setText(((PinTransferReportFragment)getParentFragment()).transferto);
        clickEvent();
        setPackgeSpinner();
        // The bottom-sheet behaviour sits on the layout params of contentView's parent, the sheet
        // container, which exists only after setContentView above has attached contentView.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)((View)contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        ((View)contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The instanceof test also rejects null, so the callback is set only when the container
        // really has a BottomSheetBehavior.
        if( behavior != null && behavior instanceof BottomSheetBehavior ) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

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
                    // The picker passes a 0-based month, and the parent keeps a 1-based one. For
                    // example, day 5 with month index 2 stores toMonth 3 and the unpadded text
                    // "5-3-" followed by the year.
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        ((PinTransferReportFragment)getParentFragment()).toYear = year;
                        ((PinTransferReportFragment)getParentFragment()).toMonth = (month+1);
                        ((PinTransferReportFragment)getParentFragment()).toDay = day;
                        ((PinTransferReportFragment)getParentFragment()).to = ((PinTransferReportFragment)getParentFragment()).toDay+"-"+((PinTransferReportFragment)getParentFragment()).toMonth+"-"+((PinTransferReportFragment)getParentFragment()).toYear;
                        toEdt.setText(((PinTransferReportFragment)getParentFragment()).to);
                    }
                },((PinTransferReportFragment)getParentFragment()).toYear,((PinTransferReportFragment)getParentFragment()).toMonth - 1,((PinTransferReportFragment)getParentFragment()).toDay);
                datePickerDialog.show();
            }
        });
        // The two pickers are independent; each writes only its own half of the range to the
        // parent.
        fromEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the parent's stored from date, with the month turned back to
                // 0-based by subtracting 1.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        ((PinTransferReportFragment)getParentFragment()).fromYear = year;
                        ((PinTransferReportFragment)getParentFragment()).fromMonth = (month+1);
                        ((PinTransferReportFragment)getParentFragment()).fromDay = day;
                        ((PinTransferReportFragment)getParentFragment()).from = ((PinTransferReportFragment)getParentFragment()).fromDay+"-"+((PinTransferReportFragment)getParentFragment()).fromMonth+"-"+((PinTransferReportFragment)getParentFragment()).fromYear;
                        fromEdt.setText(((PinTransferReportFragment)getParentFragment()).from);
                    }
                },((PinTransferReportFragment)getParentFragment()).fromYear,((PinTransferReportFragment)getParentFragment()).fromMonth - 1,((PinTransferReportFragment)getParentFragment()).fromDay);
                datePickerDialog.show();
            }
        });
        // Dates and package are already on the parent by this point. Only the transfer-to text,
        // trimmed, is copied now, so text edited and then dropped by closing the sheet without
        // Apply never reaches the parent.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PinTransferReportFragment)getParentFragment()).transferto = transferToEdt.getText().toString().trim();
                ((PinTransferReportFragment)getParentFragment()).changeFilter();
                // Dismissal comes after changeFilter, so the parent already holds the new filter
                // when the sheet goes away.
                dismiss();
            }
        });
    }

    /**
     * Pads values below 10 with a leading zero: 7 gives "07", while 12 gives "12".
     */
    private String getDateString(int val){
        if (val<10){
            return "0"+val;
        }
        else {
            return ""+val;
        }
    }

    private void setPackgeSpinner(){
        // A non-empty parent list is used directly. An empty one starts a fetch, and a successful
        // fetch stores the list on the parent and calls this method again, which then takes this
        // branch.
        if (((PinTransferReportFragment)getParentFragment()).packgeDataList.size()>0){
            // The adapter reads the parent's own list object, so spinner positions match indexes
            // in packgeDataList.
            SpinAdapter spinAdapter = new SpinAdapter(getContext(),android.R.layout.simple_spinner_item,((PinTransferReportFragment)getParentFragment()).packgeDataList);
            packagecodeSpinner.setAdapter(spinAdapter);
            // A Spinner also reports its initial selection after layout, so it starts on the
            // parent's current package, which that callback then keeps.
            for (int i = 0; i < ((PinTransferReportFragment)getParentFragment()).packgeDataList.size(); i++) {
                // The loop does not stop at the first match, so with repeated codes the last one
                // is selected; with no match the spinner stays on position 0.
                if (((PinTransferReportFragment)getParentFragment()).packgeDataList.get(i).getPackagecode().equals(((PinTransferReportFragment)getParentFragment()).packagecode)) {
                    packagecodeSpinner.setSelection(i);
                }
            }
            packagecodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Position i indexes the parent's list directly, because the adapter shows that
                // same list in the same order.
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    ((PinTransferReportFragment)getParentFragment()).packagecode = ((PinTransferReportFragment)getParentFragment()).packgeDataList.get(i).getPackagecode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        else {
            getPackgeCodeData();
        }
    }
    private void getPackgeCodeData(){
        // With no network, only a toast is shown; no request is made and the spinner is left
        // without an adapter.
        if (ConnectionListeningHelper.isnetworkConnected(getContext())){
            VolleyRequest volleyRequest = new VolleyRequest(getContext(), VolleyRequest.Method.GET, Constants.GET_PACKGE_API, null, 1, true, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {
                    // The body is parsed into PackgeModel. Only a true status with non-null data
                    // is accepted; otherwise the server's message is shown as a toast.
                    PackgeModel packgeModel = new Gson().fromJson(volleyRequestResponse.output,PackgeModel.class);
                    if (packgeModel.getStatus() && packgeModel.getData() != null){
                        ((PinTransferReportFragment)getParentFragment()).packgeDataList = packgeModel.getData();
                        setPackgeSpinner();
                    }
                    else {
                        Toast.makeText(getContext(),packgeModel.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError volleyError, int i, VolleyRequest.ErrorType errorType, String s) {
                    // The sheet may have been dismissed before the answer came.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(),s,Toast.LENGTH_SHORT).show();
                }
            });
            // A cached response is handled the same way as a network one. If both arrive,
            // setPackgeSpinner runs twice, and each run sets a fresh adapter.
            volleyRequest.setShouldCache(new VolleyCacheInterface() {
                @Override
                public void getVolleyCacheResponse(VolleyCacheResponse volleyCacheResponse) {
                    if (!isAdded()) return;
                    PackgeModel packgeModel = new Gson().fromJson(volleyCacheResponse.output,PackgeModel.class);
                    if (packgeModel.getStatus() && packgeModel.getData() != null){
                        ((PinTransferReportFragment)getParentFragment()).packgeDataList = packgeModel.getData();
                        setPackgeSpinner();
                    }
                    else {
                        Toast.makeText(getContext(),packgeModel.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // The request starts only after both the response callback and the cache callback are
            // in place.
            volleyRequest.call();
        }

        else {
            Toast.makeText(getContext(),getString(R.string.toast_no_internet),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * ArrayAdapter over PackgeData that shows each item's package name instead of the item's
     * default text.
     */
    public class SpinAdapter extends ArrayAdapter<PackgeData> {

        private Context context;
        private List<PackgeData> values;

        public SpinAdapter(Context context, int textViewResourceId,
                           List<PackgeData> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        /**
         * Count, item and id all come from the same values list, and an item's id is just its
         * position.
         */
        public int getCount(){
            return values.size();
        }

        public PackgeData getItem(int position){
            return values.get(position);
        }
        public long getItemId(int position){
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Show the package name in black text for the selected item
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            // This overwrites the text the base adapter put in the row with the package name.
            label.setText(values.get(position).getPackagename());

            return label;
        }

        // Rows of the opened drop-down list
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Drop-down rows get the same black package-name label as the closed spinner.
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getPackagename());

            return label;
        }
    }
}
