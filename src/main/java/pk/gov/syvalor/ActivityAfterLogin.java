package pk.gov.syvalor;

import app.customs.CustomsDatabase;
import app.customs.PathBuilder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ActivityAfterLogin extends AppCompatActivity {

	static String roleId = "0";
	static String userRole = "0";
	static String userMasterId = "0";
	static String masterNtn = "0";
	static String masterStrn = "0";
	static int menuCounter = 0;
	static String userFullName;
	static String userRoleId = "0";

	TextView inboxCounterView;
	private Handler handler;
	CustomsDatabase eifStore;
	static SharedPreferences eifPrefs;
	static String requestType;
	static boolean isStopped = false;
	static SharedPreferences.Editor eifPrefsEditor = null;

	NetworkActivity networkHelper;

	NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();
	boolean isReceiverRegistered = false;

	List<String> menuGroups;
	HashMap<String, List<String>> subMenusByGroup = new HashMap<String, List<String>>();
	ExpandableGroupAdapter menuAdapter;
	ExpandableListView menuList;

	public class NetworkChangeReceiver extends BroadcastReceiver {

		private boolean wasConnected = false;

		@Override
		public void onReceive(final Context context, final Intent intent) {

			isNetworkConnected(context);

		}

		private boolean isNetworkConnected(final Context context) {
			boolean result = false;
			final ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {

				NetworkInfo[] connectivitymanager = connectivityManager
						.getAllNetworkInfo();
				if (connectivitymanager != null) {
					for (int i = 0; i < connectivitymanager.length; i++) {
						if (connectivitymanager[i].getState() == NetworkInfo.State.CONNECTED) {
							if (!wasConnected) {
								wasConnected = true;
								loadMenu();
							}
							return true;
						}
					}
				}

			}
			wasConnected = false;
			return result;
		}
	}

	int pendingEifCount = 0;

	public void loadMenu() {
		PathBuilder builder = new PathBuilder();
		builder.setHost(getResources().getString(R.string.action_uri)
				+ "AndroidMenus/" + roleId);
		builder.setPath("GET");
		requestType = "getJSon";

		MenuLoadTask task = new MenuLoadTask();
		task.execute(new PathBuilder[]{builder});
		menuList = (ExpandableListView) findViewById(R.id.expandableListView2);

		menuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				Object clickSubText = parent.getExpandableListAdapter().getChild(
						groupPosition, childPosition);

				if (clickSubText.toString().equalsIgnoreCase("Track GD Status")) {
					Intent intent = new Intent(ActivityAfterLogin.this,
							GDTabActivity.class);
					startActivity(intent);
				} else if (clickSubText.toString().equalsIgnoreCase("Tariff")) {
					Intent intent = new Intent(ActivityAfterLogin.this,
							SearchHsCodeActivity.class);
					startActivity(intent);
				} else if (clickSubText.toString().equalsIgnoreCase("Valuation Rulings")) {
					Intent intent = new Intent(ActivityAfterLogin.this,
							TabActivity.class);
					startActivity(intent);
				} else if (clickSubText.toString().equalsIgnoreCase("Container Discharge Status")) {
					Intent containerStatus = new Intent(ActivityAfterLogin.this,
							ActivityContainerDischargeStatus.class);
					startActivity(containerStatus);
				}
				else if (clickSubText.toString().equalsIgnoreCase("View EIF Request")) {
					Intent intent = new Intent(ActivityAfterLogin.this,
							ViewEifActivity.class);
					startActivity(intent);
				} else if (clickSubText.toString().equalsIgnoreCase("Generate PSID")) {
					Intent intent = new Intent(ActivityAfterLogin.this,
							Activity_GdPayment_Search.class);
					startActivity(intent);
				} else if (clickSubText.toString().equalsIgnoreCase("View Generated PSID")) {
					Intent intent = new Intent(ActivityAfterLogin.this,
							ActivityViewPSIDs.class);
					startActivity(intent);
				} else if (clickSubText.toString().equalsIgnoreCase("Add New EIF")) {
					if (eifPrefsEditor != null && eifPrefs.getString("IsEifPref", "0").equalsIgnoreCase("1")) {

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityAfterLogin.this);

						alertDialog.setMessage("You already have Eif request under preparation tap Yes to continue or No to fresh app. Do you want to continue ?");

						alertDialog.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										Intent eifIntent = new Intent(ActivityAfterLogin.this, AddEifActivity.class);
										startActivity(eifIntent);
									}
								});
						alertDialog.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										eifPrefsEditor.clear();
										eifPrefsEditor.commit();
										eifStore.clearRegistrationDetails2();
										dialog.cancel();
										Intent eifIntent = new Intent(ActivityAfterLogin.this, AddEifActivity.class);
										startActivity(eifIntent);
									}
								});
						alertDialog.show();
					} else {
						Intent eifIntent = new Intent(ActivityAfterLogin.this, AddEifActivity.class);
						startActivity(eifIntent);

					}
				}
				return false;
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		networkHelper = new NetworkActivity();

		SharedPreferences pref;
		pref = getSharedPreferences("user_details", 0);
		String strIsUserManualPref = pref.getString("isUMISet","0");

		eifStore = new CustomsDatabase(this);
		handler = new Handler();

		eifPrefs = getSharedPreferences("eif_save", 0);
		eifPrefsEditor = eifPrefs.edit();

		if (LoginActivity.userList != null || strIsUserManualPref.equalsIgnoreCase("1")) {
			roleId = pref.getString("RoleID", "0");
			userRole = pref.getString("UserRole", "");
			userRoleId = pref.getString("UserRoleID", "0");
			userFullName = pref.getString("UserFullName", "");
			userMasterId = pref.getString("UserMasterId", "0");
			masterNtn = pref.getString("Master_NTN", "0");
			masterStrn = pref.getString("Master_STRN", "0");
			setContentView(R.layout.activity_main);

			this.inboxCounterView = (TextView) findViewById(R.id.textView_inboxcounter);
			if (networkHelper.isNetworkAvailable(this)) {
				loadMenu();
			} else {
				Toast.makeText(this, "Network Error",
						Toast.LENGTH_LONG).show();
				IntentFilter filter = new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION);
				registerReceiver(networkReceiver, filter);
				isReceiverRegistered = true;
			}
		} else {
			Intent intent = new Intent(this, NoDataActivity.class);
			startActivity(intent);
			finish();
			// no layout was set, so the views below do not exist
			return;
		}

		ImageView inbox = (ImageView) findViewById(R.id.textview_inbox);
		inbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ActivityAfterLogin.this, TraderMessagesActivity.class);
				startActivity(intent);
			}
		});

		ImageView settings = (ImageView) findViewById(R.id.settings);
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ActivityAfterLogin.this, SettingActivity.class);
				startActivity(intent);
			}
		});

		final Runnable r = new Runnable() {
			public void run() {
				pendingEifCount = eifStore.countUnreadMessages(userRoleId);

				if (pendingEifCount > 0) {
					inboxCounterView.setText(pendingEifCount + "");
					inboxCounterView.setVisibility(View.VISIBLE);
					if (inboxCounterView.getText().toString().length() >= 3) {
						inboxCounterView.setTextSize(9);
					}
				} else {
					inboxCounterView.setVisibility(View.INVISIBLE);
				}
				handler.postDelayed(this, 4000);
			}
		};
		handler.post(r);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean isOptionSelected = true;
		switch (item.getItemId()) {
		case R.id.action_logout:
			Intent intent = new Intent(this, logoutActivity.class);
			startActivity(intent);
			break;

		default:
			isOptionSelected = super.onOptionsItemSelected(item);
			break;
		}

		return isOptionSelected;
	}

	class MenuLoadTask extends AsyncTask {

		ProgressDialog progressDialog;

		protected String fetchMenu(PathBuilder... builders) {
			return networkHelper.sendRequest(builders[0]);
		}

		protected void showMenu(String pathBuilder) {
			super.onPostExecute(pathBuilder);
			
			String jsonString;
			jsonString = pathBuilder;
			parseMenu(jsonString);
			progressDialog.dismiss();
			menuGroups = new ArrayList<String>(subMenusByGroup.keySet());
			menuAdapter = new ExpandableGroupAdapter(ActivityAfterLogin.this,subMenusByGroup, menuGroups);
			menuList.setAdapter(menuAdapter);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchMenu((PathBuilder[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			showMenu((String) o);
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ActivityAfterLogin.this);
			progressDialog.setMessage("Loading....");
			progressDialog.show();

		}

		public void parseMenu(String json) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				String parent;
				for (int i = 0; i < jsonArray.length(); i++) {
					parent = jsonArray.getJSONObject(i).getString("main order");
					List<String> childMenus = new ArrayList<String>();
					String element = jsonArray.getJSONObject(i).getString(
							"main parent");
					for (int j = i; j < jsonArray.length(); j++) {
						if (parent.equalsIgnoreCase(jsonArray.getJSONObject(j)
								.getString("main order"))) {
							childMenus.add(jsonArray.getJSONObject(j).getString(
									"sub menu"));
							i = j;
						}
					}
					if (!subMenusByGroup.containsKey(element))
						subMenusByGroup.put(jsonArray.getJSONObject(i).getString(
								"main menu"), childMenus);

				}

			} catch (Exception e) {
				Intent errorIntent = new Intent(ActivityAfterLogin.this, NoDataActivity.class);
				startActivity(errorIntent);
				finish();

			}
		}

	}
	@Override
	protected void onStart() {
		super.onStart();
		isStopped = false;
	}
	@Override
	protected void onStop() {
		super.onStop();
		isStopped = true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the unread counter reposts itself every four seconds until the screen is gone
		handler.removeCallbacksAndMessages(null);
		if (isReceiverRegistered)
			unregisterReceiver(networkReceiver);
	}
}
