package pk.gov.syvalor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.j;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import app.customs.CustomsDatabase;
import app.customs.PathBuilder;
import app.customs.RegistrationDetailsRecord;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form screen for goods items. Network work runs in AsyncTask subclasses that share
 * networkActivity, dataStore and the static AddEifActivity form state.
 */
public class EifFormFragment extends j {

    Spinner bankSpinner;
    NetworkActivity networkActivity;
    Button submitButton;
    CustomsDatabase dataStore;

    // Serializes the goods items of the current form into a JSON array string.
    public String buildGoodsJson(String regId, String assignmentId) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (RegistrationDetailsRecord r : AddEifActivity.items) {
                // Double quotes are removed so the id is sent as a bare value; an id that is empty
                // after this is sent as "0".
                regId = regId.replaceAll("\"", "");
                JSONObject innerObj = new JSONObject();
                innerObj.put("FormI_Registration_ID", (!(regId.isEmpty())) ? (regId.trim()) : "0");
                // org.json drops a key whose value is put as null, so a missing HS code,
                // description, quantity or unit leaves that key out of the item; other fields fall
                // back to "0".
                innerObj.put("HS_Code", (r.getHsCode() != null) ? r.getHsCode().trim() : null);
                innerObj.put("Declared_Description", (r.getDeclaredDescription() != null) ? r.getDeclaredDescription().trim() : null);
                innerObj.put("Origin_Country_ID", (r.getOriginCountryId() != null) ? r.getOriginCountryId() : "0");
                innerObj.put("Origin", (r.getOrigin() != null) ? r.getOrigin() : "0");
                innerObj.put("Quantity", (r.getQuantity() != null) ? r.getQuantity() : null);
                innerObj.put("Quantity_Unit_Code", (r.getQuantityUnitCode() != null) ? r.getQuantityUnitCode().trim() : null);
                innerObj.put("Invoice_Currency", (r.getInvoiceCurrency() != null) ? r.getInvoiceCurrency() : "0");
                innerObj.put("Invoice_Value", (r.getInvoiceValue() != null) ? r.getInvoiceValue() : "0");
                innerObj.put("Is_Active", (r.getIsActive() != null) ? r.getIsActive() : "0");
                innerObj.put("Entry_By", (r.getCustomsNote() != null) ? r.getCustomsNote() : null);
                innerObj.put("Entry_Date", (r.getCustomsCode() != null) ? r.getCustomsCode() : null);
                // The same assignment id goes into every item, e.g. "1" from the save path and "3"
                // or "1" from the goods path.
                innerObj.put("Assignment_ID", (!assignmentId.isEmpty()) ? (assignmentId.trim()) : "0");
                innerObj.put("Sample_Exemption_ID", (r.getSampleExId() != null) ? r.getSampleExId() : "0");
                innerObj.put("Sample_Exemption", (r.getSampleExValue() != null) ? r.getSampleExValue().trim() : null);
                array.put(innerObj);
            }
            obj.put("array", array);

            // Reading the array back gives the same content that was put, so the result is only
            // the array text, e.g. [{"HS_Code":"..."},{...}].
            JSONArray readArray = obj.getJSONArray("array");

            return readArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    class FormDataLoadTask extends AsyncTask {


        ProgressDialog progressDialog;

        /**
         * execute must be given a PathBuilder[]; only the first element is sent.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((PathBuilder[]) params);
        }

        protected String sendRequest(PathBuilder... params) {

            return networkActivity.sendRequest(params[0]);

        }


    }

    class SaveEifTask extends AsyncTask {


        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((PathBuilder[]) params);
        }

        protected String sendRequest(PathBuilder... params) {

            return networkActivity.sendRequest(params[0]);

        }


        /**
         * The result is cast to String, so sendRequest must return a String.
         */
        protected void onPostExecute(Object result) {
            handleSaveResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(d());
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        /**
         * A goods upload is started here only for status "5" with save mode "1". Status "1" with
         * save mode "1" stores FinalSave = "1" and re-enables the submit button.
         */
        protected void handleSaveResult(String s) {
            progressDialog.dismiss();
            final String onPost = "onPost1";
            Log.i(onPost, onPost);
            if (networkActivity.isNetworkAvailable(d()) && AddEifActivity.form.getStatus() == "5" && (AddEifActivity.form.getSaveMode().equalsIgnoreCase("1"))) {

                HashMap<String, String> params = new HashMap<>();
                // The registration id comes from the form, set earlier by GoodsTask from the
                // server reply.
                String eifData1 = buildGoodsJson(AddEifActivity.form.getRegistrationId(), "1");
                final String eifData = "eifData";
                Log.i("eifData1", eifData1);
                params.put(eifData, eifData1);

                PathBuilder pathBuilder = new PathBuilder();
                pathBuilder.setHost(e().getString(R.string.action_uri) + "SaveFormIGD/");
                pathBuilder.setPath("POST");
                pathBuilder.setParams(params);
                new SaveTask().execute(new PathBuilder[]{pathBuilder});
            } else if (AddEifActivity.form.getStatus() == "5" && (AddEifActivity.form.getSaveMode().equalsIgnoreCase("1"))) {
                Toast.makeText(d().getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
            }
            if (AddEifActivity.form.getStatus() == "1" && (AddEifActivity.form.getSaveMode().equalsIgnoreCase("1"))) {
                Toast.makeText(d().getApplicationContext(), "Record Saved Successfully", Toast.LENGTH_LONG).show();
                AddEifActivity.form.setStatus("1");


                    // commit writes synchronously, so the flag is stored before the button is
                    // enabled again.
                    ActivityAfterLogin.eifPrefsEditor.putString("FinalSave", "1");
                    ActivityAfterLogin.eifPrefsEditor.commit();



                submitButton.setEnabled(true);

            }
            super.onPostExecute(s);

        }
    }

    class SaveTask extends AsyncTask {


        ProgressDialog progressDialog;
        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((PathBuilder[]) params);
        }

        protected String sendRequest(PathBuilder... params) {

              return networkActivity.sendRequest(params[0]);

        }



        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(d());
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        protected void showResult(String s) {
            progressDialog.dismiss();

                final String s1 = "s";
                Log.i(s1, s);

                // Any non-blank reply counts as saved; s must be non-null.
                if (!s.trim().equalsIgnoreCase("")) {
                    Toast.makeText(d().getApplicationContext(), "Record Saved Successfully", Toast.LENGTH_LONG).show();

                 } else {
                    Toast.makeText(d().getApplicationContext(), "Record not Saved Successfully", Toast.LENGTH_LONG).show();
                 }

            super.onPostExecute(s);

        }
    }

    class GoodsTask extends AsyncTask {


        ProgressDialog progressDialog;
        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((PathBuilder[]) params);
        }

        protected String sendRequest(PathBuilder... params) {

            return networkActivity.sendRequest(params[0]);

        }



        protected void onPostExecute(Object result) {
            handleGoodsResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(d());
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        /**
         * The reply must be non-null. Quotes are removed first. An empty reply shows nothing, "0"
         * means not saved, and the exact "not found" text shows a toast. Any other text is taken
         * as the registration id.
         */
        protected void handleGoodsResult(String text) {

            progressDialog.dismiss();
            text = text.replaceAll("\"","");
            if (!text.isEmpty()) {
                if (!text.trim().equalsIgnoreCase("0")) {
                    if (!text.trim().trim().equalsIgnoreCase("Goods Information not found,</br>")) {
                        AddEifActivity.form.setRegistrationId(text);
                        if (!text.equalsIgnoreCase("0")) {
                            if (networkActivity.isNetworkAvailable(d()) && (AddEifActivity.form.getStatus() == "1" || AddEifActivity.form.getStatus() == "5") && (AddEifActivity.form.getSaveMode().equalsIgnoreCase("1"))) {

                                String eifData1;
                                String eifData;
                                HashMap<String, String> params = new HashMap<>();
                                // Status "5" sends assignment "3"; any other status sends "1".
                                if (AddEifActivity.form.getStatus() == "5")
                                    eifData1 = buildGoodsJson(text, "3");
                                else
                                    eifData1 = buildGoodsJson(text, "1");
                                eifData = "eifData";
                                params.put(eifData, eifData1);
                                Log.i("eifData1", eifData1);

                                PathBuilder pathBuilder = new PathBuilder();
                                pathBuilder.setHost(e().getString(R.string.action_uri) + "SaveFormIGD/");
                                pathBuilder.setPath("POST");
                                pathBuilder.setParams(params);
                                new SaveEifTask().execute(new PathBuilder[]{pathBuilder});
                            } else if ((AddEifActivity.form.getStatus() == "1" || AddEifActivity.form.getStatus() == "5") && (AddEifActivity.form.getSaveMode().equalsIgnoreCase("1"))) {
                                Toast.makeText(d().getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
                            }
                            // Save mode "2" leaves this screen for ViewEifActivity after the
                            // reply, for status "2" or "5".
                            if ((AddEifActivity.form.getStatus() == "2" || AddEifActivity.form.getStatus() == "5") && (AddEifActivity.form.getSaveMode().equalsIgnoreCase("2"))) {



                                    // Preferences and local registration details are cleared only
                                    // when both IsEifPref and FinalSave are "1", meaning a final
                                    // save was recorded.
                                    if (ActivityAfterLogin.eifPrefsEditor != null && ActivityAfterLogin.eifPrefs.getString("IsEifPref", "0").equalsIgnoreCase("1") && ActivityAfterLogin.eifPrefs.getString("FinalSave", "0").equalsIgnoreCase("1")) {
                                        ActivityAfterLogin.eifPrefsEditor.clear();
                                        ActivityAfterLogin.eifPrefsEditor.commit();
                                        dataStore.clearRegistrationDetails2();

                                    }

                                    Intent intent = new Intent(d(), ViewEifActivity.class);
                                    // CLEAR_TOP removes activities stacked above an existing
                                    // ViewEifActivity, so the finished form is not left in the
                                    // back stack.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    a(intent);
                                    d().finish();

                            }

                        }
                    } else
                        Toast.makeText(d().getApplicationContext(), "Goods Information not found", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(d().getApplicationContext(), "Record not saved successfully", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(text);

        }
    }




    public class CustomSpinnerAdapter extends ArrayAdapter<String> {

        private List<String> items;
        private LayoutInflater inflater;


        public CustomSpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            // Keeps a reference to the caller's list; items are read from it by position.
            this.items = objects;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown and closed views use the same layout path.
            return getCustomView(position, convertView, parent, true);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent, false);
        }

        private View getCustomView(int position, View convertView, ViewGroup parent, boolean dropdown) {


            View viewItem = convertView;
            if (viewItem == null) {
                // Inflated with a null parent, so layout params from the parent are not applied.
                viewItem = inflater.inflate(R.layout.custom_hor_scroll_spinner, null);

                TextView titleTextView = (TextView) viewItem.findViewById(R.id.nameTextView);
                titleTextView.setText(items.get(position));


            }
            return viewItem;
        }


    }

}
