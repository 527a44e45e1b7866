/*
 * Turns server JSON strings into model objects: parseGdStatus fills one GdStatus from an array of
 * rows, and parseTables splits an object of five named arrays into five lists of TariffItem. Both
 * catch JSON errors and return whatever was built before the failure, so callers get a partly
 * filled or empty result instead of an exception.
 */
package app.customs;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
        /**
         * Reuses one GdStatus for every array element, so with three rows the result holds the
         * third row's values; an empty array leaves every field null.
         */
        public static GdStatus parseGdStatus(String gdString, Context ctx) {
            GdStatus status = new GdStatus();
            try {
                JSONArray arr = new JSONArray(gdString);
                for (int i = 0; i < arr.length(); i++) {
                    // A missing key or a non-object element throws, and the catch below ends the
                    // loop, keeping the fields already set from earlier rows and from this row up
                    // to the failing key.
                    status.setGdStatusId(arr.getJSONObject(i).getString("Gd_Status_ID"));
                    status.setAgentName(arr.getJSONObject(i).getString("AgentName"));
                    status.setImporterName(arr.getJSONObject(i).getString("Importer_Name"));
                    status.setStatusName(arr.getJSONObject(i).getString("Status_Name"));
                    status.setBlNo(arr.getJSONObject(i).getString("BL_No"));
                    status.setGdNoComplete(arr.getJSONObject(i).getString("GD_NO_Complete"));
                    status.setTitle(arr.getJSONObject(i).getString("Title"));
                    status.setIgmCompleteNumber(arr.getJSONObject(i).getString("IGM_Complete_Number"));
                    status.setLcNo(arr.getJSONObject(i).getString("LCNo"));
                    status.setVesselFlightName(arr.getJSONObject(i).getString("Vessel_Flight_Name"));
                }
            } catch (Exception ex) {
            }
            return status;
        }

    /**
     * Returns a list whose positions 0 to 4 hold the rows of Table, Table1, Table2, Table3 and
     * Table4. An empty table becomes a single placeholder row with message "No Record Found",
     * while real rows carry an empty message, so callers can test the message to tell the two
     * apart.
     */
    public static ArrayList<ArrayList<TariffItem>> parseTables(String gdString, Context ctx) throws JSONException {
        ArrayList<ArrayList<TariffItem>> al = new ArrayList<>();
        ArrayList<TariffItem> al_t_one = new ArrayList<>();
        ArrayList<TariffItem> al_t_two = new ArrayList<>();
        ArrayList<TariffItem> al_t_third = new ArrayList<>();
        ArrayList<TariffItem> al_t_four = new ArrayList<>();
        ArrayList<TariffItem> al_t_five = new ArrayList<>();
        try {
            // Prints the raw response to standard output before parsing.
            System.out.println(gdString);
            JSONObject obj = new JSONObject(gdString);
            // An object with no keys shows an "empty" toast and returns an empty outer list.
            if(obj.length() > 0){
                // All five arrays are fetched before any list is added, so if any key is missing,
                // the JSONException is caught and the outer list comes back empty.
                JSONArray t_one = obj.getJSONArray("Table");
                JSONArray t_two = obj.getJSONArray("Table1");
                JSONArray t_third = obj.getJSONArray("Table2");
                JSONArray t_four = obj.getJSONArray("Table3");
                JSONArray t_five = obj.getJSONArray("Table4");

                if (t_one.length() > 0) {
                    for (int i = 0; i < t_one.length(); i++) {
                        JSONObject json_obj = t_one.getJSONObject(i);
                        TariffItem temp = new TariffItem();
                        // A row missing HS_CODE, Description or UOM_Code throws before this table
                        // is added, so the outer list comes back empty; the same failure in a
                        // later table keeps only the tables already added.
                        temp.setHsCode(json_obj.getString("HS_CODE"));
                        temp.setDescription(json_obj.getString("Description"));
                        temp.setUomCode(json_obj.getString("UOM_Code"));
                        temp.setMessage("");
                        al_t_one.add(temp);
                    }
                } else {
                    TariffItem temp = new TariffItem();
                    temp.setMessage("No Record Found");
                    temp.setHsCode("");temp.setDescription("");temp.setUomCode("");
                    al_t_one.add(temp);
                }
                // Adding at indexes 0 through 4 in order is the same as appending, so a caller
                // that needs all five must check that the size is 5 before reading index 4.
                al.add(0, al_t_one);
                /*Table 2*/
                if (t_two.length() > 0) {
                    for (int i = 0; i < t_two.length(); i++) {
                        JSONObject json_obj = t_two.getJSONObject(i);
                        TariffItem temp = new TariffItem();
                        temp.setDutyDetail(json_obj.getString("Duty_Detail"));
                        temp.setTransactionType(json_obj.getString("Transaction_Type"));
                        temp.setMessage("");
                        al_t_two.add(temp);
                    }
                } else {
                    TariffItem temp = new TariffItem();
                    temp.setMessage("No Record Found");
                    temp.setDutyDetail("");temp.setTransactionType("");
                    al_t_two.add(temp);
                }
                al.add(1, al_t_two);
                /* Table 3 */
                if(t_third.length() > 0){
                    for(int i = 0 ; i < t_third.length() ; i++){
                        JSONObject json_obj = t_third.getJSONObject(i);
                        TariffItem temp = new TariffItem();
                        temp.setInstruction(json_obj.getString("Instruction"));
                        temp.setMessage("");
                        al_t_third.add(temp);
                    }
                } else {
                    TariffItem temp = new TariffItem();
                    temp.setMessage("No Record Found");
                    temp.setInstruction("");
                    al_t_third.add(temp);
                }
                al.add(2, al_t_third);

                /* Table 4 */
                if(t_four.length() > 0){
                    for(int i = 0 ; i < t_four.length(); i++) {
                        JSONObject json_obj = t_four.getJSONObject(i);
                        TariffItem temp = new TariffItem();
                        temp.setMessage("");
                        al_t_four.add(temp);
                    }
                } else {
                    TariffItem temp = new TariffItem();
                    temp.setMessage("No Record Found");
                    temp.setTransactionType("");
                    al_t_four.add(temp);
                }
                al.add(3, al_t_four);

                /* Table 5 */
                if(t_five.length() > 0){
                    for(int i = 0 ; i < t_five.length() ; i++){
                        JSONObject json_obj = t_five.getJSONObject(i);
                        TariffItem temp = new TariffItem();
                        // Duty_Name is stored in transactionType, the same field that Table1 rows
                        // use for Transaction_Type.
                        temp.setTransactionType(json_obj.getString("Duty_Name"));
                        temp.setSro(json_obj.getString("SRO"));
                        temp.setSroDescription(json_obj.getString("SRO_Description"));
                        temp.setMessage("");
                        al_t_five.add(temp);
                    }
                } else {
                    TariffItem temp = new TariffItem();
                    temp.setMessage("No Record Found");
                    temp.setSro("");temp.setSroDescription("");
                    temp.setTransactionType("");
                    al_t_five.add(temp);
                }
                al.add(4, al_t_five);

            } else {
                // Toast needs a Context, and this is the only use of ctx in this method.
                Toast.makeText(ctx, "empty" , Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
        }
        return al;
    }
}
