/*
 * Wraps a ClassDetailFragType so it can travel through an Android Parcel, and rebuilds it on the
 * other side. The write and read methods share one IdentityCollection per top-level call. The
 * first time an instance is seen, write stores a new integer key followed by the four fields. Any
 * later occurrence of the same instance stores only that key, and read turns the key back into the
 * instance it already built. The field order in write must match the constructor argument order
 * used in read.
 */
package com.dravitec.ui.fragment.cls;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravitec.entity.ClassEntity;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ClassDetailFragment$ClassDetailFragType$$Parcelable implements Parcelable, ParcelWrapper<ClassDetailFragment.ClassDetailFragType> {
    private ClassDetailFragment.ClassDetailFragType classDetailFragType;
    public static final Parcelable.Creator<ClassDetailFragment$ClassDetailFragType$$Parcelable> CREATOR = new Parcelable.Creator<ClassDetailFragment$ClassDetailFragType$$Parcelable>() {
        public ClassDetailFragment$ClassDetailFragType$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh IdentityCollection per parcel means keys from earlier parcels can never
            // match instances in this one.
            return new ClassDetailFragment$ClassDetailFragType$$Parcelable(ClassDetailFragment$ClassDetailFragType$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ClassDetailFragment$ClassDetailFragType$$Parcelable[] newArray(int size) {
            return new ClassDetailFragment$ClassDetailFragType$$Parcelable[size];
        }
    };

    public ClassDetailFragment$ClassDetailFragType$$Parcelable(ClassDetailFragment.ClassDetailFragType classDetailFragType) {
        this.classDetailFragType = classDetailFragType;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        ClassDetailFragment$ClassDetailFragType$$Parcelable.write(this.classDetailFragType, parcel, flags, new IdentityCollection());
    }

    public static void write(ClassDetailFragment.ClassDetailFragType classDetailFragType, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an instance not yet written in this pass; any other value means
        // only the back-reference key is needed.
        int identity = identityMap.getKey(classDetailFragType);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new key is written ahead of the fields so read can register the rebuilt object
            // under the same number.
            parcel.writeInt(identityMap.put(classDetailFragType));
            parcel.writeParcelable(classDetailFragType.classEntity, flags);
            parcel.writeString(classDetailFragType.promoCode);
            parcel.writeInt(classDetailFragType.classType);
            parcel.writeInt(classDetailFragType.classId);
        }
    }

    public int describeContents() {
        return 0;
    }

    public ClassDetailFragment.ClassDetailFragType getParcel() {
        return classDetailFragType;
    }

    public static ClassDetailFragment.ClassDetailFragType read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ClassDetailFragment.ClassDetailFragType) identityMap.get(identity);
        } else {
            int reservation = identityMap.reserve();
            // Java evaluates arguments left to right, so the reads happen in write order: entity,
            // promo code, then the first readInt becomes classType and the second becomes classId.
            // Swapping either side would silently exchange the two ints.
            ClassDetailFragment.ClassDetailFragType classDetailFragType = new ClassDetailFragment.ClassDetailFragType((ClassEntity) parcel.readParcelable(ClassDetailFragment$ClassDetailFragType$$Parcelable.class.getClassLoader()), parcel.readString(), parcel.readInt(), parcel.readInt());
            identityMap.put(reservation, classDetailFragType);
            // The instance is stored under both the reservation and the written key, so later
            // back-references to either resolve to it.
            identityMap.put(identity, classDetailFragType);
            return classDetailFragType;
        }
    }
}
