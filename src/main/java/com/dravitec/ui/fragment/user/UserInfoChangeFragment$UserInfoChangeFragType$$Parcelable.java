/*
 * Wraps a UserInfoChangeFragType so it can be put into an Android Parcel with Parceler's
 * IdentityCollection tracking object identity. writeToParcel calls write with a fresh identity
 * map. CREATOR.createFromParcel calls read with a fresh map, and getParcel returns the wrapped
 * value. On its first appearance an instance is written as its key followed by changeType. Any
 * later appearance of the same instance writes only the key. read must take values in that same
 * order, so the field written after the key and the field read after the key have to stay matched.
 */
package com.dravitec.ui.fragment.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserInfoChangeFragment$UserInfoChangeFragType$$Parcelable implements Parcelable, ParcelWrapper<UserInfoChangeFragment.UserInfoChangeFragType> {
  /**
   * The wrapped instance that writeToParcel serialises and getParcel returns.
   */
  private UserInfoChangeFragment.UserInfoChangeFragType userInfoChangeFragType$$0;

  public UserInfoChangeFragment$UserInfoChangeFragType$$Parcelable(UserInfoChangeFragment.UserInfoChangeFragType userInfoChangeFragType$$2) {
    userInfoChangeFragType$$0 = userInfoChangeFragType$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(userInfoChangeFragType$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(UserInfoChangeFragment.UserInfoChangeFragType userInfoChangeFragType$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
    // getKey gives -1 when this map has not seen the instance, and its earlier key otherwise.
    int identity$$1 = identityMap$$1.getKey(userInfoChangeFragType$$1);
    if (identity$$1 != -1) {
      parcel$$3.writeInt(identity$$1);
    } else {
      parcel$$3.writeInt(identityMap$$1.put(userInfoChangeFragType$$1));
      // changeType is written only on first appearance, right after the new key; read expects it
      // in that position.
      parcel$$3.writeInt(userInfoChangeFragType$$1.changeType);
    }
  }

  public static final android.os.Parcelable.Creator<UserInfoChangeFragment$UserInfoChangeFragType$$Parcelable> CREATOR = new android.os.Parcelable.Creator<UserInfoChangeFragment$UserInfoChangeFragType$$Parcelable>() {
    @Override
    public UserInfoChangeFragment$UserInfoChangeFragType$$Parcelable createFromParcel(Parcel parcel$$5) {
      return new UserInfoChangeFragment$UserInfoChangeFragType$$Parcelable(read(parcel$$5, new IdentityCollection()));
    }

    @Override
    public UserInfoChangeFragment$UserInfoChangeFragType$$Parcelable[] newArray(int size) {
      return new UserInfoChangeFragment$UserInfoChangeFragType$$Parcelable[size];
    }
  };

  public static UserInfoChangeFragment.UserInfoChangeFragType read(Parcel parcel$$6, IdentityCollection identityMap$$2) {
    int identity$$2 = parcel$$6.readInt();
    if (identityMap$$2.containsKey(identity$$2)) {
      // A reserved key means the instance is still being built, so a reference back to it cannot
      // be resolved and reading fails.
      if (identityMap$$2.isReserved(identity$$2)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (UserInfoChangeFragment.UserInfoChangeFragType) identityMap$$2.get(identity$$2);
    }
    UserInfoChangeFragment.UserInfoChangeFragType userInfoChangeFragType$$3;
    // The slot is reserved before the field is read, so a nested read hitting the same key trips
    // the loop check above.
    int sequential$$1 = identityMap$$2.reserve();
    int i$$1;
    i$$1 = parcel$$6.readInt();
    // The int read from the parcel goes back in through the constructor, since the type has no
    // no-arg constructor.
    userInfoChangeFragType$$3 = new UserInfoChangeFragment.UserInfoChangeFragType(i$$1);
    // Registered under both keys so later references to either key return this object.
    identityMap$$2.put(sequential$$1, userInfoChangeFragType$$3);
    identityMap$$2.put(identity$$2, userInfoChangeFragType$$3);
    return userInfoChangeFragType$$3;
  }

  @Override
  public UserInfoChangeFragment.UserInfoChangeFragType getParcel() {
    return userInfoChangeFragType$$0;
  }
}
