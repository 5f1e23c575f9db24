/*
 * Writes a ClassListTitleFragType into an Android Parcel and reads it back, so the type can travel
 * inside a Bundle or Intent. The wrapper holds one instance. Writing and reading each use an
 * IdentityCollection that gives every instance an integer key, so an object seen again is stored
 * as its key alone and read back as the same instance. Fields go out as promoCode and then
 * classType, and read must take them in that order.
 */
package com.dravitec.ui.fragment.cls;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ClassListTitleFragment$ClassListTitleFragType$$Parcelable implements Parcelable, ParcelWrapper<ClassListTitleFragment.ClassListTitleFragType> {
  private ClassListTitleFragment.ClassListTitleFragType classListTitleFragType$$0;
  public static final Parcelable.Creator<ClassListTitleFragment$ClassListTitleFragType$$Parcelable> CREATOR = new Creator<ClassListTitleFragment$ClassListTitleFragType$$Parcelable>() {
    public ClassListTitleFragment$ClassListTitleFragType$$Parcelable createFromParcel(Parcel parcel$$2) {
      // Each top-level read starts a fresh IdentityCollection, so keys only repeat within one
      // parcel.
      return new ClassListTitleFragment$ClassListTitleFragType$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public ClassListTitleFragment$ClassListTitleFragType$$Parcelable[] newArray(int size) {
      return new ClassListTitleFragment$ClassListTitleFragType$$Parcelable[size];
    }
  };

  public ClassListTitleFragment$ClassListTitleFragType$$Parcelable(ClassListTitleFragment.ClassListTitleFragType classListTitleFragType$$2) {
    classListTitleFragType$$0 = classListTitleFragType$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(classListTitleFragType$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(ClassListTitleFragment.ClassListTitleFragType classListTitleFragType$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identity$$0) {
    int identityKey$$0 = identity$$0.getKey(classListTitleFragType$$1);
    // getKey returns -1 for an object not yet written. Any other value means it was already
    // written, so only the key goes out.
    if (identityKey$$0 != -1) {
      parcel$$1.writeInt(identityKey$$0);
    } else {
      int key$$0 = identity$$0.put(classListTitleFragType$$1);
      parcel$$1.writeInt(key$$0);
      parcel$$1.writeString(classListTitleFragType$$1.promoCode);
      parcel$$1.writeInt(classListTitleFragType$$1.classType);
    }
  }

  public static ClassListTitleFragment.ClassListTitleFragType read(Parcel parcel$$3, IdentityCollection identity$$1) {
    int id$$0 = parcel$$3.readInt();
    if (identity$$1.containsKey(id$$0)) {
      if (identity$$1.isReserved(id$$0)) {
        // A key that is reserved but not yet filled means an instance refers back to itself while
        // it is still being built.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ClassListTitleFragment.ClassListTitleFragType) identity$$1.get(id$$0);
    }
    // The slot is reserved before the fields are read, so any nested read sees this instance as
    // still in progress.
    int reservation$$0 = identity$$1.reserve();
    String promoCode = parcel$$3.readString();
    int classType = parcel$$3.readInt();
    ClassListTitleFragment.ClassListTitleFragType classListTitleFragType$$4 = new ClassListTitleFragment.ClassListTitleFragType(promoCode, classType);
    // Stored under both the reserved slot and the key read from the parcel, so later references to
    // either resolve to this object.
    identity$$1.put(reservation$$0, classListTitleFragType$$4);
    identity$$1.put(id$$0, classListTitleFragType$$4);
    return classListTitleFragType$$4;
  }

  public int describeContents() {
    return 0;
  }

  public ClassListTitleFragment.ClassListTitleFragType getParcel() {
    return classListTitleFragType$$0;
  }
}
