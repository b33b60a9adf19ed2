/*
 * Turns server JSON, given either as text or as a JSONObject, into the app's model objects. The
 * private getLong, getString and getInt helpers absorb missing or unreadable keys and return 0, an
 * empty string or 0, so a builder fails only on steps outside them: parsing text, parsing dates or
 * numbers, or strict JSONObject getters. The builders differ on failure: most return null,
 * createRegistrationResult and createBanner return a partly filled object, and getForgotResponse
 * returns a fixed fallback.
 */
package com.norvelix.wayangforce.factory;

import com.norvelix.wayangforce.data.model.AndroidInfo;
import com.norvelix.wayangforce.data.model.Book2;
import com.norvelix.wayangforce.data.model.BookCategory;
import com.norvelix.wayangforce.data.model.BookComment;
import com.norvelix.wayangforce.data.model.BookShelf;
import com.norvelix.wayangforce.data.model.Category;
import com.norvelix.wayangforce.data.model.ForgotResponse;
import com.norvelix.wayangforce.data.model.Genre;
import com.norvelix.wayangforce.data.model.MasterBookCategory;
import com.norvelix.wayangforce.model.BannerResult;
import com.norvelix.wayangforce.model.DefaultResult;
import com.norvelix.wayangforce.model.LoginResult;
import com.norvelix.wayangforce.model.RegistrationResult;
import com.norvelix.wayangforce.orm.Book;
import com.norvelix.wayangforce.orm.MasterBook;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class JsonFactory {

	/**
	 * Any failure gives 0, including a missing key or a null jso, so callers never get a null Long
	 * here.
	 */
	private static Long getLong(JSONObject jso, String info){
        Long val;
        try{
            val = jso.getLong(info);
        }catch(Exception e){
            val = new Long(0);
        }
        return val;
    }
    /**
     * Any failure leaves the empty string, so a missing key reads as "".
     */
    private static String getString(JSONObject jso, String info){
        String val = "";
        try{
            val = jso.getString(info);
        }catch(Exception e){
        }
        return val;
    }

    /**
     * Any failure leaves 0.
     */
    private static Integer getInt(JSONObject jso, String info){
        Integer val = 0;
        try{
            val = jso.getInt(info);
        }catch(Exception e){
        }
        return val;
    }
    
    /**
     * Missing fields keep the helper defaults; the result is null when jsonString cannot be parsed
     * as a JSON object.
     */
    public static AndroidInfo createAndroidInfo(String jsonString){
		AndroidInfo info = new AndroidInfo();
        try{
            JSONObject jso = new JSONObject(jsonString);
            info.setAppPackageName(getString(jso, "appPackageName"));
            // versionCode is read as a long and then cut to int, so a value beyond int range
            // wraps.
            info.setVersionCode(getLong(jso, "versionCode").intValue());
            info.setVersionName(getString(jso, "versionName"));
            info.setApkLink(getString(jso, "apkLink"));
        }catch(Exception e){
            info = null;
            e.printStackTrace();
        }
        return info;
    }


	/**
	 * Uses camelCase keys, unlike the snake_case keys of the book builders.
	 */
	public static BookShelf createBookShelf(String jsonstring){
		BookShelf info = new BookShelf();
		try {
			JSONObject json_book_data = new JSONObject(jsonstring);
			info.setUserid(getLong(json_book_data, "userId"));
			info.setBookid(getLong(json_book_data, "bookId"));
		}catch (Exception e){
            info = null;
            e.printStackTrace();
		}
		return info;
	}
	/**
	 * Every field except the date falls back to a helper default; a failure returns null without
	 * printing a stack trace.
	 */
	public static Book2 createBookFromB(JSONObject jso){
		Book2 book = new Book2();
		try{
			book.setBookid(getLong(jso, "book_id"));
			book.setLink(getString(jso, "link"));
			// The date is required: an empty or badly formed date makes parse throw and the whole
			// book becomes null. The hour is read in 24-hour form, as the server sends it.
			book.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(getString(jso, "date")));
			book.setPrice(getLong(jso,"price"));
			book.setTitle(getString(jso,"title"));
			book.setDescription(getString(jso,"desc"));
			book.setMasterbookid(getLong(jso,"masterbook_id"));
			book.setAuthorname(getString(jso,"author_name"));
			book.setMasterbookname(getString(jso, "masterbook_name"));
		}catch(Exception e){
			book = null;
		}
		return book;
	}

    /**
     * Reads with strict getters: if the error type is missing, the statement is not read either.
     * The error is printed, and the partly set object is still returned, never null.
     */
    public static RegistrationResult createRegistrationResult(JSONObject jso){
        RegistrationResult val = new RegistrationResult();
        try{
            val.setErrorType(jso.getInt(LoginResult.JSON_ERROR_TYPE));
            val.setErrorStatement(jso.getString(LoginResult.JSON_ERROR_STATEMENT));
        }catch(Exception e){
            e.printStackTrace();
        }
        return val;
    }

    @Deprecated
    public static LoginResult createLoginResult(JSONObject jso){
        // All seven keys are required, and any missing one makes the whole result null.
        LoginResult val = new LoginResult(-1, "XXXX");
        try{
            val.setErrorType(jso.getInt(LoginResult.JSON_ERROR_TYPE));
            val.setErrorStatement(jso.getString(LoginResult.JSON_ERROR_STATEMENT));

            val.setUserId(jso.getString(LoginResult.JSON_USER_ID));
            val.setKey(jso.getString(LoginResult.JSON_KEY));
            val.setImei(jso.getString(LoginResult.JSON_IMEI));
            val.setDevice(jso.getString(LoginResult.JSON_DEVICE));
            val.setManufacture(jso.getString(LoginResult.JSON_MANUFACTURE));
        }catch(Exception e){
            e.printStackTrace();
            val = null;
        }
        return val;
    }

    /**
     * Same seven required keys as createLoginResult, so a response that carries only the error
     * type and statement yields null.
     */
    public static DefaultResult createDefaultResponse(JSONObject jso){
        DefaultResult val = new DefaultResult();
        try{
            val.setErrorType(jso.getInt(DefaultResult.JSON_ERROR_TYPE));
            val.setErrorStatement(jso.getString(DefaultResult.JSON_ERROR_STATEMENT));

            val.setUserId(jso.getString(DefaultResult.JSON_USER_ID));
            val.setKey(jso.getString(DefaultResult.JSON_KEY));
            val.setImei(jso.getString(DefaultResult.JSON_IMEI));
            val.setDevice(jso.getString(DefaultResult.JSON_DEVICE));
            val.setManufacture(jso.getString(DefaultResult.JSON_MANUFACTURE));
        }catch(Exception e){
            e.printStackTrace();
            val = null;
        }
        return val;
    }

	/**
	 * All four keys are strict and read in order. If the keyword is missing, for example, the id
	 * and link are set, the keyword and description are not, and the object is still returned.
	 */
	public static BannerResult createBanner(JSONObject jso){
		BannerResult val = new BannerResult();
		try{
			val.setId(jso.getString(BannerResult.JSON_ID));
			val.setLink(jso.getString(BannerResult.JSON_LINK));
			val.setKeyword(jso.getString(BannerResult.JSON_KEYWORD));
			val.setDesc(jso.getString(BannerResult.JSON_DESC));
		}catch(Exception e){
			e.printStackTrace();
		}
		return val;
	}

        /**
         * Same keys as createBookFromB plus book_types. The date goes into the publish date and
         * must parse in the same yyyy-MM-dd HH:mm:ss pattern, otherwise the book is null.
         */
        public static Book createBook(JSONObject jso){
		Book book = new Book();
		try{
			book.setBookId(getLong(jso, "book_id"));
			book.setLink(getString(jso, "link"));
			// A new formatter on each call, so no parsing state is shared between calls.
			book.setPublishDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(getString(jso, "date")));
			book.setPrice(getLong(jso,"price"));
			book.setTitle(getString(jso,"title"));
			book.setDescription(getString(jso,"desc"));
			book.setMasterBookId(getLong(jso,"masterbook_id"));
			book.setAuthorName(getString(jso,"author_name"));
			book.setMasterBookName(getString(jso, "masterbook_name"));
            book.setBookType(getString(jso,"book_types"));
		}catch(Exception e){
			book = null;
		}
		return book;
	}

    /**
     * Every read goes through the defaulting helpers, so missing keys give 0 or an empty string
     * rather than a null result.
     */
    public static MasterBook createMasterBook(JSONObject jso){
		MasterBook val = new MasterBook();
		try{
			val.setMasterbookId(getLong(jso, "masterbook_id"));
			val.setMasterbookName(getString(jso, "masterbook_name"));
            // count is read as a number here, whereas the category builders read it as text and
            // parse it.
            val.setCount(getInt(jso,"count"));
		}catch(Exception e){
			val = null;
		}
		return val;
	}

    public static Category createCategory(String jsonstring){
		Category info = new Category();
		try{
            JSONObject jso = new JSONObject(jsonstring);
			info.setId(getLong(jso, "id"));
			info.setName(getString(jso, "name"));
            // count is read as text and parsed: "count":"12" gives 12, but a missing count gives
            // "", Integer.valueOf throws, and the whole category is null.
            info.setCount(Integer.valueOf(getString(jso, "count")));
        }catch(Exception e){
            info = null;
            e.printStackTrace();
        }
		return info;
	}

    public static MasterBookCategory createMasterBookCategory(String jsonstring){
		MasterBookCategory info = new MasterBookCategory();
		try{
            JSONObject jso = new JSONObject(jsonstring);
			info.setId(getLong(jso, "id"));
			info.setName(getString(jso, "name"));
            // Same rule as createCategory: a missing or non-numeric count makes the result null.
            info.setCount(Integer.valueOf(getString(jso, "count")));
        }catch(Exception e){
            info = null;
            e.printStackTrace();
        }
		return info;
	}

    /**
     * Only a text parse failure can make this null; missing keys give 0 and "".
     */
    public static Genre createGenre(String jsonstring){
		Genre val = new Genre();
		try{
            JSONObject jso = new JSONObject(jsonstring);
			val.setId(getLong(jso, "id"));
			val.setGenreName(getString(jso, "genreName"));
		}catch(Exception e){
			val = null;
		}
		return val;
	}

    /**
     * A missing parent id reads as 0, the same value as an explicit 0.
     */
    public static BookCategory createBookCategory(String jsonstring){
		BookCategory val = new BookCategory();
		try {
            JSONObject jso = new JSONObject(jsonstring);
			val.setBookCategoryId(getLong(jso, "bookCategoryId"));
			val.setBookCategoryName(getString(jso, "bookCategoryName"));
			val.setBookCategoryParentId(getLong(jso, "bookCategoryParentId"));
		}catch(Exception e){
			val = null;
		}
		return val;
	}

    public static BookComment createBookComment(String jsonstring){
		BookComment val = new BookComment();
		try{
            JSONObject jso = new JSONObject(jsonstring);
            val.setBookCommentId(getLong(jso, "bookCommentId"));
			val.setCommentDate(getString(jso, "commentDate"));
			val.setUserComment(getString(jso, "userComment"));
			// Get phaseReaderUser Object
            JSONObject jso_user = new JSONObject(getString(jso, "phaseReaderUser"));
            val.setUserId(getLong(jso_user, "userId"));
            val.setUsername(getString(jso_user, "username"));
            val.setBookId(getLong(jso, "bookId"));
        }catch(Exception e){
			val = null;
		}
		return val;
	}
    
    /**
     * Walks response, then status, then message and success, reading each level as text and
     * parsing it again. A failure at any step gives ("error", 0), so the result is never null.
     */
    public static ForgotResponse getForgotResponse(JSONObject jso){
        ForgotResponse forgotResp;
        try{
            JSONObject jso1 = new JSONObject(jso.getString("response"));
            JSONObject jso2 = new JSONObject(jso1.getString("status"));
            forgotResp = new ForgotResponse(jso2.getString("message"),jso2.getInt("success"));            
        }
        catch(Exception e){
            forgotResp = new ForgotResponse("error",0);
        }
        return forgotResp;
    }
}
