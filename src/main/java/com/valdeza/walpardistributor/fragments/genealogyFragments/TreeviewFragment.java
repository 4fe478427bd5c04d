/*
 * Shows a member's genealogy: a summary table, a member dropdown and a three-node binary tree
 * (current member, left child, right child). getData fires three independent POST requests, and
 * their callbacks store results in fields and call setTableView, setSpinnerView or setTreeView.
 * Each setter raises its own flag and calls setProgressLayout, which swaps the loading view for
 * content only once all three flags are true, so responses may arrive in any order. Tapping a
 * filled child node or picking a dropdown entry re-requests the tree rooted at that member.
 * Tapping an empty child opens NewJoinActivity for that side, and failures replace the layout with
 * error views whose retry reruns getData.
 */
package com.valdeza.walpardistributor.fragments.genealogyFragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressLayout;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.activitys.NewJoinActivity;
import com.valdeza.walpardistributor.allModels.GetGenealogy;
import com.valdeza.walpardistributor.allModels.GetTreeDropDownList;
import com.valdeza.walpardistributor.allModels.TreeViewModel;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.MyLog;
import com.valdeza.walpardistributor.utils.Pref;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeviewFragment extends Fragment {

    /**
     * Log tag taken from the runtime class's simple name and used by every MyLog call below.
     */
    private String TAG=getClass().getSimpleName();
    private View rootView;
    private ProgressLayout progressRelativeLayout;
    /**
     * Readiness flags, one per request. Each setter sets its flag even when its data is null, and
     * nothing in this class sets them back to false, so once all three are raised any later
     * setProgressLayout call shows content.
     */
    private boolean isSpinnerSet,isTableSet,isTreeviewSet;
    /**
     * Besides feeding the table, its nullness is checked by all three error paths to choose
     * between a full-screen error (nothing loaded yet) and a snackbar (table already visible).
     */
    private GetGenealogy.TableDataBean tableDataBean;
    private List<GetTreeDropDownList.TreeDropDownData> dropDownDataList;
    private TreeViewModel treeViewModel;
    /**
     * Member id of the last tree request, written by getTreeParam when the request is built, not
     * when it succeeds. The spinner listener compares against it to avoid re-requesting the member
     * already asked for.
     */
    private String currentMemberID="";
    private AppCompatSpinner memberSpinner;
    private ImageView user1Img,user2Img,user3Img;
    private TextView userId1Txt,userView1Txt,userId2Txt,userId3Txt,dLeftTxt,dRightTxt,dTotalTxt,myLeftTxt,myRightTxt,myTotalTxt,totalLeftTxt,totalRightTxt,
            matchBusinessTxt,cfLeftTxt,cfRightTxt,pendingLeftTxt,pendingRightTxt,cfBusinessTxt,userView2Txt,userView3Txt;

    /**
     * Takes no arguments: the starting member is read from preferences in getData, not from
     * fragment arguments.
     */
    public static TreeviewFragment newInstance() {
        TreeviewFragment fragment = new TreeviewFragment();
        return fragment;
    }


    /*Override methods*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView=inflater.inflate(R.layout.fragment_treeview, container, false);
        ((MainActivity)getActivity()).setSearchListener(null);
        // Views must be bound before getData, since the request callbacks write straight into
        // these fields.
        initView();
        getData();
        return rootView;
    }



    /*private methods*/



    private void initView(){
        progressRelativeLayout=rootView.findViewById(R.id.progressView);
        // Loading stays visible until setProgressLayout sees all three flags, or until an error or
        // empty view replaces it.
        progressRelativeLayout.showLoading();
        memberSpinner=rootView.findViewById(R.id.memberSpinner);
        user1Img=rootView.findViewById(R.id.user1Img);
        userId1Txt=rootView.findViewById(R.id.userId1Txt);
        userView1Txt=rootView.findViewById(R.id.userView1Txt);
        user2Img=rootView.findViewById(R.id.user2Img);
        userId2Txt=rootView.findViewById(R.id.userId2Txt);
        userView2Txt=rootView.findViewById(R.id.userView2Txt);
        user3Img=rootView.findViewById(R.id.user3Img);
        userId3Txt=rootView.findViewById(R.id.userId3Txt);
        userView3Txt=rootView.findViewById(R.id.userView3Txt);
        dLeftTxt=rootView.findViewById(R.id.dLeftTxt);
        dRightTxt=rootView.findViewById(R.id.dRightTxt);
        dTotalTxt=rootView.findViewById(R.id.dTotalTxt);
        myLeftTxt=rootView.findViewById(R.id.myLeftTxt);
        myRightTxt=rootView.findViewById(R.id.myRightTxt);
        myTotalTxt=rootView.findViewById(R.id.myTotalTxt);
        totalLeftTxt=rootView.findViewById(R.id.totalLeftTxt);
        totalRightTxt=rootView.findViewById(R.id.totalRightTxt);
        matchBusinessTxt=rootView.findViewById(R.id.matchBusinessTxt);
        cfLeftTxt=rootView.findViewById(R.id.cfLeftTxt);
        cfRightTxt=rootView.findViewById(R.id.cfRightTxt);
        pendingLeftTxt=rootView.findViewById(R.id.pendingLeftTxt);
        pendingRightTxt=rootView.findViewById(R.id.pendingRightTxt);
        cfBusinessTxt=rootView.findViewById(R.id.cfBusinessTxt);
    }

    private void setTableView(){
        // The flag is raised before the null check, but the null branch returns without calling
        // setProgressLayout, so in that case the content switch depends on a later setter.
        isTableSet=true;
        if(tableDataBean==null)
            return;
        // Prefixing with an empty string turns the value into a String. If a getter returns an
        // int, setText(int) would otherwise treat it as a string resource id.
        dLeftTxt.setText(""+tableDataBean.getLeftMember());
        dRightTxt.setText(""+tableDataBean.getRightMember());
        dTotalTxt.setText(""+tableDataBean.getTotalMember());

        // Second row: downline member counts, left, right and total.
        myLeftTxt.setText(""+tableDataBean.getDownlineLeftMember());
        myRightTxt.setText(""+tableDataBean.getDownlineRightMember());
        myTotalTxt.setText(""+tableDataBean.getDownlineTotalMember());

        // Business figures: total per side, matched, carried-forward per side, pending per side
        // and carried-forward matched.
        totalLeftTxt.setText(""+tableDataBean.getTotalLeftBusiness());
        totalRightTxt.setText(""+tableDataBean.getTotalRightBusiness());
        matchBusinessTxt.setText(""+tableDataBean.getMatchBusiness());
        cfLeftTxt.setText(""+tableDataBean.getCFLeftBusiness());
        cfRightTxt.setText(""+tableDataBean.getCFRightBusiness());
        pendingLeftTxt.setText(""+tableDataBean.getPendingLeftBusiness());
        pendingRightTxt.setText(""+tableDataBean.getPendingRightBusiness());
        cfBusinessTxt.setText(""+tableDataBean.getCFMatchBusiness());

        setProgressLayout();
    }

    private void setTreeView(){
        // Same pattern as setTableView: the flag is set first and a null model returns without
        // touching the views.
        isTreeviewSet=true;
        if(treeViewModel==null)
            return;

        // Each node has three states chosen from id and name. An empty id shows "-" with the red
        // icon, an id with an empty name shows the id with the black icon, and both present show
        // the id with the green icon. For example, id "M1" with name "" gives "M1" in black.
        if(treeViewModel.getCurrentMemberDetais().getMemberId().equals("")){
            userId1Txt.setText("-");
            user1Img.setImageDrawable(getResources().getDrawable(R.drawable.red_user));
        }else if(treeViewModel.getCurrentMemberDetais().getMemberName().equals("")){
            userId1Txt.setText(treeViewModel.getCurrentMemberDetais().getMemberId());
            user1Img.setImageDrawable(getResources().getDrawable(R.drawable.black_user));
        }else{
            userId1Txt.setText(treeViewModel.getCurrentMemberDetais().getMemberId());
            user1Img.setImageDrawable(getResources().getDrawable(R.drawable.green_user));
        }
        // The listener reads treeViewModel when clicked, not when attached, so it always shows
        // whatever model the latest successful response stored. It is attached in every state, so
        // an empty slot opens the dialog with blank fields.
        userView1Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailDailog(treeViewModel.getCurrentMemberDetais().getMemberId(),treeViewModel.getCurrentMemberDetais().getMemberName(),
                        treeViewModel.getCurrentMemberDetais().getSponsorID(),treeViewModel.getCurrentMemberDetais().getJoiningDate(),
                        treeViewModel.getCurrentMemberDetais().getLeftJoiningPV(),treeViewModel.getCurrentMemberDetais().getRightJoiningPV(),
                        treeViewModel.getCurrentMemberDetais().getLeftRePurPV(),treeViewModel.getCurrentMemberDetais().getRightRePurPV(),
                        treeViewModel.getCurrentMemberDetais().getSelfRePurPV());
            }
        });

        // Left child. An empty id means the slot is vacant, and tapping it starts NewJoinActivity
        // instead of navigating.
        if(treeViewModel.getLeftMemberDetais().getMemberId().equals("")){
            userId2Txt.setText("-");
            user2Img.setImageDrawable(getResources().getDrawable(R.drawable.red_user));
            user2Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extra is a query-string fragment built from the current (parent) member
                    // id and the side. For parent "M100" it is "?id=M100&&position=left".
                    startActivity(new Intent(getActivity(), NewJoinActivity.class).putExtra("id","?id="+treeViewModel.getCurrentMemberDetais().getMemberId()+"&&position=left"));
                }
            });
        }else if(treeViewModel.getLeftMemberDetais().getMemberName().equals("")){
            userId2Txt.setText(treeViewModel.getLeftMemberDetais().getMemberId());
            user2Img.setImageDrawable(getResources().getDrawable(R.drawable.black_user));
            // Black and green nodes behave the same on tap: the tree is re-requested with that
            // child as the new root, this time with the request's progress indicator shown.
            user2Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getTreeViewData(true,treeViewModel.getLeftMemberDetais().getMemberId());
                }
            });
        }else{
            userId2Txt.setText(treeViewModel.getLeftMemberDetais().getMemberId());
            user2Img.setImageDrawable(getResources().getDrawable(R.drawable.green_user));
            user2Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getTreeViewData(true,treeViewModel.getLeftMemberDetais().getMemberId());
                }
            });
        }
        // The detail link for the left slot is attached regardless of which of the three states
        // the slot is in.
        userView2Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailDailog(treeViewModel.getLeftMemberDetais().getMemberId(),treeViewModel.getLeftMemberDetais().getMemberName(),
                        treeViewModel.getLeftMemberDetais().getSponsorID(),treeViewModel.getLeftMemberDetais().getJoiningDate(),
                        treeViewModel.getLeftMemberDetais().getLeftJoiningPV(),treeViewModel.getLeftMemberDetais().getRightJoiningPV(),
                        treeViewModel.getLeftMemberDetais().getLeftRePurPV(),treeViewModel.getLeftMemberDetais().getRightRePurPV(),
                        treeViewModel.getLeftMemberDetais().getSelfRePurPV());
            }
        });

        // Right child mirrors the left branch exactly, only with position=right and the right-hand
        // views.
        if(treeViewModel.getRightMemberDetails().getMemberId().equals("")){
            userId3Txt.setText("-");
            user3Img.setImageDrawable(getResources().getDrawable(R.drawable.red_user));
            user3Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For parent "M100" this passes "?id=M100&&position=right".
                    startActivity(new Intent(getActivity(), NewJoinActivity.class).putExtra("id","?id="+treeViewModel.getCurrentMemberDetais().getMemberId()+"&&position=right"));
                }
            });
        }else if(treeViewModel.getRightMemberDetails().getMemberName().equals("")){
            userId3Txt.setText(treeViewModel.getRightMemberDetails().getMemberId());
            user3Img.setImageDrawable(getResources().getDrawable(R.drawable.black_user));
            user3Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getTreeViewData(true,treeViewModel.getRightMemberDetails().getMemberId());
                }
            });
        }else{
            userId3Txt.setText(treeViewModel.getRightMemberDetails().getMemberId());
            user3Img.setImageDrawable(getResources().getDrawable(R.drawable.green_user));
            user3Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getTreeViewData(true,treeViewModel.getRightMemberDetails().getMemberId());
                }
            });
        }
        userView3Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailDailog(treeViewModel.getRightMemberDetails().getMemberId(),treeViewModel.getRightMemberDetails().getMemberName(),
                        treeViewModel.getRightMemberDetails().getSponsorID(),treeViewModel.getRightMemberDetails().getJoiningDate(),
                        treeViewModel.getRightMemberDetails().getLeftJoiningPV(),treeViewModel.getRightMemberDetails().getRightJoiningPV(),
                        treeViewModel.getRightMemberDetails().getLeftRePurPV(),treeViewModel.getRightMemberDetails().getRightRePurPV(),
                        treeViewModel.getRightMemberDetails().getSelfRePurPV());
            }
        });

        // Only reached when the model was non-null, so a successful tree response can complete the
        // content switch.
        setProgressLayout();
    }

    /**
     * Builds a fresh dialog on every call and fills nine fields in argument order. Callers must
     * pass the values in the same order as the parameters, since all are plain Strings and a swap
     * would not be caught.
     */
    private void showDetailDailog(String id,String name,String sponsorId,String dateString,String leftJoinPv,String rightJoinPv,
                                  String leftRepuePv,String rightRepuePv,String selfRepuePV){
        Dialog dialog=new Dialog(getContext());
        // requestWindowFeature must come before setContentView, or Android throws because content
        // has already been added. Removing the title avoids an empty title bar above the custom
        // layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.treeview_details_dialog_layout);

        TextView idTxt=dialog.findViewById(R.id.idTxt);
        TextView nameTxt=dialog.findViewById(R.id.nameTxt);
        TextView sponsorIdTxt=dialog.findViewById(R.id.sponsorIdTxt);
        TextView joinigDateTxt=dialog.findViewById(R.id.joinigDateTxt);
        TextView leftJoiningPvTxt=dialog.findViewById(R.id.leftJoiningPvTxt);
        TextView rightJoiningPvTxt=dialog.findViewById(R.id.rightJoiningPvTxt);
        TextView leftRePurTxt=dialog.findViewById(R.id.leftRePurTxt);
        TextView rightRepurTxt=dialog.findViewById(R.id.rightRepurTxt);
        TextView selfRePurTxt=dialog.findViewById(R.id.selfRePurTxt);

        idTxt.setText(id);
        nameTxt.setText(name);
        sponsorIdTxt.setText(sponsorId);
        joinigDateTxt.setText(dateString);
        leftJoiningPvTxt.setText(leftJoinPv);
        rightJoiningPvTxt.setText(rightJoinPv);
        leftRePurTxt.setText(leftRepuePv);
        rightRepurTxt.setText(rightRepuePv);
        selfRePurTxt.setText(selfRepuePV);
        dialog.show();
    }

    private void setSpinnerView(){
        isSpinnerSet=true;
        // Unlike the table and tree setters, a null list still calls setProgressLayout, so a
        // missing dropdown alone does not hold the loading view.
        if(dropDownDataList==null){
            setProgressLayout();
            return;
        }
        // Only the item layout is given. ArrayAdapter then reuses it for drop-down rows, which
        // SpinAdapter recolours and relabels in both getView and getDropDownView.
        SpinAdapter spinnerArrayAdapter = new SpinAdapter(getContext(),android.R.layout.simple_spinner_item,dropDownDataList); // Initializing an ArrayAdapter
        memberSpinner.setAdapter(spinnerArrayAdapter);
        // The spinner reports its initial selection (position 0) once the adapter is set. Because
        // getData already requested the logged-in username, the equality check suppresses a
        // duplicate request when the first entry is that same id.
        memberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Compares against the last requested id, so re-selecting the member already shown
                // does nothing.
                if(!dropDownDataList.get(i).getMemberid().equals(currentMemberID)){
                    getTreeViewData(true,dropDownDataList.get(i).getMemberid());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        setProgressLayout();
    }

    /**
     * Called by each setter. The layout only switches to content when table, spinner and tree
     * setters have all run since the fragment was created.
     */
    private void setProgressLayout(){
        if(isSpinnerSet&&isTableSet&&isTreeviewSet)
            progressRelativeLayout.showContent();
    }

    /**
     * The three requests run concurrently and are not ordered. The tree starts at the username
     * stored in loginPrefFile (empty if absent) and passes false for its own progress indicator,
     * since the layout is already showing loading.
     */
    private void getData(){
        getTableData();
        getSpinnerData();
        getTreeViewData(false, Pref.getValue(getContext(),"username","","loginPrefFile"));
    }



    /**
     * isProgressShow is false on first load and true when the user navigates. memberId becomes
     * currentMemberID through getTreeParam whether or not the request later succeeds.
     */
    private void getTreeViewData(boolean isProgressShow,String memberId){
        // When offline no request is made, and the same tableDataBean rule picks between a
        // full-screen retry and a snackbar.
        if(ConnectionListeningHelper.isnetworkConnected(getContext()))
        new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.GET_TREE_API, getTreeParam(memberId), 0, isProgressShow, 10000, 1, 1.0F, new VolleyInterface() {
            @Override
            public void getVolleyRequestResponse(VolleyRequestResponse value) {
                // The raw response is parsed with Gson. When status is false, the whole layout is
                // replaced by the empty view and the previous tree model is kept.
                TreeViewModel viewModel=new Gson().fromJson(value.output, TreeViewModel.class);
                if(viewModel.isStatus()){
                    treeViewModel=viewModel;
                    if(tableDataBean!=null)
                        MyLog.e(TAG,""+tableDataBean.getDownlineLeftMember());
                    setTreeView();
                }else{
                    Constants.showSnackBarToast(rootView,getString(R.string.toast_something_wrong));
                    progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon,getString(R.string.no_results_found),"");
                }
            }

            @Override
            public void getVolleyRequestError(VolleyError error, int i, VolleyRequest.ErrorType errorType, String onlyLog) {
                // getString and the views need an attached fragment. Returning early when detached
                // avoids an IllegalStateException if the response lands after the user has left.
                if(!isAdded()) return;
                // Connection errors before the table has loaded show a full-screen error whose
                // retry reruns all three requests. Once the table is present, only a snackbar
                // appears and the current content stays.
                if (errorType==VolleyRequest.ErrorType.NoConnectionError||errorType==VolleyRequest.ErrorType.NetworkError){
                    if(tableDataBean==null)
                        progressRelativeLayout.showError(R.drawable.no_wifi_icon,getString(R.string.no_connection_title),getString(R.string.no_connection_description),getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData();
                            }
                        });
                    else
                        Constants.showSnackBarToast(rootView,getString(R.string.toast_no_internet));
                }else{
                    // Any other error always takes over the screen. This retry shows loading
                    // before rerunning getData, while the connection-error retry does not call
                    // showLoading.
                    progressRelativeLayout.showError(R.drawable.error_img,getString(R.string.toast_oops),getString(R.string.toast_try_after_sometimes), getString(R.string.try_again), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            progressRelativeLayout.showLoading();
                            getData();
                        }
                    });
                }
            }
        }).call();
        else
        if(tableDataBean==null)
            progressRelativeLayout.showError(R.drawable.no_wifi_icon,getString(R.string.no_connection_title),getString(R.string.no_connection_description),getString(R.string.try_again), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getData();
                }
            });
        else
            Constants.showSnackBarToast(rootView,getString(R.string.toast_no_internet));
    }
    /**
     * Has a side effect: recording memberId here means the spinner skips this id on later
     * selections even if this request fails.
     */
    private Map<String,String> getTreeParam(String memberId){
        Map<String,String> map=new HashMap<>();
        map.put("member_id",memberId);
        currentMemberID=memberId;
        // Logs the whole map. It only holds a member id, unlike the token maps, which log just
        // their keys.
        MyLog.e(TAG, "getParam: "+map);
        return map;
    }

    /**
     * Identified by the login token rather than a member id, so the table always describes the
     * logged-in account, no matter which member the tree is rooted at.
     */
    private void getTableData(){
        if(ConnectionListeningHelper.isnetworkConnected(getContext()))
        new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.GET_GENEALOGY_API, getTableParam(), 0, false, 10000, 1, 1.0F, new VolleyInterface() {
            @Override
            public void getVolleyRequestResponse(VolleyRequestResponse value) {
                GetGenealogy model=new Gson().fromJson(value.output, GetGenealogy.class);
                if(model.isStatus()){
                    // Storing this also changes how later connection errors from any request are
                    // shown, because they test tableDataBean.
                    tableDataBean=model.getTableData();
                    // This line dereferences tableDataBean straight after assignment, so it
                    // assumes a successful response always carries table data.
                    MyLog.e(TAG,""+tableDataBean.getDownlineLeftMember());
                    setTableView();
                }else{
                    Constants.showSnackBarToast(rootView,getString(R.string.toast_something_wrong));
                    // A failed status here replaces the whole layout, including any tree or
                    // spinner already received.
                    progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon,getString(R.string.no_results_found),"");
                }
            }

            @Override
            public void getVolleyRequestError(VolleyError error, int i, VolleyRequest.ErrorType errorType, String onlyLog) {
                // Same detachment guard as the tree request, for the same reason.
                if(!isAdded()) return;
                // Same error policy as the tree request, keyed on whether the table is loaded.
                if (errorType==VolleyRequest.ErrorType.NoConnectionError||errorType==VolleyRequest.ErrorType.NetworkError){
                    if(tableDataBean==null)
                        progressRelativeLayout.showError(R.drawable.no_wifi_icon,getString(R.string.no_connection_title),getString(R.string.no_connection_description),getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData();
                            }
                        });
                    else
                        Constants.showSnackBarToast(rootView,getString(R.string.toast_no_internet));
                }else{
                    progressRelativeLayout.showError(R.drawable.error_img,getString(R.string.toast_oops),getString(R.string.toast_try_after_sometimes), getString(R.string.try_again), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            progressRelativeLayout.showLoading();
                            getData();
                        }
                    });
                }
            }
        }).call();
        else
            if(tableDataBean==null)
                progressRelativeLayout.showError(R.drawable.no_wifi_icon,getString(R.string.no_connection_title),getString(R.string.no_connection_description),getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData();
                    }
                });
            else
                Constants.showSnackBarToast(rootView,getString(R.string.toast_no_internet));
    }
    /**
     * Token read from loginPrefFile with an empty default. Only the key set is logged, so the
     * token value never reaches the log.
     */
    private Map<String,String> getTableParam(){
        Map<String,String> map=new HashMap<>();
        map.put("token_id",Pref.getValue(getContext(),"token","","loginPrefFile"));
        MyLog.e(TAG, "getParam: "+map.keySet());
        return map;
    }

    /**
     * Dropdown entries come from the token, so the list covers the logged-in account's members and
     * is fetched once per getData call.
     */
    private void getSpinnerData(){
        if(ConnectionListeningHelper.isnetworkConnected(getContext()))
        new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.GET_TREE_DROP_DOWN_LIST_API, getSpinnerParam(), 0, false, 10000, 1, 1.0F, new VolleyInterface() {
            @Override
            public void getVolleyRequestResponse(VolleyRequestResponse value) {
                GetTreeDropDownList treeDropDownList=new Gson().fromJson(value.output, GetTreeDropDownList.class);
                if(treeDropDownList.isStatus()){
                    // The list is kept in a field because the spinner listener looks up the
                    // selected member id in it by position.
                    dropDownDataList=treeDropDownList.getData();
                    setSpinnerView();
                }else{
                    Constants.showSnackBarToast(rootView,getString(R.string.toast_something_wrong));
                    // Failure here also replaces the whole layout, even if the table and tree have
                    // already loaded.
                    progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon,getString(R.string.no_results_found),"");
                }
            }
            @Override
            public void getVolleyRequestError(VolleyError error, int i, VolleyRequest.ErrorType errorType, String onlyLog) {
                // Same detachment guard as the other two requests.
                if(!isAdded()) return;
                if (errorType==VolleyRequest.ErrorType.NoConnectionError||errorType==VolleyRequest.ErrorType.NetworkError){
                    if(tableDataBean==null)
                        progressRelativeLayout.showError(R.drawable.no_wifi_icon,getString(R.string.no_connection_title),getString(R.string.no_connection_description),getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData();
                            }
                        });
                    else
                        Constants.showSnackBarToast(rootView,getString(R.string.toast_no_internet));
                }else{
                    progressRelativeLayout.showError(R.drawable.error_img,getString(R.string.toast_oops),getString(R.string.toast_try_after_sometimes), getString(R.string.try_again), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            progressRelativeLayout.showLoading();
                            getData();
                        }
                    });
                }
            }
        }).call();
        else
            if(tableDataBean==null)
                progressRelativeLayout.showError(R.drawable.no_wifi_icon,getString(R.string.no_connection_title),getString(R.string.no_connection_description),getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData();
                    }
                });
            else
                Constants.showSnackBarToast(rootView,getString(R.string.toast_no_internet));
    }
    /**
     * Built identically to getTableParam, with the same token and the same key-only logging.
     */
    private Map<String,String> getSpinnerParam(){
        Map<String,String> map=new HashMap<>();
        map.put("token_id",Pref.getValue(getContext(),"token","","loginPrefFile"));
        MyLog.e(TAG, "getParam: "+map.keySet());
        return map;
    }



    /**
     * Inner class that labels each entry with its member id in black, both in the closed spinner
     * and in the drop-down. It keeps its own reference to the list and reads labels from it
     * directly.
     */
    public class SpinAdapter extends ArrayAdapter<GetTreeDropDownList.TreeDropDownData> {

        // Your sent context
        private Context context;
        // Your custom values for the spinner
        private List<GetTreeDropDownList.TreeDropDownData> values;

        /**
         * The layout id is passed to ArrayAdapter as the item resource. Android's
         * simple_spinner_item is a single TextView, which is what makes the casts in getView and
         * getDropDownView succeed.
         */
        public SpinAdapter(Context context, int textViewResourceId,
                                   List<GetTreeDropDownList.TreeDropDownData> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        /**
         * Count and items come from the kept list, so they match what the fragment's listener
         * indexes with the same position.
         */
        @Override
        public int getCount(){
            return values.size();
        }

        @Override
        public GetTreeDropDownList.TreeDropDownData getItem(int position){
            return values.get(position);
        }

        /**
         * Returns the position, so the id argument of onItemSelected equals the position.
         */
        @Override
        public long getItemId(int position){
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super recycles or inflates the row and binds the item's toString. The text is then
            // overwritten with the member id, so the item's toString never appears.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getMemberid());

            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Same relabelling for drop-down rows, keeping the open list consistent with the
            // closed spinner.
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getMemberid());

            return label;
        }
    }
}
