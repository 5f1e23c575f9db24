/*
 * Wraps a UserInfoFragType so it can travel in an Android Parcel. The type carries no fields, so
 * only an identity key is written. write records the instance in an IdentityCollection and writes
 * its key. read turns the key back into an instance: it returns the earlier object for a key it
 * has already seen and creates a new one otherwise. writeToParcel and CREATOR each start a fresh
 * IdentityCollection, so keys are only shared within one top-level write or read.
 */
package com.dravitec.ui.fragment.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserInfoFragment$UserInfoFragType$$Parcelable implements Parcelable, ParcelWrapper<UserInfoFragment.UserInfoFragType> {
  private UserInfoFragment.UserInfoFragType userInfoFragType;

  public UserInfoFragment$UserInfoFragType$$Parcelable(UserInfoFragment.UserInfoFragType userInfoFragType) {
    this.userInfoFragType = userInfoFragType;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(userInfoFragType, parcel, flags, new IdentityCollection());
  }

  public static void write(UserInfoFragment.UserInfoFragType fragType, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey gives -1 for an instance not yet recorded. A repeated instance writes its existing
    // key, so read hands back one shared object for it.
    int identity = identityMap.getKey(fragType);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put records the new instance and returns the key it was given, which is the value written.
      parcel.writeInt(identityMap.put(fragType));
    }
  }

  public static  UserInfoFragment.UserInfoFragType read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved key means its object is still being built, so reaching it again would be a
      // cycle.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (UserInfoFragment.UserInfoFragType) identityMap.get(identity);
    }
    UserInfoFragment.UserInfoFragType fragType;
    // A slot is reserved before construction, then the new object is stored under both the
    // reservation and the key read from the parcel.
    int reservation = identityMap.reserve();
    fragType = new UserInfoFragment.UserInfoFragType();
    identityMap.put(reservation, fragType);
    identityMap.put(identity, fragType);
    return fragType;
  }

  public UserInfoFragment.UserInfoFragType getParcel() {
    return userInfoFragType;
  }

  public static final Parcelable.Creator<UserInfoFragment$UserInfoFragType$$Parcelable> CREATOR = new Parcelable.Creator<UserInfoFragment$UserInfoFragType$$Parcelable>() {
    public UserInfoFragment$UserInfoFragType$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read starts with an empty collection.
      return new UserInfoFragment$UserInfoFragType$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public UserInfoFragment$UserInfoFragType$$Parcelable[] newArray(int size) {
      return new UserInfoFragment$UserInfoFragType$$Parcelable[size];
    }
  };
}
