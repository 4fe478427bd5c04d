/*
 * Shows a paged, searchable list of repurchase entries fetched by POST, and lets each row open a
 * detail screen or download a PDF. getData posts the stored token, page index and search text from
 * getParam, and a successful answer appends rows, advances pageNo and switches the progress layout
 * between loading, content, empty and error. The adapter asks for the next page while binding rows
 * near the end, guarded by the shared isLoding flag and hasNextPage. A new search from the host
 * activity clears the rows and restarts paging. A PDF URL from the server passes a
 * storage-permission check before DownloadManager queues it.
 */
package com.valdeza.walpardistributor.fragments.incomeReportsNavFragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.activitys.RepurchaseViewActivity;
import com.valdeza.walpardistributor.allModels.selfRepurchaseModel.Datum;
import com.valdeza.walpardistributor.allModels.selfRepurchaseModel.PDfModel;
import com.valdeza.walpardistributor.allModels.selfRepurchaseModel.SelfRepurchaseModel;
import com.valdeza.walpardistributor.utils.AppController;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.MyLog;
import com.valdeza.walpardistributor.utils.Pref;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfRepurchaseFragment extends Fragment {
    private View rootView;
    private String TAG = getClass().getSimpleName();
    private RecyclerView recyclerView;
    private MyAdapter mAdapter;
    /**
     * Rows shown by MyAdapter; grown page by page in getData and emptied only by changeFilter.
     */
    private List<Datum> list = new ArrayList<>();
    /**
     * True while a POST from getData or getPDFData is in flight; onBindViewHolder reads it so only
     * one page request starts at a time. Both requests share it, so a PDF lookup in flight also
     * holds back paging.
     */
    private boolean isLoding;
    /**
     * Page index sent by getParam; starts at 1, rises after each successful page and is reset to 1
     * by changeFilter.
     */
    int pageNo = 1;
    /**
     * Server's flag from the latest successful page, telling whether another page may be
     * requested.
     */
    private Boolean hasNextPage;
    /**
     * Search text sent with every page request; empty until the activity's search listener sets
     * it.
     */
    private String search = "";
    private ProgressRelativeLayout progressRelativeLayout;
    /**
     * Request code that ties the storage permission prompt to onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    String pdfUrl;

    /**
     * Factory with no arguments; the fragment takes no Bundle.
     */
    public static SelfRepurchaseFragment newInstance() {
        SelfRepurchaseFragment fragment = new SelfRepurchaseFragment();
        return fragment;
    }


    /**
     * Views must be bound in intiView before getData, since the response handlers use
     * progressRelativeLayout and mAdapter. The cast requires the host to be MainActivity, and the
     * listener registered there replaces the rows for each new search text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_self_repurchase, container, false);
        intiView();
        clickEvent();
        getData();
        ((MainActivity) getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String txt) {
                search = txt;
                changeFilter();
            }
        });
        return rootView;
    }

    //on filter data
    public void changeFilter() {
        // Rows are cleared before the reload so the first page of the new search is not appended
        // after the old results; the loading view covers the empty list meanwhile.
        list.clear();
        progressRelativeLayout.showLoading();
        // An answer still on its way for the old filter would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.REPURCHSE_API);
        // The first load sends page_index 1. After a search change the sequence restarts, sending
        // 1, then 2, 3 as the user scrolls.
        pageNo = 1;
        getData();
    }

    /**
     * Shows the loading state at once, since getData runs right after and its answer decides
     * between content, empty and error.
     */
    private void intiView() {
        progressRelativeLayout = rootView.findViewById(R.id.progressView);
        progressRelativeLayout.showLoading();
        recyclerView = rootView.findViewById(R.id.recyclerview);
        mAdapter = new MyAdapter();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void clickEvent() {

    }

    /**
     * Posts one page request built from getParam. With no network it sends nothing and shows the
     * full-screen retry only when no rows are on screen, otherwise a snackbar so loaded rows stay
     * visible. Each Try again button calls getData again, which reuses the same pageNo because it
     * advances only on success.
     */
    private void getData() {

        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            isLoding = true;
            new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.REPURCHSE_API, getParam(), 0,
                    false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse result) {
                    // The raw JSON output is mapped onto SelfRepurchaseModel with Gson; its status
                    // decides between appending rows and showing the server message.
                    SelfRepurchaseModel model = new Gson().fromJson(result.output, SelfRepurchaseModel.class);
                    if (model.getStatus()) {
                        hasNextPage = model.getNextPage();
                        list.addAll(model.getData());
                        // Paging clears isLoding here and on a false status or an error. Until
                        // then, onBindViewHolder will not start another page request.
                        isLoding = false;
                        // Advanced only after a successful page, so a failed request is retried
                        // with the same index; after pages 1 and 2 load, pageNo is 3.
                        pageNo++;
                        mAdapter.notifyDataSetChanged();
                        // The empty state appears only when the accumulated list is still empty,
                        // that is when the first page brought no rows.
                        if (list.size() <= 0) {
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                        } else {
                            progressRelativeLayout.showContent();
                        }
                    } else {
                        isLoding = false;
                        Constants.showSnackBarToast(rootView, model.getMessage());
                        // A false status replaces the screen with the empty state whatever rows
                        // were already shown, after the server message is shown.
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                    }
                }


                @Override
                public void getVolleyRequestError(VolleyError error, int statusCode, VolleyRequest.ErrorType errorType, String errorMessage) {
                    // Stops once the fragment is detached, since getString and the views need an
                    // attached fragment.
                    if (!isAdded()) return;
                    isLoding = false;
                    // Connectivity failures keep loaded rows on screen with a snackbar; any other
                    // error type takes over the screen with a retry.
                    if (errorType == VolleyRequest.ErrorType.NoConnectionError || errorType == VolleyRequest.ErrorType.NetworkError) {
                        if (list.size() <= 0) {
                            progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title),
                                    getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getData();
                                        }
                                    });
                        } else {
                            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
                        }
                    } else {
                        // Unlike the no-connection retry, this one shows the loading state again
                        // before requesting.
                        progressRelativeLayout.showError(R.drawable.error_img, getString(R.string.toast_oops), getString(R.string.toast_try_after_sometimes), getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressRelativeLayout.showLoading();
                                getData();
                            }
                        });
                    }
                }
            }).call();
        } else {
            if (list.size() <= 0) {
                progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title),
                        getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
            } else {
                Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
            }
        }

    }


    //get PDF DATA
    private void getPDFData(String no) {
        // Asks the server for one entry's PDF, sending the stored token and the entry number as
        // id. On success the returned URL goes to requestPermissionAndContinue; on a false status
        // the server message is toasted.
        Map<String, String> params = new HashMap<>();
        params.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        params.put("id", no);
        MyLog.e(TAG, "getParam: id=" + no);

        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            isLoding = true;
            new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.REPURCHSE_DOWNLOAD_API, params, 0, false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse result) {
                    PDfModel model = new Gson().fromJson(result.output, PDfModel.class);
                    // isLoding is cleared only after the permission step returns, which may have
                    // shown a prompt instead of starting the download.
                    if (model.isStatus()) {
                        requestPermissionAndContinue(model.getData());
                        isLoding = false;
                    } else {
                        isLoding = false;
                        Toast.makeText(getActivity(), "" + model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError error, int statusCode, VolleyRequest.ErrorType errorType, String errorMessage) {
                    if (!isAdded()) return;
                    isLoding = false;
                    // Only connectivity failures are reported; other error types end after
                    // clearing isLoding with nothing shown.
                    if (errorType == VolleyRequest.ErrorType.NoConnectionError || errorType == VolleyRequest.ErrorType.NetworkError) {
                        Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
                    }
                }
            }).call();
        } else {
            Toast.makeText(getActivity(), getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads pageNo and search at call time, so changeFilter must reset them before calling
     * getData; with pageNo 3 and search abc it sends page_index "3" and search "abc". The token is
     * read with an empty default.
     */
    private Map<String, String> getParam() {
        Map<String, String> params = new HashMap<>();
        params.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        params.put("page_index", pageNo + "");
        params.put("search", search);
        MyLog.e(TAG, "getParam: page_index=" + pageNo + ", search=" + search);
        return params;
    }

    /**
     * The permission branch is taken only when both write and read storage are ungranted; it asks
     * for both, with an explanation dialog first when the system reports a rationale for both.
     * After a prompt the URL is not queued here; otherwise the URL is handed to DownloadManager.
     */
    private void requestPermissionAndContinue(String url) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest
                    .permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission");
                alertBuilder.setMessage("Storage permission is necessary to access pdf file");
                alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();
                Log.e("", "permission denied, show dialog");
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        } else {
            Log.i(TAG, "requestPermissionAndContinue: " + url.length());
            // VISIBILITY_VISIBLE_NOTIFY_COMPLETED keeps a system notification during the download
            // and after it finishes.
            DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(getActivity().DOWNLOAD_SERVICE);
            Uri Download_Uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            Long reference = downloadManager.enqueue(request);
        }
    }

    /**
     * Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (permissions.length > 0 && grantResults.length > 0) {
                    boolean writePermission = true;
                    // Every result must be granted for the flag to stay true; results granted then
                    // denied leave it false after the second step.
                    for (int i = 0; i < grantResults.length; i++) {
                        writePermission = writePermission && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    }
                    if (writePermission) {
                        pdfUrl.toString().length();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Binds rows straight from the fragment's list, so the notifyDataSetChanged call in getData is
     * what refreshes it after rows are appended.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.self_repurchase_row, viewGroup, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            holder.oderNoTxt.setText(list.get(position).getEntryNo());
            holder.oderDateTxt.setText(list.get(position).getEntryDate());
            holder.memberIdTxt.setText(list.get(position).getMemberID());
            holder.memberNameTxt.setText(list.get(position).getMembername());
            holder.totalTxt.setText(list.get(position).getNetAmount());

            // Alternates shading by position: even rows light gray, odd rows white.
            if (position % 2 == 0) {
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
            } else {
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
            }

            // Binding one of the last rows starts the next page: with 20 rows loaded, binding
            // position 11 or higher (11 > 20 - 10) calls getData when none is in flight and the
            // server said more pages exist.
            if (hasNextPage) {
                if (position > list.size() - 10) {
                    if (!isLoding) {
                        getData();
                    }
                }
            }

            // The listener captures the bound position; the entry number is read from list at
            // click time and passed as orderid to the detail screen.
            holder.viewTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RepurchaseViewActivity.class);
                    intent.putExtra("orderid", list.get(position).getEntryNo());
                    startActivity(intent);
                }
            });


            // The row's entry number becomes the id sent in the PDF lookup.
            holder.downloadTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPDFData(list.get(position).getEntryNo());
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Looks up the row's views once, so binding sets text and colour without searching the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView oderNoTxt, oderDateTxt, memberIdTxt, memberNameTxt, totalTxt, viewTxt, downloadTxt;
        CardView cardview;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardview = itemView.findViewById(R.id.cardview);
            oderNoTxt = itemView.findViewById(R.id.oder_no_txt);
            oderDateTxt = itemView.findViewById(R.id.oder_date_txt);
            memberIdTxt = itemView.findViewById(R.id.member_id_txt);
            memberNameTxt = itemView.findViewById(R.id.member_name_txt);
            totalTxt = itemView.findViewById(R.id.total_txt);
            viewTxt = itemView.findViewById(R.id.view_txt);
            downloadTxt = itemView.findViewById(R.id.download_txt);
        }
    }
}
