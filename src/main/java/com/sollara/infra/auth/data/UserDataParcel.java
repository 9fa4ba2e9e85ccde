/*
 * Writes a wrapped UserData in the same field order as UserData.writeToParcel. Its CREATOR is a
 * UserDataParcelCreator, which returns a plain UserData, so reading back yields a UserData rather
 * than a UserDataParcel.
 */
package com.sollara.infra.auth.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDataParcel implements Parcelable {
    public static final Parcelable.Creator<UserData> CREATOR = new UserDataParcelCreator();

    private UserData userData;

    /**
     * The wrapped object must not be null, because writeToParcel calls its getters without a
     * check.
     */
    public UserDataParcel(UserData userData) {
        this.userData = userData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(userData.getUserNateId());
        out.writeString(userData.getUserCyId());
        boolean[] isSaveId = { userData.isSaveId() };
        out.writeBooleanArray(isSaveId);
        out.writeString(userData.getAutoLogin());
        out.writeString(userData.getAuthToken());
        out.writeString(userData.getAuthTokenSecret());
        out.writeString(userData.getUserType());
        out.writeString(userData.getUserId());
        out.writeString(userData.getUserName());
        out.writeString(userData.getSso());
        out.writeString(userData.getUnitedYn());
        out.writeString(userData.getLinkUnitedYn());
        out.writeString(userData.getStatUa3n());
        out.writeString(userData.getStatUa3c());
        out.writeString(userData.getStatUakd());
        out.writeString(userData.getLoginUserType());
        out.writeLong(userData.getCookieExpiredTime());
    }
}
