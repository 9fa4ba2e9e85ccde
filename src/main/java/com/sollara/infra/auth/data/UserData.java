/*
 * Mutable value object for one account's session: ids, save-id and auto-login settings, token and
 * secret, name and type flags, three stat strings and a cookie expiry time. writeToParcel and the
 * private Parcel constructor must list fields in the same order. UserDataParcel and
 * UserDataParcelCreator repeat that order, so the two parcel layouts are interchangeable.
 * AccountDataStore keeps one shared instance, so setters on an object returned by loadUserData
 * change that cache directly.
 */
package com.sollara.infra.auth.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserData
implements Parcelable
{
	// Reached through UserDataCreator, which cannot call the private constructor directly.
	UserData(Parcel in, byte ignored)
	{
		this(in);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
	 * side only shifts every later value. The boolean travels in a one-element array, so both
	 * sides must use length 1.
	 */
	private UserData(Parcel in)
	{
		this.userNateId = in.readString();
		this.userCyId = in.readString();

		boolean[] isSaveId = new boolean[1];
		in.readBooleanArray(isSaveId);
		this.saveId = isSaveId[0];
		this.autoLogin = in.readString();
		this.authToken = in.readString();
		this.authTokenSecret = in.readString();
		this.userType = in.readString();
		this.userId = in.readString();
		this.userName = in.readString();
		this.sso = in.readString();
		this.unitedYn = in.readString();
		this.linkUnitedYn = in.readString();
		this.statUa3n = in.readString();
		this.statUa3c = in.readString();
		this.statUakd = in.readString();
		this.loginUserType = in.readString();
		this.cookieExpiredTime = in.readLong();
	}

	/**
	 * No file descriptors are written, so no content flags.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(this.userNateId);
		out.writeString(this.userCyId);
		boolean[] isSaveId = { this.saveId };
		out.writeBooleanArray(isSaveId);
		out.writeString(this.autoLogin);
		out.writeString(this.authToken);
		out.writeString(this.authTokenSecret);
		out.writeString(this.userType);
		out.writeString(this.userId);
		out.writeString(this.userName);
		out.writeString(this.sso);
		out.writeString(this.unitedYn);
		out.writeString(this.linkUnitedYn);
		out.writeString(this.statUa3n);
		out.writeString(this.statUa3c);
		out.writeString(this.statUakd);
		out.writeString(this.loginUserType);
		out.writeLong(this.cookieExpiredTime);
	}

	/**
	 * Used by Parcel readers; it rebuilds the object through the package-private constructor.
	 */
	public static final Parcelable.Creator<UserData> CREATOR = new UserDataCreator();

	/**
	 * String fields stay null until loaded or set; AccountDataStore tests for both null and empty
	 * when deciding whether data is present.
	 */
	private String userNateId = null;

	private String userCyId = null;

	private boolean saveId = false;

	/**
	 * A fresh object holds "0", while loadUserData substitutes "2" when the stored preference is
	 * missing.
	 */
	private String autoLogin = "0";

	private String authToken = null;

	private String authTokenSecret = null;

	private String userType = null;

	private String userId = null;

	private String userName = null;

	private String sso = null;

	private String statUa3n = null;

	private String statUa3c = null;

	private String statUakd = null;

	private String unitedYn = null;

	private String linkUnitedYn = null;

	private String loginUserType = null;

	/**
	 * AccountDataStore resets this to 0 on every save, load and clear, and in
	 * resetCookieExpiredTime.
	 */
	private long cookieExpiredTime = 0L;

	/**
	 * Leaves every field at its declared default; AccountDataStore's shared instance starts this
	 * way.
	 */
	public UserData()
	{
	}

	public final void setAutoLogin(String autoLogin)
	{
		this.autoLogin = autoLogin;
	}

	public final void setUserNateId(String nateId)
	{
		this.userNateId = nateId;
	}

	public final String getUserNateId()
	{
		return this.userNateId;
	}

	public final void setUserCyId(String cyId)
	{
		this.userCyId = cyId;
	}

	public final String getUserCyId()
	{
		return this.userCyId;
	}

	public final void setSaveId(boolean isSaveId)
	{
		this.saveId = isSaveId;
	}

	public final boolean isSaveId()
	{
		return this.saveId;
	}

	public final String getAutoLogin()
	{
		return this.autoLogin;
	}

	public final void setAuthToken(String oauth_token)
	{
		this.authToken = oauth_token;
	}

	public final String getAuthToken()
	{
		return this.authToken;
	}

	public final void setAuthTokenSecret(String oauth_token_secret)
	{
		this.authTokenSecret = oauth_token_secret;
	}

	public final String getAuthTokenSecret()
	{
		return this.authTokenSecret;
	}

	public final void setUserType(String userType)
	{
		this.userType = userType;
	}

	public final String getUserType()
	{
		return this.userType;
	}

	public final void setUserId(String userId)
	{
		this.userId = userId;
	}

	public final String getUserId()
	{
		return this.userId;
	}

	public final void setUserName(String userName)
	{
		this.userName = userName;
	}

	public final String getUserName()
	{
		return this.userName;
	}

	public final void setSso(String sso)
	{
		this.sso = sso;
	}

	public final String getSso()
	{
		return this.sso;
	}

	public final String getStatUa3n()
	{
		return this.statUa3n;
	}

	public final void setStatUa3n(String statUa3n)
	{
		this.statUa3n = statUa3n;
	}

	public final String getStatUa3c()
	{
		return this.statUa3c;
	}

	public final void setStatUa3c(String statUa3c)
	{
		this.statUa3c = statUa3c;
	}

	public final String getStatUakd()
	{
		return this.statUakd;
	}

	public final void setStatUakd(String statUakd)
	{
		this.statUakd = statUakd;
	}

	public final void setLinkUnitedYn(String linkUnitedYn)
	{
		this.linkUnitedYn = linkUnitedYn;
	}

	public final String getLinkUnitedYn()
	{
		return this.linkUnitedYn;
	}

	public final void setUnitedYn(String unitedYn)
	{
		this.unitedYn = unitedYn;
	}

	public final String getUnitedYn()
	{
		return this.unitedYn;
	}

	public final void setLoginUserType(String loginUserType)
	{
		this.loginUserType = loginUserType;
	}

	public final String getLoginUserType()
	{
		return this.loginUserType;
	}

	public final long getCookieExpiredTime()
	{
		return this.cookieExpiredTime;
	}

	public final void setCookieExpiredTime(long cookieExpiredTime)
	{
		this.cookieExpiredTime = cookieExpiredTime;
	}

	/**
	 * Includes every field, token and secret among them, in an order that differs from the parcel
	 * order.
	 */
	@Override
	public String toString()
	{
		return "UserData [authToken=" + this.authToken + ", authTokenSecret=" + this.authTokenSecret + ", autoLogin=" + this.autoLogin + ", isSaveId=" + this.saveId + ", sso=" + this.sso + ", userCyId=" + this.userCyId + ", userId=" + this.userId + ", userName=" + this.userName + ", userNateId=" + this.userNateId + ", userType=" + this.userType + ", stat_ua3n=" + this.statUa3n + ", stat_ua3c=" + this.statUa3c + ", stat_uakd=" + this.statUakd + ", united_yn=" + this.unitedYn + ", link_united_yn=" + this.linkUnitedYn + ", user_type=" + this.loginUserType + ", cookie_expired_time=" + this.cookieExpiredTime + "]";
	}
}
