/*
 * Serializable holder for a user's account and profile fields, filled through setters or the
 * eight-argument constructor. ChatSdkManager reads the id, nickname, avatar and city from it, and
 * MessageUtils reads the id.
 */
package app.model;

import java.io.Serializable;
import java.util.Map;

public class UserProfile implements Serializable {

	/**
	 * Compared with equals by MessageUtils.isCurrentUser and ChatSdkManager.resolveUser, so it
	 * must be non-null when they run.
	 */
	private String userId;
	private String phone;
	private String signature;
	private String nickname;
	private String avatarUrl;
	private String token;
	private String sessionId;
	/**
	 * The extras and settings maps are stored and returned as the same references, so changing a
	 * map obtained from a getter changes this profile.
	 */
	private Map<String, String> extras;
	private Map<String, String> settings;
	private String city;
	private String gender;
	private String birthday;

	public UserProfile() {
	}

	/**
	 * Leaves token, sessionId, extras and settings null; the no-argument constructor leaves every
	 * field null.
	 */
	public UserProfile(String userId, String phone, String signature,
			String nickname, String avatarUrl, String city, String gender, String birthday) {
		super();
		this.userId = userId;
		this.phone = phone;
		this.signature = signature;
		this.nickname = nickname;
		this.avatarUrl = avatarUrl;
		this.city = city;
		this.gender = gender;
		this.birthday = birthday;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Map<String, String> getExtras() {
		return extras;
	}

	public void setExtras(Map<String, String> extras) {
		this.extras = extras;
	}

	public Map<String, String> getSettings() {
		return settings;
	}

	public void setSettings(Map<String, String> settings) {
		this.settings = settings;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

}
