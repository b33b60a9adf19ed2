/*
 * Exercises the layers below the screens under Robolectric: the remote calls, JSON parsing and
 * parcels, the local database helper and file storage. Several tests reach the store server
 * through RemoteBusiness, HttpUtils or a plain URL, so their expectations rest on the answers that
 * server gives for the named books, banners and users.
 */
package com.norvelix.wayangforce;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.norvelix.wayangforce.business.remote.RemoteBusiness;
import com.norvelix.wayangforce.data.model.Book2;
import com.norvelix.wayangforce.data.model.DataText;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.exception.RemoteException;
import com.norvelix.wayangforce.factory.JsonFactory;
import com.norvelix.wayangforce.model.BannerResult;
import com.norvelix.wayangforce.model.DefaultResult;
import com.norvelix.wayangforce.orm.Book;
import com.norvelix.wayangforce.orm.parcel.BookParcel;
import com.norvelix.wayangforce.parcel.Book2Parcel;
import com.norvelix.wayangforce.storage.ImageStorage;
import com.norvelix.wayangforce.storage.PDFStorage;
import com.norvelix.wayangforce.util.Param;

import java.io.FileOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules under the screens: the local database, the server's JSON and the login key. */
public class DataTest extends AppTest {

	@Test
	public void aLoginReplysKeyIsDecodedAndAWrongPasswordKeepsTheRefusal() throws Exception {
		RemoteBusiness remote = RemoteBusiness.getInstance();
		String name = newName();
		MainActivity.appVersion = null;
		// The password goes out as its MD5 hex, as in the logins below; an error type of 0 is what
		// a successful call returns.
		DefaultResult registered = remote.register(name, md5(PASSWORD), name + "@mail.example", "xxx", "robo", "norvelix", "robo", "norvelix");
		assertEquals(0, registered.getErrorType().intValue());

		DefaultResult login = remote.login(name, md5(PASSWORD));
		assertEquals(0, login.getErrorType().intValue());
		// A good login's key has the shape of an MD5 hex digest, 32 lowercase hex characters.
		assertTrue(login.getKey().matches("[0-9a-f]{32}"));

		DefaultResult refused = remote.login(name, md5("wrong"));
		assertEquals(1, refused.getErrorType().intValue());
		// A refusal keeps its key as sent, which util.Base64's own example shows to be the
		// encoding of "NO".
		assertEquals("Tk8=", refused.getKey());
		assertEquals("Wrong username or password", refused.getErrorStatement());
	}

	@Test
	public void aUserWhoLogsInIsSavedAndActiveUntilSignedOut() throws Exception {
		final MainActivity home = start(MainActivity.class);
		User first = register(home);
		assertEquals(first.getUname(), app().dataHelper.getUserByUName(first.getUname()).getUname());
		// A second registration takes over as active user, and the first is kept with is_default
		// "0".
		User second = register(home);
		assertEquals(second.getUname(), app().dataHelper.getActiveUser().getUname());
		assertEquals("0", app().dataHelper.getUserByUName(first.getUname()).getIs_default());

		// Saving a stored user with a new key makes that user active again and stores the key.
		app().dataHelper.saveOrUpdate(app().dataHelper.getUserByUName(first.getUname()), "another-key");
		assertEquals(first.getUname(), app().dataHelper.getActiveUser().getUname());
		assertEquals("another-key", app().dataHelper.getActiveUser().getReqkey());

		app().dataHelper.getMyRate("1"); // which closes the connection
		app().dataHelper.signOutNoffline();
		assertNull(app().dataHelper.getActiveUser());
		// After sign-out there is no active user, and the bookshelf id is the empty string rather
		// than null.
		assertEquals("", app().dataHelper.getBookshelfId());

		// a search of the device's books has no hits for nobody
		com.norvelix.wayangforce.data.model.Book saved = new com.norvelix.wayangforce.data.model.Book();
		saved.setBookId(1001L);
		saved.setTitle("The Silent River");
		app().dataHelper.saveOrUpdate(saved);
		assertEquals(0, app().dataHelper.getSearchResult("River").size());
	}

	@Test
	public void aDataTextIsSavedUnderItsTypeAndIdAlone() throws Exception {
		start(MainActivity.class);
		DataText other = new DataText();
		other.setDataType("hiddenbook");
		other.setDataId(9);
		other.setDataText("9;");
		app().dataHelper.saveOrUpdate(other);
		other.setDataText("9;10;");
		// The second save under the same type and id updates the row in place instead of adding
		// another.
		app().dataHelper.saveOrUpdate(other);
		SQLiteDatabase db = app().openOrCreateDatabase("wayangforce.db", 0, null);
		Cursor rows = db.rawQuery("select data_id, data_text from datatext where data_type = ? order by data_id", new String[] { "hiddenbook" });
		assertTrue(rows.moveToNext());
		// A hiddenbook row with id 4 and empty text is present once the home screen has started,
		// and order by data_id puts it first.
		assertEquals("4:", rows.getLong(0) + ":" + rows.getString(1));
		assertTrue(rows.moveToNext());
		assertEquals("9:9;10;", rows.getLong(0) + ":" + rows.getString(1));
		rows.close();
	}

	@Test
	public void queriesEncodeTheirValues() throws Exception {
		Map<String, Object> query = new LinkedHashMap<String, Object>();
		query.put("key", "salt & pepper");
		query.put("typeBook", "a=b");
		// Values are percent-encoded with spaces as %20 rather than +, and the LinkedHashMap keeps
		// the parameters in insertion order so the expected string is fixed.
		assertEquals("p.php?key=salt%20%26%20pepper&typeBook=a%3Db", Param.arrangeUrl("p.php", query));
	}

	@Test
	public void theSocketProtocolReportsANetworkThatIsDown() throws Exception {
		try {
			RemoteBusiness.getInstance().listVoucherUser("reader", "key");
			fail("no answer, yet a list");
		} catch (RemoteException e) {
			// When the socket protocol gets no answer, the call fails with a RemoteException whose
			// message carries ERROR_NETWORK_DOWN.
			assertEquals("remote error " + RemoteException.ERROR_NETWORK_DOWN, e.getMessage());
		}
	}

	@Test
	public void storedImagesAndPdfsAreFoundUnderTheirKeys() throws Exception {
		ImageStorage images = ImageStorage.getInstance(app());
		images.saveImage("1001.tile", new byte[] { 1, 2, 3 });
		assertTrue(images.containsKey("1001.tile"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, images.loadImage("1001.tile"));

		FileOutputStream pdf = app().openFileOutput("1001.wf", 0);
		pdf.write(new byte[] { 4, 5 });
		pdf.close();
		PDFStorage pdfs = PDFStorage.getInstance(app());
		// PDFStorage looks a key up as the file of that name plus ".wf" in the app's private
		// files, so "1001" finds the file just written.
		assertTrue(pdfs.containsKey("1001"));
		assertArrayEquals(new byte[] { 4, 5 }, pdfs.loadPDF("1001"));
	}

	@Test
	public void jsonFactoryReadsTheServersBooksBannersAndResults() throws Exception {
		JSONArray books = new JSONArray(new Scanner(new URL(
				"http://bookstore.example/json/getbook11.php?mid=-1&sid=1&order=newest&key=ayu%20lestari&typeBook=books&idx=0&jdx=10&did=1&pkgnm=x")
				.openStream(), "UTF-8").useDelimiter("\\A").next());
		Book book = JsonFactory.createBook(books.getJSONObject(0));
		assertEquals("The Silent River", book.getTitle());
		assertEquals(45000L, book.getPrice().longValue());
		assertEquals("Novel", book.getMasterBookName());
		assertEquals("book", book.getBookType());
		JSONObject undated = books.getJSONObject(0);
		undated.put("date", "soon");
		// A date that cannot be parsed makes createBook return null instead of a book without a
		// date.
		assertNull(JsonFactory.createBook(undated));

		// the server's hours run to 23, and parcels keep them
		SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JSONObject noon = books.getJSONObject(0).put("date", "2026-07-30 12:30:00");
		assertEquals("2026-07-30 12:30:00", full.format(JsonFactory.createBook(noon).getPublishDate()));
		Book2 book2 = JsonFactory.createBookFromB(noon);
		assertEquals("2026-07-30 12:30:00", full.format(book2.getDate()));
		book.setPublishDate(full.parse("2026-07-30 15:45:00"));
		Parcel parcel = Parcel.obtain();
		new BookParcel(book).writeToParcel(parcel, 0);
		new Book2Parcel(book2).writeToParcel(parcel, 0);
		// The two objects were written one after the other, so after rewinding they are read back
		// in the same order.
		parcel.setDataPosition(0);
		assertEquals("2026-07-30 15:45:00", full.format(new BookParcel(parcel).getPublishDate()));
		assertEquals("2026-07-30 12:30:00", full.format(new Book2Parcel(parcel).getDate()));
		parcel.recycle();

		List<BannerResult> banners = RemoteBusiness.getInstance().getBanner();
		assertEquals("banner_yearend.jpg", banners.get(0).getLink());
		assertEquals("Ayu Lestari", banners.get(1).getDesc());

		JSONObject reply = new JSONObject("{\"errorType\":903,\"errorStatement\":\"short\",\"user_id\":\"0\",\"key\":\"\",\"imei\":\"-\",\"device\":\"-\",\"manufacture\":\"-\"}");
		assertEquals(903, JsonFactory.createDefaultResponse(reply).getErrorType().intValue());
		reply.remove("imei");
		// A reply missing imei yields null rather than a partial result.
		assertNull(JsonFactory.createDefaultResponse(reply));

		assertEquals("sent", JsonFactory.getForgotResponse(new JSONObject("{\"response\":{\"status\":{\"message\":\"sent\",\"success\":1}}}")).getMessage());
		// An object without response.status gives the message "error" instead of failing.
		assertEquals("error", JsonFactory.getForgotResponse(new JSONObject("{}")).getMessage());
	}
}
