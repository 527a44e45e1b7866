package app.customs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

import app.db.SyvalorDatabaseHelper;

public class CustomsDatabase {

    SyvalorDatabaseHelper openHelper;
    SQLiteDatabase database;

    public CustomsDatabase(Context context) {
        this.openHelper = new SyvalorDatabaseHelper(context);
        this.database = openHelper.getWritableDatabase();
    }

    public Long insertViewEif(ViewEifRecord record) {

        ContentValues values = new ContentValues();

        values.put("Serial", record.getSerial());
        values.put("FormI_Registration_ID", record.getRegistrationId());
        values.put("FormI_Request_No", record.getRequestNo());
        values.put("FormI_Complete_No", record.getCompleteNo());
        values.put("Status", record.getStatus());
        values.put("IsAmend", record.getIsAmend());

        Long lastInsertID = database.insert("FormI_ViewEif", null, values);
        return lastInsertID;
    }

    public Long insertRegistrationDetails(RegistrationDetailsRecord details) {

        ContentValues values = new ContentValues();

        String formattedDate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

        values.put("FormI_Registration_Details_ID", details.getRegistrationDetailsId());
        values.put("FormI_Registration_ID", details.getRegistrationId());
        values.put("HS_Code", details.getHsCode());
        values.put("Declared_Description", details.getDeclaredDescription());
        values.put("Origin_Country_ID", details.getOriginCountryId());
        values.put("Quantity", details.getQuantity());
        values.put("Quantity_Unit_Code", details.getQuantityUnitCode());
        values.put("Invoice_Currency", details.getInvoiceCurrency());
        values.put("Is_Active", details.getIsActive());
        values.put("Entry_Date", formattedDate);
        values.put("Invoice_Value", details.getInvoiceValue());
        values.put("Origin", details.getOrigin());
        values.put("Assignment_Id", details.getAssignmentId());
        values.put("Sample_Ex_id", details.getSampleExId());
        values.put("Sample_Ex_Value", details.getSampleExValue());

        Long lastInsertID = database.insert("FormI_RegistrationDetails", null, values);
        return lastInsertID;
    }

    public Long insertRegistration(DeclarationRecord registration) {

        database.execSQL("Delete from FormI_Registration");

        ContentValues values = new ContentValues();

        values.put("Importer_Name", registration.getItem29());
        values.put("Importer_Address", registration.getItem30());
        values.put("Importer_STRN", registration.getItem32());
        values.put("Importer_NTN", registration.getItem31());
        values.put("IBAN", registration.getItem33());
        values.put("Beneficiary_Name", registration.getItem34());
        values.put("Beneficiary_Address", registration.getItem35());
        values.put("Beneficiary_Country_ID", registration.getItem36());
        values.put("Exporter_Name", registration.getItem37());
        values.put("Exporter_Address", registration.getItem38());
        values.put("Exporter_Country_ID", registration.getItem39());
        values.put("Mode_Of_Import_Payment_ID", registration.getItem40());
        values.put("FormI_Registration_Status_ID", registration.getItem41());
        values.put("FormI_Registration_Expiry_Date", registration.getItem42());
        values.put("Trader_User_Role_ID", registration.getItem43());
        values.put("Agent_User_Role_ID", registration.getItem44());
        values.put("Bank_ID", registration.getItem46());
        values.put("Bank_City_ID", registration.getItem45());
        values.put("Branch_ID", registration.getItem47());
        values.put("Invoice_Currency", registration.getItem48());
        values.put("Total_Invoice_Value", registration.getItem49());
        values.put("Balance_Invoice_Value", registration.getItem50());
        values.put("Delivery_Term_ID", registration.getItem51());
        values.put("Port_Of_Shipment", registration.getItem52());
        values.put("Port_Of_Shipment_Date", registration.getItem01());
        values.put("Intended_Payment_Date", registration.getItem02());
        values.put("LC_No", registration.getItem03());
        values.put("LC_Date", registration.getItem04());
        values.put("Transport_Nature_ID", registration.getItem05());
        values.put("Transport_Document_No", registration.getItem06());
        values.put("Transport_Document_Date", registration.getItem07());
        values.put("Exchange_Rate", registration.getItem08());
        values.put("SBP_Approval_Subject_No", registration.getItem09());
        values.put("SBP_Approval_Subject_Date", registration.getItem10());
        values.put("Entry_Date", registration.getItem11());
        values.put("Is_Active", "1");
        values.put("Trader_Remarks", registration.getItem13());
        values.put("Status_Date", registration.getItem14());
        values.put("SBP_Approval_Subject", registration.getItem16());
        values.put("Beneficiary_IBAN", registration.getItem17());
        values.put("ForiegnRemittance_Not_Involved", registration.getItem18());
        values.put("Authority_Bank_ID", registration.getItem19());
        values.put("Authority_City_ID", registration.getItem15());
        values.put("Authority_Branch_ID", registration.getItem20());

        values.put("Advance_Payment", registration.getItem25());
        values.put("Document_Against_Payment", registration.getItem21());
        values.put("Document_Against_Acceptance", registration.getItem22());
        values.put("Sight", registration.getItem23());
        values.put("Usance", registration.getItem24());
        values.put("Days", registration.getItem26());
        values.put("FormI_Registration_ID", registration.getItem53());
        values.put("FormI_Complete_No", registration.getItem28());
        values.put("FormI_No", registration.getItem27());
        values.put("Shp_Con_Id", registration.getItem56());

        values.put("ForiegnRemittance_Not_Involved_ID", registration.getItem57());

        Long lastInsertID = database.insert("FormI_Registration", null, values);
        return lastInsertID;
    }

    public Long insertGdMasterInfo(GdStatus gdStatus) {

        ContentValues values = new ContentValues();

        values.put("gd_no", gdStatus.getGdNoComplete());
        values.put("gd_status", gdStatus.getGdStatusId());
        values.put("trader_name", gdStatus.getImporterName());
        values.put("Gd_type", gdStatus.getGdType());

        Long lastInsertID = database.insert("gd_master_info", null, values);
        return lastInsertID;
    }


    public Long insertMessage(LookupEntry message) {

        ContentValues values = new ContentValues();

        values.put("User_Message_ID", message.getValue01());
        values.put("Sender_User_Role_ID", message.getValue02());
        values.put("Receiver_User_Role_ID", message.getValue03());
        values.put("Sender_Name", message.getValue04());
        values.put("Reciever_Name", message.getValue05());
        values.put("Message_Subject", message.getValue06());
        values.put("Message_Details", message.getValue07());
        values.put("IsRead", message.getValue08());
        values.put("Entry_Date", message.getValue09());

        Long lastInsertID = database.insertWithOnConflict("message_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return lastInsertID;
    }

    public Long insertHsCode(String hs_code) {

        String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        ContentValues values = new ContentValues();

        values.put("hs_code", hs_code);
        values.put("Insert_Date", formattedDate);

        Long lastInsertID = database.insert("hs_code", null, values);
        return lastInsertID;
    }

    public Long updateGdStatus(String gdNoComplete, String gdStatusId) {

        ContentValues values = new ContentValues();

        values.put("gd_status", gdStatusId);

        int updateResponse = database.update("gd_master_info", values,"gd_no=?", new String[]{gdNoComplete});
        return (long) updateResponse;
    }

    public ArrayList<String> getHsCodes() {
        ArrayList<String> listItems = null;
        ArrayList<String> parsedItems = new ArrayList<String>();

        String selectQuery = "SELECT * FROM hs_code";

        Cursor cursor = database.rawQuery(selectQuery, null);
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        try {
            if (cursor.moveToFirst()) {

                // Stored codes are only returned when saved today; otherwise null is returned
                if (cursor.getString(1).equalsIgnoreCase(formattedDate)) {
                    try {
                        JSONArray tempJSonArray = new JSONArray(cursor.getString(0));

                        for (int i = 0; i < tempJSonArray.length(); i++) {
                            parsedItems.add(tempJSonArray.getJSONObject(i).get("HS_Code").toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listItems = parsedItems;
                }

            } else {
                listItems = parsedItems;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listItems;
    }


    public Long insertRegistrationDetails2(RegistrationDetailsRecord details) {

        ContentValues values = new ContentValues();

        String formattedDate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

        values.put("FormI_Registration_Details_ID", details.getRegistrationDetailsId());
        values.put("FormI_Registration_ID", details.getRegistrationId());
        values.put("HS_Code", details.getHsCode());
        values.put("Declared_Description", details.getDeclaredDescription());
        values.put("Origin_Country_ID", details.getOriginCountryId());
        values.put("Quantity", details.getQuantity());
        values.put("Quantity_Unit_Code", details.getQuantityUnitCode());
        values.put("Invoice_Currency", details.getInvoiceCurrency());
        values.put("Is_Active", details.getIsActive());
        values.put("Entry_Date", formattedDate);
        values.put("Invoice_Value", details.getInvoiceValue());
        values.put("Origin", details.getOrigin());
        values.put("Assignment_Id", details.getAssignmentId());
        values.put("Sample_Ex_id", details.getSampleExId());
        values.put("Sample_Ex_Value", details.getSampleExValue());

        Long lastInsertID = database.insert("FormI_RegistrationDetails2", null, values);
        return lastInsertID;
    }

    public ArrayList<GdStatus> getGdMasterInfoList(String condition) {
        ArrayList<GdStatus> listItems = null;
        listItems = new ArrayList<GdStatus>();

        String selectQuery = "";

        if (condition.equalsIgnoreCase("I")) {
            selectQuery = "SELECT * FROM gd_master_info where Gd_type = 'I' and gd_status != 'Cancelled'";
        } else if (condition.equalsIgnoreCase("E")) {
            selectQuery = "SELECT * FROM gd_master_info where Gd_type = 'E' and gd_status != 'Cancelled'";
        } else {
            selectQuery = "SELECT * FROM gd_master_info " + condition;
        }

        Cursor cursor = database.rawQuery(selectQuery, null);

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    GdStatus gdStatus = new GdStatus();
                    gdStatus.setGdNoComplete(cursor.getString(0));
                    gdStatus.setGdStatusId(cursor.getString(1));
                    gdStatus.setImporterName(cursor.getString(2));
                    listItems.add(gdStatus);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listItems;
    }

    public void clearGdMasterInfo(String gdType) {

        database.execSQL("Delete from gd_master_info where Gd_type = ?", new Object[]{gdType});
    }

    public ArrayList<LookupEntry> getMessages(String User_Role_ID) {
        ArrayList<LookupEntry> listItems = null;

        listItems = new ArrayList<LookupEntry>();

        String selectQuery = "SELECT * FROM message_info  where Receiver_User_Role_ID  = ? order by User_Message_ID desc";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(User_Role_ID)});

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    LookupEntry message = new LookupEntry();
                    message.setValue04(cursor.getString(3));
                    message.setValue06(cursor.getString(5));
                    message.setValue01(cursor.getString(0));
                    message.setValue07(cursor.getString(6));
                    message.setValue08(cursor.getString(7));
                    message.setValue09(cursor.getString(8));
                    listItems.add(message);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listItems;
    }


    public void clearHsCode() {

        database.execSQL("Delete from hs_code");
    }

    public Long markMessageRead(String messageID) {

        ContentValues values = new ContentValues();

        values.put("IsRead", "True");

        int updateResponse = database.update("message_info", values,"User_Message_ID=?", new String[]{messageID});
        return (long) updateResponse;
    }

    public void clearMessageInfo() {

        database.execSQL("Delete from message_info");
    }

    public int countUnreadMessages(String Receiver_User_Role_ID) {

        String selectQuery = "SELECT * FROM message_info  where Receiver_User_Role_ID  = ? and IsRead = 'false'";

        Cursor cursor = null;

        try {
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(Receiver_User_Role_ID)});
            return cursor.getCount();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    public long countMessages() {

        String selectQuery = "SELECT * FROM message_info";

        Cursor cursor = null;


        try {
            cursor = database.rawQuery(selectQuery, null);
            return cursor.getCount();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public DeclarationRecord getRegistration(String Registration_ID) {

        String selectQuery = "SELECT * FROM FormI_Registration where FormI_Registration_ID  = ?";
        DeclarationRecord registration = new DeclarationRecord();

        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(Registration_ID)});

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    registration.setItem53(cursor.getString(0));
                    registration.setItem27(cursor.getString(1));
                    registration.setItem28(cursor.getString(2));

                    registration.setItem29(cursor.getString(4));
                    registration.setItem30(cursor.getString(5));
                    registration.setItem31(cursor.getString(6));

                    registration.setItem32(cursor.getString(7));
                    registration.setItem33(cursor.getString(8));
                    registration.setItem34(cursor.getString(9));
                    registration.setItem35(cursor.getString(10));
                    registration.setItem36(cursor.getString(11));
                    registration.setItem37(cursor.getString(12));
                    registration.setItem38(cursor.getString(13));
                    registration.setItem39(cursor.getString(14));
                    registration.setItem40(cursor.getString(15));
                    registration.setItem41(cursor.getString(16));
                    registration.setItem42(cursor.getString(17));

                    registration.setItem43(cursor.getString(18));
                    registration.setItem44(cursor.getString(19));

                    registration.setItem46(cursor.getString(20));
                    registration.setItem45(cursor.getString(21));
                    registration.setItem47(cursor.getString(22));

                    registration.setItem48(cursor.getString(23));
                    registration.setItem49(cursor.getString(24));

                    registration.setItem51(cursor.getString(26));
                    registration.setItem52(cursor.getString(27));
                    registration.setItem01(cursor.getString(28));
                    registration.setItem02(cursor.getString(29));
                    registration.setItem03(cursor.getString(30));
                    registration.setItem04(cursor.getString(31));

                    registration.setItem05(cursor.getString(32));
                    registration.setItem06(cursor.getString(33));

                    registration.setItem07(cursor.getString(34));
                    registration.setItem08(cursor.getString(35));
                    registration.setItem09(cursor.getString(36));
                    registration.setItem10(cursor.getString(37));
                    registration.setItem11(cursor.getString(38));
                    registration.setItem12(cursor.getString(39));
                    registration.setItem13(cursor.getString(40));
                    registration.setItem14(cursor.getString(41));
                    registration.setItem16(cursor.getString(42));
                    registration.setItem17(cursor.getString(43));
                    registration.setItem18(cursor.getString(44));

                    registration.setItem25(cursor.getString(48));
                    registration.setItem21(cursor.getString(49));
                    registration.setItem22(cursor.getString(50));
                    registration.setItem23(cursor.getString(51));
                    registration.setItem24(cursor.getString(52));

                    registration.setItem26(cursor.getString(53));

                    registration.setItem56(cursor.getString(54));
                    registration.setItem57(cursor.getString(55));

                }

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return registration;
    }

    public void clearRegistrationDetails() {

        database.execSQL("Delete from FormI_RegistrationDetails");
    }

    public ArrayList<RegistrationDetailsRecord> getRegistrationDetails(String Registration_ID) {
        ArrayList<RegistrationDetailsRecord> listItems = null;

        listItems = new ArrayList<RegistrationDetailsRecord>();

        String selectQuery = "SELECT * FROM FormI_RegistrationDetails where FormI_Registration_ID  = ?";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(Registration_ID)});

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RegistrationDetailsRecord details = new RegistrationDetailsRecord();

                    details.setRegistrationDetailsId(cursor.getString(0));
                    details.setRegistrationId(cursor.getString(1));
                    details.setInvoiceCurrency(cursor.getString(7));
                    details.setInvoiceValue(cursor.getString(8));
                    details.setQuantityUnitCode(cursor.getString(6));
                    details.setQuantity(cursor.getString(5));
                    details.setDeclaredDescription(cursor.getString(3));
                    details.setHsCode(cursor.getString(2));
                    details.setCustomsCode(cursor.getString(10));
                    details.setIsActive(cursor.getString(9));
                    details.setOriginCountryId(cursor.getString(4));
                    details.setOrigin(cursor.getString(11));
                    details.setAssignmentId(cursor.getString(12));

                    details.setSampleExId(cursor.getString(13));
                    details.setSampleExValue(cursor.getString(14));

                    listItems.add(details);

                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listItems;
    }

    public void clearRegistrationDetails2() {

        database.execSQL("Delete from FormI_RegistrationDetails2");
    }

    public ArrayList<RegistrationDetailsRecord> getRegistrationDetails2(String Registration_ID) {
        ArrayList<RegistrationDetailsRecord> listItems = null;

        listItems = new ArrayList<RegistrationDetailsRecord>();

        String selectQuery = "SELECT * FROM FormI_RegistrationDetails2 where FormI_Registration_ID  = ?";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(Registration_ID)});

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RegistrationDetailsRecord details = new RegistrationDetailsRecord();
                    details.setRegistrationDetailsId(cursor.getString(0));
                    details.setRegistrationId(cursor.getString(1));
                    details.setInvoiceCurrency(cursor.getString(7));
                    details.setInvoiceValue(cursor.getString(8));
                    details.setQuantityUnitCode(cursor.getString(6));
                    details.setQuantity(cursor.getString(5));
                    details.setDeclaredDescription(cursor.getString(3));
                    details.setHsCode(cursor.getString(2));
                    details.setCustomsCode(cursor.getString(10));
                    details.setIsActive(cursor.getString(9));
                    details.setOriginCountryId(cursor.getString(4));
                    details.setOrigin(cursor.getString(11));
                    details.setAssignmentId(cursor.getString(12));

                    details.setSampleExId(cursor.getString(13));
                    details.setSampleExValue(cursor.getString(14));

                    listItems.add(details);

                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listItems;
    }

    public void clearViewEif() {

        database.execSQL("Delete from FormI_ViewEif");
    }

    public String getLastMessageId() {

        String selectQuery = "SELECT User_Message_ID FROM message_info order by User_Message_ID desc limit 1";
        String id = "0";

        Cursor cursor = database.rawQuery(selectQuery, null);

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    id = cursor.getString(0);
                }
            }
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            return id;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public ArrayList<ViewEifRecord> getViewEifList(String Query) {
        ArrayList<ViewEifRecord> listItems = null;

        listItems = new ArrayList<ViewEifRecord>();

        String selectQuery = "SELECT * FROM FormI_ViewEif where " + Query;
        int i = 1;

        Cursor cursor = database.rawQuery(selectQuery, null);

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ViewEifRecord record = new ViewEifRecord();

                    record.setSerial(i + "");
                    record.setRegistrationId(cursor.getString(1));
                    record.setRequestNo(cursor.getString(2));
                    record.setCompleteNo(cursor.getString(3));
                    record.setStatus(cursor.getString(4));
                    record.setIsAmend(cursor.getString(5));
                    listItems.add(record);
                    i++;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listItems;
    }

    public String getFirstMessageId() {

        String selectQuery = "SELECT User_Message_ID FROM message_info order by User_Message_ID asc limit 1";
        String id = "0";

        Cursor cursor = database.rawQuery(selectQuery, null);

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    id = cursor.getString(0);
                }
            }
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            return id;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

}
