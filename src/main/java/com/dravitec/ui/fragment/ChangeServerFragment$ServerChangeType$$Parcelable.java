/*
 * Parceler wrapper for ChangeServerFragment.ServerChangeType, so this field-less type can be
 * passed as a Parcelable. The write and read pair preserve identity: each distinct instance is
 * written as one integer key, and on the reading side a matching IdentityCollection turns each key
 * back into one shared ServerChangeType. Write and read must produce and consume the same sequence
 * of keys, since nothing else is stored.
 */
package com.dravitec.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings({"unchecked","ConstantConditions"})
public class ChangeServerFragment$ServerChangeType$$Parcelable implements Parcelable, ParcelWrapper<ChangeServerFragment.ServerChangeType> {

    private ChangeServerFragment.ServerChangeType serverChangeType$$0;

    // Wraps an existing instance; getParcel hands the same reference back.
    public ChangeServerFragment$ServerChangeType$$Parcelable(ChangeServerFragment.ServerChangeType serverChangeType$$2) {
        serverChangeType$$0 = serverChangeType$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // A fresh IdentityCollection per call means keys restart for every top-level parcel.
        write(serverChangeType$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(ChangeServerFragment.ServerChangeType serverChangeType$$1, Parcel parcel$$3, int flags, IdentityCollection identity$$1) {
        // Example: the first time an instance is seen, getKey returns -1, put records it under a
        // new key and that key is written. Writing the same instance again in the same pass writes
        // the key it already has.
        int identityKey$$1 = identity$$1.getKey(serverChangeType$$1);
        if (identityKey$$1 != -1) {
            parcel$$3.writeInt(identityKey$$1);
        } else {
            parcel$$3.writeInt(identity$$1.put(serverChangeType$$1));
        }
    }

    @Override
    public ChangeServerFragment.ServerChangeType getParcel() {
        return serverChangeType$$0;
    }

    public static final Parcelable.Creator<ChangeServerFragment$ServerChangeType$$Parcelable> CREATOR = new Parcelable.Creator<ChangeServerFragment$ServerChangeType$$Parcelable>() {


        @Override
        public ChangeServerFragment$ServerChangeType$$Parcelable createFromParcel(Parcel parcel$$4) {
            // Pairs with writeToParcel: a new IdentityCollection here mirrors the fresh one used
            // when writing.
            return new ChangeServerFragment$ServerChangeType$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public ChangeServerFragment$ServerChangeType$$Parcelable[] newArray(int size) {
            return new ChangeServerFragment$ServerChangeType$$Parcelable[size];
        }
    };

    public static ChangeServerFragment.ServerChangeType read(Parcel parcel$$5, IdentityCollection identity$$2) {
        int key$$1 = parcel$$5.readInt();
        if (identity$$2.containsKey(key$$1)) {
            // A reserved key means the instance is referenced while it is still being built, which
            // is reported as an unrecoverable loop.
            if (identity$$2.isReserved(key$$1)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (ChangeServerFragment.ServerChangeType) identity$$2.get(key$$1);
        }
        ChangeServerFragment.ServerChangeType serverChangeType$$3 = null;
        int identity$$3 = identity$$2.reserve();

        // Nothing is read after the key, matching write, which stores only the key.
        serverChangeType$$3 = new ChangeServerFragment.ServerChangeType();

        // Fills the reserved slot, then registers the instance under the parcel key as well.
        identity$$2.put(identity$$3, serverChangeType$$3);

        identity$$2.put(key$$1, serverChangeType$$3);
        return serverChangeType$$3;
    }
}
