/*
 * Rebuilds UserData from a Parcel through the package-private constructor, passing an unused byte,
 * and makes UserData arrays for CREATOR.
 */
package com.sollara.infra.auth.data;

import android.os.Parcel;
import android.os.Parcelable;

final class UserDataCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel in)
  {
    return new UserData(in, (byte) 0);
  }

  @Override
  public final Object[] newArray(int size) {
    return new UserData[size];
  }
}
