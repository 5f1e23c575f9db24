/*
 * Parceler wrapper that lets AboutFragment.AboutType travel as a Parcelable. AboutType has no
 * fields, so writing stores only an integer identity key and reading builds a fresh AboutType.
 * Each top-level write or read uses a new IdentityCollection that maps keys to instances, so the
 * same object written twice in one pass comes back as one object.
 */
package com.dravitec.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings({"unchecked","ConstantConditions"})
public class AboutFragment$AboutType$$Parcelable implements Parcelable, ParcelWrapper<AboutFragment.AboutType> {

    private AboutFragment.AboutType aboutType$$0;

    public AboutFragment$AboutType$$Parcelable(AboutFragment.AboutType aboutType$$2) {
        aboutType$$0 = aboutType$$2;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(aboutType$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(AboutFragment.AboutType aboutType$$1, Parcel parcel$$3, int flags, IdentityCollection identity$$1) {
        // getKey gives -1 for an object not yet written in this pass.
        int identityKey$$1 = identity$$1.getKey(aboutType$$1);
        if (identityKey$$1 != -1) {
            // A repeat of an earlier instance writes only its existing key, so read can hand back
            // the same object.
            parcel$$3.writeInt(identityKey$$1);
        } else {
            // On first sighting, put assigns the next key and records the instance, and that key
            // is what gets written.
            parcel$$3.writeInt(identity$$1.put(aboutType$$1));
        }
    }

    @Override
    public AboutFragment.AboutType getParcel() {
        return aboutType$$0;
    }

    // Android looks up this static field by the name CREATOR to rebuild the wrapper from a parcel.
    public static final Parcelable.Creator<AboutFragment$AboutType$$Parcelable> CREATOR = new Parcelable.Creator<AboutFragment$AboutType$$Parcelable>() {


        @Override
        public AboutFragment$AboutType$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new AboutFragment$AboutType$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public AboutFragment$AboutType$$Parcelable[] newArray(int size) {
            return new AboutFragment$AboutType$$Parcelable[size];
        }
    };

    public static AboutFragment.AboutType read(Parcel parcel$$5, IdentityCollection identity$$2) {
        int key$$1 = parcel$$5.readInt();
        // A reserved key marks an instance still under construction, so meeting it again means a
        // reference cycle that cannot be resolved.
        if (identity$$2.containsKey(key$$1)) {
            if (identity$$2.isReserved(key$$1)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (AboutFragment.AboutType) identity$$2.get(key$$1);
        }
        AboutFragment.AboutType aboutType$$3 = null;
        // The slot is reserved before construction, so any nested read during construction hits
        // the loop check above.
        int identity$$3 = identity$$2.reserve();

        aboutType$$3 = new AboutFragment.AboutType();

        identity$$2.put(identity$$3, aboutType$$3);

        // Also stored under the key read from the parcel, so later occurrences of that key resolve
        // to this same instance.
        identity$$2.put(key$$1, aboutType$$3);
        return aboutType$$3;
    }
}
