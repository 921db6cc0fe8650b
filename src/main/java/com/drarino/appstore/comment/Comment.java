/*
 * Serializable value object for one user comment on a product, holding author, text, rating,
 * version, icon and creation time. The no-argument constructor starts the text fields as empty
 * strings. The six-argument constructor fills each field through the setters and stamps createdAt
 * with the current time.
 */
package com.drarino.appstore.comment;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public class Comment implements Serializable {

	private String author;
	private String content;
	private int rating;
	/**
	 * Stored as text; when the full constructor builds the object, it holds whatever Date.toString
	 * returned at that moment.
	 */
	private String createdAt;
	private String version;
	private String iconUrl;
	private Long productId;
	
	/**
	 * The empty strings keep the text getters from returning null. rating stays 0 and productId
	 * stays null.
	 */
	public Comment() {
		author = "";
		iconUrl = "";
		content = "";
		createdAt = "";
		version = "";
	}
	
	/**
	 * sender becomes the author and versionName the version; the primitive productId is boxed into
	 * the Long field.
	 */
	public Comment(long productId, String content, String sender, String versionName,
			int rating, String iconUrl) {
		setContent(content);
		setAuthor(sender);
		setVersion(versionName);
		setProductId(productId);
		// createdAt records the local time this object was built, regardless of the productId
		// argument.
		setCreatedAt(new Date().toString());
		setRating(rating);
		setIconUrl(iconUrl);
	}
	
	public String getAuthor() {
		return author;
	}
	public void setRating(int rating) {
		this.rating = rating;
	}
	public void setProductId(Long productId) {
		this.productId = productId;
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
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public Long getProductId() {
		return this.productId;
	}
}
