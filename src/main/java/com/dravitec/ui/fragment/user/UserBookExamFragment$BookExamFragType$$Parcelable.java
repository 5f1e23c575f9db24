/*
 * Wraps a BookExamFragType so it can be put into an Android Parcel with Parceler's
 * IdentityCollection keeping track of object identity. writeToParcel passes the wrapped value to
 * write with a fresh identity map. CREATOR.createFromParcel passes the parcel to read with a fresh
 * map and wraps the result. Because the type has no fields, the parcel holds only one int key per
 * instance. read rebuilds an empty instance for a new key, or returns the one already registered
 * under a known key. write and read must meet instances in the same order for their keys to line
 * up.
 */
package com.dravitec.ui.fragment.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserBookExamFragment$BookExamFragType$$Parcelable implements Parcelable, ParcelWrapper<UserBookExamFragment.BookExamFragType> {
  /**
   * The wrapped instance that writeToParcel serialises and getParcel hands back.
   */
  private UserBookExamFragment.BookExamFragType bookExamFragType$$0;

  public UserBookExamFragment$BookExamFragType$$Parcelable(UserBookExamFragment.BookExamFragType bookExamFragType$$2) {
    bookExamFragType$$0 = bookExamFragType$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(bookExamFragType$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(UserBookExamFragment.BookExamFragType bookExamFragType$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
    // getKey gives -1 for an instance not yet seen in this map, and the earlier key otherwise, so
    // a repeated reference costs one int.
    int identity$$1 = identityMap$$1.getKey(bookExamFragType$$1);
    if (identity$$1 != -1) {
      parcel$$3.writeInt(identity$$1);
    } else {
      // put registers the instance and returns its new key; nothing follows the key because
      // BookExamFragType carries no state.
      parcel$$3.writeInt(identityMap$$1.put(bookExamFragType$$1));

    }
  }

  public static final android.os.Parcelable.Creator<UserBookExamFragment$BookExamFragType$$Parcelable> CREATOR = new android.os.Parcelable.Creator<UserBookExamFragment$BookExamFragType$$Parcelable>() {
    @Override
    public UserBookExamFragment$BookExamFragType$$Parcelable createFromParcel(Parcel parcel$$5) {
      return new UserBookExamFragment$BookExamFragType$$Parcelable(read(parcel$$5, new IdentityCollection()));
    }

    @Override
    public UserBookExamFragment$BookExamFragType$$Parcelable[] newArray(int size) {
      return new UserBookExamFragment$BookExamFragType$$Parcelable[size];
    }
  };

  public static UserBookExamFragment.BookExamFragType read(Parcel parcel$$6, IdentityCollection identityMap$$2) {
    int identity$$2 = parcel$$6.readInt();
    if (identityMap$$2.containsKey(identity$$2)) {
      // A reserved key belongs to an instance still under construction, so a reference back to it
      // would recurse forever; reading stops with an exception.
      if (identityMap$$2.isReserved(identity$$2)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (UserBookExamFragment.BookExamFragType) identityMap$$2.get(identity$$2);
    }
    UserBookExamFragment.BookExamFragType bookExamFragType$$3;
    // Reserving before construction marks the slot as in progress, which is what the loop check
    // above looks for.
    int sequential$$1 = identityMap$$2.reserve();
    bookExamFragType$$3 = new UserBookExamFragment.BookExamFragType();
    // Registered under both the reserved slot and the key read from the parcel, so a later read of
    // either key returns this same object.
    identityMap$$2.put(sequential$$1, bookExamFragType$$3);
    identityMap$$2.put(identity$$2, bookExamFragType$$3);
    return bookExamFragType$$3;
  }

  @Override
  public UserBookExamFragment.BookExamFragType getParcel() {
    return bookExamFragType$$0;
  }
}
