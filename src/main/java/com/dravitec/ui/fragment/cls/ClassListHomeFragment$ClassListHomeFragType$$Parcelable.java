/*
 * Wraps a ClassListHomeFragType for transport in an Android Parcel. Since the type has no fields,
 * the parcel carries only an identity key. The key is assigned the first time an instance is
 * written and reused for any later reference within the same call. Read returns the instance
 * already registered under a known key, and otherwise creates a new empty one.
 */
package com.dravitec.ui.fragment.cls;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ClassListHomeFragment$ClassListHomeFragType$$Parcelable implements Parcelable, ParcelWrapper<ClassListHomeFragment.ClassListHomeFragType> {
    private ClassListHomeFragment.ClassListHomeFragType classListHomeFragType;
    public static final Parcelable.Creator<ClassListHomeFragment$ClassListHomeFragType$$Parcelable> CREATOR = new Parcelable.Creator<ClassListHomeFragment$ClassListHomeFragType$$Parcelable>() {
        public ClassListHomeFragment$ClassListHomeFragType$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection per parcel keeps keys scoped to this one read.
            return new ClassListHomeFragment$ClassListHomeFragType$$Parcelable(ClassListHomeFragment$ClassListHomeFragType$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ClassListHomeFragment$ClassListHomeFragType$$Parcelable[] newArray(int size) {
            return new ClassListHomeFragment$ClassListHomeFragType$$Parcelable[size];
        }
    };

    public ClassListHomeFragment$ClassListHomeFragType$$Parcelable(ClassListHomeFragment.ClassListHomeFragType classListHomeFragType) {
        this.classListHomeFragType = classListHomeFragType;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        ClassListHomeFragment$ClassListHomeFragType$$Parcelable.write(this.classListHomeFragType, parcel, flags, new IdentityCollection());
    }

    public static void write(ClassListHomeFragment.ClassListHomeFragType classListHomeFragType, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means this instance has not been written yet in this pass.
        int identity = identityMap.getKey(classListHomeFragType);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // No fields follow the key, because the type carries no state.
            parcel.writeInt(identityMap.put(classListHomeFragType));
        }
    }

    public int describeContents() {
        return 0;
    }

    public ClassListHomeFragment.ClassListHomeFragType getParcel() {
        return classListHomeFragType;
    }

    public static ClassListHomeFragment.ClassListHomeFragType read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key that is reserved but not yet filled marks an instance still being built, so
            // reading cannot continue and this throws.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ClassListHomeFragment.ClassListHomeFragType) identityMap.get(identity);
        } else {
            // Reserving a slot before construction mirrors the field-carrying wrappers, even
            // though nothing is read in between here.
            int reservation = identityMap.reserve();
            ClassListHomeFragment.ClassListHomeFragType classListHomeFragType = new ClassListHomeFragment.ClassListHomeFragType();
            identityMap.put(reservation, classListHomeFragType);
            // Registered under both the reservation and the parcel key, so later back-references
            // return this same object.
            identityMap.put(identity, classListHomeFragType);
            return classListHomeFragType;
        }
    }
}
