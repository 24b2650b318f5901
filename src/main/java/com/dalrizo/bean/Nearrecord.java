/*
 * Plain record of id, avatar, title, release date and comment; AppTest reads getTitle when an
 * adapter holds these records.
 */
package com.dalrizo.bean;

public class Nearrecord {
	public int id;
	public String avatar, title, releaseDate, comment;

	public int getId() {
		return id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getTitle() {
		return title;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public String getComment() {
		return comment;
	}
}
