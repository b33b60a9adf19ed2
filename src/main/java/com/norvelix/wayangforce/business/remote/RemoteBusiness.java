package com.norvelix.wayangforce.business.remote;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvelix.wayangforce.MainActivity;
import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.data.model.AndroidInfo;
import com.norvelix.wayangforce.data.model.BankAccount;
import com.norvelix.wayangforce.data.model.Book;
import com.norvelix.wayangforce.data.model.BookCategory;
import com.norvelix.wayangforce.data.model.BookComment;
import com.norvelix.wayangforce.data.model.BookShelf;
import com.norvelix.wayangforce.data.model.Category;
import com.norvelix.wayangforce.data.model.DataText;
import com.norvelix.wayangforce.data.model.Genre;
import com.norvelix.wayangforce.orm.MasterBook;
import com.norvelix.wayangforce.data.model.MasterBookCategory;
import com.norvelix.wayangforce.data.model.NovelChapter;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.data.model.Voucher;
import com.norvelix.wayangforce.data.model.VoucherType;
import com.norvelix.wayangforce.exception.RemoteException;
import com.norvelix.wayangforce.factory.JsonFactory;
import com.norvelix.wayangforce.model.BannerResult;
import com.norvelix.wayangforce.model.DefaultResult;
import com.norvelix.wayangforce.model.LoginResult;
import com.norvelix.wayangforce.model.RegistrationResult;
import com.norvelix.wayangforce.thread.DocumentThread;
import com.norvelix.wayangforce.thread.MessageThread;
import com.norvelix.wayangforce.thread.ThumbnailThread;
import com.norvelix.wayangforce.util.Base64;
import com.norvelix.wayangforce.util.Constant;
import com.norvelix.wayangforce.util.CryptoUtility;
import com.norvelix.wayangforce.util.FileUtility;
import com.norvelix.wayangforce.util.Param;
import com.norvelix.wayangforce.util.XmlUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Singleton reached through getInstance; the only per-instance state is the urlParams map and the
 * cached encoded marker strings.
 */
public class RemoteBusiness implements RemoteInterface {
	/**
	 * Holds the Base64 form of "NO", so a refusal is found by comparing the still-encoded first
	 * reply line with startsWith, without decoding it first.
	 */
	private String NO = Base64.encodeString("NO");
	private String NOMORE = Base64.encodeString("NOMORE");
	/**
	 * The shared instance, created lazily by getInstance and kept for the life of the process.
	 */
	public static RemoteBusiness clientBusiness = null;
	/**
	 * Request parameters for the current HTTP call; each HTTP method replaces the map before
	 * filling it, so no values carry over between calls.
	 */
	private Map<String, Object> urlParams = null;
	public String responseHttp;
	
	/**
	 * Runnable that writes a list of books to the local database through
	 * theApp.dataHelper.saveOrUpdate, one call per book in list order; getBookshelfIDSHttp runs it
	 * on its own thread so the writes do not block the caller.
	 */
	class savebookdata implements Runnable{
		MainApplication theApp = null;
		List<Book> data = null;
		/**
		 * Keeps references to the list and the application, not copies, so the caller must not
		 * change the list while the thread runs.
		 */
		public savebookdata(List<Book> temp,MainApplication theApp){
			this.data = temp;
			this.theApp=theApp;		
		}
		public void run() {
			// The size is read once before the loop, so the list is assumed not to grow or shrink
			// during the run.
			int size = data.size();
			for(int i =0;i<size;i++){
				theApp.dataHelper.saveOrUpdate(data.get(i));
			}
		}
	}
	
	/**
	 * Private so the class is only created through getInstance.
	 */
	private RemoteBusiness() {
	}

	/**
	 * Synchronized so that two threads calling at the same moment cannot both see null and create
	 * two instances.
	 */
	public synchronized static RemoteBusiness getInstance() {
		if (clientBusiness == null)
			clientBusiness = new RemoteBusiness();
		return clientBusiness;
	}
	
	/**
	 * Logs in over the message protocol and returns the decoded session key, or null when the
	 * server does not accept the login.
	 */
	@Override
	@Deprecated
	@SuppressWarnings("unused")
	public String doLogin(String user, String password) throws RemoteException {
		// The password is sent as its CryptoUtility.md5 digest, never as plain text.
		String md5Pass = CryptoUtility.md5(password);
		
		// Wire format is three Base64 fields joined by ';': the command, the user name and the
		// digest.
		String message =  
			   Base64.encodeString("LOGIN") + ";" + 
			   Base64.encodeString(user) + ";" +
			   Base64.encodeString(md5Pass);			
			
		MessageThread mt = new MessageThread(Constant.SERVER);
		// execute returns the reply lines; null or an empty list means no answer came within the
		// timeout and retries.
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		// The first reply line is split on ';'. Only when the first field decodes to "YES" and a
		// second field exists is that field decoded and returned; any other reply returns null,
		// and split always yields at least one element, so temp[0] exists.
		String[] temp = result.get(0).split(";");
		if ( Base64.decodeString(temp[0]).equals("YES") && temp.length >= 2 ) {
			return Base64.decodeString(temp[1]);
		}
		
		return null;					
		
	}
	
	@SuppressWarnings("unused")
	@Deprecated
	public Vector<BookShelf> getBookshelfIDSHttp(String UNMKEY){
		Vector<BookShelf> listBookShelf = null; 
		return listBookShelf;
	}
	
	/**
	 * Fetches the user's bookshelf as a JSON array of objects with book_id, book_size and
	 * book_title. From it the method builds three things: the returned BookShelf list, an
	 * "id@size;" index saved as DataText "bookshelfid", and a list of Book rows saved in the
	 * background.
	 */
	public Vector<BookShelf> getBookshelfIDSHttp(MainApplication theApp,String UNMKEY) throws RemoteException, MalformedURLException, ProtocolException,  JSONException, IOException{
		Vector<BookShelf> listBookShelf = new Vector<BookShelf>(); 
		Long size = null;
		String ids = "";
		urlParams = new HashMap<String, Object>();
		urlParams.put("unm", UNMKEY);
		
		// Any network or JSON failure here is thrown to the caller; nothing is caught in this
		// method.
		JSONArray jsonArray = new JSONArray(HttpUtils.postForm("http://www.bookstore.example/json/android_get_bookshelf.php", null, urlParams));
		List<Book> lb = new ArrayList<Book>();
		if(jsonArray.length() != 0 && jsonArray != null){
			for(int i = 0; i<jsonArray.length();i++){
				
				// getString and getLong throw JSONException when a key is missing, so one
				// malformed entry aborts the whole call.
				String id1 = ((JSONObject) jsonArray.get(i)).getString("book_id");
				size = ((JSONObject) jsonArray.get(i)).getLong("book_size");
				// Each entry appends "id@size;"; for entries {book_id "12", book_size 300} and
				// {"15", 40} the text becomes "12@300;15@40;".
				ids+=id1+"@"+size+";";
				String title = ((JSONObject) jsonArray.get(i)).getString("book_title");
				
				Book temp = new Book();
				// Long.valueOf throws NumberFormatException if book_id is not a decimal number.
				temp.setBookId(Long.valueOf(id1));
				temp.setTitle(title);
				lb.add(temp);
				
				// The first constructor argument is always zero here; only the book id and size
				// come from the reply.
				BookShelf bookShelfs = new BookShelf(Long.parseLong("0",10), Long.valueOf(id1), size);
				
				listBookShelf.add(bookShelfs);
			}
			
		}
		
		DataText dataText = new DataText();
		dataText.setDataType("bookshelfid");
		dataText.setDataText(ids);
		// The index text is written synchronously, so it is stored before the method returns, even
		// when the array is empty and ids stays "".
		theApp.dataHelper.update(dataText);
		
		// store the received books in the local database in the background
		savebookdata run1 = new savebookdata(lb,theApp);
		// The thread is started but not joined, so the returned shelf may be used before all Book
		// rows are in the database.
		Thread t = new Thread(run1);
		t.start();
		
		return listBookShelf;

	
	}
	
	
	/**
	 * Registers a user by putting all fields in the URL query and posting through getData_post,
	 * then maps the reply with JsonFactory.createRegistrationResult.
	 */
	@Deprecated
	public RegistrationResult doRegistrationHttp(String uname, String password, String email , String IMEI,String device,String manufacture,String product,String brand){
		RegistrationResult result = null;
		// The password is hashed with md5 before sending, unlike register, which sends it
		// unchanged.
		String md5Pass = CryptoUtility.md5(password);
		StringBuilder json= new StringBuilder();
		urlParams = new HashMap<String, Object>();
		urlParams.put("username",uname);
		urlParams.put("fullname","");
		urlParams.put("password",md5Pass);
		urlParams.put("email",email);
		urlParams.put("imei",IMEI);
		urlParams.put("device",device);
		urlParams.put("manufacture",manufacture);
		urlParams.put("product",product);
		urlParams.put("brand",brand);
		String url  = Param.arrangeUrl("https://www.bookstore.example/json/android_register_user.php", urlParams);
		try{
			// Reply lines are joined without separators; an IOException is printed and leaves
			// whatever text was read so far.
			BufferedReader rd = new BufferedReader(getData_post(url));
			String line = rd.readLine();
			while(line!=null){
				json.append(line); 
				line = rd.readLine();
			}			
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
		// transform obtained json text to RegistrationResult object.
		try{
			// If the text is empty or incomplete the JSONException is caught and the method
			// returns null.
			JSONObject jsObj = new JSONObject(json.toString());
			result = JsonFactory.createRegistrationResult(jsObj);
		}catch(JSONException jsone){
			jsone.printStackTrace();
		}
		
		return result;
	}
	/**
	 * Registers a user through a form post and returns the parsed DefaultResult, or null when any
	 * checked exception occurs.
	 */
	public DefaultResult register(String uname, String password, String email , String IMEI,String device,String manufacture,String product,String brand){
		DefaultResult result = null;
		// The password is forwarded exactly as the caller passes it; no hashing happens here.
		String md5Pass = password;
		urlParams = new HashMap<String, Object>();
		urlParams.put("username",uname);
		urlParams.put("fullname","");
		urlParams.put("password",md5Pass);
		urlParams.put("email",email);
		urlParams.put("imei",IMEI);
		// Only these four device fields have spaces replaced by %20; user name, email and IMEI are
		// sent as given.
		urlParams.put("device",device.replace(" ", "%20"));
		urlParams.put("manufacture",manufacture.replace(" ", "%20"));
		urlParams.put("product",product.replace(" ", "%20"));
		urlParams.put("brand",brand.replace(" ", "%20"));
		// Takes the first three characters of the app version, so "2.4.1" becomes "2.4" and is
		// sent as "v2.4"; a version shorter than three characters throws
		// StringIndexOutOfBoundsException, which is not caught.
		String version = MainActivity.getAppVersion().substring(0,3);
		urlParams.put("version","v"+version);
		try {
			// Logs only the parameter names, not their values.
			Log.e("register",String.valueOf(urlParams.keySet()));
			JSONObject jsObj = new JSONObject(HttpUtils.postForm("https://www.bookstore.example/json/android_register_user.php", null, urlParams));			
			result = JsonFactory.createDefaultResponse(jsObj);									
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Sends or asks for the removed-book data; isget chooses "get" or "set" for the gtdata field,
	 * and the server's rmdata string is returned.
	 */
	public String saveRemoved(MainApplication theApp,String uname,String rmdata,boolean isget){
		String message = "";
		
		try{
			urlParams = new HashMap<String, Object>();
			urlParams.put("username",uname);
			urlParams.put("rmdata",rmdata);
			urlParams.put("gtdata",isget?"get":"set");
			JSONObject jsObj = new JSONObject(HttpUtils.postForm("http://www.bookstore.example/json/android_removed_book.php", null, urlParams));
			message = jsObj.getString("rmdata");
		}catch(Exception e){
			message = theApp.dataHelper.getHiddenBook(); 
		}
		return message; 
	}
    /**
     * Pairs the decoded session key with the parsed login result; the key stays "" when the login
     * was not accepted.
     */
    public class LoginResultHolder {
    	public String key = "";
    	public LoginResult loginResult = null;
    	public  LoginResultHolder(String key, LoginResult loginResult){
    		this.key = key;
    		this.loginResult = loginResult;
    	}
    }

	/**
	 * Logs in over HTTP with an md5-hashed password and wraps the outcome in a LoginResultHolder.
	 */
	@Deprecated
	public LoginResultHolder doLoginHttp(String uname, String password) throws RemoteException{
		String md5Pass = CryptoUtility.md5(password);
		urlParams = new HashMap<String, Object>();
		urlParams.put("username",uname);
		urlParams.put("password",md5Pass);
		LoginResult loginResult = null;
		try {
			JSONObject jsObj = new JSONObject(HttpUtils.postForm("https://www.bookstore.example/json/android_do_login.php", null, urlParams));			
			loginResult = JsonFactory.createLoginResult(jsObj);
			// The result's key field uses the same layout as the message-protocol login: encoded
			// "YES", then ';', then the encoded key.
			String[] temp = loginResult.getKey().split(";");
			if ( Base64.decodeString(temp[0]).equals("YES") && temp.length >= 2 ) {
				String key = Base64.decodeString(temp[1]);
				return(new LoginResultHolder(key,loginResult));
			}										
		} catch (JSONException e) {
			// A JSONException is treated as a network failure and turned into RemoteException;
			// URL, protocol and IO errors are only printed and fall through to the empty-key
			// holder.
			e.printStackTrace();
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);						
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Reached when the login was refused or a non-JSON error occurred; loginResult may be null
		// in the error case.
		return(new LoginResultHolder("",loginResult));
	}
	/**
	 * Logs in with a password the caller has already prepared and returns the DefaultResult, whose
	 * key is replaced by the decoded session key on success.
	 */
	public DefaultResult login(String uname, String password){
		String md5Pass = password;
		urlParams = new HashMap<String, Object>();
		urlParams.put("username",uname);
		urlParams.put("password",md5Pass);
		// The version field is a fixed "v24" here, while register computes it from the app
		// version.
		urlParams.put("version","v24");
		DefaultResult loginResult = null;
		try {
			JSONObject jsObj = new JSONObject(HttpUtils.postForm("https://www.bookstore.example/json/android_do_login.php", null, urlParams));			
			loginResult = JsonFactory.createDefaultResponse(jsObj);
			// When the reply's first field does not decode to "YES", the key is left in its raw
			// encoded form, so callers must check the result before using the key.
			String[] temp = loginResult.getKey().split(";");
			if(Base64.decodeString(temp[0]).equals("YES") && temp.length >= 2){
				loginResult.setKey(Base64.decodeString(temp[1]));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null whenever the post or the JSON parsing threw.
		return loginResult;
	}
	
	/**
	 * Reads the banner list with a plain GET and maps each array element with
	 * JsonFactory.createBanner.
	 */
	public List<BannerResult> getBanner(){
		
		List<BannerResult> bannerResults = new ArrayList<BannerResult>(); 
		
		try{												
			JSONArray jsArray = new JSONArray(getJsonString(Param.arrangeUrl("http://www.bookstore.example/json/getbanner.php", null)));
			
			// If an element fails mid-loop, the exception is caught and the banners added so far
			// are returned, so the list can be partial but is never null.
			for ( int i = 0; i < jsArray.length(); i++ ) {
				JSONObject jsObj = (JSONObject)jsArray.get(i);												
				BannerResult bannerResult = JsonFactory.createBanner(jsObj);  			
				bannerResults.add(bannerResult);								
			}						
						
		}catch(JSONException e){
			e.printStackTrace();	
		}		
		catch (Exception e){
			e.printStackTrace();
		}
		return bannerResults;	
	}
	/**
	 * Looks up one book with a GET carrying fixed query fields plus the book id and package name,
	 * and returns the first array element as an ORM Book.
	 */
	private com.norvelix.wayangforce.orm.Book getBook(int bookid){
		try{
			HashMap<String, Object> currentUrl = new HashMap<String, Object>();
			currentUrl.put("mid", -1);
			currentUrl.put("bid", bookid);
			currentUrl.put("sid", 1);
			currentUrl.put("order","bookshelf");
			currentUrl.put("key", "");
			currentUrl.put("typeBook", "all");
			currentUrl.put("idx", 0);
			currentUrl.put("jdx", 0);
			currentUrl.put("did", 1);
			currentUrl.put("pkgnm",MainApplication.context.getPackageName());																	
			JSONArray jsArray = new JSONArray(getJsonString(Param.arrangeUrl("http://www.bookstore.example/json/getbook11.php", currentUrl)));																																					
			// The loop returns on its first pass, so only element 0 is used; an empty array or any
			// error gives null.
			for ( int i = 0; i < jsArray.length(); i++ ) {
				JSONObject jsObj = (JSONObject)jsArray.get(i);
				com.norvelix.wayangforce.orm.Book book = JsonFactory.createBook(jsObj);
				return book;								
			}						
						
		}catch(JSONException e){
			e.printStackTrace();	
		}		
		catch (Exception e){
			e.printStackTrace();
		}
		return null;			
	}
	/**
	 * Downloads the URL with getData and joins all lines without line separators, so "[\n{...}\n]"
	 * becomes "[{...}]"; any failure is thrown.
	 */
	public String getJsonString(String url) throws Exception{
		StringBuilder json= new StringBuilder();
		
		BufferedReader rd = new BufferedReader(new InputStreamReader(getData(url)));
		String line = rd.readLine();
		while(line!=null){
			json.append(line); 
			line = rd.readLine();
		}
		return json.toString();
	}
	/**
	 * Registers user and device over the message protocol; the reply is decoded, trimmed and
	 * passed to Boolean.valueOf, so only "true" in any letter case gives true.
	 */
	@Deprecated
	public boolean doRegisterUserAndImei(String username, String password, String email, String imei, String device, String manufacture, String product, String brand) throws RemoteException {
		String md5Pass = CryptoUtility.md5(password);
		
		// Base64.encodeArrayString builds the message from the field list with ';' as separator,
		// in the same role as the hand-built message in doLogin.
		String message =  Base64.encodeArrayString(new String[] {
				"REGISTERUSERANDIMEI", 
				username, md5Pass,
				email, imei, device,
				manufacture, product, brand},
				";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);
		}						
		
		String res = Base64.decodeString(result.get(0));
		return Boolean.valueOf(res.trim());			
	}
	
	/**
	 * Sends a GET_PDF command to the Constant.PYTHON endpoint and ignores the reply; nothing is
	 * returned and no failure is reported.
	 */
	@Deprecated
	public void pythontest(String chunk) throws RemoteException {
		String message =  Base64.encodeArrayString(new String[] {
				"GET_PDF", 
				"wayang3", chunk+"asd",
				"9272", "P", chunk},
				";");		
		
		MessageThread mt = new MessageThread(Constant.PYTHON);
		mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);

	}
	
	/**
	 * Asks for a user's balance; the first ';'-separated field of the reply is decoded and parsed
	 * as a long, and a non-numeric value throws NumberFormatException.
	 */
	@Deprecated
	public Long getBalance(String username) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"BALANCE", 
				username},
				";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);

		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		return Long.parseLong(Base64.decodeString(result.get(0).split(";")[0]));
	}

	/**
	 * Returns the title from getBook, or a single space when the lookup gives null.
	 */
	@Deprecated
	public String getBookTitle(int bookid) throws RemoteException {
		com.norvelix.wayangforce.orm.Book book = getBook(bookid);
		return book != null ? book.getTitle() : " ";
	}

	/**
	 * Fetches one page as raw bytes: after the failure checks, the first reply line is
	 * Base64-decoded with decodeLines.
	 */
	@Override
	public byte[] getPage(String username, String key, String bookId, String pageNumber) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"GETPAGE", 
				username, key,
				bookId, pageNumber},
				";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		return Base64.decodeLines(result.get(0));
	}

	/**
	 * Reads user details as XML from the decoded first reply line, taking the first user_id and
	 * username elements.
	 */
	@Override
	@Deprecated
	public User getUserDetail(String username, String key) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"GETUSERDETAIL", 
				username, key},
				";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		String xml = Base64.decodeString(result.get(0));
		Document doc = XmlUtility.parseXmlString(xml);
		NodeList nodeUserId = doc.getElementsByTagName("user_id");
		NodeList nodeUsername = doc.getElementsByTagName("username");
		
		User user = new User();
		
		// getElementsByTagName returns a list, never null, so these guards always pass; an absent
		// element reaches getStringValue as item(0), which is null.
		if (nodeUserId != null) user.setId(XmlUtility.getStringValue(nodeUserId.item(0)));
		if (nodeUsername != null) user.setUname(XmlUtility.getStringValue(nodeUsername.item(0)));
		user.setReqkey(key);
		// last_login is the device's current local time in day-month-year hour:minute:second form,
		// not a value from the server.
		user.setLast_login(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
		user.setIs_default("1");
		
		return user;
	}

	/**
	 * Builds a User entirely locally from the given values, with no network call; last_login is
	 * set to now and is_default to "1".
	 */
	@Deprecated
	public User getUserDetail(String uname, String key, String newID) throws RemoteException{
		User user = new User();
		user.setUname(uname);
		user.setId(newID);
		user.setLast_login(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
		user.setReqkey(key);
		user.setIs_default("1");
		return user;
	}

	/**
	 * Sends LISTBOOK_REV for a category and returns an empty vector once the reply passes the
	 * failure checks and its first line decodes to an integer.
	 */
	public Vector<com.norvelix.wayangforce.orm.Book> listBook(String categoryId) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"LISTBOOK_REV",
				categoryId, "1"},
				";");	
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}		
		
		// The parse result is discarded; the call only makes a non-numeric reply throw
		// NumberFormatException.
		Integer.parseInt(Base64.decodeString(result.get(0)));
	
		Vector<com.norvelix.wayangforce.orm.Book> books = new Vector<com.norvelix.wayangforce.orm.Book>();
		String data_text="";
		DataText dataText = new DataText();
		dataText.setDataType("bookjsondata");
		// Long.parseLong throws NumberFormatException if categoryId is not a decimal number.
		dataText.setDataId(Long.parseLong(categoryId));
		dataText.setDataText(data_text);
		return books;
	}
	/**
	 * Requests the latest books; every failure, including the RemoteExceptions thrown inside the
	 * try, is caught and printed, so errors give null and success gives an empty list.
	 */
	@Deprecated
	public List<com.norvelix.wayangforce.orm.Book> lastestBook() throws RemoteException {
		List<com.norvelix.wayangforce.orm.Book> books = null;
		String message;
		List<String> result;
		MessageThread mt ;
		try{
			message = Base64.encodeArrayString(new String[] {
					"LASTESTBOOK",
					2+""},
					";");
			mt = new MessageThread(Constant.SERVER);
			result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
				
			if (result == null || result.size() == 0) {
				throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);
			}
				
			if (result.get(0).startsWith(NO)) {
				throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
			}		
				
			Integer.parseInt(Base64.decodeString(result.get(0)));
			books = new ArrayList<com.norvelix.wayangforce.orm.Book>(); 
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		return books;
	}
	@Deprecated
	public Vector<BookShelf> bookShelf(String user, String key) throws RemoteException {
		
		String message = Base64.encodeArrayString(new String[] {
				"BOOKSHELF2", 
				user, key},
				";");	
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		int n = Integer.parseInt(Base64.decodeString(result.get(0)));
		Vector<BookShelf> bookshelfs = new Vector<BookShelf>(); 
		String stringJson;
		BookShelf bookshelf = null;
		String data_text="";
		// Needs at least n+1 reply lines; with n = 3 and only three lines, result.get(3) throws
		// IndexOutOfBoundsException.
		for (int i=1;i<=n;i++) {
			stringJson = Base64.decodeString(result.get(i));
						
			bookshelf = JsonFactory.createBookShelf(stringJson);
			
			// Entries that JsonFactory cannot map come back as null and are skipped, so the vector
			// can be shorter than n.
			if (bookshelf != null) {
				bookshelfs.add(bookshelf);
				data_text+=bookshelf.getBookid().toString()+";";
			}						
		}
		
		DataText dataText = new DataText();
		dataText.setDataType("bookshelfid");
		dataText.setDataText(data_text);
		return bookshelfs;
	}
	
	/**
	 * Requests the publisher's choice for a master book id; like lastestBook, any error is caught
	 * and gives null, while success gives an empty list.
	 */
	@Deprecated
	public List<com.norvelix.wayangforce.orm.Book> booksByPublihersChoice(Long idMasterBook) throws RemoteException {
		List<com.norvelix.wayangforce.orm.Book> books = null;

		try{
			String message = Base64.encodeArrayString(new String[] {
					"PUBLISHERSCHOICE", 
					idMasterBook+""},
					";");
					
			MessageThread mt = new MessageThread(Constant.SERVER);
			List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
				
			if (result == null || result.size() == 0) {
				throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);
			}
				
			if (result.get(0).startsWith(NO)) {
				throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
			}		
				
			Integer.parseInt(Base64.decodeString(result.get(0)));
			books = new ArrayList<com.norvelix.wayangforce.orm.Book>(); 
		}catch(Exception e){
			e.printStackTrace();
		}
		return books;
	}

	/**
	 * Same pattern as booksByPublihersChoice, but the message is built from an empty field array.
	 */
	@Deprecated
	public List<com.norvelix.wayangforce.orm.Book> booksByRecommend() throws RemoteException {
		List<com.norvelix.wayangforce.orm.Book> books = null;

		try{
			String message = Base64.encodeArrayString(new String[] {}, ";");
					
			MessageThread mt = new MessageThread(Constant.SERVER);
			List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
				
			if (result == null || result.size() == 0) {
				throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);
			}
				
			if (result.get(0).startsWith(NO)) {
				throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
			}		
				
			Integer.parseInt(Base64.decodeString(result.get(0)));
			books = new ArrayList<com.norvelix.wayangforce.orm.Book>(); 
		}catch(Exception e){
			e.printStackTrace();
		}
		return books;
	}
	
	/**
	 * Lists categories from n encoded JSON lines and keeps only those whose count is above zero.
	 */
	@Deprecated
	public List<Category> listCategory() throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"LISTCATEGORY", "1"},
				";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		int n = Integer.parseInt(Base64.decodeString(result.get(0)));
		List<Category> categories = new ArrayList<Category>();
		String stringJson;
		String data_text="";
		for (int i=1;i<=n;i++) {
			stringJson = Base64.decodeString(result.get(i));
			data_text+=stringJson+"\n";
			Category category = JsonFactory.createCategory(stringJson);
			// A category with count 0 is dropped; a null count would throw NullPointerException
			// from intValue.
			if (category != null && category.getCount().intValue() > 0)
				categories.add(category);
		}
		
		DataText dataText = new DataText();
		dataText.setDataType("jsondata");
		dataText.setDataText(data_text);
		return categories;
	}
	
	/**
	 * Maps each of the n encoded lines to a MasterBookCategory and skips entries that map to null.
	 */
	@Deprecated
	public List<MasterBookCategory> listMasterBookCategories() throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"LISTMASTERBOOKCATEGORY"},
				";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		int n = Integer.parseInt(Base64.decodeString(result.get(0)));
		List<MasterBookCategory> masterBookCategories = new ArrayList<MasterBookCategory>();
		String stringJson;
		for (int i=1;i<=n;i++) {
			stringJson = Base64.decodeString(result.get(i));
			MasterBookCategory masterBookCategory = JsonFactory.createMasterBookCategory(stringJson);
			if (masterBookCategory != null)
				masterBookCategories.add(masterBookCategory);
		}
		return masterBookCategories;
	}
	
	/**
	 * Sends LISTMASTERBOOK with user and key only; firstResult and maxResult do not reach the
	 * message, and an empty list is returned after the count line parses.
	 */
	@Deprecated
	public List<MasterBook> listMasterBook(String username, String key, int firstResult, int maxResult) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"LISTMASTERBOOK", 
				username, key},
				";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		Integer.parseInt(Base64.decodeString(result.get(0)));
		List<MasterBook> ret = new ArrayList<MasterBook>();
		return ret;
	}
	
	/**
	 * Registers a user with an md5-hashed password; there is no refusal check, so any reply other
	 * than "true" (any case) gives false.
	 */
	@Override
	@Deprecated
	public boolean doRegisterUser(String username, String password, String fullname, String email) throws RemoteException {
		String md5Pass = CryptoUtility.md5(password);
		
		String message = Base64.encodeArrayString(new String[] {
				"REGISTERUSER", 
				username, md5Pass,
				fullname, email},
				";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);
		}
		
		return Base64.decodeString(result.get(0)).equalsIgnoreCase("true");
	}
	
	/**
	 * Fetches a page by id and page number; the number is sent as its decimal text, so page 7
	 * becomes "7".
	 */
	@SuppressWarnings("unused")
	@Deprecated
	public byte[] getPage(String id, int page) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"PAGE1", 
				id, "" + page},
				";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		return Base64.decodeLines(result.get(0));
	}
	/**
	 * Reads the chunk count for a book; the first field is parsed as plain text without Base64
	 * decoding, unlike getBalance.
	 */
	@Deprecated
	public Long countPDFChunk(Long bookid) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"COUNTPDFCHUNK", 
				bookid+""},
				";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		return Long.parseLong(result.get(0).split(";")[0]);		
	}
	/**
	 * Sends the command with user and key and only checks the reply for failure; nothing is
	 * returned.
	 */
	@SuppressWarnings("unused")
	@Deprecated
	public void getbook(String user, String key) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"Ojndi82u87Bsa9128732jsdf78jhnws98", 
				user, key},
				";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
			
			DataText dataText = new DataText();
			dataText.setDataType("datadata");
			dataText.setDataText(result.get(0));	
	}
	/**
	 * Downloads a book's document in chunks with a DocumentThread that reports progress to
	 * mHandler, then joins the chunks into one file.
	 */
	@Deprecated
	public boolean getPDF_v2(String bookname,Long bookid, Long chunklen,Handler mHandler) throws RemoteException, PackageManager.NameNotFoundException {
		
		// The app's versionName and package name travel with the request; a missing package throws
		// NameNotFoundException to the caller.
		String versionName = MainApplication.context.getPackageManager().getPackageInfo(MainApplication.context.getPackageName(), 0 ).versionName;
		
		String message = Base64.encodeArrayString(new String[] {
				"GETPDFREV2", 
				bookid+"",
				MainApplication.context.getPackageName(),versionName},
				";");
		DocumentThread mt = new DocumentThread(Constant.SERVER,mHandler,0);
		// Chunks are written under the app's hidden document folder on external storage, starting
		// from index 0.
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY,bookid, Environment.getExternalStorageDirectory().toString()+"/.wayangforce/.document/" , "");
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		// Success means more reply entries than chunklen; with chunklen 5, six entries join the
		// file and return true, while five entries return false.
		if (result.size() > chunklen) {
			// Chunks are combined into "<bookid>.wf" in the same folder; the last argument 10 is
			// passed through to FileUtility.joinfiles1.
			FileUtility.joinfiles1(bookname,Environment.getExternalStorageDirectory().toString()+"/.wayangforce/.document/"+bookid+".wf",result,10);
			if(mHandler!=null){
	        	Bundle bndl = new Bundle();
	        	Message msg = new Message();
	        	// chunk_index -1 together with download_status "1" is sent to the handler to
	        	// report that the joined file is complete.
	        	bndl.putInt("chunk_index",-1);
	        	bndl.putString("download_status","1");
	        	msg.setData(bndl);
	        	mHandler.sendMessage(msg);
			}
			
			return true;
		} else {
			return false;
		}		
	}
	
	/**
	 * Pipe-based variant of getPDF_v2 that writes progress to a PipedWriter; any exception,
	 * including the RemoteExceptions raised inside, is caught and returns false.
	 */
	@Deprecated
	public boolean getPDF(String bookname,Long bookid, Long chunklen, PipedWriter PW) throws RemoteException {
		try {
			
		String versionName = MainApplication.context.getPackageManager().getPackageInfo(MainApplication.context.getPackageName(), 0 ).versionName;
		
		String message = Base64.encodeArrayString(new String[] {
				"GETPDFREV2", 
				bookid+"",
				MainApplication.context.getPackageName(),versionName},
				";");
		String userdir = "";
		if(userdir.length()<2){
			return false;
		}
		DocumentThread mt = new DocumentThread(Constant.SERVER,PW,0);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY,bookid, Environment.getExternalStorageDirectory().toString()+"/.wayangforce/.document/" , userdir);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		if (result.size() > chunklen) {
			FileUtility.joinfiles1(bookname,Environment.getExternalStorageDirectory().toString()+"/.wayangforce/.document/"+userdir+bookid+".wf",result,10);
			return true;
		} else {
			// PipedWriter.write(int) keeps the low 16 bits, so -1 reaches the reading end as the
			// character U+FFFF, marking a short download.
			PW.write(-1);
			return false;
		}
		}catch(Exception e){
			e.printStackTrace();
		}	
		return false;
	}
	/**
	 * Variant that sends GETPDFREV2A and joins with last argument 1; errors while joining are
	 * printed and true is still returned.
	 */
	@Deprecated
	public boolean getPDF___rev2a(String bookname,Long bookid, Long chunklen, PipedWriter PW) throws RemoteException {
		try {
			
		String versionName = MainApplication.context.getPackageManager().getPackageInfo(MainApplication.context.getPackageName(), 0 ).versionName;
		String userdir = "";
		String message = Base64.encodeArrayString(new String[] {
				"GETPDFREV2A", 
				bookid+"",
				MainApplication.context.getPackageName(),versionName},
				";");
		
		if(userdir.length()<2){
			return false;
		}
		DocumentThread mt = new DocumentThread(Constant.SERVER,PW,0);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY,bookid, Environment.getExternalStorageDirectory().toString()+"/.wayangforce/.document/" , userdir);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		if (result.size() > chunklen) {
			try{
			FileUtility.joinfiles1(bookname,Environment.getExternalStorageDirectory().toString()+"/.wayangforce/.document/"+userdir+bookid+".wf",result,1);
			}catch(Exception e){
				e.printStackTrace();
			}
			return true;
		} else {
			PW.write(-1);
			return false;
		}
		}catch(Exception e){
			e.printStackTrace();
			try{
				PW.write(-1);
			}catch(IOException eee){
				eee.printStackTrace();
			}
		}	
		return false;
	}
	
	/**
	 * Resumes a chunked download from startindex; both the message and the DocumentThread get the
	 * start index so the server and the writer agree on where to begin.
	 */
	@Deprecated
	public boolean getPDFResumeable(Long bookid, Long chunklen, PipedWriter PW, Integer startindex) throws RemoteException {
		try {
			String message = Base64.encodeArrayString(new String[] {
					"GETPDFRESUMEABLE", 
					bookid+"",
					startindex+""},
					";");
			
			DocumentThread mt = new DocumentThread(Constant.SERVER,PW,startindex);
			List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY,bookid, Environment.getExternalStorageDirectory().toString()+"/.wayangforce/.document/" , "");
			
			if (result == null || result.size() == 0) {
				throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
			}
			
			if (result.get(0).startsWith(NO)) {
				throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
			}
			
			if (result.size() > chunklen) {
				// On success, FileUtility.joinfilescollect gathers the chunks for this book id
				// into "<bookid>.wf".
				FileUtility.joinfilescollect(Environment.getExternalStorageDirectory().toString()+"/.wayangforce/.document/"+bookid+".wf",bookid.toString());
				return true;
			} else {
				PW.write(-1);
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
		return false;
	}

	/**
	 * Fetches cover image bytes for a book and cover type, decoded from the first reply line.
	 */
	@Deprecated
	public byte[] getCover(String bookId, String coverType) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"GETCOVER", 
				bookId, coverType},
				";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
				
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		return Base64.decodeLines(result.get(0));

	}
	
	/**
	 * Fetches a master book's icon bytes for an authenticated user, decoded from the first reply
	 * line.
	 */
	@Deprecated
	public byte[] getMasterBookIcon(String username, String key,
			String masterBookId) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"GETMASTERBOOKICON", 
				username, key,
				masterBookId},
				";");
						
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);

		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		return Base64.decodeLines(result.get(0));
					
	}

	/**
	 * Buys a book over the message protocol; besides user, key and book id, the message carries
	 * "1", the package name and two "." fields.
	 */
	@Deprecated
	@Override
	public boolean buyBook(String username, String key, String bookId) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"BUYBOOK", 
				username, key, bookId,	"1",
				MainApplication.context.getPackageName(),".",".",
		},";");
		boolean isok = false;
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		String res = Base64.decodeString(result.get(0));			
		// The lowercase call has no effect, so the test is case-sensitive: a reply starting with
		// "true" succeeds, "True" does not.
		isok = res.startsWith("true".toLowerCase());
		
		return isok;
	}

	/**
	 * Checks a session key over HTTP; true only when the response's error type is 0, and any
	 * exception gives false.
	 */
	@Deprecated
	@Override
	public boolean pingKey(String uname,String ukey) throws RemoteException {
		boolean ok = false;
		urlParams = new HashMap<String, Object>();
		urlParams.put("unm",uname);
		urlParams.put("uky",ukey);
		try{
			JSONObject jsObj = new JSONObject(HttpUtils.postForm("http://www.bookstore.example/json/android_checkkey.php", null, urlParams));
			DefaultResult df = JsonFactory.createDefaultResponse(jsObj);
			if(df.getErrorType()==0){
				ok = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ok;
	}
	/**
	 * Posts the same key check as pingKey but returns the whole DefaultResult, or null on any
	 * failure.
	 */
	public DefaultResult session(String uname,String ukey){
		DefaultResult df = null;
		try{
			urlParams = new HashMap<String, Object>();
			urlParams.put("unm",uname);
			urlParams.put("uky",ukey);
			JSONObject jsObj = new JSONObject(HttpUtils.postForm("http://www.bookstore.example/json/android_checkkey.php", null, urlParams));
			 df = JsonFactory.createDefaultResponse(jsObj);
		}catch(Exception e){
			e.printStackTrace();
		}
		return df;
	}
	/**
	 * Asks the server to restore the user's library and returns the parsed result, or null on any
	 * failure.
	 */
	public DefaultResult restoreLibrary(String uname,String ukey){
		DefaultResult df = null;
		try{
			urlParams = new HashMap<String, Object>();
			urlParams.put("unm",uname);
			urlParams.put("uky",ukey);
			JSONObject jsObj = new JSONObject(HttpUtils.postForm("http://www.bookstore.example/json/android_restore_library.php", null, urlParams));
			 df = JsonFactory.createDefaultResponse(jsObj);
		}catch(Exception e){
			e.printStackTrace();
		}
		return df;
	}
	/**
	 * Posts a purchase. Only uname, ukey and bid come from the arguments; apppkg is the running
	 * package name, and sid and data are fixed values.
	 */
	public DefaultResult purchasing(String uname,String ukey,String bid,String appPkg,String sid,String data){
		DefaultResult result = null;
		try{
			urlParams = new HashMap<String, Object>();
			urlParams.put("unm",uname);
			urlParams.put("uky",ukey);
			urlParams.put("bid",bid);
			urlParams.put("apppkg",MainApplication.context.getPackageName());
			urlParams.put("sid","1");
			urlParams.put("data","datatdatdatdatdtatd");
			JSONObject jsObj = new JSONObject(HttpUtils.postForm("http://www.bookstore.example/json/android_purchase.php", null, urlParams));
			result = JsonFactory.createDefaultResponse(jsObj);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Posts a balance check for the user and returns the parsed result, or null on failure.
	 */
	public DefaultResult balance(String uname,String ukey){
		DefaultResult result = null;
		try{
			urlParams = new HashMap<String, Object>();
			urlParams.put("unm", uname);
			urlParams.put("uky", ukey);
			JSONObject jsObj = new JSONObject(HttpUtils.postForm("http://www.bookstore.example/json/android_check_balance.php", null, urlParams));
			result = JsonFactory.createDefaultResponse(jsObj);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Reads book detail with a GET and returns a Book whose only field set is owned, taken from
	 * is_available; on failure a fresh Book is returned, never null.
	 */
	public Book getBookDetail(String uname,long bid){
		Book book = new Book();
		try{
			urlParams = new HashMap<String, Object>();
			urlParams.put("sid", 1);
			urlParams.put("unm", uname);
			urlParams.put("bid", bid);
			JSONObject jsObj = new JSONObject(getJsonString(Param.arrangeUrl("http://www.bookstore.example/json/android_get_book_detail.php", urlParams)));
			// Logs the whole JSON reply at verbose level.
			Log.v("TEST",jsObj.toString());
			book.setOwned(jsObj.getBoolean("is_available"));
			jsObj.getString("title");
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return book;
	}
	/**
	 * Posts a request for the top-up link and returns the parsed result, or null on failure.
	 */
	public DefaultResult topuplink(String uname,String ukey){
		DefaultResult result = null;
		try{
			urlParams = new HashMap<String, Object>();
			urlParams.put("unm", uname);
			urlParams.put("uky", ukey);
			JSONObject jsObj = new JSONObject(HttpUtils.postForm("http://www.bookstore.example/json/android_topuplink.php", null, urlParams));
			result = JsonFactory.createDefaultResponse(jsObj);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Message-protocol form of topuplink: returns the decoded first ';'-separated field of the
	 * reply.
	 */
	@Deprecated
	public String getTopUpLink(String username, String key) throws RemoteException {

		String message = Base64.encodeArrayString(new String[] {
				"TOPUPLINK", 
				username, key },
				";");	
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}

		return Base64.decodeString(result.get(0).split(";")[0]);										
	}
	/**
	 * Reads a book's chapter list from one decoded text block with one chapter per CRLF-terminated
	 * line.
	 */
	@Deprecated
	@Override
	public List<NovelChapter> listNovelChapter(String username, String key,
			String sBookId) throws RemoteException {
		List<NovelChapter> list = null;
		
		String message = Base64.encodeArrayString(new String[] {
						"LISTNOVELCHAPTER", 
						username, key, sBookId },
						";");	
				
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
				
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);
		}
				
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		String data = Base64.decodeString(result.get(0));
		
		String[] chapters = data.split("\r\n");
		
		list = new ArrayList<NovelChapter>();
		
		for (String chapter : chapters) {
			try {
				// Splits into at most three parts, so the name keeps its spaces: "3 15 The Return
				// Home" gives page 15 and name "The Return Home", and the first token is ignored.
				String[] temp = chapter.split(" ", 3);
				int chapterPage = Integer.parseInt(temp[1]);
				String chapterName = temp[2];
				NovelChapter novelChapter = new NovelChapter();
				novelChapter.setChapterName(chapterName);
				novelChapter.setChapterPage(chapterPage);
				list.add(novelChapter);
			}
			catch(Exception e) {}
		}
		
		
		return list;
	}
	/**
	 * Returns the global rating of a book as a Long parsed from the decoded first reply line.
	 */
	@Deprecated
	@Override
	public Long getGlobalRate(Long bookId) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"RATE",
				bookId.toString()
			},
			";");          					
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		Long data = Long.valueOf(Base64.decodeString(result.get(0)));
		
		return data;
	}
	/**
	 * Sends the user's rating for a book, with isNewRater as "true" or "false", and returns an
	 * empty list once the reply's count line parses.
	 */
	@Deprecated
	public List<com.norvelix.wayangforce.orm.Book> updateRateBook(String username, String key, com.norvelix.wayangforce.orm.Book book,
			Float myRate, boolean isNewRater) throws RemoteException {
		List<com.norvelix.wayangforce.orm.Book> list = null;
		
		String message = Base64.encodeArrayString(new String[] {
				"ADDRATE",
				username, key,
				book.getBookId().toString(),
				myRate.toString(), String.valueOf(isNewRater)
			},
			";");
        
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);

		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
	
		Integer.parseInt(Base64.decodeString(result.get(0)));					
		
		list = new ArrayList<com.norvelix.wayangforce.orm.Book>();
		
		return list;
	}		
	/**
	 * Lists genres from n encoded JSON lines, skipping entries that JsonFactory maps to null.
	 */
	@Deprecated
	@Override
	public List<Genre> getAllGenre() throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"LISTOFGENREJSON"},
				";");
				
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}		
		
		int n = Integer.parseInt(Base64.decodeString(result.get(0)));
		List<Genre> ret = new ArrayList<Genre>();
		String stringJson;
		for (int i=1;i<=n;i++) {
			stringJson = Base64.decodeString(result.get(i));
			Genre genre = JsonFactory.createGenre(stringJson);
			if (genre!=null)
				ret.add(genre);
		}
		return ret;		
	}

	@Deprecated
	public AndroidInfo getAndroidInfo(String prefix) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"ANDROID_APP_PROPERTIES",
				prefix
			},
			";");
        					
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		String stringJson = Base64.decodeString(result.get(1));			
		return JsonFactory.createAndroidInfo(stringJson);
	}

	/**
	 * Fetches a page rendered for the given screen size; width and height are sent as decimal text
	 * after the page number.
	 */
	@Deprecated
	@Override
	public byte[] getPageForAndroid(String username, String key, String bookId,
			String pageNumber, int screenWidth, int screenHeight) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"GET_PAGE_FOR_ANDROID", 
				username, key,
				bookId, pageNumber, screenWidth+"", screenHeight+""},
				";");
						
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);

		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}		
		
		return Base64.decodeLines(result.get(0));
	}	
	
	/**
	 * Downloads a book's thumbnail through ThumbnailThread into the document folder and returns
	 * true whenever the reply is non-empty and not a refusal.
	 */
	@Deprecated
	public boolean savePdfThumbnail(Context theApp,String bookid) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"GETPDFTHUMBNAIL", 
				bookid},
				";");
		
		ThumbnailThread mt = new ThumbnailThread(Constant.SERVER,0);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY,Long.valueOf(bookid), Environment.getExternalStorageDirectory().toString()+"/.wayangforce/.document/");
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}

		return true;		

	}

	/**
	 * Opens a POST connection and returns a reader over the response; no body is written, so
	 * parameters must already be in the URL query.
	 */
	protected InputStreamReader getData_post(String urlPath) throws MalformedURLException, IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
		// Only the connect timeout is limited, to 30 seconds; reading the response has no timeout
		// set here.
		conn.setConnectTimeout(30000);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		// InputStreamReader without a charset decodes with the platform default.
		return new InputStreamReader(conn.getInputStream());
	}

	/**
	 * Performs a GET with a new Apache DefaultHttpClient and returns the response body stream,
	 * unzipped when the server used gzip.
	 */
	public InputStream getData(String url) throws Exception {
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(new URI(url));
		// Asks for gzip, but the body is only wrapped when the Content-Encoding header says gzip,
		// compared in any case, so plain replies pass through unchanged.
		request.addHeader("Accept-Encoding", "gzip");
		HttpResponse response = client.execute(request);
		InputStream content = response.getEntity().getContent();
		Header contentEncoding = response.getFirstHeader("Content-Encoding");
		if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
			content = new GZIPInputStream(content);
		}
		return content;
	}

	/**
	 * Lists the user's bank accounts from n encoded JSON lines.
	 */
	@Deprecated
	@Override
	public List<BankAccount> listBankAccount(String username, String key)
			throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"LISTBANKACCOUNT", 
				username, key},
				";");
				
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		
		List<BankAccount> ret = new ArrayList<BankAccount>();
		int n = Integer.parseInt(Base64.decodeString(result.get(0)));
		for (int i=1; i<=n; i++) {
			BankAccount bankAccount = new BankAccount();									
			
			// An entry that fails to parse keeps the fields set before the failure and is still
			// added, so the list always has exactly n entries.
			try {
				JSONObject jsObj = new JSONObject(Base64.decodeString(result.get(i)));
				bankAccount.setBankId(jsObj.getLong("bankId"));
				bankAccount.setBankName(jsObj.getString("bankName"));
				bankAccount.setAccountNumber(jsObj.getString("accountNumber"));
				bankAccount.setAccountName(jsObj.getString("accountName"));
			} catch (Exception e) {}
			ret.add(bankAccount);
		}
		return ret;	
	}

	/**
	 * Saves a bank account list. The payload starts with the encoded list size, followed by one
	 * ';'-separated entry per account made of encoded id, number and name joined by commas.
	 */
	@Deprecated
	@Override
	public boolean doUpdateBankAccount(String username, String key, List<BankAccount> listBankAccount)
			throws RemoteException {
		boolean isok = false;
		String allData = Base64.encodeString((new Integer(listBankAccount.size())).toString());							

		for (BankAccount bankAccount : listBankAccount) {
			String data64;
			try {
				// For two accounts the payload is count;id,number,name;id,number,name with every
				// part Base64-encoded; an account that throws here is left out.
				data64 = Base64.encodeString((new Long(bankAccount.getBankId())).toString()) + "," +
							Base64.encodeString(bankAccount.getAccountNumber()) + "," +
							Base64.encodeString(bankAccount.getAccountName());
				allData += ";" + data64; 											
			} 
			catch (Exception e) {}			
		}
		
		// allData is passed as one field of the message, so its already-encoded parts are encoded
		// again by encodeArrayString.
		String message = Base64.encodeArrayString(new String[] {
			"SAVEBANKACCOUNT",
			username, key, allData

		}, ";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		isok = Base64.decodeString(result.get(0)).equalsIgnoreCase("true");
		
		return isok;
	}		
	
	/**
	 * Builds a Voucher from JSON; all thirteen keys must be present with the right types,
	 * otherwise the error is printed and null is returned.
	 */
	@Deprecated
	private Voucher jsonToVoucher(String stringJson) {
		Voucher voucher = new Voucher();								
		
		JSONObject jsObj = null;
		
		try {
			jsObj = new JSONObject(stringJson);
			
			voucher = new Voucher();
			voucher.setAccountName(jsObj.getString("accountName"));
			voucher.setAccountNumber(jsObj.getString("accountNumber"));
			voucher.setBankId(jsObj.getLong("bankId"));
			voucher.setFoundationId(jsObj.getLong("foundationId"));
			voucher.setFoundationName(jsObj.getString("foundationName"));
			voucher.setUserId(jsObj.getLong("userId"));
			voucher.setVoucherId(jsObj.getLong("voucherId"));
			voucher.setVoucherKeyId(jsObj.getLong("voucherKeyId"));	
			voucher.setVoucherDate(jsObj.getString("voucherDate"));
			voucher.setVoucherDueDate(jsObj.getString("voucherDueDate"));
			voucher.setVoucherPayment(jsObj.getLong("voucherPayment"));
			voucher.setVoucherStatus(jsObj.getString("voucherStatus"));
			voucher.setVoucherBalance(jsObj.getLong("voucherBalance"));				
		} catch (Exception e) {			
			e.printStackTrace();
			voucher = null;				
		}						
		
		return voucher;
	}		
	
	/**
	 * Buys a voucher for a bank and voucher type and returns the voucher mapped from the first
	 * reply line, or null if it cannot be parsed.
	 */
	@Deprecated
	@Override
	public Voucher doBuyVoucher(String username, String key, String bankId,
			String voucherTypeId) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"BUYVOUCHER", 
				username, key, bankId, voucherTypeId},
				";");
				
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);

		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}		
		
		Voucher voucher = jsonToVoucher(Base64.decodeString(result.get(0)));

		return voucher;		
	}

	/**
	 * Lists voucher types from n encoded JSON lines; an entry missing voucherTypeId or
	 * voucherBalance is dropped.
	 */
	@Override
	@Deprecated
	public List<VoucherType> listVoucherType(String username, String key)
			throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"LISTVOUCHERTYPE", 
				username, key},
				";");
				
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}		
		
		List<VoucherType> list = new ArrayList<VoucherType>();
		int n = Integer.parseInt(Base64.decodeString(result.get(0)));
		for (int i=1; i<=n; i++) {					
			String json = Base64.decodeString(result.get(i));
			
			VoucherType voucherType = new VoucherType();
			
			JSONObject jsObj = null;
			
			try {
				jsObj = new JSONObject(json);
				
				voucherType.setVoucherTypeId(jsObj.getLong("voucherTypeId"));
				voucherType.setVoucherBalance(jsObj.getLong("voucherBalance"));				
				
			} catch (Exception e) {						
				voucherType = null;									
				e.printStackTrace();
			}
			
			if (voucherType != null) list.add(voucherType);
		}
		
		return list;					
	}
	/**
	 * Looks up one voucher by id; the reply's first line goes through jsonToVoucher, so the result
	 * may be null.
	 */
	@Deprecated
	@Override
	public Voucher findVoucher(String username, String key, Long voucherId)
			throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"FINDVOUCHER", 
				username, key, (new Long(voucherId)).toString()},
				";");
				
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}		
		
		Voucher voucher = jsonToVoucher(Base64.decodeString(result.get(0)));

		return voucher;		
	}
	/**
	 * Lists the user's vouchers from n encoded lines, skipping any that jsonToVoucher rejects.
	 */
	@Deprecated
	@Override
	public List<Voucher> listVoucherUser(String username, String key)
			throws RemoteException {
		
		String message = Base64.encodeArrayString(new String[] {
				"LISTVOUCHER", 
				username, key},
				";");
				
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}		
		
		int n = Integer.parseInt(Base64.decodeString(result.get(0)));
		
		List<Voucher> ret = new ArrayList<Voucher>();
		
		Voucher voucher;
		String stringJson;
		for (int i=1;i<=n;i++) {
			stringJson = Base64.decodeString(result.get(i));
			
			voucher = jsonToVoucher(stringJson);
			
			if (voucher != null)
				ret.add(voucher);
		}						
		
		return ret;
	}
	/**
	 * Fetches a private page; unlike getPage, the device IMEI is sent along with the user, key,
	 * book and page.
	 */
	@Deprecated
	@Override
	public byte[] getPrivatePage(String username, String key, String imei,
			String bookId, String pageNumber) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"GETPRIVATEPAGE", 
				username, key, imei, bookId, pageNumber },
				";");
				
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}		
		
		return Base64.decodeLines(result.get(0));		
	}
	/**
	 * Returns the user's balance, or 0 when the decoded reply is not a valid number, whereas
	 * getBalance throws in that case.
	 */
	@Deprecated
	@Override
	public Long getUserBalance(String username, String key)
			throws RemoteException {

		String message = Base64.encodeArrayString(new String[] {
				"GETUSERBALANCE", 
				username, key
		},
		";");
		
	    MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		Long ret = new Long(0L);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}		
				
		try {
			ret = Long.parseLong(Base64.decodeString(result.get(0)));
		} catch (Exception e) {
			ret = 0L;			
		}
		return ret;
	}	
	/**
	 * Posts a comment; the message is built by hand in the same encoded ';'-joined layout, and
	 * true means the decoded reply equals "true" in any case.
	 */
	@Deprecated
	@Override
	public boolean postComment(String username, String key, String bookId,
			String userComment) throws RemoteException {
		
		String message = Base64.encodeString("POSTCOMMENT") + ";" + 
						 Base64.encodeString(username) + ";" +
						 Base64.encodeString(key) + ";" +
						 Base64.encodeString(bookId) + ";" +
						 Base64.encodeString(userComment);
		
		boolean isok = false;
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		isok = Base64.decodeString(result.get(0)).equalsIgnoreCase("true");
		
		return isok;
	
	}
	/**
	 * Lists comments on a book for the given paging window, sent as decimal text, and maps each of
	 * the n encoded lines with JsonFactory.createBookComment.
	 */
	@Deprecated
	@Override
	public List<BookComment> listCommentOnBook(String username, String key,
			String bookId, int firstResult, int maxResult) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"LISTCOMMENTONBOOK", 
				username, key, bookId, (new Integer(firstResult)).toString(), (new Integer(maxResult)).toString()},
				";");
		
		
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
		
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		int n = Integer.parseInt(Base64.decodeString(result.get(0)));
		
		List<BookComment> ret = new ArrayList<BookComment>();
		
		BookComment bookComment;
		String stringJson;
		for (int i=1;i<=n;i++) {
			stringJson = Base64.decodeString(result.get(i));
			
			bookComment = JsonFactory.createBookComment(stringJson);
			
			if (bookComment != null)
				ret.add(bookComment);
		}
		
		return ret;			
	}

	/**
	 * Lists books for a master book category. A decoded reply of "NO" in any case gives null
	 * instead of an exception; any other reply must parse as a count and gives an empty list.
	 */
	@Deprecated
	public List<com.norvelix.wayangforce.orm.Book> listBookByMasterBook(Long masterId)
			throws RemoteException {	

		String message = Base64.encodeArrayString(new String[] {
				"LISTBOOKBYMASTERBOOKCATEGORY", 
				masterId.toString()},
				";");
				
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);

		List<com.norvelix.wayangforce.orm.Book> list = null;
		
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);
		}
					

		if (Base64.decodeString(result.get(0)).equalsIgnoreCase("NO")) {
			list = null;
		} else {
			Integer.parseInt(Base64.decodeString(result.get(0)));							
			
			list = new ArrayList<com.norvelix.wayangforce.orm.Book>();										
		}		

		return list;
    }
	/**
	 * Overload with paging and order fields. Every failure, including network down, a non-numeric
	 * count or a null argument, is caught and gives null, and a refusal also gives null.
	 */
	@Deprecated
	public List<com.norvelix.wayangforce.orm.Book> listBookByMasterBook(String uname, String key, Long masterId, Long masterType, Integer  orderBy, Integer limit, Integer offset) throws RemoteException {
		List<String> result;
		List<com.norvelix.wayangforce.orm.Book> list = null;
		try {
			String message = Base64.encodeArrayString(new String[] {			
					"LISTBOOKBYMASTERBOOK", 
					uname, key, masterId.toString(),
					masterType.toString(), orderBy.toString(),
					limit.toString(), offset.toString() },
					";");
			
			MessageThread mt = new MessageThread(Constant.SERVER);
			result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
			
			if (result == null || result.size() == 0) {
				throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);
			}
			
			if (Base64.decodeString(result.get(0)).equalsIgnoreCase("no")) {
				list = null;
			} else {
				Integer.parseInt(Base64.decodeString(result.get(0)));									
				list = new ArrayList<com.norvelix.wayangforce.orm.Book>();										
			}
		} catch(Exception ex){
			ex.printStackTrace();
			list = null;
		}
		
		return list;	    
	}

	/**
	 * Fetches thumbnail bytes for a book, decoded from the first reply line.
	 */
	@Deprecated
	public byte[] getThumbnail(String bookId) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"GETTHUMBNAILWF", 
				bookId
		}, ";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
				
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		return Base64.decodeLines(result.get(0));
	}

	@Override
	@Deprecated
	public List<Book> updateRateBook(String username, String key, Book book, Float myRate,
									 boolean isNewRater)  throws RemoteException{
		return null;
	}

	/**
	 * Fetches cover bytes for an id, with two fixed "0" fields after the id.
	 */
	@Deprecated
	public byte[] getWayangCover(String id) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"WAYANGCOVERNOOVERLAY", 
				id, "0", "0"
		}, ";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
				
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		if (result.get(0).startsWith(NO)) {
			throw new RemoteException(RemoteException.ERROR_INVALID_KEY);
		}
		
		return Base64.decodeLines(result.get(0));
	}

	/**
	 * Lists child categories of a parent. There is no refusal check, so the first line must decode
	 * to an integer count or NumberFormatException is thrown; entries mapped to null are skipped.
	 */
	@Override
	public List<BookCategory> listBookCategoryByParent(String username,
			String key, Long parentId) throws RemoteException {
		String message = Base64.encodeArrayString(new String[] {
				"LISTBOOKCATEGORYBYPARENT", 
				username, key, parentId.toString()
		}, ";");
		
		MessageThread mt = new MessageThread(Constant.SERVER);
		List<String> result = mt.execute(message, Constant.TIME_OUT, Constant.MAX_RETRY);
				
		if (result == null || result.size() == 0) {
			throw new RemoteException(RemoteException.ERROR_NETWORK_DOWN);			
		}
		
		int n = Integer.parseInt(Base64.decodeString(result.get(0)));
		
		List<BookCategory> ret = new ArrayList<BookCategory>();
		
		BookCategory bookCategory;
		String stringJson;
		for (int i=1;i<=n;i++) {
			stringJson = Base64.decodeString(result.get(i));
			
			bookCategory = JsonFactory.createBookCategory(stringJson);
			
			if (bookCategory != null) ret.add(bookCategory);		
		}									
		
		return ret;
	}	
	@Deprecated
	@Override
	public List<Book> listBookByGenre(String username, String key, Long categoryId, String genreName,
			Integer orderId, Integer firstResult, Integer maxResult) throws RemoteException {  				
		return null;
	}

}
