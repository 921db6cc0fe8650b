package com.drarino.appstore.comment;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public class Comment implements Serializable {

	private String author;
	private String content;
	private int rating;
	private String createdAt;
	private String version;
	private String title;
	private Long timestamp;
	
	/**
	 * The empty strings keep the text getters from returning null. rating stays 0 and timestamp
	 * stays null.
	 */
	public Comment() {
		author = "";
		title = "";
		content = "";
		createdAt = "";
		version = "";
	}
	
	public Comment(long timestamp, String content, String sender, String versionName,
			int rating, String title) {
		setContent(content);
		setAuthor(sender);
		setVersion(versionName);
		setTimestamp(timestamp);
		// createdAt records the local time this object was built, regardless of the timestamp
		// argument.
		setCreatedAt(new Date().toString());
		setRating(rating);
		setTitle(title);
	}
	
	public String getAuthor() {
		return author;
	}
	public void setRating(int rating) {
		this.rating = rating;
	}
	public void setTimestamp(Long ts) {
		timestamp = ts;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getRating() {
		return rating;
	}
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public Long getTimestamp() {
		return this.timestamp;
	}
}
