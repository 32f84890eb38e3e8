package com.obrevio.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping fields changes it, and data serialized earlier then fails to deserialize.
 */
public class Profile implements Serializable {
	String name;
	String nickname;
	String phone;
	String email;
	String remark;
	String address;
	String title;
	String city;
	/**
	 * level, rank and score start at 0 and active starts false until set.
	 */
	int level;
	int rank;
	int score;
	boolean active;
	String code;

	public String getCode() {
		return code;
	}

	public int getLevel() {
		return level;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getRemark() {
		return remark;
	}

	public String getNickname() {
		return nickname;
	}

	public int getRank() {
		return rank;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public int getScore() {
		return score;
	}

	public String getCity() {
		return city;
	}

	public boolean getActive() {
		return active;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setCity(String city) {
		this.city = city;
	}

	// A document or folder to share: address is its id, active marks a folder, level is a
	// folder's item count, phone the first page's file name, city the watermark, code the footer,
	// remark the numbering, nickname the share password, rank the PDF size level, score the page
	// count, title the folder name path and email the folder id path.
	boolean inFolder;
	// Only the documents of a shared folder are named a folder (setFolderName); the others have none.
	{ title = ""; }

	public String getId() { return address; }
	public void setId(String id) { this.address = id; }
	public boolean isFolder() { return active; }
	public int getChildCount() { return level; }
	public String getFirstPageName() { return phone; }
	public void setFirstPageName(String name) { this.phone = name; }
	public String getWatermark() { return city; }
	public void setWatermark(String watermark) { this.city = watermark; }
	public String getFooter() { return code; }
	public void setFooter(String footer) { this.code = footer; }
	public String getNumbering() { return remark; }
	public void setNumbering(String numbering) { this.remark = numbering; }
	public void setPdfSharePwd(String pwd) { this.nickname = pwd; }
	public void setPdfSize(int pdfSize) { this.rank = pdfSize; }
	public int getPageCount() { return score; }
	public void setPageCount(int pageCount) { this.score = pageCount; }
	public void setFolderName(String folderName) { this.title = folderName; }
	public void setFolderPath(String folderPath) { this.email = folderPath; }
	public void setInFolder(boolean inFolder) { this.inFolder = inFolder; }
	public void setFolder(boolean folder) { this.active = folder; }
	public void setFileName(String fileName) { this.phone = fileName; }
}
