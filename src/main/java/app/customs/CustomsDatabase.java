/*
 * Stores and reads customs form data in a local SQLite database: form registrations with their
 * goods lines, a per-form view list, goods declaration status rows, user messages and a cached HS
 * code list. Every method uses the one writable handle opened in the constructor. Inserts build
 * ContentValues from a record's getters, where keys match columns by name. Reads walk a Cursor and
 * copy columns by position into new record objects, so they depend on each table's column order in
 * the schema. Clear methods delete all rows of a table, or of one GD type, and insertRegistration
 * empties its own table before inserting.
 */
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

    /**
     * Helper that opens the database; its writable handle is stored in the field below.
     */
    SyvalorDatabaseHelper openHelper;
    /**
     * Writable handle obtained once in the constructor and shared by every insert, update and
     * query; no method reopens it.
     */
    SQLiteDatabase database;

    /**
     * Calling getWritableDatabase here opens the database at construction, letting the helper
     * create or upgrade the schema, and that work runs on the caller's thread.
     */
    public CustomsDatabase(Context context) {
        this.openHelper = new SyvalorDatabaseHelper(context);
        this.database = openHelper.getWritableDatabase();
    }

    /**
     * Inserts one view-list row and returns its new row ID, or -1 when SQLite rejects it, because
     * SQLiteDatabase.insert reports failure by returning -1 instead of throwing.
     */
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

    /**
     * Inserts one goods line of a registration. The record's own entry date is ignored: Entry_Date
     * is stamped with the current date as two-digit month, two-digit day and four-digit year
     * joined by slashes, in the device's default time zone. This is a different pattern from the
     * hs_code table's yyyy-MM-dd.
     */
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

    /**
     * Replaces the stored registration and returns the new row ID or -1. The delete runs as its
     * own statement with no transaction, so a failed insert still leaves the table empty, and a
     * successful one leaves exactly one row.
     */
    public Long insertRegistration(DeclarationRecord registration) {

        database.execSQL("Delete from FormI_Registration");

        ContentValues values = new ContentValues();

        values.put("Importer_Name", registration.getImporterName());
        values.put("Importer_Address", registration.getImporterAddress());
        values.put("Importer_STRN", registration.getImporterStrn());
        values.put("Importer_NTN", registration.getImporterNtn());
        values.put("IBAN", registration.getImporterIban());
        values.put("Beneficiary_Name", registration.getBeneficiaryName());
        values.put("Beneficiary_Address", registration.getBeneficiaryAddress());
        values.put("Beneficiary_Country_ID", registration.getBeneficiaryCountryId());
        values.put("Exporter_Name", registration.getExporterName());
        values.put("Exporter_Address", registration.getExporterAddress());
        values.put("Exporter_Country_ID", registration.getExporterCountryId());
        values.put("Mode_Of_Import_Payment_ID", registration.getPaymentModeId());
        values.put("FormI_Registration_Status_ID", registration.getStatus());
        values.put("FormI_Registration_Expiry_Date", registration.getExpiryDate());
        values.put("Trader_User_Role_ID", registration.getTraderUserRoleId());
        values.put("Agent_User_Role_ID", registration.getAgentUserRoleId());
        values.put("Bank_ID", registration.getBankId());
        values.put("Bank_City_ID", registration.getBankCityId());
        values.put("Branch_ID", registration.getBranchId());
        values.put("Invoice_Currency", registration.getInvoiceCurrency());
        values.put("Total_Invoice_Value", registration.getTotalInvoiceValue());
        values.put("Balance_Invoice_Value", registration.getBalanceInvoiceValue());
        values.put("Delivery_Term_ID", registration.getDeliveryTermId());
        values.put("Port_Of_Shipment", registration.getPortOfShipment());
        values.put("Port_Of_Shipment_Date", registration.getFinalShipmentDate());
        values.put("Intended_Payment_Date", registration.getIntendedPaymentDate());
        values.put("LC_No", registration.getLcNumber());
        values.put("LC_Date", registration.getLcDate());
        values.put("Transport_Nature_ID", registration.getTransportNatureId());
        values.put("Transport_Document_No", registration.getTransportDocumentNo());
        values.put("Transport_Document_Date", registration.getTransportDocDate());
        values.put("Exchange_Rate", registration.getExchangeRate());
        values.put("SBP_Approval_Subject_No", registration.getSbpApprovalSubjectNo());
        values.put("SBP_Approval_Subject_Date", registration.getSbpApprovalSubjectDate());
        values.put("Entry_Date", registration.getEntryDate());
        // Is_Active is always stored as the string "1", whatever the record holds.
        values.put("Is_Active", "1");
        values.put("Trader_Remarks", registration.getTraderRemarks());
        values.put("Status_Date", registration.getStatusDate());
        values.put("SBP_Approval_Subject", registration.getSbpApprovalSubject());
        values.put("Beneficiary_IBAN", registration.getBeneficiaryIban());
        values.put("ForiegnRemittance_Not_Involved", registration.getForeignRemittanceNotInvolved());
        values.put("Authority_Bank_ID", registration.getAuthorityBankId());
        values.put("Authority_City_ID", registration.getAuthorityCityId());
        values.put("Authority_Branch_ID", registration.getAuthorityBranchId());

        values.put("Advance_Payment", registration.getAdvancePayment());
        values.put("Document_Against_Payment", registration.getDocAgainstPayment());
        values.put("Document_Against_Acceptance", registration.getDocAgainstAcceptance());
        values.put("Sight", registration.getSight());
        values.put("Usance", registration.getUsance());
        values.put("Days", registration.getDays());
        // The registration ID comes from getEifId; getRegistration and the detail queries look
        // rows up by this column.
        values.put("FormI_Registration_ID", registration.getEifId());
        values.put("FormI_Complete_No", registration.getCompleteNo());
        values.put("FormI_No", registration.getFormNo());
        values.put("Shp_Con_Id", registration.getShipmentCountryId());

        values.put("ForiegnRemittance_Not_Involved_ID", registration.getForeignRemittanceNotInvolvedId());

        Long lastInsertID = database.insert("FormI_Registration", null, values);
        return lastInsertID;
    }

    /**
     * Adds one goods declaration row. updateGdStatus finds rows by gd_no, while clearGdMasterInfo
     * and the "I"/"E" list filters match on Gd_type.
     */
    public Long insertGdMasterInfo(GdStatus gdStatus) {

        ContentValues values = new ContentValues();

        values.put("gd_no", gdStatus.getGdNoComplete());
        values.put("gd_status", gdStatus.getGdStatusId());
        values.put("trader_name", gdStatus.getImporterName());
        values.put("Gd_type", gdStatus.getGdType());

        Long lastInsertID = database.insert("gd_master_info", null, values);
        return lastInsertID;
    }


    /**
     * Stores a message with CONFLICT_REPLACE. When the new row breaks a UNIQUE or PRIMARY KEY
     * constraint of message_info, SQLite deletes the old row and inserts this one instead of
     * failing, so storing the same message again needs no prior delete. Returns the new row ID.
     */
    public Long insertMessage(LookupEntry message) {

        ContentValues values = new ContentValues();

        values.put("User_Message_ID", message.getUserMessageId());
        values.put("Sender_User_Role_ID", message.getSenderUserRoleId());
        values.put("Receiver_User_Role_ID", message.getReceiverUserRoleId());
        values.put("Sender_Name", message.getSenderName());
        values.put("Reciever_Name", message.getReceiverName());
        values.put("Message_Subject", message.getMessageSubject());
        values.put("Message_Details", message.getMessageDetails());
        values.put("IsRead", message.getIsRead());
        values.put("Entry_Date", message.getEntryDate());

        Long lastInsertID = database.insertWithOnConflict("message_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return lastInsertID;
    }

    /**
     * Caches an HS code payload next to today's date in yyyy-MM-dd form. getHsCodes parses that
     * payload as a JSON array and trusts it only when the date equals the current day. Existing
     * rows are not removed here; clearHsCode does that.
     */
    public Long insertHsCode(String hs_code) {

        String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        ContentValues values = new ContentValues();

        values.put("hs_code", hs_code);
        values.put("Insert_Date", formattedDate);

        Long lastInsertID = database.insert("hs_code", null, values);
        return lastInsertID;
    }

    /**
     * Sets gd_status on every row whose gd_no matches and returns the number of rows changed as a
     * long. A result of 0 means no such GD number is stored.
     */
    public Long updateGdStatus(String gdNoComplete, String gdStatusId) {

        ContentValues values = new ContentValues();

        values.put("gd_status", gdStatusId);

        int updateResponse = database.update("gd_master_info", values,"gd_no=?", new String[]{gdNoComplete});
        return (long) updateResponse;
    }

    /**
     * Returns the cached HS codes when they were saved today, and null when a cached row exists
     * from another day. An empty table yields an empty list rather than null. Only the first row
     * of the query is read: column 0 holds the JSON array and column 1 its save date.
     */
    public ArrayList<String> getHsCodes() {
        ArrayList<String> listItems = null;
        ArrayList<String> parsedItems = new ArrayList<String>();

        String selectQuery = "SELECT * FROM hs_code";

        Cursor cursor = database.rawQuery(selectQuery, null);
        // This pattern must stay identical to insertHsCode's, or the date comparison never matches
        // and null is returned whenever the table has a row.
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        try {
            if (cursor.moveToFirst()) {

                // Stored codes are only returned when saved today; otherwise null is returned
                if (cursor.getString(1).equalsIgnoreCase(formattedDate)) {
                    try {
                        // Each array element is an object whose HS_Code value is collected in
                        // order; for example [{"HS_Code":"0101"},{"HS_Code":"0202"}] yields
                        // ["0101","0202"].
                        JSONArray tempJSonArray = new JSONArray(cursor.getString(0));

                        for (int i = 0; i < tempJSonArray.length(); i++) {
                            parsedItems.add(tempJSonArray.getJSONObject(i).get("HS_Code").toString());
                        }

                    } catch (JSONException e) {
                        // Parsing errors are only logged. listItems is still assigned below, so an
                        // unreadable array gives an empty list and a bad element gives the codes
                        // parsed before it.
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


    /**
     * Works like insertRegistrationDetails, including the date stamp, but writes to
     * FormI_RegistrationDetails2. That keeps a second, independent set of goods lines, read back
     * by getRegistrationDetails2 and emptied by clearRegistrationDetails2.
     */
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

    /**
     * Lists goods declarations and never returns null. "I" or "E" in any case selects that GD type
     * and excludes rows whose status is exactly 'Cancelled'. Any other value is appended after the
     * table name as-is, so it must be empty or a full SQL clause such as a WHERE clause, and no
     * cancelled filter is added then.
     */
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
                // A fresh cursor sits before the first row, so moveToNext starts at the first row.
                // Columns 0 to 2 are taken as GD number, status and importer name; the type column
                // is not read back.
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

    /**
     * Deletes only rows of the given GD type, passed as a bound argument; clearing "I" leaves the
     * "E" rows in place.
     */
    public void clearGdMasterInfo(String gdType) {

        database.execSQL("Delete from gd_master_info where Gd_type = ?", new Object[]{gdType});
    }

    /**
     * Returns messages addressed to the given receiver role, highest User_Message_ID first, or an
     * empty list. Fields are copied by column position (0 ID, 3 sender name, 5 subject, 6 details,
     * 7 read flag, 8 entry date); the role IDs and receiver name are not copied.
     */
    public ArrayList<LookupEntry> getMessages(String User_Role_ID) {
        ArrayList<LookupEntry> listItems = null;

        listItems = new ArrayList<LookupEntry>();

        String selectQuery = "SELECT * FROM message_info  where Receiver_User_Role_ID  = ? order by User_Message_ID desc";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(User_Role_ID)});

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    LookupEntry message = new LookupEntry();
                    message.setSenderName(cursor.getString(3));
                    message.setMessageSubject(cursor.getString(5));
                    message.setUserMessageId(cursor.getString(0));
                    message.setMessageDetails(cursor.getString(6));
                    message.setIsRead(cursor.getString(7));
                    message.setEntryDate(cursor.getString(8));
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


    /**
     * After this, getHsCodes finds no row and returns an empty list instead of null.
     */
    public void clearHsCode() {

        database.execSQL("Delete from hs_code");
    }

    /**
     * Marks one message read by writing the string "True" and returns how many rows changed, 0 if
     * the ID is not stored. countUnreadMessages matches IsRead against 'false', and under SQLite's
     * default BINARY comparison any other value, this one included, is not counted as unread.
     */
    public Long markMessageRead(String messageID) {

        ContentValues values = new ContentValues();

        values.put("IsRead", "True");

        int updateResponse = database.update("message_info", values,"User_Message_ID=?", new String[]{messageID});
        return (long) updateResponse;
    }

    public void clearMessageInfo() {

        database.execSQL("Delete from message_info");
    }

    /**
     * Counts rows for this receiver whose IsRead is exactly 'false', taking the count from the
     * cursor size; 0 when none match. The finally block closes the cursor after the count is
     * computed.
     */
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


    /**
     * Total number of stored messages across all receivers.
     */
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

    /**
     * Loads one registration into a new DeclarationRecord by column position, so it depends on the
     * schema's column order; positions 3, 25 and 45 to 47 are not read. With no match an empty
     * record is returned, never null. With several matches the last row wins, because each row
     * overwrites the same object.
     */
    public DeclarationRecord getRegistration(String Registration_ID) {

        String selectQuery = "SELECT * FROM FormI_Registration where FormI_Registration_ID  = ?";
        DeclarationRecord registration = new DeclarationRecord();

        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(Registration_ID)});

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    registration.setEifId(cursor.getString(0));
                    registration.setFormNo(cursor.getString(1));
                    registration.setCompleteNo(cursor.getString(2));

                    registration.setImporterName(cursor.getString(4));
                    registration.setImporterAddress(cursor.getString(5));
                    registration.setImporterNtn(cursor.getString(6));

                    registration.setImporterStrn(cursor.getString(7));
                    registration.setImporterIban(cursor.getString(8));
                    registration.setBeneficiaryName(cursor.getString(9));
                    registration.setBeneficiaryAddress(cursor.getString(10));
                    registration.setBeneficiaryCountryId(cursor.getString(11));
                    registration.setExporterName(cursor.getString(12));
                    registration.setExporterAddress(cursor.getString(13));
                    registration.setExporterCountryId(cursor.getString(14));
                    registration.setPaymentModeId(cursor.getString(15));
                    registration.setStatus(cursor.getString(16));
                    registration.setExpiryDate(cursor.getString(17));

                    registration.setTraderUserRoleId(cursor.getString(18));
                    registration.setAgentUserRoleId(cursor.getString(19));

                    registration.setBankId(cursor.getString(20));
                    registration.setBankCityId(cursor.getString(21));
                    registration.setBranchId(cursor.getString(22));

                    registration.setInvoiceCurrency(cursor.getString(23));
                    registration.setTotalInvoiceValue(cursor.getString(24));

                    registration.setDeliveryTermId(cursor.getString(26));
                    registration.setPortOfShipment(cursor.getString(27));
                    registration.setFinalShipmentDate(cursor.getString(28));
                    registration.setIntendedPaymentDate(cursor.getString(29));
                    registration.setLcNumber(cursor.getString(30));
                    registration.setLcDate(cursor.getString(31));

                    registration.setTransportNatureId(cursor.getString(32));
                    registration.setTransportDocumentNo(cursor.getString(33));

                    registration.setTransportDocDate(cursor.getString(34));
                    registration.setExchangeRate(cursor.getString(35));
                    registration.setSbpApprovalSubjectNo(cursor.getString(36));
                    registration.setSbpApprovalSubjectDate(cursor.getString(37));
                    registration.setEntryDate(cursor.getString(38));
                    registration.setIsActive(cursor.getString(39));
                    registration.setTraderRemarks(cursor.getString(40));
                    registration.setStatusDate(cursor.getString(41));
                    registration.setSbpApprovalSubject(cursor.getString(42));
                    registration.setBeneficiaryIban(cursor.getString(43));
                    registration.setForeignRemittanceNotInvolved(cursor.getString(44));

                    registration.setAdvancePayment(cursor.getString(48));
                    registration.setDocAgainstPayment(cursor.getString(49));
                    registration.setDocAgainstAcceptance(cursor.getString(50));
                    registration.setSight(cursor.getString(51));
                    registration.setUsance(cursor.getString(52));

                    registration.setDays(cursor.getString(53));

                    registration.setShipmentCountryId(cursor.getString(54));
                    registration.setForeignRemittanceNotInvolvedId(cursor.getString(55));

                }

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return registration;
    }

    /**
     * Deletes the goods lines of every registration, not just one.
     */
    public void clearRegistrationDetails() {

        database.execSQL("Delete from FormI_RegistrationDetails");
    }

    /**
     * Returns the goods lines of one registration, or an empty list. Columns map by position: 0
     * detail ID, 1 registration ID, 2 HS code, 3 description, 4 origin country, 5 quantity, 6
     * unit, 7 currency, 8 invoice value, 9 active flag, 10 entry date, 11 origin, 12 assignment,
     * 13 and 14 the sample fields. This is the schema's order, not the key order used by the
     * insert, which matches columns by name.
     */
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
                    details.setEntryDate(cursor.getString(10));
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

    /**
     * Empties only the second goods-line table; FormI_RegistrationDetails is untouched.
     */
    public void clearRegistrationDetails2() {

        database.execSQL("Delete from FormI_RegistrationDetails2");
    }

    /**
     * Reads FormI_RegistrationDetails2 with the same column positions as getRegistrationDetails,
     * so both tables must share that column order.
     */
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
                    details.setEntryDate(cursor.getString(10));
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

    /**
     * Deletes every view-list row.
     */
    public void clearViewEif() {

        database.execSQL("Delete from FormI_ViewEif");
    }

    /**
     * Returns the highest User_Message_ID, or "0" when no message is stored or the query throws.
     * Ordering follows SQLite's comparison of the stored values, so IDs stored as text sort as
     * text, and "9" would come after "10".
     */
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

    /**
     * Lists view rows matching a condition appended after WHERE as-is, so Query must be a
     * non-empty SQL expression. Serial is not read from the table: rows are numbered from 1 in
     * cursor order, so the third row gets "3". Columns 1 to 5 fill the other fields.
     */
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

    /**
     * Returns the lowest User_Message_ID by the same rules as getLastMessageId, with ascending
     * order; "0" when empty or on error.
     */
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
