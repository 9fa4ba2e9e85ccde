/*
 * Collects user values so UserPrefs can write them all in one commit. The fields are
 * package-private, so only code in this package, such as UserPrefs, reads them.
 */
package com.drabenia.android.userdata;

/**
 * The signed-in user's profile and ticket values that UserPrefs.saveUserData stores. A value left
 * unset (null) is not written.
 */
public final class UserInfo {

	String ticketType;
	String ticketPeriod;
	String serverTime;
	boolean ticketUsing;
	boolean adult;
	String nameCheck;
	String countryCode;

	public void setTicketType(String ticketType) { this.ticketType = ticketType; }

	public void setTicketPeriod(String ticketPeriod) { this.ticketPeriod = ticketPeriod; }

	public void setServerTime(String serverTime) { this.serverTime = serverTime; }

	/**
	 * Only true can be set; a false left here makes saveUserData skip ticketusing, so a stored
	 * true stays until clearUserData.
	 */
	public void setTicketUsing() { this.ticketUsing = true; }

	/**
	 * Unlike the other values, adult is always written, so leaving it unset stores false over any
	 * earlier true.
	 */
	public void setAdult(boolean adult) { this.adult = adult; }

	public void setNameCheck(String nameCheck) { this.nameCheck = nameCheck; }

	public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
}
