/*
 * Stores the app's users, books, bookmarks, ratings, downloads and text blobs in a local SQLite
 * database and reads them back as model objects. The nested OpenHelper creates the tables through
 * the Business singletons, and the outer class runs queries and writes on them. Every method
 * shares the single db field: some methods read it as it stands, so open() must have been called
 * first, while others reassign it from the helper and close it when they finish. Each insert
 * records last_insert_rowid() into the last_insert table, and getNextID builds new bookrate ids
 * from that stored value.
 */
package com.norvelix.wayangforce.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.norvelix.wayangforce.business.BookBusiness;
import com.norvelix.wayangforce.business.BookRateBusiness;
import com.norvelix.wayangforce.business.BookmarkBusiness;
import com.norvelix.wayangforce.business.DataTextBusiness;
import com.norvelix.wayangforce.business.DownloadingBusiness;
import com.norvelix.wayangforce.business.LastInsertRowIDBusiness;
import com.norvelix.wayangforce.business.UserBusiness;
import com.norvelix.wayangforce.data.model.Book;
import com.norvelix.wayangforce.data.model.BookRate;
import com.norvelix.wayangforce.data.model.BookShelf;
import com.norvelix.wayangforce.data.model.BookTable;
import com.norvelix.wayangforce.data.model.Bookmark;
import com.norvelix.wayangforce.data.model.Category;
import com.norvelix.wayangforce.data.model.DataText;
import com.norvelix.wayangforce.data.model.DownloadingTable;
import com.norvelix.wayangforce.data.model.LastID;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.factory.JsonFactory;
import com.norvelix.wayangforce.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class DataHelper {
	
	private static final String qClearDefaultUser = "update userlist set is_default='0' ";
	/**
	 * Has no ORDER BY, so if several rows are marked '1', which one is returned is up to SQLite.
	 */
	private static final String qActiveUser 	= "select * from userlist where is_default='1' limit 1";
	private static final String qUser 			= "SELECT * FROM userlist WHERE uname=?";
	private static final String UPDATE_ID 		= "UPDATE last_insert SET row_id = last_insert_rowid()";
	private static final String SELECT_ID 		= "SELECT row_id FROM last_insert";
	private static final String qMyRate 		= "select * from bookrate where book_id=?";
	/**
	 * Changes the active user's flag to '-1' instead of '0', so no user is active afterwards.
	 * getActiveUser then returns null.
	 */
	private static final String qOfflineUser	= "update userlist set is_default='-1' where is_default='1' ";
	
	public static final int NEW = 0;

	public static final int OLD = 1;
	
	
	
	/**
	 * Raising this number makes OpenHelper.onUpgrade drop and recreate every table on the next
	 * open, which clears all stored data.
	 */
	private static final int DATABASE_VERSION = 4;
	private static final String DATABASE_NAME = "wayangforce.db";

	private OpenHelper 		openHelper;
	/**
	 * Shared by every method. Methods that reassign it and then close it leave it closed, so a
	 * later method that uses it directly needs open() to be called again first.
	 */
	private SQLiteDatabase 	db;
	private Context context;
	
	
	public DataHelper(Context context) {
		this.context = context;
		this.openHelper = new OpenHelper(context);
	}
	
	/**
	 * Replaces the helper built in the constructor and caches a writable connection in db. Methods
	 * that do not fetch their own connection rely on this.
	 */
	public DataHelper open() throws SQLException {
		openHelper = new OpenHelper(context);
		db = openHelper.getWritableDatabase();
		return this;
	}
	
	public void close() {
		openHelper.close();
	}
	
	public String qSelectAll(String tableName){
		return "select * from "+tableName;
	}
	
	/**
	 * The value argument is not placed in the string; isExist binds it to the single ?. The table
	 * and column names are concatenated in directly. Because of LIMIT 1 in the subquery, the count
	 * is always 0 or 1.
	 */
	private String qIsExist(String tableName, String columnname, Object value){
		
		return "select count(*) from (select "+columnname+" from "+tableName+" where "+columnname+" = ? limit 1)" ;
		
	}
	
	public List<User> listAllUsers(){
		// Fills the list in the instance initializer of an anonymous ArrayList subclass. The
		// connection is closed after reading, so db is left closed.
		return new ArrayList<User>() {
			private static final long serialVersionUID = -7070444360877592306L;

		{
			SQLiteDatabase readableDatabase = db = openHelper.getReadableDatabase();
			Cursor rawQuery = readableDatabase.rawQuery(qSelectAll("userlist"), new String[]{});
			while (rawQuery.moveToNext()) {
				
				add(new User(rawQuery));
			}
			rawQuery.close();
			readableDatabase.close();
		}};
	}
	
	public List<BookTable> listAllBook() {
		return new ArrayList<BookTable>() {

			private static final long serialVersionUID = -5460361822833225901L;

			{
				// Unlike listAllUsers, this leaves the connection open.
				SQLiteDatabase readableDatabase = db = openHelper
						.getReadableDatabase();
				Cursor rawQuery = readableDatabase.rawQuery(qSelectAll("book"),
						new String[] {});
				while (rawQuery.moveToNext()) {
					add(new BookTable(rawQuery));
				}
				rawQuery.close();
			}
		};
	}
	
	public List<Long> getAllBookId() {
		
		ArrayList<Long> a = new ArrayList<Long>();
		String query = "select bookId from book";
		// The method needs open() to have been called first.
		Cursor c = db.rawQuery(query, new String[]{});
		while (c.moveToNext())
			a.add(c.getLong(0));
		c.close();
		return a;
		
	}
	
	public Vector<BookShelf> getSearchResult(String cari){
		Vector<BookShelf> vb = new Vector<BookShelf>();
		String query = "select bookId from book where title like ?";
		// Wraps the term in % on both sides, so "ab" matches any title that contains "ab". The hits
		// are the active user's; with no user marked default there are none.
		Cursor c = db.rawQuery(query, new String[]{"%"+cari+"%"});
		User active = getActiveUser();
		while (active != null && c.moveToNext()){
			vb.add(new BookShelf(Long.valueOf(active.getId()), c.getLong(0), 10l));
		}
		c.close();
		return vb;
	}
	
	public String getBookshelfId(){
		// Returns ";" when no bookshelfid row exists. If several rows match, the last one read
		// wins.
		String ret = ";";
		SQLiteDatabase readableDatabase = db = openHelper.getReadableDatabase();
		Cursor rawQuery = readableDatabase.rawQuery("SELECT data_text FROM datatext WHERE data_type='bookshelfid'", new String[]{});
		while (rawQuery.moveToNext()) {
			ret = rawQuery.getString(0);
		}
		rawQuery.close();
		return ret;
	}
	
	public String getHiddenBook(){
		// The default here is an empty string, unlike the ";" used by the two id getters.
		String ret = "";
		SQLiteDatabase readableDatabase = db = openHelper.getReadableDatabase();
		Cursor rawQuery = readableDatabase.rawQuery("SELECT data_text FROM datatext WHERE data_type='hiddenbook'", new String[]{});
		while (rawQuery.moveToNext()) {
			ret = rawQuery.getString(0);
		}
		rawQuery.close();
		return ret;
	}
	
	public String getLocalbookId(){
		String ret = ";";
		SQLiteDatabase readableDatabase = db = openHelper.getReadableDatabase();
		Cursor rawQuery = readableDatabase.rawQuery("SELECT data_text FROM datatext WHERE data_type='localbookid'", new String[]{});
		while (rawQuery.moveToNext()) {
			ret = rawQuery.getString(0);
		}
		rawQuery.close();
		return ret;
	}
	
	public List<Category> listCategory() {
		return new ArrayList<Category>(){{
		    // Reads only the first jsondata row. Each newline-separated line of its text becomes
		    // one Category, and a missing row gives an empty list.
		    Cursor c=db.rawQuery("select data_text from datatext where data_type=? ", new String[]{"jsondata"});
			if(c.moveToNext()){
				String[] datas=c.getString(0).split("\n");
				for (String stringJson : datas) 
					add(JsonFactory.createCategory(stringJson));
			}
			c.close();
		}};
	}
	
	public Vector<Book> listBook(final long categoryId) {
		return new Vector<Book>(){{
			
		    // The category id is turned into a string so it can be bound as a text parameter
		    // matching data_id.
		    Cursor c=db.rawQuery("select data_text from datatext where " +
		    		"data_type=? and data_id= ?", new String[]{"bookjsondata",""+categoryId});
			if(c.moveToNext()){
				c.getString(0).split("\n");
			}
			c.close();
		}};
	}
	
	public String getbook() {
		String ret = ""; 
		try {
			// Of the datadata rows, the one with the highest data_id is taken. On an exception ret
			// keeps its initial value, and either way the text is passed through
			// Base64.decodeString.
			Cursor c=db.rawQuery("select data_text from datatext where " +
		    		"data_type=? order by data_id desc ", new String[]{"datadata"});
			if(c.moveToNext()){
				ret = c.getString(0);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		return Base64.decodeString(ret);
	}
	
	public List<DownloadingTable> listAllDownloading() {
		return new ArrayList<DownloadingTable>() {
			private static final long serialVersionUID = -2273039277330905208L;

		{
			// Reads through db as it stands, so it needs an open connection.
			Cursor rawQuery = db.rawQuery(qSelectAll("downloading"),new String[]{});
			while (rawQuery.moveToNext()) {
				
				add(new DownloadingTable(rawQuery));
			}
			rawQuery.close();
		}};
	}
	
	public List<Bookmark> listAllBookmark(){
		return new ArrayList<Bookmark>(){
			private static final long serialVersionUID = -7070444360877592306L;

		{
			// Closes db after reading, so a later direct use of db needs open() first.
			Cursor rawQuery = db.rawQuery(qSelectAll("bookmark"), new String[]{});
			while (rawQuery.moveToNext()) {
				
				add(new Bookmark(rawQuery));
			}
			rawQuery.close();
			db.close();
		}};
	}

	public boolean isExist(String tableName, String columnname, Object value){
		boolean ret = false;
		// Example: isExist("book", "bookId", 5) runs the count query with 5 bound. It returns true
		// once any book row has bookId 5.
		SQLiteStatement statement = db.compileStatement(qIsExist(tableName, columnname, value));
		// Binds according to the runtime type of value, for example a Long as an integer or a
		// String as text.
		DatabaseUtils.bindObjectToProgram(statement, 1, value);
		if (statement.simpleQueryForLong() > 0)
			ret = true;
		statement.close();
		return ret;
	}
	public void updateLastID() {
		// last_insert_rowid() belongs to one connection. This must therefore run on the same db
		// that did the insert, straight after it, for the stored id to be the new row.
		SQLiteStatement compileStatement = db.compileStatement(UPDATE_ID);
		compileStatement.execute();
	}
	
	public void makeDefaultUser(User user){
		// The comparison evaluates to 1 where the row's id equals the bound id and to 0 elsewhere.
		// One statement therefore marks this user and clears every other row.
		db.execSQL("UPDATE userlist SET is_default = (? = id)", new Object[]{user.getId()});
	}
	
	public LastID getLastID() {
		// Returns null when last_insert has no row or the query throws.
		LastID ret = null;
		try {
			Cursor rawQuery = db.rawQuery(SELECT_ID, null);
			if (rawQuery.moveToNext()) { ret = new LastID(rawQuery); }
			rawQuery.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	} 
	
	public String getNextID(){
		// Adds one to the stored row id, for example "41" gives "42". It needs getLastID to return
		// a row and the stored value to parse as an Integer.
		return ""+(Integer.valueOf(getLastID().getRowId())+1);
	}
	
	public long saveOrUpdate(Book book){
		return isExist("book", "bookId", book.getBookId()) 
				? update(book)
				: save(book); 
	}

	public long saveOrUpdate(Bookmark bookmark) {
		return isExist("bookmark", "id", bookmark.getId())
				? update(bookmark)
				: save(bookmark);
	}
	
	@Deprecated
	public long saveOrUpdate(User user, String key, String passmd5) {
		// Inserts only when neither the id nor the uname is already stored; otherwise it updates
		// the row matched by uname. Integer.parseInt throws on a non-numeric id.
		return (!isExist("userlist", "id", Integer.parseInt(user.getId())) && 
				!isExist("userlist", "uname", user.getUname()))
				
				? save(user, passmd5) 
				: update(user, key, passmd5); 
	}
	
	public long saveOrUpdate(User user, String key) {
		// Same rule as the deprecated overload, but "." is always stored as the code column.
		return (!isExist("userlist", "id", Integer.parseInt(user.getId())) && 
				!isExist("userlist", "uname", user.getUname()))
				
				? save(user, ".") 
				: update(user, key, "."); 
	}
	
	public long saveOrUpdate(DownloadingTable d) {
		// Downloads are identified by cover_key, not by their id.
		return isExist("downloading", "cover_key", d.getCoverKey()) 
				? update(d) 
				: save(d);
	}

	public long saveOrUpdate(BookTable book) {
		return isExist("book", "bookId", book.getBookId())
				? update(book)
				: save(book);
	}
	
	public int saveOrUpdate(BookRate b){
		// The result is the rate on insert and 1 on update, never a row id.
		return isExist("bookrate", "book_id", b.getBookId())
				? update(b)
				: save(b);
	}
	
	private long update(Book book){
		ContentValues contentValues = new ContentValues();
		contentValues.put("bookId", book.getBookId());
		contentValues.put("title", book.getTitle());
		// Changes only the title. bookId is written back with its own value.
		return (db = openHelper.getWritableDatabase()).update("book", contentValues, " bookId = ?", new String[]{String.valueOf(book.getBookId())});
	}
	
	private long save(Book book){
		// Only positions 1 and 6 are bound. SQLite treats the unbound parameters as NULL.
		SQLiteStatement compileStatement = (db=openHelper.getWritableDatabase()).compileStatement(BookBusiness.getInstance().insertTable());
		compileStatement.bindLong(1, book.getBookId());
		compileStatement.bindString(6, book.getTitle());
		long executeInsert = compileStatement.executeInsert();
		updateLastID();
		return executeInsert;
	}
	
	private long save(BookTable book) {
		SQLiteStatement compileStatement = (db = openHelper
				.getWritableDatabase())
				.compileStatement(BookBusiness.getInstance().insertTable());
		// Positions 2 and 5 stay unbound, so they are stored as NULL. bindString throws
		// IllegalArgumentException if any of the bound string getters returns null.
		compileStatement.bindLong(1, book.getBookId());
		compileStatement.bindLong(3, book.getBookType());
		compileStatement.bindString(4, book.getAuthorName());
		compileStatement.bindString(6, book.getTitle());
		compileStatement.bindLong(7, book.getPages());
		compileStatement.bindString(8, book.getDescription());
		compileStatement.bindLong(9, book.getRateSum());
		compileStatement.bindLong(10, book.getRateCounter());
		compileStatement.bindString(11, book.getPostingDate());
		compileStatement.bindLong(12, book.getMasterBookId());
		compileStatement.bindString(13, book.getPublishDate());
		compileStatement.bindLong(14, book.getBookPrice());
		compileStatement.bindLong(15, book.getBuyCounter());

		long executeInsert = compileStatement.executeInsert();
		// Runs before db is closed, so it is still on the connection that made the insert.
		updateLastID();
		db.close();
		return executeInsert;
	}
	
	private long save(DownloadingTable downloadingTable){
		SQLiteStatement compileStatement = (db = openHelper
				.getWritableDatabase())
				.compileStatement(DownloadingBusiness.getInstance()
						.insertTable());
		compileStatement.bindLong(1, downloadingTable.getId());
		compileStatement.bindString(2, downloadingTable.getCoverKey());
		compileStatement.bindString(3, downloadingTable.getTitle());
		compileStatement.bindString(4, downloadingTable.getDateStart());
		compileStatement.bindLong(5, downloadingTable.getTotalProgress().intValue());
		compileStatement.bindString(6, downloadingTable.getIsPaused()
				.toString());

		long executeInsert = compileStatement.executeInsert();
		updateLastID();
		db.close();
		return executeInsert;
	}
	
	private int save(final BookRate b){
		// getNextID reads through db before it is reassigned below, so an open connection is
		// needed first.
		Long id = Long.parseLong(getNextID());
		SQLiteStatement statement = (db = openHelper.getWritableDatabase()).compileStatement(BookRateBusiness.getInstance().insertTable());
		statement.bindLong(1, id);
		statement.bindString(2, b.getBookId());
		statement.bindString(3, b.getRate());
		statement.executeInsert();
		updateLastID();
		db.close();
		// Returns the rate parsed as an int rather than the insert's row id. A non-numeric rate
		// throws NumberFormatException.
		return Integer.valueOf(b.getRate());
	}
	
	private long save(Bookmark bookmark){
		SQLiteStatement compileStatement = (db=openHelper.getWritableDatabase()).compileStatement(BookmarkBusiness.getInstance().insertTable());
		// The bookmark's own string id becomes the row id, so it must parse as a long.
		compileStatement.bindLong(1, Long.parseLong(bookmark.getId()));
		compileStatement.bindString(2, bookmark.getBookId());
		compileStatement.bindString(3, bookmark.getPageCode());
		long executeInsert = compileStatement.executeInsert();
		compileStatement.close();
		updateLastID();
		db.close();
		return executeInsert;
	}
	
	private long save(final User user, final String passmd5) {
		// Uses db as it stands and does not close it. makeDefaultUser then makes the new user the
		// only default.
		SQLiteStatement compileStatement = db.compileStatement(UserBusiness.getInstance().insertTable());
		compileStatement.bindLong(1, Long.parseLong(user.getId()));
		compileStatement.bindString(2, user.getUname());
		compileStatement.bindString(3, user.getReqkey());
		compileStatement.bindString(4, user.getLast_login());
		compileStatement.bindString(5, user.getIs_default());
		compileStatement.bindString(6, passmd5);
		long executeInsert = compileStatement.executeInsert();
		compileStatement.close();
		updateLastID();
		makeDefaultUser(user);
		return executeInsert;
	}
	
	private long update(BookTable book) {
		return -1;
	}
	
	public long update(DataText dataText){
		// Stays 0 if the update throws.
		long rowAffected=0;
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("data_text", dataText.getDataText());
			contentValues.put("last_update", dataText.getLastUpdate());
			// Matches on data_type alone, so every row of that type is changed whatever its
			// data_id.
			rowAffected=db.update("datatext", contentValues, " data_type = ? ",
					new String[] { dataText.getDataType() });
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rowAffected;
	}
	
	public long save(DataText dataText) {
		SQLiteStatement statement = db.compileStatement(DataTextBusiness
				.getInstance().insertTable());
		statement.bindLong(1, dataText.getId());
		statement.bindString(2, dataText.getDataType());
		statement.bindLong(3, dataText.getDataId());
		statement.bindString(4, dataText.getDataText());
		statement.bindString(5, dataText.getLastUpdate());
		long rowId=statement.executeInsert();
		statement.close();
		updateLastID();
		return rowId;
	}
	
	public long saveOrUpdate(DataText dataText) {
		// The match is on data_type and data_id, and only that row is written.
		Cursor cursor=db.rawQuery("select id from datatext where data_type=? and data_id=?",
				new String[]{dataText.getDataType(),dataText.getDataId().toString()});
		// True when a matching row already exists. The return is the new row id on insert, but the
		// number of updated rows on update.
		boolean isSave=cursor.moveToNext();
		cursor.close();
		if (!isSave) return save(dataText);
		ContentValues contentValues = new ContentValues();
		contentValues.put("data_text", dataText.getDataText());
		contentValues.put("last_update", dataText.getLastUpdate());
		return db.update("datatext", contentValues, " data_type = ? and data_id = ? ",
				new String[] { dataText.getDataType(), dataText.getDataId().toString() });
	}
	
	private long update(DownloadingTable d) {
		ContentValues v = new ContentValues();
		v.put("total_progress", d.getTotalProgress());
		// The paused flag is stored as trimmed text.
		v.put("is_paused", d.getIsPaused().toString().trim());
		long ret = (db=openHelper.getWritableDatabase()).update("downloading", v, " cover_key = ?", new String[]{String.valueOf(d.getCoverKey())});
		
		db.close();
		return ret;
	}
	
	private int update(final BookRate b){
		ContentValues v = new ContentValues();
		v.put("book_id", b.getBookId());
		v.put("rate", b.getRate());
		(db=openHelper.getWritableDatabase()).update("bookrate", v, " book_id = ?", new String[]{String.valueOf(b.getBookId())});
		db.close();
		// Returns 1 whatever the update changed.
		return 1;
	}
	
	private long update(Bookmark bookmark){
		ContentValues v = new ContentValues();
		v.put("page_code", bookmark.getPageCode());
		// Both id and book_id must match. saveOrUpdate(Bookmark) checks only id, so a stored id
		// paired with a different book_id updates 0 rows.
		long ret = (db=openHelper.getWritableDatabase()).update("bookmark", v, " id = ? and book_id = ?", new String[]{String.valueOf(bookmark.getId()), String.valueOf(bookmark.getBookId())});
		db.close();
		return ret;
	}

	public User getUserByUName(String username) {
		User ret = null;
		Cursor q = db.rawQuery(qUser, new String[]{username});
		// Stops at the first row whose trimmed uname equals the trimmed argument. Otherwise the
		// last row read is returned, or null when the query finds nothing.
		while (q.moveToNext()){
			ret = new User(q);
			if (ret.getUname().trim().equals(username.trim())) break;
		}
		q.close();
		return ret;
	}
	
	public void clearDefaultUser(){
		db = openHelper.getWritableDatabase();
		// Sets is_default to '0' on every row, so getActiveUser returns null until a user is made
		// default again.
		db.execSQL(qClearDefaultUser);
		db.close();
	}
	
	public void signOutNoffline(){
		try {
			// on an open connection, as the other writes here reopen it
			db = openHelper.getWritableDatabase();
			// dataType[1] is "bookshelfid", so this empties the stored bookshelf ids. A failure is
			// printed.
			update(new DataText() {
				{
					setDataType(dataType[1]);
					setDataText("");
				}
			});
			
			db.execSQL(qOfflineUser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String md5(String s) {
		String ret = null;
		try {
		    // Create MD5 Hash
		    MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
		    digest.update(s.getBytes());
		    byte messageDigest[] = digest.digest();
		    
		    // Create zero-padded hex string
		    ret = new BigInteger(1, messageDigest).toString(16);
		    while (ret.length()<32){
		    	ret = "0"+ret;
		    }
		    
		} catch(Exception ex) {
			ret = null;
		}
		
		return ret;
	}
	
	/**
	 * The position of each entry is used in onCreate as both the id and the data_id of its seeded
	 * row. signOutNoffline reads entry 1, so the order must stay as it is.
	 */
	private static final String dataType[] = {
			"jsondata","bookshelfid","localbookid","datadata","hiddenbook"};
	
	/**
	 * Creates all tables when the database file is first made, and rebuilds them when
	 * DATABASE_VERSION rises.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {
		
		private static String TAG = "OpenHelper";
		
		private BookmarkBusiness bookmarkBusiness = BookmarkBusiness.getInstance();
		private UserBusiness userBusiness = UserBusiness.getInstance();
		private BookRateBusiness bookRateBusiness = BookRateBusiness.getInstance();
		private BookBusiness bookBusiness = BookBusiness.getInstance();
		private LastInsertRowIDBusiness lastInsertRowIDBusiness = LastInsertRowIDBusiness.getInstance();
		private DownloadingBusiness downloadingBusiness = DownloadingBusiness.getInstance();
		private DataTextBusiness dataTextBusiness = DataTextBusiness.getInstance();
		
		public OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		public void execSQL(SQLiteDatabase db, String sql) {
			db.execSQL(sql);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			execSQL(db, bookmarkBusiness.createTable());
			execSQL(db, userBusiness.createTable());
			execSQL(db, bookRateBusiness.createTable());
			execSQL(db, downloadingBusiness.createTable());
			execSQL(db, bookBusiness.createTable());
			execSQL(db, dataTextBusiness.createTable());
			// Seeds one datatext row per entry of dataType, with empty text and the creation time.
			// This lets update(DataText) find a row for each type later.
			for (int i=0;i<dataType.length;i++){
				execSQL(db, dataTextBusiness.initData(i, dataType[i], 
						i, "",new SimpleDateFormat("dd.MM.yy.HH.mm.ss").format(new Date())));
			}
			execSQL(db, lastInsertRowIDBusiness.createTable());
			// Inserts the single last_insert row that updateLastID overwrites and getLastID reads.
			execSQL(db, lastInsertRowIDBusiness.insertTable());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops all seven tables and then runs onCreate, so upgrading discards every stored
			// user, book and setting.
			execSQL(db, userBusiness.dropTable());
			execSQL(db, bookmarkBusiness.dropTable());
			execSQL(db, dataTextBusiness.dropTable());
			execSQL(db, bookRateBusiness.dropTable());
			execSQL(db, bookBusiness.dropTable());
			execSQL(db, downloadingBusiness.dropTable());
			execSQL(db, lastInsertRowIDBusiness.dropTable());
			onCreate(db);
		}
		
	}

	public User getUserDetail(String username, String key, String newID) {
		// Builds the user in memory only, already marked as default. Nothing is written to the
		// database here.
		User ret = new User();
		ret.setUname(username);
		ret.setId(newID);
		ret.setLast_login(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
		ret.setReqkey(key);
		ret.setIs_default("1");
		return ret;
	}

	public BookRate getMyRate(String bookid) {
		BookRate ret = null;
		Cursor q = (db = openHelper.getReadableDatabase()).rawQuery(qMyRate, new String[]{bookid});
		// If several rows exist for the book, the last one read is returned. With no rows the
		// result is null, and the connection is closed either way.
		while (q.moveToNext()){
			ret = new BookRate(q);
		}
		q.close();
		db.close();
		return ret;
	}

	public User getActiveUser() {
		User ret = null;
		// Uses db directly, so it needs an open connection. The result is null when no row has
		// is_default '1'.
		Cursor aU = db.rawQuery(qActiveUser, null);
		while (aU.moveToNext()){
			ret = new User(aU);
		}
		aU.close();
		return ret;
	}

	public long update(User user, String key, String passmd5) {
		ContentValues v = new ContentValues();
		v.put("reqkey", key);
		v.put("code", passmd5);
		v.put("last_login", user.getLast_login());
		// Matches the stored row by trimmed uname. makeDefaultUser then selects by id, so the
		// user's id must equal the stored one for it to become the default.
		long ret = db.update("userlist", v, "uname = ?", new String[]{user.getUname().trim()});
		makeDefaultUser(user);
		return ret;
	}


}
