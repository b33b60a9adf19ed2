/*
 * Parcelable form of a data-model Book with one extra value, categoryname, which the caller passes
 * in rather than the Book supplying it. Seven Book fields and the category are written and read in
 * one fixed order; postingDate is already a string here, so no date parsing is involved.
 */
package com.norvelix.wayangforce.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvelix.wayangforce.data.model.Book;

public class BookParcel extends Book implements Parcelable {
    /**
     * Starts as the empty string; the Parcel constructor then replaces it with whatever string was
     * written, including null.
     */
    public String categoryname = "";

    public BookParcel(Parcel in) {
        readFromParcel(in);
    }

    public BookParcel() {
    }

    public BookParcel(Book b, String categoryname) {
        this.bookId = b.getBookId();
        this.authorName = b.getAuthorName();
        this.title = b.getTitle();
        this.description = b.getDescription();
        this.postingDate = b.getPostingDate();
        this.masterBookId = b.getMasterBookId();
        this.bookPrice = b.getBookPrice();
        this.categoryname = categoryname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.bookId);
        dest.writeString(this.authorName);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.postingDate);
        dest.writeLong(this.masterBookId);
        dest.writeLong(this.bookPrice);
        dest.writeString(categoryname);
    }

    public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
        public BookParcel createFromParcel(Parcel in) {
            return new BookParcel(in);
        }

        public BookParcel[] newArray(int size) {
            return new BookParcel[size];
        }
    };

    /**
     * Mirrors writeToParcel position by position: a long, four strings, two longs, then the
     * category string.
     */
    public void readFromParcel(Parcel in) {
        this.bookId = in.readLong();
        this.authorName = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.postingDate = in.readString();
        this.masterBookId = in.readLong();
        this.bookPrice = in.readLong();
        this.categoryname = in.readString();
    }
}
