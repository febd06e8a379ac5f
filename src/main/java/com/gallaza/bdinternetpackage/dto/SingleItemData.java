/*
 * A plain mutable holder whose imageId is a drawable resource id that MyAdapter passes to
 * setImageResource.
 */
package com.gallaza.bdinternetpackage.dto;

/**
 * Holds one operator row of the home screen: its logo's resource id and its name.
 */
public class SingleItemData {

	int imageId;
	String title;

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
