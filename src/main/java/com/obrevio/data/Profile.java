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
}
