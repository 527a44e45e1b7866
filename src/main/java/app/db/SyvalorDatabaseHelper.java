package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SyvalorDatabaseHelper extends SQLiteOpenHelper {
	public SyvalorDatabaseHelper(Context context) {
		super(context, "syvalorApp", null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createHscodeTable = "CREATE  TABLE  IF NOT EXISTS 'hs_code' ('hs_code' TEXT,'Insert_Date' TEXT)";
		String createGDMasterTable = "CREATE  TABLE  IF NOT EXISTS 'gd_master_info' ( 'gd_no' TEXT," +
				"'gd_status' TEXT," +
				"'trader_name' TEXT," +
				"'Gd_type' TEXT)";
		String createMessageInfoTable = "CREATE  TABLE  IF NOT EXISTS 'message_info' ( 'User_Message_ID' TEXT PRIMARY KEY," +
				"'Sender_User_Role_ID' TEXT," +
				"'Receiver_User_Role_ID' TEXT," +
				"'Sender_Name' TEXT," +
				"'Reciever_Name' TEXT," +
				"'Message_Subject' TEXT," +
				"'Message_Details' TEXT," +
				"'IsRead' TEXT," +
				"'Entry_Date' TEXT)";
		String createFormIRegistrationTable = "CREATE  TABLE  IF NOT EXISTS 'FormI_Registration' ( 'FormI_Registration_ID' TEXT," +
				"'FormI_No' TEXT," +
				"'FormI_Complete_No' TEXT," +
				"'FormI_Request_No' TEXT," +
				"'Importer_Name' TEXT," +
				"'Importer_Address' TEXT," +
				"'Importer_NTN' TEXT," +
				"'Importer_STRN' TEXT," +
				"'IBAN' TEXT," +
				"'Beneficiary_Name' TEXT," +
				"'Beneficiary_Address' TEXT, " +
				"'Beneficiary_Country_ID' TEXT," +
				"'Exporter_Name' TEXT, " +
				"'Exporter_Address' TEXT," +
				"'Exporter_Country_ID' TEXT," +
				"'Mode_Of_Import_Payment_ID' TEXT," +
				"'FormI_Registration_Status_ID' TEXT," +
				"'FormI_Registration_Expiry_Date' TEXT," +
				"'Trader_User_Role_ID' TEXT," +
				"'Agent_User_Role_ID' TEXT," +
				"'Bank_ID' TEXT," +
				"'Bank_City_ID' TEXT," +
				"'Branch_ID' TEXT," +
				"'Invoice_Currency' TEXT," +
				"'Total_Invoice_Value' TEXT," +
				"'Balance_Invoice_Value' TEXT," +
				"'Delivery_Term_ID' TEXT," +
				"'Port_Of_Shipment' TEXT," +
				"'Port_Of_Shipment_Date' TEXT," +
				"'Intended_Payment_Date' TEXT," +
				"'LC_No' TEXT," +
				"'LC_Date' TEXT," +
				"'Transport_Nature_ID' TEXT," +
				"'Transport_Document_No' TEXT," +
				"'Transport_Document_Date' TEXT," +
				"'Exchange_Rate' TEXT," +
				"'SBP_Approval_Subject_No' TEXT," +
				"'SBP_Approval_Subject_Date' TEXT," +
				"'Entry_Date' TEXT," +
				"'Is_Active' TEXT," +
				"'Trader_Remarks' TEXT," +
				"'Status_Date' TEXT," +
				"'SBP_Approval_Subject' TEXT," +
				"'Beneficiary_IBAN' TEXT," +
				"'ForiegnRemittance_Not_Involved' TEXT," +
				"'Authority_Bank_ID' TEXT," +
				"'Authority_City_ID' TEXT," +
				"'Authority_Branch_ID' TEXT," +
				"'Advance_Payment' TEXT," +
				"'Document_Against_Payment' TEXT," +
				"'Document_Against_Acceptance' TEXT," +
				"'Sight' TEXT," +
				"'Usance' TEXT," +
				"'Days' TEXT," +
				"'Shp_Con_Id' TEXT," +
				"'ForiegnRemittance_Not_Involved_ID' TEXT)";
		String createFormIRegistrationDetailsTable = "CREATE  TABLE  IF NOT EXISTS 'FormI_RegistrationDetails' ( 'FormI_Registration_Details_ID' TEXT," +
				"'FormI_Registration_ID' TEXT," +
				"'HS_Code' TEXT," +
				"'Declared_Description' TEXT," +
				"'Origin_Country_ID' TEXT," +
				"'Quantity' TEXT," +
				"'Quantity_Unit_Code' TEXT," +
				"'Invoice_Currency' TEXT," +
				"'Invoice_Value' TEXT, " +
				"'Is_Active' TEXT," +
				"'Entry_Date' TEXT," +
				"'Origin' TEXT," +
				"'Assignment_Id' TEXT," +
				"'Sample_Ex_id' TEXT," +
				"'Sample_Ex_Value' TEXT," +
				"'Sample_Ex' TEXT)";
		String createFormIRegistrationDetails2Table = "CREATE  TABLE  IF NOT EXISTS 'FormI_RegistrationDetails2' ( 'FormI_Registration_Details_ID' TEXT," +
				"'FormI_Registration_ID' TEXT," +
				"'HS_Code' TEXT," +
				"'Declared_Description' TEXT," +
				"'Origin_Country_ID' TEXT," +
				"'Quantity' TEXT," +
				"'Quantity_Unit_Code' TEXT," +
				"'Invoice_Currency' TEXT," +
				"'Invoice_Value' TEXT, " +
				"'Is_Active' TEXT," +
				"'Entry_Date' TEXT," +
				"'Origin' TEXT," +
				"'Assignment_Id' TEXT," +
				"'Sample_Ex_id' TEXT," +
				"'Sample_Ex_Value' TEXT," +
				"'Sample_Ex' TEXT)";
		String createFomIViewEif = "CREATE  TABLE  IF NOT EXISTS 'FormI_ViewEif' ( 'Serial' TEXT," +
				"'FormI_Registration_ID' TEXT," +
				"'FormI_Request_No' TEXT," +
				"'FormI_Complete_No' TEXT," +
				"'Status' TEXT," +
				"'IsAmend' TEXT)";


		db.execSQL(createHscodeTable);
		db.execSQL(createGDMasterTable);
		db.execSQL(createMessageInfoTable);
		db.execSQL(createFormIRegistrationTable);
		db.execSQL(createFormIRegistrationDetailsTable);
		db.execSQL(createFormIRegistrationDetails2Table);
		db.execSQL(createFomIViewEif);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
