/*
 * Writes a FullTimeCoachFragType into an Android Parcel and rebuilds it, so it can be passed in a
 * Bundle or Intent. The type has no fields, so each instance is written as its integer key from an
 * IdentityCollection and nothing else. Reading uses its own collection. A known key returns the
 * instance already built, and a new key creates one with the no-argument constructor.
 */
package com.dravitec.ui.fragment.coach;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CoachFullTimeFragment$FullTimeCoachFragType$$Parcelable implements Parcelable, ParcelWrapper<CoachFullTimeFragment.FullTimeCoachFragType> {
  private CoachFullTimeFragment.FullTimeCoachFragType fullTimeCoachFragType$$0;
  public static final Parcelable.Creator<CoachFullTimeFragment$FullTimeCoachFragType$$Parcelable> CREATOR = new Creator<CoachFullTimeFragment$FullTimeCoachFragType$$Parcelable>() {
    public CoachFullTimeFragment$FullTimeCoachFragType$$Parcelable createFromParcel(Parcel parcel$$2) {
      // A fresh IdentityCollection for each top-level read keeps keys local to one parcel.
      return new CoachFullTimeFragment$FullTimeCoachFragType$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public CoachFullTimeFragment$FullTimeCoachFragType$$Parcelable[] newArray(int size) {
      return new CoachFullTimeFragment$FullTimeCoachFragType$$Parcelable[size];
    }
  };

  public CoachFullTimeFragment$FullTimeCoachFragType$$Parcelable(CoachFullTimeFragment.FullTimeCoachFragType fullTimeCoachFragType$$2) {
    fullTimeCoachFragType$$0 = fullTimeCoachFragType$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(fullTimeCoachFragType$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(CoachFullTimeFragment.FullTimeCoachFragType fullTimeCoachFragType$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identity$$0) {
    // -1 means the object has not been written yet. Either branch writes exactly one int, which is
    // what read expects.
    int identityKey$$0 = identity$$0.getKey(fullTimeCoachFragType$$1);
    if (identityKey$$0 != -1) {
      parcel$$1.writeInt(identityKey$$0);
    } else {
      int key$$0 = identity$$0.put(fullTimeCoachFragType$$1);
      parcel$$1.writeInt(key$$0);
    }
  }

  public static CoachFullTimeFragment.FullTimeCoachFragType read(Parcel parcel$$3, IdentityCollection identity$$1) {
    int id$$0 = parcel$$3.readInt();
    if (identity$$1.containsKey(id$$0)) {
      // A key that is reserved but not yet filled means an instance loop during construction,
      // which cannot be resolved.
      if (identity$$1.isReserved(id$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (CoachFullTimeFragment.FullTimeCoachFragType) identity$$1.get(id$$0);
    }
    int reservation$$0 = identity$$1.reserve();
    CoachFullTimeFragment.FullTimeCoachFragType fullTimeCoachFragType$$4 = new CoachFullTimeFragment.FullTimeCoachFragType();
    // Registered under both the reservation and the parcel key, so repeated keys resolve to this
    // object.
    identity$$1.put(reservation$$0, fullTimeCoachFragType$$4);
    identity$$1.put(id$$0, fullTimeCoachFragType$$4);
    return fullTimeCoachFragType$$4;
  }

  public int describeContents() {
    return 0;
  }

  public CoachFullTimeFragment.FullTimeCoachFragType getParcel() {
    return fullTimeCoachFragType$$0;
  }
}
