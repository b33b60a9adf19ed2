/*
 * Plain holder for an author's feed details: company id, author id, name, feed link and two
 * profile image values, all strings with no checks on any of them.
 */
package com.norvelix.wayangforce.orm;

public class AuthorNews {


    public AuthorNews() {
    }

    /**
     * Arguments map in order to company, author id, name, feed link, profile picture and
     * background; the feed link comes fourth, before both images, and since all six are strings a
     * swapped argument still compiles.
     */
    public AuthorNews(String companyid, String authorid, String authorname, String linkfeed, String profile_picture, String profile_background) {
        this.company_id = companyid;
        this.author_id = authorid;
        this.author_name = authorname;
        this.link_feed = linkfeed;
        this.profile_picture = profile_picture;
        this.profile_background = profile_background;
    }

    /**
     * Protected, so subclasses and classes in this package can read and write these directly
     * without the setters; under the no-argument constructor every field starts null.
     */
    protected String company_id;
    protected String author_id;
    protected String author_name;
    protected String link_feed;
    protected String profile_picture;
    protected String profile_background;

    public String getCompanyId() {
        return company_id;
    }

    public void setCompanyId(String companyid) {
        company_id = companyid;
    }


    public String getAuthorId() {
        return author_id;
    }

    public void setAuthorId(String authorid) {
        author_id = authorid;
    }

    public String getAuthorName() {
        return author_name;
    }

    public void setAuthorName(String authorname) {
        author_name = authorname;
    }

    public String getProfilePicture() {
        return profile_picture;
    }

    public void setProfilePicture(String profile) {
        profile_picture = profile;
    }

    public String getProfileBackground() {
        return profile_background;
    }

    public void setProfileBackground(String profile) {
        profile_background = profile;
    }

    public String getLinkFeed() {
        return link_feed;
    }

    public void setLinkFeed(String feed) {
        link_feed = feed;
    }
}
