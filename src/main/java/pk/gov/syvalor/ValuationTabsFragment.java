/*
 * Drives one tab of a customs valuation search screen, with the tab's section number (1 or 2)
 * choosing which server columns and JSON fields are used. When the view is created, SearchLoadTask
 * fetches suggestion lists that fill four auto-complete inputs. Pressing Search copies the inputs
 * into fields, buildFilter turns them into a condition string, and showPopup builds a full-screen
 * popup. ValuationSearchTask then fetches the matching rows, fills the popup's list through
 * ValuationAdapter and shows it. showPopup must set the popup fields before the search task
 * finishes, and onConfigurationChanged resizes the popup when the screen rotates.
 */
package pk.gov.syvalor;

import app.customs.HsCodeDetail;
import app.customs.PathBuilder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValuationTabsFragment extends Fragment {
	NetworkActivity networkHelper;
	AutoCompleteTextView hsCodeInput, originInput, currencyInput,
			hsExtensionInput;
	/**
	 * Search values copied from the inputs on each Search press; buildFilter reads these rather
	 * than the views, so they hold the last searched values, not the live text.
	 */
	protected String description = "", hsCode = "", hsExtension = "",
			currency = "", country = "", specification = "";
	static String lastRequestTag = "";
	/**
	 * Recreated as empty lists each time suggestions arrive, then filled from the response tables.
	 */
	List<String> hsCodes, countryNames, currencyNames, hsExtensions;
	/**
	 * Set from the configuration in onCreateView and updated by onConfigurationChanged; the scroll
	 * touch listener and showPopup read it.
	 */
	int orientation;
	ScrollView scrollView;
	Display display;
	Point screenSize;
	private PopupWindow popupWindow;
	/**
	 * Popup size captured when showPopup builds it, the screen size minus 10 px each way;
	 * onConfigurationChanged swaps or restores these values on rotation.
	 */
	int popupHeight, popupWidth;
	ListView popupList;
	View anchorView = null, popupView;
	/**
	 * 1 when the popup was built in landscape, 0 in portrait; onConfigurationChanged never changes
	 * it, so it keeps the orientation the popup was built in.
	 */
	int popupOrientation = 0;

	// Builds the search condition sent to the server; each LIKE value is
	// wrapped in "itsamps" / "itsampe"
	private String buildFilter() {
		// For example, section 1 with description "rice" and country " China " gives
		// "vrmi.Valuation_Rulings_Discription LIKE itsampsriceitsampe AND rc.Country_Name LIKE
		// itsampsChinaitsampe".
		String filter = "";
		if (!description.isEmpty()) {
			// Section 2 uses vrmia columns; every other section uses vrmi columns.
			if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
				filter = "vrmia.Item_Description LIKE itsamps" + description
						+ "itsampe";
			} else {
				filter = "vrmi.Valuation_Rulings_Discription LIKE itsamps"
						+ description + "itsampe";
			}
		}
		// Country and currency are trimmed and the other inputs are not, so a trailing space on a
		// description becomes part of its match value.
		if (!country.isEmpty()) {
			// Each clause checks whether filter is still empty to decide whether it needs the AND
			// joiner, so the first non-empty input never starts with AND.
			if (filter.isEmpty()) {
				filter = filter + "rc.Country_Name LIKE itsamps"
						+ country.trim() + "itsampe";
			} else {
				filter = filter + " AND rc.Country_Name LIKE itsamps"
						+ country.trim() + "itsampe";
			}
		}
		if (!hsCode.isEmpty()) {
			if (filter.isEmpty()) {
				if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
					filter = filter + "vrmia.HSCODE LIKE itsamps" + hsCode
							+ "itsampe";
				} else {
					filter = filter + "vrmi.HSCODE LIKE itsamps" + hsCode
							+ "itsampe";
				}
			} else if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
				filter = filter + " AND vrmia.HSCODE LIKE itsamps" + hsCode
						+ "itsampe";
			} else {
				filter = filter + " AND vrmi.HSCODE LIKE itsamps" + hsCode
						+ "itsampe";
			}
		}
		if (!hsExtension.isEmpty()) {
			if (filter.isEmpty()) {
				if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
					filter = filter + "vrmia.HS_Extension LIKE itsamps"
							+ hsExtension + "itsampe";
				} else {
					filter = filter + "vrmi.HS_Extension LIKE itsamps"
							+ hsExtension + "itsampe";
				}
			} else if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
				filter = filter + " AND vrmia.HS_Extension LIKE itsamps"
						+ hsExtension + "itsampe";
			} else {
				filter = filter + " AND vrmi.HS_Extension LIKE itsamps"
						+ hsExtension + "itsampe";
			}
		}
		if (!currency.isEmpty()) {
			if (filter.isEmpty()) {
				filter = filter + "rc.Currency_Name LIKE itsamps"
						+ currency.trim() + "itsampe";
			} else {
				filter = filter + " AND rc.Currency_Name LIKE itsamps"
						+ currency.trim() + "itsampe";
			}
		}
		// Specification is only added in section 2; in other sections it is dropped even when
		// filled.
		if (!specification.isEmpty()) {
			if (filter.isEmpty()) {
				if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
					filter = filter + "vrmia.Item_Specification LIKE itsamps"
							+ specification + "itsampe";
				}
			} else if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
				filter = filter + " AND vrmia.Item_Specification LIKE itsamps"
						+ specification + "itsampe";
			}
		}
		// Empty when every input is empty, which the Search handler treats as no search at all.
		return filter;
	}

	/**
	 * Runs the ruling search off the main thread and fills the popup from the reply, which is a
	 * JSON array.
	 */
	class ValuationSearchTask extends
			AsyncTask<PathBuilder, Void, String> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading....");

			progressDialog.show();

		}

		@Override
		protected String doInBackground(PathBuilder... params) {
			return fetchResponse(params);
		}

		/**
		 * Only the first PathBuilder is read; this fragment always passes exactly one.
		 */
		protected String fetchResponse(PathBuilder[] params) {
			PathBuilder path = params[0];
			String response = networkHelper.sendRequest(path);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
		}

		/**
		 * Dismisses the progress dialog before parsing, so it closes even when parsing fails.
		 */
		protected void handleResponse(String output) {
			super.onPostExecute(output);
			progressDialog.dismiss();
			parseResults(output);
		}

		private void parseResults(String output) {
			try {
				// The reply must be a JSON array; anything else throws and falls to the catch,
				// which reports No Result Found.
				JSONArray jsonArray = new JSONArray(output);
				List<HsCodeDetail> details = null;
				// Section 1 reads ruling fields and stores Unit_Price as the unit value; section 2
				// reads item fields, stores Tariff_Rate there instead and adds the specification.
				if (getArguments().getInt(
						ARG_SECTION_NUMBER) == 1) {
					details = new ArrayList<HsCodeDetail>();
					// getString throws on any missing key, so one incomplete row turns the whole
					// search into No Result Found.
					for (int i = 0; i < jsonArray.length(); i++) {
						HsCodeDetail detail = new HsCodeDetail();
						detail.setSerial(jsonArray.getJSONObject(i).getString(
								"Serial"));
						detail.setOrigin(jsonArray.getJSONObject(i).getString(
								"Country_Name"));
						detail.setCurrency(jsonArray.getJSONObject(i)
								.getString("Currency_Name"));
						detail.setDescription(jsonArray.getJSONObject(i)
								.getString("Valuation_Rulings_Discription"));
						detail.setExtension(jsonArray.getJSONObject(i)
								.getString("HS_Extension"));
						detail.setHsCode(jsonArray.getJSONObject(i).getString(
								"HSCODE"));
						detail.setUnitValue(jsonArray.getJSONObject(i).getString(
								"Unit_Price"));
						detail.setRulingNumber(jsonArray.getJSONObject(i).getString(
								"Valuation_Rulings_Number"));

						details.add(detail);

					}
				} else if (getArguments().getInt(
						ARG_SECTION_NUMBER) == 2) {
					details = new ArrayList<HsCodeDetail>();
					for (int i = 0; i < jsonArray.length(); i++) {
						HsCodeDetail detail = new HsCodeDetail();
						detail.setSerial(jsonArray.getJSONObject(i).getString(
								"Serial"));
						detail.setOrigin(jsonArray.getJSONObject(i).getString(
								"Country_Name"));
						detail.setCurrency(jsonArray.getJSONObject(i)
								.getString("Currency_Name"));
						detail.setDescription(jsonArray.getJSONObject(i)
								.getString("Item_Description"));
						detail.setExtension(jsonArray.getJSONObject(i)
								.getString("HS_Extension"));
						detail.setHsCode(jsonArray.getJSONObject(i).getString(
								"HSCODE"));
						detail.setUnitValue(jsonArray.getJSONObject(i).getString(
								"Tariff_Rate"));
						detail.setSpecification(jsonArray.getJSONObject(i)
								.getString("Item_Specification"));
						details.add(detail);

					}
				}
				// popupList and popupWindow come from showPopup, which the Search handler calls
				// before starting this task.
				ValuationAdapter<HsCodeDetail> adapter = new ValuationAdapter<HsCodeDetail>(
						getActivity(),
						R.layout.valuation_display_list,
						android.R.id.text1, details);
				popupList.setAdapter(adapter);
				// Shown centred, offset 100 px downward from the centre.
				popupWindow.showAtLocation(popupView, Gravity.CENTER, 0,
						100);
			} catch (Exception e) {

				// The popup only shows after a successful parse, so this closes it only if it is
				// still open from an earlier search.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				Toast.makeText(getActivity().getApplicationContext(),"No Result Found", Toast.LENGTH_LONG).show();

			}

		}

	}

	/**
	 * Loads the suggestion tables for the auto-complete inputs once, when the view is created.
	 */
	class SearchLoadTask extends AsyncTask<PathBuilder, Void, String> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading....");

			progressDialog.show();

		}

		@Override
		protected String doInBackground(PathBuilder... params) {
			return fetchResponse(params);
		}

		protected String fetchResponse(PathBuilder[] params) {
			PathBuilder path = params[0];
			String response = networkHelper.sendRequest(path);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			populateSuggestions(result);

		}

		protected void populateSuggestions(String output) {
			super.onPostExecute(output);
			// The lists are recreated before parsing, so a failed parse leaves them empty rather
			// than holding an earlier load.
			hsCodes = new ArrayList<String>();
			countryNames = new ArrayList<String>();
			currencyNames = new ArrayList<String>();
			hsExtensions = new ArrayList<String>();

			progressDialog.dismiss();

			try {
				// Expects an object holding Table to Table3; all four are read before any is used,
				// so if one is missing the JSONException skips every adapter.
				JSONObject object = new JSONObject(output);
				if (object.length() > 0) {
					JSONArray tableA = object.getJSONArray("Table");
					JSONArray tableB = object.getJSONArray("Table1");
					JSONArray tableC = object.getJSONArray("Table2");
					JSONArray tableD = object.getJSONArray("Table3");

					// Table feeds HS codes, Table1 countries, Table2 currencies and Table3 HS
					// extensions; an empty table leaves that input without an adapter.
					if (tableA.length() > 0) {
						for (int i = 0; i < tableA.length(); i++) {
							JSONObject jsonObject = tableA.getJSONObject(i);
							// get(...).toString() accepts numeric values as well as strings, and
							// every value is trimmed before use.
							String hscode = jsonObject.get("HS_Code")
									.toString();
							hsCodes.add(hscode.trim());
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								getContext(),
								android.R.layout.simple_dropdown_item_1line,
								hsCodes);

						hsCodeInput.setAdapter(adapter);

					}

					if (tableB.length() > 0) {
						for (int i = 0; i < tableB.length(); i++) {
							JSONObject jsonObject = tableB.getJSONObject(i);
							String country = jsonObject.get("Country_Name")
									.toString();
							countryNames.add(country.trim());
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								getContext(),
								android.R.layout.simple_dropdown_item_1line,
								countryNames);

						originInput.setAdapter(adapter);
					}

					if (tableC.length() > 0) {
						for (int i = 0; i < tableC.length(); i++) {
							JSONObject jsonObject = tableC.getJSONObject(i);
							String currency = jsonObject.get("Currency_Name")
									.toString();

							currencyNames.add(currency.trim());
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								getContext(),
								android.R.layout.simple_dropdown_item_1line,
								currencyNames);

						currencyInput.setAdapter(adapter);
					}

					if (tableD.length() > 0) {
						for (int i = 0; i < tableD.length(); i++) {
							JSONObject jsonObject = tableD.getJSONObject(i);

							String hsExtension = jsonObject.get("HS_Extension")
									.toString();
							hsExtensions.add(hsExtension.trim());
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								getContext(),
								android.R.layout.simple_dropdown_item_1line,
								hsExtensions);

						hsExtensionInput.setAdapter(adapter);
					}

				}

			}

			catch (JSONException e) {

			}
		}

	}

	/**
	 * The fragment must be created here, since almost every method reads the section number from
	 * the arguments Bundle, and getArguments() returns null when none were set.
	 */
	public static ValuationTabsFragment newInstance(
			int sectionNumber) {
		ValuationTabsFragment fragment = new ValuationTabsFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public ValuationTabsFragment() {
	}

	private static final String ARG_SECTION_NUMBER = "section_number";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Suggestion loading starts here, so each new view triggers a fresh request when the
		// network is available.
		View rootView = inflater.inflate(R.layout.activity_valuation_tabs,
				container, false);
		networkHelper = new NetworkActivity();
		hsCodeInput = (AutoCompleteTextView) rootView
				.findViewById(R.id.editText_hscode_tabs);
		originInput = (AutoCompleteTextView) rootView
				.findViewById(R.id.editText_Origin_tabs);
		currencyInput = (AutoCompleteTextView) rootView
				.findViewById(R.id.editText_Curreny_tabs);
		hsExtensionInput = (AutoCompleteTextView) rootView
				.findViewById(R.id.editText_hsextention_tabs);

		orientation = getResources().getConfiguration().orientation;
		display = getActivity().getWindowManager().getDefaultDisplay();
		screenSize = new Point();
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView1);

		// Returning true in portrait consumes touches so the scroll view does not scroll; in
		// landscape it returns false and scrolling works.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return orientation == Configuration.ORIENTATION_PORTRAIT;

			}
		});
		if (networkHelper.isNetworkAvailable(getActivity())) {
			PathBuilder path = new PathBuilder();

			// The suggestion endpoint is the action_uri resource, then AndroidSearches/, then the
			// section number.
			path.setHost(getResources().getString(R.string.action_uri)
					+ "AndroidSearches/" + getArguments().getInt(ARG_SECTION_NUMBER));
			path.setPath("GET");
			lastRequestTag = "searchMain";
			new SearchLoadTask().execute(path);
		} else {
			Toast.makeText(getActivity().getApplicationContext(),
					"Network Error", Toast.LENGTH_LONG).show();
		}
		Button btnSearch = (Button) rootView
				.findViewById(R.id.button_search_tabs);
		Button btnClear = (Button) rootView.findViewById(R.id.tabs_search_clear);
		final EditText descriptionInput = (EditText) rootView
				.findViewById(R.id.editText_Description_tabs);
		final EditText specificationInput = (EditText) rootView
				.findViewById(R.id.editText_specification_tabs);
		// The specification input is only made visible in section 2, which matches buildFilter
		// using it only there.
		if(getArguments().getInt(ARG_SECTION_NUMBER)==2){specificationInput.setVisibility(View.VISIBLE);
		// Sets the margins in pixels scaled by the screen density
		if(specificationInput.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) specificationInput.getLayoutParams();
			float scale = getActivity().getApplicationContext().getResources().getDisplayMetrics().density;
			// With density 2.0, the margins become 40 px on the sides and 44 px at the top and
			// bottom.
			int pixels=(int) (20 * scale);
			int topPixels=(int) (22 * scale);
			mlp.setMargins(pixels, topPixels, pixels, topPixels);

			specificationInput.requestLayout();
		}
		}
		btnClear.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				// Clears only the views; the fields buildFilter reads keep their values until the
				// next Search.
				descriptionInput.setText(null);					
				specificationInput.setText(null);
				
				hsCodeInput.setText(null);
				originInput.setText(null);
				currencyInput.setText(null);
				hsExtensionInput.setText(null);
			}
			
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Inputs are copied into fields first because buildFilter reads the fields rather
				// than the views.
				hsCode = hsCodeInput.getText().toString();
				hsExtension = hsExtensionInput.getText().toString();
				description = descriptionInput.getText().toString();
				currency = currencyInput.getText().toString();
				country = originInput.getText().toString();
				specification = specificationInput.getText().toString();
				String filter = buildFilter();
				if (networkHelper.isNetworkAvailable(getActivity())) {
					// An empty filter does nothing: no request, no popup and no message.
					if (!filter.isEmpty()) {
						// showPopup must run before the task starts, since parseResults uses the
						// popupList and popupWindow it creates.
						showPopup(view);
						anchorView = view;

						PathBuilder path = new PathBuilder();

						// The section number, the literal ~@$ and the encoded filter form one path
						// segment. Uri.encode already turns spaces into %20, so replaceAll only
						// affects spaces in the action_uri string.
						path.setHost((getResources().getString(
								R.string.action_uri)
								+ "AndroidValuationRulings/"
								+ getArguments().getInt(ARG_SECTION_NUMBER) + "~@$"
								+ Uri.encode(filter) + "/").replaceAll(" ", "%20"));
						path.setPath("GET");
						new ValuationSearchTask().execute(path);
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hide the soft keyboard
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
								.getWindowToken(), 0);
					}
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"Network Error", Toast.LENGTH_LONG).show();

				}
			}
		});
		return rootView;
	}

	/**
	 * Builds the popup but does not show it; parseResults shows it once rows arrive. Each call
	 * inflates a new view and window and replaces the shared fields.
	 */
	public void showPopup(View anchorView) {

		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(
				R.layout.activity_valuation_popup, null, false);

		popupList = (ListView) popupView.findViewById(R.id.commentsListView);
		if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
			TextView textView = (TextView) popupView
					.findViewById(R.id.headerpopup);
			textView.setText("Valuation Guide");
		}
		display.getSize(screenSize);
		int width = screenSize.x;
		int height = screenSize.y;
		// Sized 10 px smaller than the display in both directions, so a 1080x1920 display gives
		// 1070x1910; the final true makes the popup focusable.
		popupWindow = new PopupWindow(popupView, width - 10, height - 10, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popup_bg));

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);

		// Both branches record the same size and differ only in popupOrientation, which
		// onConfigurationChanged uses to decide whether to swap.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			popupOrientation = 1;
			popupHeight = popupWindow.getHeight();
			popupWidth = popupWindow.getWidth();
		} else {
			popupOrientation = 0;
			popupHeight = popupWindow.getHeight();
			popupWidth = popupWindow.getWidth();
		}

	}

	/**
	 * update(x, y, width, height) is used at position 0,0. A popup built in portrait (0) has its
	 * sides swapped in landscape and restored in portrait. One built in landscape (1) keeps its
	 * size in landscape and is swapped in portrait. For example, a 1070x1910 portrait popup
	 * becomes 1910x1070 when turned to landscape. Nothing happens before the first search, while
	 * popupWindow is null.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {

		// Checks the orientation of the screen
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			orientation = Configuration.ORIENTATION_LANDSCAPE;
			if (popupOrientation == 0 && popupWindow != null) {
				popupWindow.update(0, 0, popupHeight, popupWidth);
				popupOrientation = 0;
			} else if (popupOrientation == 1 && popupWindow != null) {
				popupWindow.update(0, 0, popupWidth, popupHeight);
				popupOrientation = 1;
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = Configuration.ORIENTATION_PORTRAIT;
			if (popupOrientation == 0 && popupWindow != null) {
				popupWindow.update(0, 0, popupWidth, popupHeight);
				popupOrientation = 0;
			} else if (popupOrientation == 1 && popupWindow != null) {
				popupWindow.update(0, 0, popupHeight, popupWidth);
				popupOrientation = 1;
			}

		}

	}

	/**
	 * Row adapter for the popup list; ValuationBean is a type parameter here, not a class.
	 */
	class ValuationAdapter<ValuationBean> extends ArrayAdapter<ValuationBean> {
		int textViewResId;
		private final LayoutInflater inflater;
		List<ValuationBean> items;
		Context context;

		public ValuationAdapter(Context ctx, int layoutId, int textViewResId,
				List<ValuationBean> objects) {
			super(ctx, layoutId, objects); // tricky part: remember the object
											// list
			items = objects;
			context = ctx;
			this.textViewResId = textViewResId;
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every position, and convertView is not used.
			View vi = inflater
					.inflate(R.layout.valuation_display_list, parent, false);
			TextView text = (TextView) vi.findViewById(textViewResId);
			// set background color
			text.setBackgroundColor((position % 2 == 0) ? Color.WHITE
					: Color.parseColor("#D3D3D3"));
			Object item = getItem(position);
			// Items that are not text are shown through their toString().
			if (item instanceof CharSequence)
				text.setText((CharSequence) item);
			else
				text.setText(item.toString());
			return vi;
		}
	}
}
