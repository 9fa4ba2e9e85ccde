/*
 * Reads a Parcel written by UserDataParcel or UserData.writeToParcel into a new UserData. It uses
 * the public constructor and setters and follows the shared field order.
 */
package com.sollara.infra.auth.data;

import android.os.Parcel;
import android.os.Parcelable;

final class UserDataParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        UserData userData = new UserData();
        userData.setUserNateId(in.readString());
        userData.setUserCyId(in.readString());
        // Parcel.readBooleanArray throws when the written length differs from this array's, so
        // writers must also use exactly one element.
        boolean[] isSaveId = new boolean[1];
        in.readBooleanArray(isSaveId);
        userData.setSaveId(isSaveId[0]);
        userData.setAutoLogin(in.readString());
        userData.setAuthToken(in.readString());
        userData.setAuthTokenSecret(in.readString());
        userData.setUserType(in.readString());
        userData.setUserId(in.readString());
        userData.setUserName(in.readString());
        userData.setSso(in.readString());
        userData.setUnitedYn(in.readString());
        userData.setLinkUnitedYn(in.readString());
        userData.setStatUa3n(in.readString());
        userData.setStatUa3c(in.readString());
        userData.setStatUakd(in.readString());
        userData.setLoginUserType(in.readString());
        userData.setCookieExpiredTime(in.readLong());
        return userData;
    }

    /**
     * Returns a UserData array, matching the type that createFromParcel produces.
     */
    @Override
    public final Object[] newArray(int size) {
        return new UserData[size];
    }
}
