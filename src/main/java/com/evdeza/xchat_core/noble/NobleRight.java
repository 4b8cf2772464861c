/*
 * Holds one noble tier's settings: an int id, a name, four int amounts for opening and renewing,
 * and a set of byte-coded rights. Each right is written raw through its byte setter and read back
 * as a boolean by its is-method, while the id, name and amounts are read back unchanged.
 * Serializable lets instances be written as whole objects, since every field is a primitive or a
 * String.
 */
package com.evdeza.xchat_core.noble;

import java.io.Serializable;

public class NobleRight implements Serializable {

	/**
	 * Each byte field in this class is a right flag; the default 0 reads as not granted until a
	 * setter writes a positive value.
	 */
	private byte chatBubble;
	private byte enterHide;
	private byte enterNotice;
	private byte roomBackground;

	private byte micDecorate;

	private byte micHalo;

	private byte recomRoom;

	private byte openNotice;

	/**
	 * openGold, openReturn, renewGold and renewReturn are plain ints; the class never checks their
	 * sign or relates them to one another.
	 */
	private int openGold;

	private int openReturn;

	private byte goodNum;

	/**
	 * Stays null until setName is called, and getName returns it as stored.
	 */
	private String name;

	private byte openEffect;

	private byte roomMedal;

	/**
	 * Identifies the tier; a fresh instance reads 0 until setId stores a value, with no checks.
	 */
	private int id;

	private byte nobleGift;

	private byte userPage;

	private byte specialService;

	private byte prevent;

	private byte rankHide;

	private byte spacialFace;

	private byte userMedal;

	private byte screenMedal;

	private int renewGold;
	private int renewReturn;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getOpenGold() {
		return openGold;
	}

	public int getOpenReturn() {
		return openReturn;
	}

	public int getRenewGold() {
		return renewGold;
	}

	public int getRenewReturn() {
		return renewReturn;
	}

	// Right flags are stored as bytes; a value of 1 or more means the right is granted.
	public boolean isChatBubble() {
		return chatBubble >= 1;
	}

	public boolean isEnterHide() {
		return enterHide >= 1;
	}

	public boolean isEnterNotice() {
		return enterNotice >= 1;
	}

	public boolean isGoodNum() {
		return goodNum >= 1;
	}

	public boolean isMicDecorate() {
		return micDecorate >= 1;
	}

	public boolean isMicHalo() {
		return micHalo >= 1;
	}

	public boolean isNobleGift() {
		return nobleGift >= 1;
	}

	public boolean isOpenEffect() {
		return openEffect >= 1;
	}

	public boolean isOpenNotice() {
		return openNotice >= 1;
	}

	/**
	 * Negative bytes read as not granted: prevent = -1 gives false, while 1 and 127 both give
	 * true.
	 */
	public boolean isPrevent() { return prevent >= 1; }

	public boolean isRankHide() { return rankHide >= 1; }

	public boolean isRecomRoom() {
		return recomRoom >= 1;
	}

	public boolean isRoomBackground() {
		return roomBackground >= 1;
	}

	public boolean isRoomMedal() {
		return roomMedal >= 1;
	}

	public boolean isScreenMedal() { return screenMedal >= 1; }

	public boolean isSpacialFace() { return spacialFace >= 1; }

	public boolean isSpecialService() {
		return specialService >= 1;
	}

	public boolean isUserMedal() { return userMedal >= 1; }

	public boolean isUserPage() {
		return userPage >= 1;
	}

	/**
	 * The byte setters store the value unchanged with no clamping, so a stored 2 and a stored 1
	 * both read as granted.
	 */
	public void setChatBubble(byte chatBubble) {
		this.chatBubble = chatBubble;
	}

	public void setEnterHide(byte enterHide) {
		this.enterHide = enterHide;
	}

	public void setEnterNotice(byte enterNotice) {
		this.enterNotice = enterNotice;
	}

	public void setGoodNum(byte goodNum) {
		this.goodNum = goodNum;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMicDecorate(byte micDecorate) {
		this.micDecorate = micDecorate;
	}

	public void setMicHalo(byte micHalo) {
		this.micHalo = micHalo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNobleGift(byte nobleGift) {
		this.nobleGift = nobleGift;
	}

	public void setOpenEffect(byte openEffect) {
		this.openEffect = openEffect;
	}

	public void setOpenGold(int openGold) {
		this.openGold = openGold;
	}

	public void setOpenNotice(byte openNotice) {
		this.openNotice = openNotice;
	}

	public void setOpenReturn(int openReturn) {
		this.openReturn = openReturn;
	}

	public void setPrevent(byte prevent) {
		this.prevent = prevent;
	}

	public void setRankHide(byte rankHide) {
		this.rankHide = rankHide;
	}

	public void setRecomRoom(byte recomRoom) {
		this.recomRoom = recomRoom;
	}

	public void setRenewGold(int renewGold) {
		this.renewGold = renewGold;
	}

	public void setRenewReturn(int renewReturn) {
		this.renewReturn = renewReturn;
	}

	public void setRoomBackground(byte roomBackground) {
		this.roomBackground = roomBackground;
	}

	public void setRoomMedal(byte roomMedal) {
		this.roomMedal = roomMedal;
	}

	public void setScreenMedal(byte screenMedal) {
		this.screenMedal = screenMedal;
	}

	public void setSpacialFace(byte spacialFace) {
		this.spacialFace = spacialFace;
	}

	public void setSpecialService(byte specialService) {
		this.specialService = specialService;
	}

	public void setUserMedal(byte userMedal) {
		this.userMedal = userMedal;
	}

	public void setUserPage(byte userPage) {
		this.userPage = userPage;
	}
}
