/*
 * Lets a CoachListFragType travel in a Parcel through Parceler's ParcelWrapper. The type carries
 * no fields, so write records only an int identity and read turns that identity back into an
 * instance. Both keep an IdentityCollection so that an object met twice in one parcel maps to a
 * single instance. CREATOR and writeToParcel each start a new IdentityCollection for their parcel
 * operation.
 */
package com.dravitec.ui.fragment.coach;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CoachListFragment$CoachListFragType$$Parcelable
    implements Parcelable, ParcelWrapper<CoachListFragment.CoachListFragType>
{

    private CoachListFragment.CoachListFragType coachListFragType$$0;
    public final static Parcelable.Creator<CoachListFragment$CoachListFragType$$Parcelable>CREATOR = new Parcelable.Creator<CoachListFragment$CoachListFragType$$Parcelable>() {


        @Override
        public CoachListFragment$CoachListFragType$$Parcelable createFromParcel(Parcel parcel) {
            return new CoachListFragment$CoachListFragType$$Parcelable(CoachListFragment$CoachListFragType$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public CoachListFragment$CoachListFragType$$Parcelable[]newArray(int size) {
            return new CoachListFragment$CoachListFragType$$Parcelable[size] ;
        }

    }
    ;

    public CoachListFragment$CoachListFragType$$Parcelable(CoachListFragment.CoachListFragType coachListFragType$$2) {
        coachListFragType$$0 = coachListFragType$$2;
    }

    /**
     * An identity that was already read returns the earlier instance. If that identity is only
     * reserved, the instance is still being built, which means a loop, and an exception is thrown.
     * Otherwise a fresh instance is stored under both a newly reserved key and the key read from
     * the parcel, so later references through either key resolve to it.
     */
    public static CoachListFragment.CoachListFragType read(Parcel parcel, IdentityCollection parcelRegistry) {
        int cachedIdentity = parcel.readInt();
        CoachListFragment.CoachListFragType coachListFragType;
        if (parcelRegistry.containsKey(cachedIdentity)==true) {
            if (parcelRegistry.isReserved(cachedIdentity)==true) {
                throw new ParcelerRuntimeException(
                    "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                );
            }
            coachListFragType = ((CoachListFragment.CoachListFragType) parcelRegistry.get(cachedIdentity));
        } else {
            int identity = parcelRegistry.reserve();
            coachListFragType = new CoachListFragment.CoachListFragType();
            parcelRegistry.put(identity, coachListFragType);
            parcelRegistry.put(cachedIdentity, coachListFragType);
        }
        return coachListFragType;
    }

    public static void write(CoachListFragment.CoachListFragType coachListFragType, Parcel parcel, int flag, IdentityCollection parcelRegistry) {
        // getKey yields -1 for an object not yet written. An object written before is recorded
        // again only by its existing id, with nothing else following.
        int cachedId = parcelRegistry.getKey(coachListFragType);
        if (cachedId!=( -1)) {
            parcel.writeInt(cachedId);
            return;
        }
        int identity = parcelRegistry.put(coachListFragType);
        parcel.writeInt(identity);
    }

    @Override
    public int describeContents() {
        // Zero: the parcel contents hold no file descriptors.
        return  0;
    }

    @Override
    public CoachListFragment.CoachListFragType getParcel() {
        return coachListFragType$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        write(coachListFragType$$0, parcel, flag, new IdentityCollection());
    }

}
