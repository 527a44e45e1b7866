/*
 * Hosts a six-step form for preparing an EIF request, one EifFormFragment per step, in a ViewPager
 * whose swipe gestures are blocked. onCreate decides where the static form and item list come
 * from: a saved record from CustomsDatabase with its dates turned from day-first to month-first, a
 * blank record partly filled from ActivityAfterLogin's stored preferences, or, when isSaved is not
 * "0", whatever they already held. The up button resets the step flags and, after a final save,
 * clears those preferences and the draft item table.
 */
package pk.gov.syvalor;

import app.customs.CustomsDatabase;
import app.customs.DeclarationRecord;
import app.customs.RegistrationDetailsRecord;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddEifActivity extends android.support.v7.app.AppCompatActivity{

	private ViewPager viewPager;
	private TabLayout tabLayout;
	private StepPagerAdapter pagerAdapter;
	CustomsDatabase repository;
	/**
	 * These fields are static, so they live beyond one activity instance; onCreate assigns form
	 * and items only when isSaved is "0".
	 */
	static DeclarationRecord form;
	static List<RegistrationDetailsRecord> items;
	/**
	 * One flag per step, set to true when that step's stored preferences are restored; only the up
	 * button sets them back to false. No branch here sets step6Filled.
	 */
	static Boolean step1Filled = false;
	static Boolean step2Filled = false;
	static Boolean step3Filled = false;
	static Boolean step4Filled = false;
	static Boolean step5Filled = false;
	static Boolean step6Filled = false;
	/**
	 * Becomes true once a stored record has been loaded; nothing in this class sets it back.
	 */
	static Boolean loadedSaved = false;
	/**
	 * Holds the last isSaved extra; being static, it keeps its earlier value when the intent has
	 * no extras.
	 */
	static String savedFlag = "0";
	/**
	 * True when preferences flagged with IsEifPref "1" were applied to a new form, false when a
	 * new form was started without them.
	 */
	static Boolean prefilled = false;


	// Converts a dd/MM/yyyy date into MM/dd/yyyy
	public String convertDateFormat(String dtStart) throws ParseException {
		// Parses day-first and formats month-first, so day 05 of month 03 comes out as 03/05 with
		// the year unchanged. Non-lenient parsing throws ParseException for impossible values such
		// as day 31 of month 04 or month 13. Text after a valid date, such as a time, is ignored
		// by parse(String).
		DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		format.setLenient(false);
		DateFormat format2 = new SimpleDateFormat("MM/dd/yyyy");
		format2.setLenient(false);
		Date date = format.parse(dtStart);
		String dateFinal = format2.format(date);
		return dateFinal;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eif_tabs);
		repository = new CustomsDatabase(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("EIF Request Preparation");

		tabLayout = (TabLayout) findViewById(R.id.eiftabs);

		pagerAdapter = new StepPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.eifviewpager);
		viewPager.setAdapter(pagerAdapter);
		try {
			Bundle b = getIntent().getExtras();
			String isView = "0", formRId = "0";

			if (b != null) {
				isView = b.getString("isView") != null ? b.getString("isView") : "0";
				formRId = b.getString("formRId") != null ? b.getString("formRId") : "0";


				savedFlag = b.getString("isSaved") != null ? b.getString("isSaved") : "0";
			}
			// Only isSaved "0", or no isSaved extra, rebuilds form and items; any other value
			// leaves them as an earlier run left them, or null if none ran.
			if (savedFlag.equalsIgnoreCase("0")) {
				// A stored record is opened only for isView "1" with a formRId other than "0"; any
				// other case starts a new record.
				if (isView.equalsIgnoreCase("1") && !formRId.equalsIgnoreCase("0")) {
					form = repository.getRegistration(formRId);
					items = repository.getRegistrationDetails(formRId);
					form.setEditMode("1");
					try {
						// Expiry and entry dates are always converted. The other dates, port and
						// status may hold the text "null", which becomes "" ("0" for status). A
						// ParseException stops the remaining steps: if the expiry date fails,
						// nothing after it is converted or replaced, yet loadedSaved still becomes
						// true.
						form.setExpiryDate(convertDateFormat(form.getExpiryDate()));
						if(!form.getIntendedPaymentDate().equalsIgnoreCase("null")) {
							form.setIntendedPaymentDate(convertDateFormat(form.getIntendedPaymentDate()));
						}else{
							form.setIntendedPaymentDate("");
						}
						if(!form.getTransportDocDate().equalsIgnoreCase("null")) {
							form.setTransportDocDate(convertDateFormat(form.getTransportDocDate()));
						}else{
							form.setTransportDocDate("");
						}
						if(!form.getFinalShipmentDate().equalsIgnoreCase("null")) {
							form.setFinalShipmentDate(convertDateFormat(form.getFinalShipmentDate()));
						}else{
							form.setFinalShipmentDate("");
						}
						form.setEntryDate(convertDateFormat(form.getEntryDate()));
						if(form.getStatus().equalsIgnoreCase("null")) {
							form.setStatus("0");
						}
						if(form.getPortOfShipment().equalsIgnoreCase("null")) {
							form.setPortOfShipment("");
						}
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					loadedSaved = true;
				} else {

					form = new DeclarationRecord();
					items = new ArrayList<>();
					form.setEditMode("0");
					// Restoring needs the preference editor to exist and IsEifPref to be "1". Each
					// StepN key equal to "1" then copies that step's stored fields into the new
					// form and sets its flag. Missing names and texts come back as null, missing
					// ids and amounts as "0", and missing dates as "".
					if(ActivityAfterLogin.eifPrefsEditor!=null && form.getEditMode().equalsIgnoreCase("0")
							&& ActivityAfterLogin.eifPrefs.getString("IsEifPref","0").equalsIgnoreCase("1")) {
						prefilled = true;
						if (ActivityAfterLogin.eifPrefs.getString("Step1", "0").equalsIgnoreCase("1")) {
							// Restoring step 1 also writes isClear "0" back to the preferences
							// with a synchronous commit.
							ActivityAfterLogin.eifPrefsEditor.putString("isClear","0");
							ActivityAfterLogin.eifPrefsEditor.commit();
							form.setImporterName(ActivityAfterLogin.eifPrefs.getString("Importer_Name", null));
							form.setImporterAddress(ActivityAfterLogin.eifPrefs.getString("Importer_Address", null));
							form.setImporterNtn(ActivityAfterLogin.eifPrefs.getString("Importer_NTN", null));
							form.setImporterStrn(ActivityAfterLogin.eifPrefs.getString("Importer_STRN", null));
							form.setForeignRemittanceNotInvolved(ActivityAfterLogin.eifPrefs.getString("ForiegnRemittance_Not_Involved", "false"));
							form.setPaymentModeId(ActivityAfterLogin.eifPrefs.getString("Mode_Of_Import_Payment_ID", "0"));
							form.setForeignRemittanceNotInvolvedId(ActivityAfterLogin.eifPrefs.getString("ForiegnRemittance_Not_Involved_ID", "0"));
							form.setAdvancePayment(ActivityAfterLogin.eifPrefs.getString("Advance_Payment", "0"));
							form.setDocAgainstAcceptance(ActivityAfterLogin.eifPrefs.getString("Document_Against_Acceptance", "0"));
							form.setDocAgainstPayment(ActivityAfterLogin.eifPrefs.getString("Document_Against_Payment", "0"));
							form.setSight(ActivityAfterLogin.eifPrefs.getString("Sight", "0"));
							form.setUsance(ActivityAfterLogin.eifPrefs.getString("Usance", "0"));
							form.setDays(ActivityAfterLogin.eifPrefs.getString("Days", "0"));
							step1Filled = true;

						}
						if (ActivityAfterLogin.eifPrefs.getString("Step2", "0").equalsIgnoreCase("1")) {
							form.setBeneficiaryName(ActivityAfterLogin.eifPrefs.getString("Beneficiary_Name", null));
							form.setBeneficiaryAddress(ActivityAfterLogin.eifPrefs.getString("Beneficiary_Address", null));
							form.setBeneficiaryCountryId(ActivityAfterLogin.eifPrefs.getString("Beneficiary_Country_ID", "0"));
							form.setBeneficiaryIban(ActivityAfterLogin.eifPrefs.getString("Beneficiary_IBAN", null));
							form.setExporterName(ActivityAfterLogin.eifPrefs.getString("Exporter_Name", null));
							form.setExporterAddress(ActivityAfterLogin.eifPrefs.getString("Exporter_Address", null));
							form.setExporterCountryId(ActivityAfterLogin.eifPrefs.getString("Exporter_Country_ID", "0"));
							form.setShipmentCountryId(ActivityAfterLogin.eifPrefs.getString("Shipment_Country_ID", "0"));
							form.setPortOfShipment(ActivityAfterLogin.eifPrefs.getString("Port_Of_Shipment", null));
							step2Filled = true;

						}
						if (ActivityAfterLogin.eifPrefs.getString("Step3", "0").equalsIgnoreCase("1")) {
							form.setDeliveryTermId(ActivityAfterLogin.eifPrefs.getString("Delivery_Term_ID", "0"));
							form.setTotalInvoiceValue(ActivityAfterLogin.eifPrefs.getString("Total_Invoice_Value", "0"));
							form.setBalanceInvoiceValue(ActivityAfterLogin.eifPrefs.getString("Balance_Invoice_Value", "0"));
							form.setInvoiceCurrency(ActivityAfterLogin.eifPrefs.getString("Invoice_Currency", "0"));
							form.setExchangeRate(ActivityAfterLogin.eifPrefs.getString("Exchange_Rate", "0"));
							form.setLcNumber(ActivityAfterLogin.eifPrefs.getString("LC_No", null));
							form.setExpiryDate(ActivityAfterLogin.eifPrefs.getString("date1", ""));
							form.setTransportDocDate(ActivityAfterLogin.eifPrefs.getString("date3", ""));
							form.setIntendedPaymentDate(ActivityAfterLogin.eifPrefs.getString("date2", ""));
							form.setFinalShipmentDate(ActivityAfterLogin.eifPrefs.getString("date4", ""));
							step3Filled = true;
						}
						if (ActivityAfterLogin.eifPrefs.getString("Step4", "0").equalsIgnoreCase("1")) {
							form.setBankId(ActivityAfterLogin.eifPrefs.getString("Bank_ID", "0"));
							form.setBranchId(ActivityAfterLogin.eifPrefs.getString("Branch_ID", "0"));
							form.setBankCityId(ActivityAfterLogin.eifPrefs.getString("Bank_City_ID", "0"));
							form.setImporterIban(ActivityAfterLogin.eifPrefs.getString("IBAN", null));
							form.setTraderRemarks(ActivityAfterLogin.eifPrefs.getString("Trader_Remarks", null));
							step4Filled = true;
						}
						if (ActivityAfterLogin.eifPrefs.getString("Step5", "0").equalsIgnoreCase("1")) {
							// Step 5 rows are read with getRegistrationDetails2("0"), replacing
							// the empty list made above.
							items = repository.getRegistrationDetails2("0");
							step5Filled = true;
							Log.i("step 5", step5Filled + " " + items.size());
						}
					} else {
						prefilled = false;
					}
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}


		// Six tabs are added by hand; setupWithViewPager later replaces them with tabs built from
		// the adapter's page titles, which carry the same labels.
		TabLayout.Tab tab1 =  tabLayout.newTab();
		TabLayout.Tab tab2 =  tabLayout.newTab();
		TabLayout.Tab tab3 =  tabLayout.newTab();
		TabLayout.Tab tab4 =  tabLayout.newTab();
		TabLayout.Tab tab5 =  tabLayout.newTab();
		TabLayout.Tab tab6 =  tabLayout.newTab();
		tab1.setText("Step 1");
		tab2.setText("Step 2");
		tab3.setText("Step 3");
		tab4.setText("Step 4");
		tab5.setText("Step 5");
		tab6.setText("Step 6");
		tabLayout.addTab(tab1, 0);
		tabLayout.addTab(tab2, 1);
		tabLayout.addTab(tab3, 2);
		tabLayout.addTab(tab4, 3);
		tabLayout.addTab(tab5, 4);
		tabLayout.addTab(tab6, 5);

		tabLayout.setTabTextColors(android.support.v4.content.ContextCompat.getColorStateList(this, R.color.white));
		tabLayout.setSelectedTabIndicatorColor(android.support.v4.content.ContextCompat.getColor(this, R.color.blue));
		tabLayout.setSelectedTabIndicatorHeight(10);

		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		viewPager.getAdapter();

		// The posted runnable runs after onCreate returns, from the UI thread's message queue, and
		// links tab selection to the pager's current page.
		tabLayout.post(new Runnable() {

			@Override
			public void run() {

				tabLayout.setupWithViewPager(viewPager);
			}
		});
		// Swiping between steps is disabled
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {


		getMenuInflater().inflate(R.menu.menu_network, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Up resets the six step flags before leaving. Preferences and draft rows are wiped only
		// when IsEifPref and FinalSave are both "1"; otherwise they stay for the next prefill.
		// form, items, loadedSaved, prefilled and savedFlag are not reset here.
		boolean isOptionSelected = true;
		int id = item.getItemId();
		switch (id){
			case android.R.id.home:
				step1Filled= false;
				step2Filled= false;
				step3Filled= false;
				step4Filled= false;
				step5Filled= false;
				step6Filled= false;
				if(ActivityAfterLogin.eifPrefsEditor!=null && ActivityAfterLogin.eifPrefs.getString("IsEifPref","0").equalsIgnoreCase("1") && ActivityAfterLogin.eifPrefs.getString("FinalSave","0").equalsIgnoreCase("1")) {
					ActivityAfterLogin.eifPrefsEditor.clear();
					ActivityAfterLogin.eifPrefsEditor.commit();
					repository.clearRegistrationDetails2();
				}
				onBackPressed();
				break;
			default:
				isOptionSelected = super.onOptionsItemSelected(item);

		}

		return isOptionSelected;
	}

	/**
	 * Position 0 creates EifFormFragment.newInstance(1) and position 5 creates newInstance(6), so
	 * each step number is the page index plus one.
	 */
	public class StepPagerAdapter extends FragmentPagerAdapter {

		public StepPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return EifFormFragment.newInstance(position + 1);
		}

		@Override
		public int getCount() {
			// Show 6 total pages.
			return 6;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Positions outside 0 to 5 return null; getCount keeps requests within those six.
			String title = null;
			switch (position){
				case 0: title  = "Step 1"; break;
				case 1: title  = "Step 2"; break;
				case 2: title  = "Step 3"; break;
				case 3: title  = "Step 4"; break;
				case 4: title  = "Step 5"; break;
				case 5: title  = "Step 6"; break;
			}
			return title;
		}
	}
}
