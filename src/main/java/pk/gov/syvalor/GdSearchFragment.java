/*
 * Lists the GDs for one section as an expandable list, with each full GD number as a group and one
 * child row of the form "trader name | status", backed by a local cache. When the view is built,
 * it drops this type's cached rows and starts a GdListTask. The task's parseGds refills the shared
 * groups map, the cache and a new adapter. The search, clear and resume paths then re-read only
 * the cache through showSearchResults or refreshResults, and the searchPending flag keeps a resume
 * refresh from overwriting a search. Swipe-to-refresh calls fetchGds again with refresh flag "1".
 */
package pk.gov.syvalor;

import app.customs.CustomsDatabase;
import app.customs.GdStatus;
import app.customs.PathBuilder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists GDs fetched from the server for one section, caches them in CustomsDatabase and filters
 * that cache locally. Section 1 uses GD type "I" and section 2 uses "E"; any other section fetches
 * nothing and its search button filters as "E".
 */
public class GdSearchFragment extends Fragment {
    /**
     * Its height is set explicitly by adjustListHeight after every data change and group click,
     * rather than left to the layout.
     */
    ExpandableListView expandableListView;
    ExpandableGroupAdapter adapter;
    NetworkActivity network;
    /**
     * A LinkedHashMap keeps groups in query or server order. A repeated GD number replaces the
     * earlier child row but keeps the first position.
     */
    LinkedHashMap<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
    /**
     * A snapshot of the group keys handed to the adapter. refreshResults refills this same list in
     * place, whereas showSearchResults and parseGds replace it.
     */
    List<String> groupKeys;
    CustomsDatabase database;
    /**
     * Always "I" or "E" once onCreateView runs. The search button uses it in the where clause, and
     * parseGds uses it to tag and clear cached rows.
     */
    String gdType;
    EditText gdNoInput;
    EditText traderNameInput;
    /**
     * Set just before a search query runs and cleared at the end of showSearchResults.
     * refreshResults and onResume skip their reload while it is true.
     */
    Boolean searchPending = false;
    private SwipeRefreshLayout swipeRefresh;
    private ScrollView scrollView;

    /**
     * Sums the measured heights of every group view, plus the child views of each group that will
     * be expanded once the pending click is handled, plus the dividers. groupPos is the clicked
     * group, or -1 to use the current expansion state as is. For example, with 3 groups of 50 px,
     * group 1 expanded with one 40 px child, and 2 px dividers: 150 + 40 + 2 * 2 = 194.
     */
    private void adjustListHeight(ExpandableListView myListView, int groupPos) {
        //Get the adapter that holds all list information
        ExpandableListAdapter listAdapter = myListView.getExpandableListAdapter();

        //Set variable totalHeight to 0
        int totalHeight = 0;

        //Define desired layout
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(myListView.getWidth(), View.MeasureSpec.EXACTLY);

        // Loop through and determine the height of the entire ListAdapter
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            //Get the view of each list item
            View groupItem = listAdapter.getGroupView(i, false, null, myListView);
            // An exact width with an unspecified height makes each view report its natural height
            // when wrapped at the list's current width.
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            //Determine height of each item
            totalHeight += groupItem.getMeasuredHeight();

            //Count the children of a group that is expanded and not being toggled, or collapsed and being toggled
            if (((myListView.isGroupExpanded(i)) && (i != groupPos))
                    || (!(myListView.isGroupExpanded(i)) && (i == groupPos))) {
                // The condition above is an exclusive or. Clicking collapsed group 2 counts its
                // children because the click is about to expand it, and clicking it while expanded
                // leaves them out.
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, myListView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    //Determine the height of each item in this group and add to totalHeight
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }

        //Get the Layout Parameter of the ListView
        ViewGroup.LayoutParams params = myListView.getLayoutParams();

        //Set variable height to the total height of the list plus all the dividers
        int height = totalHeight + (myListView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        //Fall back to a fixed height when the list is (nearly) empty
        if (height < 10)
            height = 200;

        //Set the height of the overall list
        params.height = height;

        // With no groups the divider term is negative (a 2 px divider gives -2), so the 200 px
        // fallback applies. requestLayout makes the new height take effect.
        myListView.setLayoutParams(params);
        myListView.requestLayout();
    }

    /**
     * The section number goes into the arguments bundle under "section_number", which every method
     * reads to choose between "I" and "E".
     */
    public static GdSearchFragment newInstance(int sectionNumber) {
        GdSearchFragment fragment = new GdSearchFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Swipe-to-refresh entry point. It refetches sections 1 and 2 with refresh flag "1"; parseGds
     * stops the spinner once the response is handled. Without a network, the spinner is stopped
     * here and a toast is shown.
     */
    public void refreshGdList() {
        if (network.isNetworkAvailable(getActivity())) {
            if (getArguments().getInt("section_number") == 1) {
                gdType = "I";
                fetchGds("I", "1");

            } else if (getArguments().getInt("section_number") == 2) {
                gdType = "E";
                fetchGds("E", "1");
            }
        } else {
            swipeRefresh.setRefreshing(false);
            Toast.makeText(getActivity().getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_bl_search, container, false);

        network = new NetworkActivity();
        // A fresh cache helper is created each time the view is built, bound to the application
        // context.
        database = new CustomsDatabase(getActivity().getApplicationContext());
        // This type's cached GD rows are dropped when the view is built; the fetch below refills them.
        gdType = getArguments().getInt("section_number") == 1 ? "I" : "E";
        database.clearGdMasterInfo(gdType);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView_activity_bl_search);

        TextView infoMsgTextView = (TextView) rootView.findViewById(R.id.getoutgdsMsg);
        if (getArguments().getInt("section_number") == 2) {
            infoMsgTextView.setText("Only the last 10 Consignment Shipped GDs would appear on this screen");

        }

        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView_bl_search);


        // Returning false lets the list do its own expand or collapse after this call. That is why
        // adjustListHeight is given the clicked position so it can predict the toggled state.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                adjustListHeight(parent, groupPosition);

                return false;
            }
        });


        gdNoInput = (EditText) rootView.findViewById(R.id.editText_gd_activity_bl_search);
        traderNameInput = (EditText) rootView.findViewById(R.id.editText_trader_name_activity_bl_search);

        // The first load uses refresh flag "0". Without a network, the list stays empty because
        // the cache was just cleared above.
        if (network.isNetworkAvailable(getActivity())) {
            if (getArguments().getInt("section_number") == 1) {
                gdType = "I";
                fetchGds("I", "0");

            } else if (getArguments().getInt("section_number") == 2) {
                gdType = "E";
                fetchGds("E", "0");
            }
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
        }

        Button clearSearch = (Button) rootView.findViewById(R.id.button_clear_search);
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties both inputs, then reloads every cached row of the section by passing the
                // bare type letter as the search string, the same way onResume does.
                gdNoInput.setText(null);
                traderNameInput.setText(null);
                if (getArguments().getInt("section_number") == 1) {
                    showSearchResults("I");
                } else if (getArguments().getInt("section_number") == 2) {
                    showSearchResults("E");
                }
            }
        });


        Button start_search = (Button) rootView.findViewById(R.id.button_gd_search);
        start_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gdNo = gdNoInput.getText().toString();
                gdNo = gdNo.trim();
                String traderName = traderNameInput.getText().toString();
                traderName = traderName.trim();

                String searchString = "";

                // Input is placed inside quoted SQL literals, so quotes are rejected
                if ((gdNo.contains("'")) || (traderName.contains("'"))) {
                    // Input containing a quote is ignored silently, with no message.
                    return;
                }

                if (!gdNo.isEmpty()) {
                    if (searchString.isEmpty()) {
                        if (gdType.equalsIgnoreCase("I")) {
                            searchString = "where gd_no like '%" + gdNo + "%' and Gd_type = 'I'";
                        } else if (gdType.equalsIgnoreCase("E")) {
                            searchString = "where gd_no like '%" + gdNo + "%' and Gd_type = 'E'";
                        }
                    } else {
                        searchString = searchString + " and gd_no like '%" + gdNo + "%'";
                    }
                }

                if (!traderName.isEmpty()) {
                    if (searchString.isEmpty()) {
                        if (gdType.equalsIgnoreCase("I")) {
                            searchString = "where trader_name like '%" + traderName + "%' and Gd_type = 'I'";
                        } else if (gdType.equalsIgnoreCase("E")) {
                            searchString = "where trader_name like '%" + traderName + "%' and Gd_type = 'E'";
                        }
                    } else {
                        searchString = searchString + " and trader_name like '%" + traderName + "%'";
                    }
                }

                if (!searchString.isEmpty()) {
                    searchPending = true;
                    showSearchResults(searchString);
                }
            }
        });

        // Pull-to-refresh is enabled only while the scroll view is at the very top, so a downward
        // drag anywhere else scrolls the content instead.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        swipeRefresh.setEnabled(scrollView.getScrollY() == 0);
                    }
                });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshGdList();
            }
        });

        swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_red_light);

        // For role "2", the trader field shows the user's own full name as its hint and cannot be
        // focused.
        if (ActivityAfterLogin.roleId.equalsIgnoreCase("2")) {
            traderNameInput.setHint(ActivityAfterLogin.userFullName);
            traderNameInput.setFocusable(false);
        }
        return rootView;
    }

    public void fetchGds(String userType, String refreshFlag) {
        String importerId = "0";
        String exporterId = "0";
        if (ActivityAfterLogin.roleId.equalsIgnoreCase("2")) {
            importerId = ActivityAfterLogin.userRoleId;
        } else {
            exporterId = ActivityAfterLogin.userRoleId;
        }

        PathBuilder uri = new PathBuilder();
        uri.setPath("GET");
        uri.setHost(getResources().getString(R.string.action_uri) + "AndroidGd/" + userType + "/" + importerId + "/" + exporterId);
        new GdListTask(refreshFlag).execute(uri);

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Opens GDSearchActivity for the tapped GD. The status is taken from the child text after
        // the "|" separator; Pattern.quote is needed because split takes a regular expression.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                String gdNoComplete = parent.getExpandableListAdapter().getGroup(groupPosition).toString();
                String childData = parent.getExpandableListAdapter().getChild(groupPosition, childPosition).toString();
                // Splitting "name | status" gives "name " and " status", so the status extra keeps
                // a leading space.
                String gdStatusId = childData.split(Pattern.quote("|"))[1];
                Intent intent = new Intent(getActivity(), GDSearchActivity.class);
                // Assigning the GD Number to Intent
                intent.putExtra("GD_No", gdNoComplete);
                intent.putExtra("GD_Status", gdStatusId);

                // Starting GDSearchActivity using intent
                startActivity(intent);
                return false;
            }
        });
    }

    /**
     * Rebuilds groups from a cache query and attaches a new adapter. An empty result shows a toast
     * and leaves an empty list at the 200 px fallback height. It then clears searchPending.
     */
    public void showSearchResults(String searchString) {
        ArrayList<GdStatus> arrayList = database.getGdMasterInfoList(searchString);
        groups.clear();

        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                // Preparing backing data set (one child row per GD)
                List<String> childList = new ArrayList<String>();
                GdStatus gdStatus = arrayList.get(i);
                childList.add(gdStatus.getImporterName() + " | " + gdStatus.getGdStatusId());
                groups.put(gdStatus.getGdNoComplete(), childList);
            }
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "No record found", Toast.LENGTH_LONG).show();
        }

        groupKeys = new ArrayList<String>(groups.keySet());
        adapter = new ExpandableGroupAdapter(getActivity(), groups, groupKeys);

        if (adapter != null) {
            expandableListView.setAdapter(adapter);
            adjustListHeight(expandableListView, -1);
        }
        searchPending = false;
    }

    /**
     * Re-reads the cache without creating an adapter. It refills the same groups and groupKeys
     * objects given to the current adapter and then notifies it, so adapter and groupKeys must
     * already be set. An empty result gives no toast.
     */
    void refreshResults(String searchString) {
        if (!searchPending) {
            ArrayList<GdStatus> arrayList = database.getGdMasterInfoList(searchString);

            groups.clear();
            if (arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    // Preparing backing data set (one child row per GD)
                    List<String> childList = new ArrayList<String>();
                    GdStatus gdStatus = arrayList.get(i);
                    childList.add(gdStatus.getImporterName() + " | " + gdStatus.getGdStatusId());
                    groups.put(gdStatus.getGdNoComplete(), childList);
                }
            }
            groupKeys.clear();
            groupKeys.addAll(groups.keySet());

            adapter.notifyDataSetChanged();
            adjustListHeight(expandableListView, -1);
        }
    }

    /**
     * adapter stays null until the first load or search finishes, so the resume right after
     * creation does nothing. Later resumes, such as returning from GDSearchActivity, re-read the
     * cache.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            if (!searchPending) {
                if (getArguments().getInt("section_number") == 1) {
                    refreshResults("I");
                } else if (getArguments().getInt("section_number") == 2) {
                    refreshResults("E");
                }
            }
        }
    }

    /**
     * Shows a progress dialog in onPreExecute, sends the request in doInBackground off the UI
     * thread, then parses the response and updates the UI in onPostExecute.
     */
    class GdListTask extends AsyncTask<PathBuilder, Void, String> {
        ProgressDialog progressDialog;
        String refreshFlag;

        GdListTask(String refreshFlag) {
            this.refreshFlag = refreshFlag;
        }

        @Override
        protected String doInBackground(PathBuilder... params) {
            return network.sendRequest(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // parseGds catches its own exceptions, so the dialog is dismissed after both a
            // successful parse and a failed one.
            try {
                parseGds(result);
                progressDialog.dismiss();

            } catch (JSONException e) {
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        /**
         * The cache and groups are cleared only after the response parses as a JSON array. A bad
         * response therefore keeps the old list and cache and only stops the spinner. Objects
         * whose GdNo is null are skipped, and a failed insert skips just that row.
         */
        public void parseGds(String result) throws JSONException {
            try {
                JSONArray jArray = new JSONArray(result);
                groups.clear();
                database.clearGdMasterInfo(gdType);
                gdNoInput.setText(null);
                traderNameInput.setText(null);
                for (int i = 0; i < jArray.length(); i++) {
                    //parsing In JSON Array
                    if (!jArray.getJSONObject(i).isNull("GdNo")) {
                        // Preparing backing data set (one child row per GD)
                        List<String> childList = new ArrayList<String>();
                        GdStatus gdStatus = new GdStatus();
                        gdStatus.setGdNoComplete(jArray.getJSONObject(i).getString("GdNo"));
                        gdStatus.setImporterName(jArray.getJSONObject(i).getString("Trader_Name"));
                        gdStatus.setGdStatusId(jArray.getJSONObject(i).getString("Status"));
                        gdStatus.setGdType(gdType);
                        childList.add(gdStatus.getImporterName() + " | " + gdStatus.getGdStatusId());
                        // Preparing HashMap data collection (GD List)
                        groups.put(gdStatus.getGdNoComplete(), childList);
                        try {
                            database.insertGdMasterInfo(gdStatus);
                        } catch (Exception e) {
                        }
                    }
                }
                groupKeys = new ArrayList<String>(groups.keySet());
                adapter = new ExpandableGroupAdapter(getActivity(), groups, groupKeys);
                expandableListView.setAdapter(adapter);
                // With refresh flag "1", the new adapter is also notified right after being
                // attached.
                if (refreshFlag.equalsIgnoreCase("1")) {
                    adapter.notifyDataSetChanged();
                }
                swipeRefresh.setRefreshing(false);
                adjustListHeight(expandableListView, -1);

                // Hides the soft keyboard once the list is loaded.
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        0);

            } catch (Exception e) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

}
