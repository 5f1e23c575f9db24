/*
 * Parcelable wrapper that carries a TrainBookType through an intent. TrainBookType has no fields,
 * so only an identity key is written. When reading, a key already seen in the same parcel returns
 * the same instance, and a new key builds a fresh TrainBookType. Each write and each
 * createFromParcel starts with a new IdentityCollection.
 */
package com.dravitec.ui.fragment.train;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TrainBookFragment$TrainBookType$$Parcelable implements Parcelable, ParcelWrapper<TrainBookFragment.TrainBookType> {
  private TrainBookFragment.TrainBookType trainBookType$$0;
  /**
   * Android finds this field by name to rebuild the wrapper; each rebuild reads with an empty
   * identity table.
   */
  public static final Parcelable.Creator<TrainBookFragment$TrainBookType$$Parcelable> CREATOR = new Creator<TrainBookFragment$TrainBookType$$Parcelable>() {
    public TrainBookFragment$TrainBookType$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new TrainBookFragment$TrainBookType$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public TrainBookFragment$TrainBookType$$Parcelable[] newArray(int size) {
      return new TrainBookFragment$TrainBookType$$Parcelable[size];
    }
  };

  public TrainBookFragment$TrainBookType$$Parcelable(TrainBookFragment.TrainBookType trainBookType$$2) {
    trainBookType$$0 = trainBookType$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(trainBookType$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(TrainBookFragment.TrainBookType trainBookType$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identity$$0) {
    int identityKey$$0 = identity$$0.getKey(trainBookType$$1);
    // An instance already written to this parcel is written again only as its earlier key, so
    // writing the same object twice writes the same int twice.
    if (identityKey$$0 != -1) {
      parcel$$1.writeInt(identityKey$$0);
    } else {
      int key$$0 = identity$$0.put(trainBookType$$1);
      parcel$$1.writeInt(key$$0);
    }
  }

  public static TrainBookFragment.TrainBookType read(Parcel parcel$$3, IdentityCollection identity$$1) {
    int id$$0 = parcel$$3.readInt();
    if (identity$$1.containsKey(id$$0)) {
      // A key that is still reserved means its instance is still being built, so a reference back
      // to it cannot be resolved and reading stops.
      if (identity$$1.isReserved(id$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (TrainBookFragment.TrainBookType) identity$$1.get(id$$0);
    }
    int reservation$$0 = identity$$1.reserve();
    TrainBookFragment.TrainBookType trainBookType$$4 = new TrainBookFragment.TrainBookType();
    // The instance is stored under both the reservation and the key read, so later references in
    // the same parcel resolve to it.
    identity$$1.put(reservation$$0, trainBookType$$4);
    identity$$1.put(id$$0, trainBookType$$4);
    return trainBookType$$4;
  }

  public int describeContents() {
    return 0;
  }

  public TrainBookFragment.TrainBookType getParcel() {
    return trainBookType$$0;
  }
}
