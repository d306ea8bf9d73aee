/*
 * Keeps the app's local SQLite store: it creates tables for scanned IMEI records, a seeded service
 * schedule, an upload queue, retailers, inbox messages, stock audits, user images and stock rows.
 * Callers write rows through typed bulk or single inserts or through raw SQL strings, then read
 * them back as model lists and delete them by ID or by whole table. Every method gets its
 * connection from the same helper through getReadableDatabase or getWritableDatabase, so they all
 * share one database. Any version change runs onUpgrade, which drops and rebuilds every table, so
 * all local rows are lost.
 */
package com.rallenex.sfa.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallenex.sfa.model.ModelDto;
import com.rallenex.sfa.model.Retailer;
import com.rallenex.sfa.model.ServiceModel;
import com.rallenex.sfa.model.Stock;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.inbox.MessageModel;
import com.rallenex.sfa.model.report.ImeiSellInModel;
import com.rallenex.sfa.model.stockaudit.StockAuditModel;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each public method opens the database on demand, so no separate open call is needed; the first
 * such call triggers onCreate or onUpgrade.
 */
public class SqlHelper extends SQLiteOpenHelper {

	/**
	 * Kept so that both IMEI read methods can pass it to Utility.getBase64ImageString along with
	 * the stored image path.
	 */
	Context context;
	private static final String DATABASE_NAME = "sfa.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which wipes and recreates every table
	 * listed in onCreate.
	 */
	private static final int DATABASE_VERSION = 10;
	/**
	 * Table of scanned IMEI records; it is counted by getTotalPendingRecordCount and read by
	 * getImeiSellInDataDB and getDataDeomDB.
	 */
	public static final String DB_IMEI_Scan_Table = "Imei";

	/**
	 * The ID name is also used as the key column of the Message and StockAudit tables in the row
	 * deletes below.
	 */
	public static final String ID = "ID";
	public static final String IMEI1 = "IMEI1";
	public static final String IMEI2 = "IMEI2";
	public static final String UserName = "UserName";
	public static final String StoreCode = "StoreCode";
	public static final String ImagePath = "ImagePath";
	public static final String CreatedDate = "CreatedDate";

	/**
	 * Column names of the StockAudit table; IMEI1 and ID are shared with the Imei table.
	 */
	public static final String ByBoxId = "ByBoxId";
	public static final String SDCode = "SDCode";
	public static final String IMEIImageData = "IMEIImageData";
	
	/**
	 * Its column names below must match the CREATE TABLE text in onCreate, because getMessageList
	 * looks each one up with getColumnIndex.
	 */
	public static final String MESSAGE_TABLE = "Message";
	public static final String Title = "Title";
	public static final String Description = "Description";
	public static final String Viewed = "Viewed";
	public static final String ScheduleID = "ScheduleID";
	public static final String ContentID = "ContentID";
	public static final String ImgUrl = "ImgUrl";
	public static final String Time = "Time";
		
	public static final String STOCK_AUDIT_TABLE = "StockAudit";
	
	/**
	 * Created with UserId and ImageUrl columns; in this class it can only be reached through
	 * SqlInsertQry, SqlQueryEx or deleteAllDataFromDB.
	 */
	public static final String MARKET_VISIT_IMAGE_TABLE = "UserImage";
	
	/**
	 * Seeded with three rows in onCreate; no typed method here reads it, so access goes through
	 * the raw SQL methods.
	 */
	private static final String ASP_SCHEDULE = "AspSchedule";
	
	/**
	 * Rows are appended by both retailer insert methods and counted by getProfilesCount.
	 */
	private static final String RETAILER_TABLE = "Retailers";
	
	/**
	 * The upload queue table; like ASP_SCHEDULE it is reachable here only through raw SQL strings.
	 */
	private static final String UPLOAD_DATA = "UploadData";


	public static final String STOCK_TABLE = "Stock";

	/**
	 * UserName, CreatedDate and StoreCode are NOT NULL, so a saveImEI call with a null user name
	 * or store code fails its insert and returns -1.
	 */
	public static final String tABLEqUERY = "create table "
			+ DB_IMEI_Scan_Table + "(" + ID + " INTEGER PRIMARY KEY "
			+ "AUTOINCREMENT NOT NULL," + IMEI1 + " Text ," + IMEI2 + " Text ,"
			+ UserName + " Text not null," + CreatedDate + " Text not null,"
			+ StoreCode + " Text not null," + ImagePath + " Text" + ");";

	/**
	 * The constructor does not open the file; opening happens on the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	public SqlHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		try {
			// Each table is dropped before it is created so that onUpgrade can rerun this method
			// against an existing schema without "table already exists" errors.
			db.execSQL("DROP TABLE IF EXISTS " + DB_IMEI_Scan_Table);
			db.execSQL(tABLEqUERY);

			db.execSQL("DROP TABLE IF EXISTS "+ASP_SCHEDULE);			
			// SrvName holds the service name that identifies each seeded row below.
			db.execSQL("CREATE TABLE " +ASP_SCHEDULE+" (ID INTEGER PRIMARY KEY  AUTOINCREMENT, SrvName TEXT, Rep INTERGER, RepMinTim INTEGER, RepDline INTEGER, ReqDevIdle INTEGER, ReqNetType INTEGER,SrvData TEXT, Active INTEGER, MaxEexcuteTimes INTEGER, ExecutedTimes INTEGER)");
			// Each insert gives values in the order of the column list, one row per named service;
			// ID is filled in by AUTOINCREMENT.
			db.execSQL("INSERT INTO "+ASP_SCHEDULE+" (SrvName, Rep, RepMinTim, RepDline, ReqDevIdle, ReqNetType, SrvData, Active, MaxEexcuteTimes, ExecutedTimes) VALUES ('UploadData',1,60,180,0,3,'',1,25,0)");		
			db.execSQL("INSERT INTO "+ASP_SCHEDULE+" (SrvName, Rep, RepMinTim, RepDline, ReqDevIdle, ReqNetType, SrvData, Active, MaxEexcuteTimes, ExecutedTimes) VALUES ('LocationUpdate',1,60,120,0,1,'',1,25,0)");
			db.execSQL("INSERT INTO "+ASP_SCHEDULE+" (SrvName, Rep, RepMinTim, RepDline, ReqDevIdle, ReqNetType, SrvData, Active, MaxEexcuteTimes, ExecutedTimes) VALUES ('DeleteRetailers',1,1440,1440,0,1,'',1,25,0)");
			
			
			db.execSQL("DROP TABLE IF EXISTS " + UPLOAD_DATA);
			db.execSQL("CREATE TABLE "+UPLOAD_DATA+" (ID INTEGER PRIMARY KEY  AUTOINCREMENT,SrvName TEXT, ServerEndPointUrl TEXT, ServerMethod TEXT, Data TEXT,Deletable INTEGER)");	
			
			db.execSQL("DROP TABLE IF EXISTS " + RETAILER_TABLE);
			db.execSQL("CREATE TABLE "+RETAILER_TABLE+" (ID INTEGER PRIMARY KEY  AUTOINCREMENT,StoreCodeAndName TEXT, StoreID INTEGER)");
			
			db.execSQL("DROP TABLE IF EXISTS " + MESSAGE_TABLE);			
			db.execSQL("CREATE TABLE " +MESSAGE_TABLE+" (ID INTEGER PRIMARY KEY  AUTOINCREMENT,Title TEXT,Description TEXT,Viewed INTEGER,ScheduleID TEXT,ContentID TEXT,ImgUrl TEXT,Time TEXT)");
		
			db.execSQL("DROP TABLE IF EXISTS " + STOCK_AUDIT_TABLE);
			db.execSQL("CREATE TABLE " +STOCK_AUDIT_TABLE+" (ID INTEGER PRIMARY KEY  AUTOINCREMENT,IMEI1 TEXT,ByBoxId TEXT,SDCode TEXT,IMEIImageData Text)");

			db.execSQL("DROP TABLE IF EXISTS " + MARKET_VISIT_IMAGE_TABLE);
			db.execSQL("CREATE TABLE " +MARKET_VISIT_IMAGE_TABLE+" (ID INTEGER PRIMARY KEY  AUTOINCREMENT,UserId TEXT,ImageUrl Text)");
			
			db.execSQL("DROP TABLE IF EXISTS "
					+ STOCK_TABLE);
			// CurrentStock is declared as Text, so the SUM queries in getModelData and
			// getDataByProductCategory depend on SQLite turning numeric text into numbers.
			db.execSQL("CREATE TABLE " +STOCK_TABLE+" (ID INTEGER PRIMARY KEY  AUTOINCREMENT,BMCode TEXT,CHCode Text,ChannelHierarchyID INTEGER,ChannelHirCode Text,CurrentStock Text,District Text,FOSCode Text,ModelNo Text,ParentCode Text,ParentID INTEGER,PartnerCode Text,PartnerID INTEGER," +
					"PartnerName Text,ProductCategory Text,RHCode Text,State Text,Status Text,StockDate Text,StockUpdateDate Text,TSMCode Text,TradeType Text)");
		
			
		} catch (Exception e) {
			// A failing statement skips every statement after it in the try block, and the error
			// is only logged, so the helper still treats creation as done.
			LogMgr.e("SqlHelper-->onCreate: "+e.getMessage()+" [" + Thread.currentThread().getName() + "]");
		}

		LogMgr.i("Exiting:SqlHelper-->onCreate " + " [" + Thread.currentThread().getName() + "]");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		try {
			// Delegates to onCreate whatever the old and new versions are, so every upgrade clears
			// all tables, including pending IMEI and stock audit rows; downgrades are left to
			// SQLiteOpenHelper's default.
			onCreate(db);
		} catch (Exception e) {
			LogMgr.e("SqlHelper-->onUpgrade: "+e.getMessage()+" [" + Thread.currentThread().getName() + "]");
		}
		LogMgr.i("Exiting:sqlHelper.onUpgrade: " + " [" + Thread.currentThread().getName() + "]");
	}

	/*****************************************************************
	 * Method Name:    :SqlInsertQry
	 * Input Parameter : String sqlQry
	 * Description     : executes the statement, returns 1 on success and -1 on failure
	 ******************************************************************/
	public int SqlInsertQry(String sqlQry) {
		// The readable database is normally the same writable connection, so execSQL can change
		// data through it.
		SQLiteDatabase db = this.getReadableDatabase();
		int  flag=-1;
		try {
			
			// The string runs as given with no bound arguments, so any values inside it must
			// already be quoted by the caller; any non-SELECT statement works, not only INSERT.
			db.execSQL(sqlQry);
			// Reached only when execSQL does not throw; otherwise flag stays -1.
			flag = 1;
			LogMgr.i("SqlInsertQry-->sqlQry" + sqlQry + " " + flag);

		} catch (Exception e) {
			LogMgr.e("SqlHelper-->SqlInsertQry:"+e.getMessage()+" [" + Thread.currentThread().getName() + "]");
		}
		return flag;
	}
	// ----------------- Get Record form Table based on the Select Query
	public Cursor SqlQueryEx(String sqlQry) {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			// On success the caller owns the cursor and must close it.
			Cursor cur = db.rawQuery(sqlQry, null);
			return cur;
		} catch (Exception e) {
			LogMgr.e("SqlHelper-->SqlQueryEx: "+e.getMessage()+" [" + Thread.currentThread().getName() + "]");
			// On a bad query the caller still gets a non-null cursor holding one row with the
			// single literal 'Error', which it can check in place of a real result.
			return db.rawQuery("select 'Error'", null);
		}

	}
	public int getTotalPendingRecordCount(){
		// Fetches every row just to count them; moveToNext fails on an empty table, giving 0,
		// while getCount gives the full row count whatever the position, e.g. 3 stored rows return
		// 3.
		Cursor cursor = this.getWritableDatabase().query(DB_IMEI_Scan_Table , null, null, null, null, null, null);
		try {
		if(cursor!=null&&cursor.moveToNext()){
			return cursor.getCount();
		}else{
			return 0;
		}
		} finally {
			if(cursor!=null) cursor.close();
		}
	}
	
	public int getStockAuditPendingRecordCount(){
		// Same counting as getTotalPendingRecordCount, applied to the StockAudit table.
		Cursor cursor = this.getWritableDatabase().query(STOCK_AUDIT_TABLE , null, null, null, null, null, null);
		try {
		if(cursor!=null&&cursor.moveToNext()){
			return cursor.getCount();
		}else{
			return 0;
		}
		} finally {
			if(cursor!=null) cursor.close();
		}
	}
	
	/*****************************************************************
	 * Method Name:    insertRetailerListsIntoDB
	 * Input Parameter : ArrayList<Retailer> retailerList
	 ******************************************************************/
	public void insertRetailerListsIntoDB(ArrayList<Retailer> retailerList) 
			{
			SQLiteDatabase db = this.getWritableDatabase();
			// All inserts share one transaction; endTransaction in the finally block commits them
			// only if setTransactionSuccessful was reached, and otherwise rolls them all back.
			db.beginTransaction();
			try {
				
		        // A single ContentValues is reused, and both keys are overwritten on each pass, so
		        // no value carries over from the previous retailer.
		        ContentValues values = new ContentValues();
		        
		        
				LogMgr.i("Start time-->"+System.currentTimeMillis());
				// A null list throws here; the catch logs it and the finally block rolls back the
				// empty transaction.
				LogMgr.i("Retailer Size******-->"+retailerList.size());
		        for(Retailer retailer:retailerList){
		        	
		        	values.put("StoreCodeAndName", retailer.getStoreCodeAndName());
					values.put("StoreID", retailer.getStoreID());
					
					// Rows are added, never replaced, since there is no unique key on StoreID;
					// insert returns -1 on failure without throwing, so that row is skipped while
					// the rest still commit.
					db.insert(RETAILER_TABLE, null, values);
		        }
		        
		        // Reached only if the loop ran without an exception.
		        db.setTransactionSuccessful();
		        LogMgr.i("end time-->"+System.currentTimeMillis());
				
			} catch (Exception e) {
				LogMgr.e("SqlHelper-->insertRetailerListsIntoDB:"+e.getMessage()+" [" + Thread.currentThread().getName() + "]");
			}
			finally {
				db.endTransaction();
			}
		}
	
	
	/*****************************************************************
	 * Method Name:    insertRetailerListsIntoDBGeo
	 * Input Parameter : List<AttendanceRetailerResponse> retailerList
	 ******************************************************************/
	public void insertRetailerListsIntoDBGeo(List<AttendanceRetailerResponse> retailerList) {
		
		// Same transaction and insert steps as insertRetailerListsIntoDB, except that it takes
		// AttendanceRetailerResponse items.
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			
	        ContentValues values = new ContentValues();
	        
			LogMgr.i("Start time-->"+System.currentTimeMillis());
			LogMgr.i("Retailer Size******-->"+retailerList.size());
	        for(AttendanceRetailerResponse retailer:retailerList){
	        	values.put("StoreCodeAndName", retailer.getStoreCodeAndName());
				values.put("StoreID", retailer.getStoreID());
				
				db.insert(RETAILER_TABLE, null, values);
	        }
	        
	        db.setTransactionSuccessful();
	        LogMgr.i("end time-->"+System.currentTimeMillis());
			
		} catch (Exception e) {
			LogMgr.e("SqlHelper-->insertRetailerListsIntoDBGeo:"+e.getMessage()+" [" + Thread.currentThread().getName() + "]");
		}
		finally {
			db.endTransaction();
		}
	}
	
	
	
	public long getProfilesCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries runs a COUNT(*) on the Retailers table.
        long cnt  = DatabaseUtils.queryNumEntries(db, RETAILER_TABLE);
        // Closes the helper's shared connection; the next get...Database call on this helper opens
        // a new one.
        db.close();
        return cnt;
    }
	
	public ArrayList<ImeiSellInModel> getImeiSellInDataDB(){
		
		LogMgr.i("SqlHelper-->getDataDeomDB: called ");
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<ImeiSellInModel> modelList = new ArrayList<ImeiSellInModel>();
		// No ORDER BY is given, so rows come back in whatever order SQLite returns them.
		Cursor cursor = db.query(DB_IMEI_Scan_Table , null, null, null, null, null, null);
		try {
		
		// moveToNext is used only to test that a row exists; moveToFirst then rewinds, so the
		// first row is not skipped.
		if(cursor!=null&&cursor.moveToNext()){
			if(cursor.getCount()>0){
				if (cursor.moveToFirst()) {
					do {   
						String imei1 = cursor.getString(cursor.getColumnIndex(IMEI1));
						String userName = cursor.getString(cursor.getColumnIndex(UserName));
						String imei2 = cursor.getString(cursor.getColumnIndex(IMEI2));

						ImeiSellInModel model=new ImeiSellInModel();
						
						model.setiMEI1(imei1);
						model.setiMEI2(imei2);
						// RetailerCode is filled from the UserName column, not from StoreCode.
						model.setRetailerCode(userName);
						// The stored path is passed with the context to
						// Utility.getBase64ImageString, and its result is stored as the file path.
						model.setFilePath( Utility.getBase64ImageString(context,cursor.getString(cursor.getColumnIndex(ImagePath))));
						modelList.add(model);
					} while (cursor.moveToNext());
				}
			}
			
		}
		} finally {
			if(cursor!=null) cursor.close();
		}
		return modelList;
}
	
	public long saveImEI(String imei1,String imei2,String userName, String storCode,String imagePath){
		LogMgr.i("SqlHelper-->saveImEI:imei1 "+imei1+" imei2 "+imei2+" userName "+userName+" storCode "+storCode+" imagePath "+imagePath);
		SQLiteDatabase db;
		db = this.getWritableDatabase(); 
		// Only the yyyy-MM-dd part is formatted, so zeroing the hour, minute and second does not
		// change the result; CreatedDate holds the current local date with no time.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd");
		String createdDate = sm.format(cal.getTime()); 
		LogMgr.i("SqlHelper-->saveImEI:createdDate "+createdDate);
		ContentValues values = new ContentValues();
		values.put(IMEI1, imei1);
		values.put(IMEI2, imei2);
		values.put(UserName, userName);
		values.put(CreatedDate, createdDate);
		values.put(StoreCode, storCode);
		values.put(ImagePath, imagePath);
		// Returns the new row ID, or -1 if the insert fails, for example when a NOT NULL column
		// gets a null.
		return db.insert(DB_IMEI_Scan_Table, null, values);
}
	
	public void deleteAllDataFromDB(String tableName){
		LogMgr.i("SqlHelper-->deleteAllDataFromDB: called ");
		SQLiteDatabase db;
		db = this.getWritableDatabase();
		// tableName is placed into the DELETE statement as given, so it must be an existing table
		// name; a null where clause removes every row and returns how many were removed.
		int i = db.delete(tableName, null, null);
		LogMgr.i("SqlHelper-->deleteAllDataFromDB: i= "+i);
		
	}
	
	public ArrayList<ServiceModel> getDataDeomDB(){
		
			LogMgr.i("SqlHelper-->getDataDeomDB: called ");

	SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<ServiceModel> modelList = new ArrayList<ServiceModel>();

		Cursor cursor = db.query(DB_IMEI_Scan_Table , null, null, null, null, null, null);
		try {
		if(cursor!=null&&cursor.moveToNext()){
			if(cursor.getCount()>0){
				if (cursor.moveToFirst()) {
					do {   
						// Carrying the row ID lets a caller later remove this record with
						// deleteFromDB.
						int id = cursor.getInt(cursor.getColumnIndex(ID));
						String imei1 = cursor.getString(cursor.getColumnIndex(IMEI1));
						String userName = cursor.getString(cursor.getColumnIndex(UserName));
						String imei2 = cursor.getString(cursor.getColumnIndex(IMEI2));
						String storeCode = cursor.getString(cursor.getColumnIndex(StoreCode));
						String createdDate = cursor.getString(cursor.getColumnIndex(CreatedDate));

						ServiceModel model=new ServiceModel();
						model.setId(id);
						model.setIMEINumber1(imei1);
						model.setIMEINumber2(imei2);
						model.setStoreCode(storeCode);
						// The stored CreatedDate day string becomes the invoice date, and UserName
						// becomes InsertedBy.
						model.setInvoiceDate(createdDate);
						model.setInsertedBy(userName);
						// Same path-to-Base64 step as in getImeiSellInDataDB.
						model.setImageData(Utility.getBase64ImageString(context,cursor.getString(cursor.getColumnIndex(ImagePath))));
						modelList.add(model);
					} while (cursor.moveToNext());
				}
			}
			
		}
		} finally {
			if(cursor!=null) cursor.close();
		}
		return modelList;
}
	
	public ArrayList<StockAuditModel> getStockAuditData(){
		
		LogMgr.i("SqlHelper-->getStockAuditData: called ");
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<StockAuditModel> modelList = new ArrayList<StockAuditModel>();
		Cursor cursor = db.query(STOCK_AUDIT_TABLE , null, null, null, null, null, null);
		try {
		if(cursor!=null&&cursor.moveToNext()){
			if(cursor.getCount()>0){
				if (cursor.moveToFirst()) {
					do {   
						// Unlike the Imei rows, IMEIImageData is copied as stored, with no
						// conversion.
						int id = cursor.getInt(cursor.getColumnIndex(ID));
						StockAuditModel model=new StockAuditModel();
						model.setId(id);
						model.setIMEI1(cursor.getString(cursor.getColumnIndex(IMEI1)));
						model.setByBoxId(cursor.getString(cursor.getColumnIndex(ByBoxId)));
						model.setSDCode(cursor.getString(cursor.getColumnIndex(SDCode)));
						model.setIMEIImageData(cursor.getString(cursor.getColumnIndex(IMEIImageData)));
						modelList.add(model);
					} while (cursor.moveToNext());
				}
			}
			
		}
		} finally {
			if(cursor!=null) cursor.close();
		}
		return modelList;
}
	
	public void deleteFromDB(int id){
		LogMgr.i("SqlHelper-->deleteFromDB: id= "+id);
		SQLiteDatabase db;
		db = this.getWritableDatabase();
		// The int is compared as quoted text, and SQLite applies the INTEGER type of the ID column
		// to it, so '5' matches row 5; an unknown ID deletes 0 rows.
		int i = db.delete(DB_IMEI_Scan_Table, ID+"='" + id + "'", null);
		LogMgr.i("SqlHelper-->deleteFromDB: i= "+i);
	}

	public void deleteStockAuditFromDB(int id){
		// The log lines reuse the deleteFromDB label, although this method deletes from
		// StockAudit.
		LogMgr.i("SqlHelper-->deleteFromDB: id= "+id);
		SQLiteDatabase db;
		db = this.getWritableDatabase();
		int i = db.delete(STOCK_AUDIT_TABLE, ID+"='" + id + "'", null);
		LogMgr.i("SqlHelper-->deleteFromDB: i= "+i);
	}
	
	public void deleteAllStockAuditFromDB(){
		LogMgr.i("SqlHelper-->deleteAllStockAuditFromDB: ");
		SQLiteDatabase db;
		db = this.getWritableDatabase();
		// Empties StockAudit in one statement; i is the number of rows removed.
		int i = db.delete(STOCK_AUDIT_TABLE,null,null);
		LogMgr.i("SqlHelper-->deleteAllStockAuditFromDB: i= "+i);
	}
	public ArrayList<MessageModel> getMessageList(){
		LogMgr.i("SqlHelper-->getMessageList: called ");
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<MessageModel> modelList = new ArrayList<MessageModel>();
		// Reads every message in no set order; Viewed is an INTEGER column and is read with
		// getInt.
		Cursor cursor = db.query(MESSAGE_TABLE , null, null, null, null, null, null);
		try {
		if(cursor!=null&&cursor.moveToNext()){
			if(cursor.getCount()>0){
				if (cursor.moveToFirst()) {
					do { 
						MessageModel model=new MessageModel();
						model.setId(cursor.getInt(cursor.getColumnIndex(ID)));
						model.setContentID(cursor.getString(cursor.getColumnIndex(ContentID)));
						model.setDescription(cursor.getString(cursor.getColumnIndex(Description)));
						model.setViewed(cursor.getInt(cursor.getColumnIndex(Viewed)));
						model.setImgUrl(cursor.getString(cursor.getColumnIndex(ImgUrl)));
						model.setScheduleID(cursor.getString(cursor.getColumnIndex(ScheduleID)));
						model.setTitle(cursor.getString(cursor.getColumnIndex(Title)));
						model.setTime(cursor.getString(cursor.getColumnIndex(Time)));
						modelList.add(model);
					} while (cursor.moveToNext());
				}
			}
			
		}
		} finally {
			if(cursor!=null) cursor.close();
		}
		return modelList;
}
	
	
	/*********************************************************************************************************
	 * Method Name:    deleteAllRowsFromMessageTable
	 **********************************************************************************************************/
	public void deleteAllRowsFromMessageTable(){
		LogMgr.i("SqlHelper-->deleteAllRowsFromMessageTable: called ");
		SQLiteDatabase db;
		db = this.getWritableDatabase();
		int i = db.delete(MESSAGE_TABLE,null, null);
		LogMgr.i("SqlHelper-->deleteAllRowsFromMessageTable: i= "+i);
	}
	
	/*********************************************************************************************************
	 * Method Name:    deleteRowFromMessageTableById
	 * Input Parameter : int id
	 **********************************************************************************************************/
	public void deleteRowFromMessageTableById(int id){
		LogMgr.i("SqlHelper-->deleteRowFromMessageTableById: id= "+id);
		SQLiteDatabase db;
		db = this.getWritableDatabase();
		// Same quoted-ID match as deleteFromDB, applied to the Message table.
		int i = db.delete(MESSAGE_TABLE, ID+"='" + id + "'", null);
		LogMgr.i("SqlHelper-->deleteRowFromMessageTableById: i= "+i);
	}

	
	/*********************************************************************************************************
	 * Method Name:    getModelData
	 * Input Parameter : int type
	 * Description     : get group by category model data
	 **********************************************************************************************************/

	public ArrayList<ModelDto> getModelData(int type) {
		LogMgr.i("SqlHelper-->getModelData: called ");
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<ModelDto> modelList = new ArrayList<ModelDto>();
		String query = "";
		// type picks the grouping column: 1 groups by ProductCategory, 2 by ChannelHirCode, and
		// any other value by State. For example, two Phone rows with CurrentStock 3 and 5 give one
		// Phone row with a sum of 8.
		if (type == 1)
			query = "SELECT ProductCategory, SUM(CurrentStock) FROM " + STOCK_TABLE + "  GROUP BY ProductCategory";
		else if (type == 2)
			query = "SELECT ChannelHirCode, SUM(CurrentStock) FROM " + STOCK_TABLE + "  GROUP BY ChannelHirCode";
		else
			query = "SELECT State, SUM(CurrentStock) FROM " + STOCK_TABLE + "  GROUP BY State";

		Cursor cursor = db.rawQuery(query, null);
		try {
		if (cursor != null && cursor.moveToNext()) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						ModelDto model = new ModelDto();

						// Column 0 is the group key for every type, so a channel code or a state
						// also ends up in the ProductCategory field.
						model.setProductCategory(cursor.getString(0));
						// Column 1 is the SUM result, read as text in whatever form SQLite
						// returns.
						model.setCount(cursor.getString(1));
						modelList.add(model);
					} while (cursor.moveToNext());
				}
			}

		}
		} finally {
			if (cursor != null) cursor.close();
		}
		return modelList;
	}
	
	
	/*********************************************************************************************************
	 * Method Name:    getDataByProductCategory
	 * Input Parameter : String productCategory,int type
	 **********************************************************************************************************/
	public ArrayList<Stock> getDataByProductCategory(String productCategory,int type){
		
		LogMgr.i("SqlHelper-->getDataByProductCategory: called -->productCategory-->"+productCategory);
	SQLiteDatabase db = this.getReadableDatabase();
	ArrayList<Stock> modelList = new ArrayList<Stock>();
	String query = "";
	// type picks the filter and the grouping: 1 filters by ProductCategory and groups by ModelNo,
	// 2 filters by ChannelHirCode and groups by partner, and other values filter by State and
	// group by district. With SELECT *, SQLite fills the plain columns from one row of each group.
	if (type == 1)
		query = "SELECT *, SUM(CurrentStock) FROM " + STOCK_TABLE + " WHERE ProductCategory=? GROUP BY ModelNo";
	else if (type == 2)
		query = "SELECT *, SUM(CurrentStock) FROM " + STOCK_TABLE + " WHERE ChannelHirCode=? GROUP BY PartnerCode , PartnerName";
	else
		query = "SELECT *, SUM(CurrentStock) FROM " + STOCK_TABLE + " WHERE State=? GROUP BY State , District";
	// The argument is bound, not spliced into the query; a null productCategory turns into the
	// text "null" through String.valueOf.
	Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(productCategory) });
	try {
	if(cursor!=null&&cursor.moveToNext()){
		if(cursor.getCount()>0){
		if (cursor.moveToFirst()) {
			// the SUM column is the last one in the result
			int totalColumn = cursor.getColumnCount();
			do {      
				Stock model=new Stock();
				
				model.setProductCategory(cursor.getString(cursor.getColumnIndex("ProductCategory")));
				model.setModelNo(cursor.getString(cursor.getColumnIndex("ModelNo")));
				// This is one row's CurrentStock from the group, not the group total; the total
				// goes into Count.
				model.setCurrentStock(cursor.getString(cursor.getColumnIndex("CurrentStock")));
				model.setChannelHirCode(cursor.getString(cursor.getColumnIndex("ChannelHirCode")));
				model.setPartnerCode(cursor.getString(cursor.getColumnIndex("PartnerCode")));
				model.setPartnerName(cursor.getString(cursor.getColumnIndex("PartnerName")));
				model.setState(cursor.getString(cursor.getColumnIndex("State")));
				model.setDistrict(cursor.getString(cursor.getColumnIndex("District")));
				// Stock has 22 declared columns, so SELECT * plus SUM gives 23 columns and the sum
				// is at index 22; reading it by position avoids depending on the name SQLite gives
				// that column.
				model.setCount(cursor.getString(totalColumn-1));
				modelList.add(model);
			} while (cursor.moveToNext());
		}
		}
		
	}
	} finally {
		if(cursor!=null) cursor.close();
	}
	return modelList;
}
	
	/*****************************************************************
	 * Method Name:    insertStockData
	 * Input Parameter : ArrayList<Stock> stockList
	 ******************************************************************/
	public void insertStockData(ArrayList<Stock> stockList) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			
	        // All 21 keys are put on each pass, so a reused ContentValues never carries a value
	        // over; a getter that returns null stores NULL.
	        ContentValues values = new ContentValues();
	        
	        
			LogMgr.i("insertStockData-->Start time-->"+System.currentTimeMillis());
			LogMgr.i("insertStockData-->Stock Size******-->"+stockList.size());
	        for(Stock retailer:stockList){
	        	
	        	values.put("BMCode", retailer.getBMCode());
	        	values.put("CHCode", retailer.getCHCode());
	        	values.put("ChannelHierarchyID", retailer.getChannelHierarchyID());
	        	values.put("ChannelHirCode", retailer.getChannelHirCode());
	        	values.put("CurrentStock", retailer.getCurrentStock());
	        	values.put("District", retailer.getDistrict());
	        	values.put("FOSCode", retailer.getFOSCode());
	        	values.put("ModelNo", retailer.getModelNo());
	        	values.put("ParentCode", retailer.getParentCode());
	        	values.put("ParentID", retailer.getParentID());
	        	values.put("PartnerCode", retailer.getPartnerCode());
	        	values.put("PartnerID", retailer.getPartnerID());
	        	values.put("PartnerName", retailer.getPartnerName());
	        	values.put("ProductCategory", retailer.getProductCategory());
	        	values.put("RHCode", retailer.getRHCode());
	        	values.put("State", retailer.getState());
	        	values.put("Status", retailer.getStatus());
	        	values.put("StockDate", retailer.getStockDate());
	        	values.put("StockUpdateDate", retailer.getStockUpdateDate());
	        	values.put("TSMCode", retailer.getTSMCode());
	        	values.put("TradeType", retailer.getTradeType());

		        
				
				// A failed insert returns -1 without throwing, so it does not stop the transaction
				// from committing the other rows.
				db.insert(STOCK_TABLE, null, values);
	        }
	        
	        // If any exception is thrown before this line, the finally block's endTransaction
	        // rolls back every row from this call.
	        db.setTransactionSuccessful();
	        LogMgr.i("insertStockData-->end time-->"+System.currentTimeMillis());
			
		} catch (Exception e) {
			LogMgr.e("SqlHelper-->insertStockData:"+e.getMessage()+" [" + Thread.currentThread().getName() + "]");
		}
		finally {
			db.endTransaction();
		}
	}
	
	/*****************************************************************
	 * Method Name:    getTotalStockCount
	 ******************************************************************/
	public int getTotalStockCount() {
		// Counts stock rows the same way as getTotalPendingRecordCount: 0 for an empty table,
		// otherwise the full row count.
		Cursor cursor = this.getWritableDatabase().query(STOCK_TABLE, null,
				null, null, null, null, null);
		try {
		if (cursor != null && cursor.moveToNext()) {
			return cursor.getCount();
		} else {
			return 0;
		}
		} finally {
			if (cursor != null) cursor.close();
		}
	}


	
}
