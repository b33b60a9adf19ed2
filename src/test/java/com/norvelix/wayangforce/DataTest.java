package com.norvelix.wayangforce;

import com.norvelix.wayangforce.business.remote.RemoteBusiness;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.factory.JsonFactory;
import com.norvelix.wayangforce.model.BannerResult;
import com.norvelix.wayangforce.model.DefaultResult;
import com.norvelix.wayangforce.orm.Book;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under the jobs: the local database, the server's JSON and the login key. */
public class DataTest extends AppTest {

	@Test
	public void aLoginReplysKeyIsDecodedAndAWrongPasswordKeepsTheRefusal() throws Exception {
		RemoteBusiness remote = RemoteBusiness.getInstance();
		String name = newName();
		MainActivity.appVersion = null;
		DefaultResult registered = remote.register(name, md5(PASSWORD), name + "@mail.example", "xxx", "robo", "norvelix", "robo", "norvelix");
		assertEquals(0, registered.getErrorType().intValue());

		DefaultResult login = remote.login(name, md5(PASSWORD));
		assertEquals(0, login.getErrorType().intValue());
		assertTrue(login.getKey().matches("[0-9a-f]{32}"));

		DefaultResult refused = remote.login(name, md5("wrong"));
		assertEquals(1, refused.getErrorType().intValue());
		assertEquals("Tk8=", refused.getKey());
		assertEquals("Wrong username or password", refused.getErrorStatement());
	}

	@Test
	public void aUserWhoLogsInIsSavedAndActiveUntilSignedOut() throws Exception {
		final MainActivity home = start(MainActivity.class);
		User first = register(home);
		assertEquals(first.getUname(), app().dataHelper.getUserByUName(first.getUname()).getUname());
		User second = register(home);
		assertEquals(second.getUname(), app().dataHelper.getActiveUser().getUname());
		assertEquals("0", app().dataHelper.getUserByUName(first.getUname()).getIs_default());

		app().dataHelper.saveOrUpdate(app().dataHelper.getUserByUName(first.getUname()), "another-key");
		assertEquals(first.getUname(), app().dataHelper.getActiveUser().getUname());
		assertEquals("another-key", app().dataHelper.getActiveUser().getReqkey());

		app().dataHelper.signOutNoffline();
		assertNull(app().dataHelper.getActiveUser());
		assertEquals("", app().dataHelper.getBookshelfId());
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
		assertNull(JsonFactory.createBook(undated));

		List<BannerResult> banners = RemoteBusiness.getInstance().getBanner();
		assertEquals("banner_yearend.jpg", banners.get(0).getLink());
		assertEquals("Ayu Lestari", banners.get(1).getDesc());

		JSONObject reply = new JSONObject("{\"errorType\":903,\"errorStatement\":\"short\",\"user_id\":\"0\",\"key\":\"\",\"imei\":\"-\",\"device\":\"-\",\"manufacture\":\"-\"}");
		assertEquals(903, JsonFactory.createDefaultResponse(reply).getErrorType().intValue());
		reply.remove("imei");
		assertNull(JsonFactory.createDefaultResponse(reply));

		assertEquals("sent", JsonFactory.getForgotResponse(new JSONObject("{\"response\":{\"status\":{\"message\":\"sent\",\"success\":1}}}")).getMessage());
		assertEquals("error", JsonFactory.getForgotResponse(new JSONObject("{}")).getMessage());
	}
}
