/*
 * Holds a book id and title; its download method does nothing.
 */
package com.norvelix.wayangforce.services;

public class Download{
	String id;
	String title;
	
	public Download(String id, String title){
		this.id = id;
		this.title= title;
	}
	
	public void doDownload(){
	}
	
	
}
