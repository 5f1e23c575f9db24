/*
 * Wraps a CourseHomeFragType so it can travel through an Android Parcel, using Parceler's
 * IdentityCollection to keep track of instances already written or read. The wrapped type has no
 * fields, so the parcel only ever carries one identity number per instance. writeToParcel and the
 * CREATOR each start a fresh IdentityCollection, so numbers are only meaningful within a single
 * write or read pass. On reading, an instance that is already registered is reused, and otherwise
 * a new empty one is built and registered.
 */
package com.dravitec.ui.fragment.subject;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CourseHomeFragment$CourseHomeFragType$$Parcelable
    implements Parcelable, ParcelWrapper<CourseHomeFragment.CourseHomeFragType> {
  private CourseHomeFragment.CourseHomeFragType courseHomeFragType$$0;

  public CourseHomeFragment$CourseHomeFragType$$Parcelable(CourseHomeFragment.CourseHomeFragType courseHomeFragType$$2) {
    courseHomeFragType$$0 = courseHomeFragType$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(courseHomeFragType$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(CourseHomeFragment.CourseHomeFragType courseHomeFragType$$2, Parcel parcel, int flags,
      IdentityCollection identityCollection$$1) {
    // getKey answers -1 for an instance not yet seen in this pass; put then registers it and
    // returns the number that gets written.
    int identity$$1 = identityCollection$$1.getKey(courseHomeFragType$$2);
    if (identity$$1 != -1) {
      parcel.writeInt(identity$$1);
    } else {
      parcel.writeInt(identityCollection$$1.put(courseHomeFragType$$2));
    }
  }

  public static CourseHomeFragment.CourseHomeFragType read(Parcel parcel,
      IdentityCollection identityCollection$$1) {
    int identity$$1 = parcel.readInt();
    // A known number means this instance was already rebuilt in this pass; a number that is still
    // only reserved means its construction has not finished, which Parceler treats as a loop.
    if (identityCollection$$1.containsKey(identity$$1)) {
      if (identityCollection$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (CourseHomeFragment.CourseHomeFragType) identityCollection$$1.get(identity$$1);
    }
    CourseHomeFragment.CourseHomeFragType courseHomeFragType$$0;
    // The slot is reserved before construction, so any nested reference back to this instance
    // during building would be caught by the isReserved check above.
    int reservation = identityCollection$$1.reserve();
    CourseHomeFragment.CourseHomeFragType courseHomeFragType$$1 = new CourseHomeFragment.CourseHomeFragType();
    identityCollection$$1.put(reservation, courseHomeFragType$$1);
    courseHomeFragType$$0 = courseHomeFragType$$1;
    // Registering under the number read from the parcel lets later occurrences of the same number
    // resolve to this same object.
    identityCollection$$1.put(identity$$1, courseHomeFragType$$0);
    return courseHomeFragType$$0;
  }

  @Override
  public CourseHomeFragment.CourseHomeFragType getParcel() {
    return courseHomeFragType$$0;
  }

  public static final Parcelable.Creator<CourseHomeFragment$CourseHomeFragType$$Parcelable> CREATOR = new Parcelable.Creator<CourseHomeFragment$CourseHomeFragType$$Parcelable>() {
    @Override
    public CourseHomeFragment$CourseHomeFragType$$Parcelable createFromParcel(Parcel parcel) {
      return new CourseHomeFragment$CourseHomeFragType$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public CourseHomeFragment$CourseHomeFragType$$Parcelable[] newArray(int size) {
      return new CourseHomeFragment$CourseHomeFragType$$Parcelable[size];
    }
  };
}
