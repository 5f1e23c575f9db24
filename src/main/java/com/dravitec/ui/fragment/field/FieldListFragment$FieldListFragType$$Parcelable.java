/*
 * Lets a FieldListFragment.FieldListFragType travel through an Android Parcel by wrapping it as a
 * Parcelable. writeToParcel and CREATOR each start a fresh IdentityCollection and delegate to the
 * static write and read. Those two must handle the fields in the same order: the boolean as an
 * int, the ClassEntity as a Parcelable, then the fromPage string. Every object is preceded by an
 * int key, so an instance already written in the same pass is written as a bare key and read back
 * as the same object.
 */
package com.dravitec.ui.fragment.field;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravitec.entity.ClassEntity;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FieldListFragment$FieldListFragType$$Parcelable
    implements Parcelable, ParcelWrapper<FieldListFragment.FieldListFragType> {
  private FieldListFragment.FieldListFragType fieldListFragType$$0;
  public static final Parcelable.Creator<FieldListFragment$FieldListFragType$$Parcelable> CREATOR =
      new Parcelable.Creator<FieldListFragment$FieldListFragType$$Parcelable>() {
        @Override
        public FieldListFragment$FieldListFragType$$Parcelable createFromParcel(Parcel parcel$$1) {
          return new FieldListFragment$FieldListFragType$$Parcelable(
              FieldListFragment$FieldListFragType$$Parcelable.read(parcel$$1, new IdentityCollection()));
        }

        @Override
        public FieldListFragment$FieldListFragType$$Parcelable[] newArray(int size) {
          return new FieldListFragment$FieldListFragType$$Parcelable[size];
        }
      };

  public FieldListFragment$FieldListFragType$$Parcelable(
      FieldListFragment.FieldListFragType fieldListFragType$$2) {
    fieldListFragType$$0 = fieldListFragType$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    FieldListFragment$FieldListFragType$$Parcelable.write(
        fieldListFragType$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static FieldListFragment.FieldListFragType read(
      Parcel parcel$$3, IdentityCollection identity$$1) {
    // The first int is the identity key that write emitted before the object's fields.
    int key = parcel$$3.readInt();
    if (identity$$1.containsKey(key)) {
      // A reserved key means this object is still being built further up the same read, so a
      // reference back to it cannot be returned yet.
      if (identity$$1.isReserved(key)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (FieldListFragment.FieldListFragType) identity$$1.get(key);
    }
    // Reserving before the constructor runs lets a nested read of the same key reach the loop
    // check above.
    int reservation$$0 = identity$$1.reserve();
    FieldListFragment.FieldListFragType fieldListFragType$$1 =
        new FieldListFragment.FieldListFragType(
            parcel$$3.readInt() == 1,
            (ClassEntity) parcel$$3.readParcelable(
                FieldListFragment$FieldListFragType$$Parcelable.class.getClassLoader()),
            parcel$$3.readString());
    identity$$1.put(reservation$$0, fieldListFragType$$1);
    identity$$1.put(key, fieldListFragType$$1);
    return fieldListFragType$$1;
  }

  public static void write(FieldListFragment.FieldListFragType fieldListFragType$$4,
      Parcel parcel$$4, int flags$$1, IdentityCollection identity$$2) {
    int key$$1 = identity$$2.getKey(fieldListFragType$$4);
    // getKey gives -1 for an object not yet written in this pass; any other value means only the
    // key is needed, and read resolves it from its own collection.
    if (key$$1 != -1) {
      parcel$$4.writeInt(key$$1);
      return;
    }
    parcel$$4.writeInt(identity$$2.put(fieldListFragType$$4));
    // Booleans are stored as 1 or 0, and read treats only 1 as true.
    parcel$$4.writeInt(fieldListFragType$$4.showPosition ? 1 : 0);
    parcel$$4.writeParcelable(fieldListFragType$$4.classEntity, flags$$1);
    parcel$$4.writeString(fieldListFragType$$4.fromPage);
  }

  @Override
  public FieldListFragment.FieldListFragType getParcel() {
    return fieldListFragType$$0;
  }
}
