/*
 * Wraps a Book so it can pass through an Android Parcel: the copy constructor takes its fields
 * from a Book, writeToParcel flattens them, and CREATOR rebuilds a BookParcel through
 * readFromParcel. A Parcel holds no field names, so both methods must keep the same order and
 * types, and a new field has to go at the same position in each.
 */
package com.norvelix.wayangforce.orm.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvelix.wayangforce.orm.Book;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class BookParcel extends Book implements Parcelable {

    public BookParcel(Parcel in) {
        readFromParcel(in);
    }

    public BookParcel() {
    }

    /**
     * Only these ten values are copied, and the same ten are the ones parceled.
     */
    public BookParcel(com.norvelix.wayangforce.orm.Book b) {
        this.bookId = b.getBookId();
        this.link = b.getLink();
        this.publishDate = b.getPublishDate();
        this.price = b.getPrice();
        this.title = b.getTitle();
        this.description = b.getDescription();
        this.masterBookId = b.getMasterBookId();
        this.authorName = b.getAuthorName();
        this.masterBookName = b.getMasterBookName();
        this.bookType= b.getBookType();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the date with the 24-hour "HH" pattern, which readFromParcel reads back. A null
     * publishDate makes format throw, and a null bookId, price or masterBookId fails on unboxing
     * if those are boxed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.bookId);
        dest.writeString(this.link);
        SimpleDateFormat sdfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strdt = sdfmt.format(this.publishDate);
        dest.writeString(strdt);
        dest.writeLong(this.price);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeLong(this.masterBookId);
        dest.writeString(this.authorName);
        dest.writeString(this.masterBookName);
        dest.writeString(this.bookType);
    }

    /**
     * The type argument is Book while both methods return BookParcel objects, so code reading
     * through this creator receives Book references.
     */
    public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
        public BookParcel createFromParcel(Parcel in) {
            return new BookParcel(in);
        }

        public BookParcel[] newArray(int size) {
            return new BookParcel[size];
        }
    };

    public void readFromParcel(Parcel in) {
        this.bookId = in.readLong();
        this.link = in.readString();
        // The date travels as text; when parsing fails the stack trace is printed, publishDate
        // keeps whatever value it had, and reading goes on with the price so later fields stay
        // aligned.
        try {
            this.publishDate = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").parse(in
                    .readString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.price = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.masterBookId = in.readLong();
        this.authorName = in.readString();
        this.masterBookName = in.readString();
        this.bookType= in.readString();
    }
}
