/*
 * Shows the locally stored inbox messages in a vertical list and lets the user delete all of them.
 * Loading runs in LoadMessageListFromDB, which reads the list from SqlHelper off the main thread
 * and stores it in messageModels. Back on the main thread it then binds a new MessageAdapter, or
 * shows a toast when nothing was found. onViewCreated starts the first load, and onResume reloads
 * only once messageModels has been assigned by an earlier load. A confirmed clear empties both the
 * database table and the shared in-memory list.
 */
package com.rallenex.sfa.ui.inbox;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.adapter.MessageAdapter;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.inbox.MessageModel;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Utility;

import java.util.ArrayList;

public class InboxFragment extends Fragment implements View.OnClickListener {

    /**
     * Rebuilt by every load that finds at least one message, so the delete handler and onResume
     * notify whichever adapter the latest load created.
     */
    MessageAdapter messageAdapter;
    /**
     * Null until a background load assigns it; onResume and the delete handler both test for null
     * before clearing it.
     */
    ArrayList<MessageModel> messageModels;
    RecyclerView messageRecyclerView;
    Button bntClearAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.message_title));

        // Skips the reload until some load has assigned messageModels, so coming back to the
        // fragment refreshes the list while the first display relies on the load from
        // onViewCreated.
        if (messageModels != null) {
            // Old rows are cleared and the adapter notified first so stale messages are not shown
            // while the new query runs.
            messageModels.clear();
            if (messageAdapter != null) messageAdapter.notifyDataSetChanged();
            new LoadMessageListFromDB().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_inbox, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        new LoadMessageListFromDB().execute();
    }

    private void initViews(View view) {
        messageRecyclerView = (RecyclerView) view.findViewById(R.id.messageRecyclerView);
        bntClearAll = (Button) view.findViewById(R.id.bntClearAll);

        bntClearAll.setOnClickListener(this);
        // A vertical linear layout with divider decorations gives one message per row.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        messageRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        messageRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onClick(View view) {
        try {
            Utility.showConfirmationDialog(getActivity(), false, getResources().getString(R.string.error10), getResources().getString(R.string.delet), getResources().getString(R.string.yes), getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Runs only for the positive button; the table rows are deleted as well as the
                    // in-memory list, so a later reload also finds nothing.
                    SqlHelper sqlHelper = new SqlHelper(getActivity());
                    sqlHelper.deleteAllRowsFromMessageTable();
                    sqlHelper.close();
                    if (messageModels != null) messageModels.clear();
                    if (messageAdapter != null) messageAdapter.notifyDataSetChanged();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

        } catch (Exception e) {
            // If building the dialog throws, the error is only logged and no dialog appears.
            LogMgr.i("MessageActivity-->onClick-->Exception-->" + e.getMessage());
        }
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground queries on a worker
     * thread, and onPostExecute dismisses that same dialog, so the field links the two UI-thread
     * steps.
     */
    class LoadMessageListFromDB extends AsyncTask<String, String, Boolean> {
        private ProgressDialog progressDialog;
        private String resp;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                SqlHelper sqlHelper = new SqlHelper(getActivity());
                // Assigns the fragment's field directly from the worker thread; if the query
                // throws, the field keeps its previous value.
                messageModels = sqlHelper.getMessageList();
            } catch (Exception e) {
                LogMgr.e("UploadDataService-->onHandleIntent: " + e.getMessage());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean processed) {
            progressDialog.dismiss();
            // A null or empty result, for example after clearing all messages, leaves the current
            // adapter in place and only shows the toast.
            if (messageModels != null && messageModels.size() > 0) {
                messageAdapter = new MessageAdapter(getActivity(), messageModels);
                messageRecyclerView.setAdapter(messageAdapter);
            } else {
                Toast.makeText(getActivity(), "No Message", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), null, "Fetching Data...");
        }

    }
}
