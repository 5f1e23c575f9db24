/*
 * Wraps a TrainCoachFieldListFragment.TrainCoachFieldListType so it can travel in an Android
 * Parcel, using Parceler's IdentityCollection to keep object identity. writeToParcel and CREATOR
 * each start a fresh IdentityCollection and delegate to the static write and read. Those two must
 * handle the fields in the same order: an int identity, then the coach Parcelable. getParcel hands
 * back the wrapped instance after reading.
 */
package com.dravitec.ui.fragment.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravitec.entity.CoachEntity;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TrainCoachFieldListFragment$TrainCoachFieldListType$$Parcelable
    implements Parcelable, ParcelWrapper<TrainCoachFieldListFragment.TrainCoachFieldListType>
{

    /**
     * Rebuilds a wrapper by reading the wrapped type from the parcel; newArray only sizes an empty
     * array.
     */
    public static final Parcelable.Creator<TrainCoachFieldListFragment$TrainCoachFieldListType$$Parcelable> CREATOR = new Parcelable.Creator<TrainCoachFieldListFragment$TrainCoachFieldListType$$Parcelable>()
    {
        @Override
        public TrainCoachFieldListFragment$TrainCoachFieldListType$$Parcelable createFromParcel(Parcel parcel)
        {
            return new TrainCoachFieldListFragment$TrainCoachFieldListType$$Parcelable(TrainCoachFieldListFragment$TrainCoachFieldListType$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public TrainCoachFieldListFragment$TrainCoachFieldListType$$Parcelable[] newArray(int size)
        {
            return new TrainCoachFieldListFragment$TrainCoachFieldListType$$Parcelable[size];
        }
    };

    private TrainCoachFieldListFragment.TrainCoachFieldListType trainCoachFieldListType$$0;

    public TrainCoachFieldListFragment$TrainCoachFieldListType$$Parcelable(TrainCoachFieldListFragment.TrainCoachFieldListType type)
    {
        trainCoachFieldListType$$0 = type;
    }

    public static TrainCoachFieldListFragment.TrainCoachFieldListType read(Parcel parcel, IdentityCollection identityMap)
    {
        // The first int is the identity key that write recorded; seeing it again within one read
        // means the same instance was written more than once.
        int identity = parcel.readInt();
        TrainCoachFieldListFragment.TrainCoachFieldListType type;
        if (!identityMap.containsKey(identity)) {
            // reserve an id before reading the members so instance loops can be detected
            int reservation = identityMap.reserve();
            // The coach is read with this wrapper's class loader, so its Parcelable creator must
            // be loadable from it.
            type = new TrainCoachFieldListFragment.TrainCoachFieldListType(((CoachEntity) parcel.readParcelable(TrainCoachFieldListFragment$TrainCoachFieldListType$$Parcelable.class.getClassLoader())));
            // Stored under both keys: the reserved slot is filled, and the written identity maps
            // to the finished object for later back-references.
            identityMap.put(reservation, type);
            identityMap.put(identity, type);
        } else {
            // A key that is only reserved belongs to an object still being built, which means a
            // cycle back to it; a completed key returns the shared instance.
            if (!identityMap.isReserved(identity)) {
                type = ((TrainCoachFieldListFragment.TrainCoachFieldListType) identityMap.get(identity));
            } else {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        }
        return type;
    }

    public static void write(TrainCoachFieldListFragment.TrainCoachFieldListType type, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // getKey gives -1 for an object not yet written in this collection.
        int key = identityMap.getKey(type);
        if (key == -1) {
            // put assigns the new identity, and it is written before the coach so read finds it
            // first; if the object gets key k, a second write of it in the same collection emits
            // only k.
            parcel.writeInt(identityMap.put(type));
            parcel.writeParcelable(type.coach, flags);
        } else {
            parcel.writeInt(key);
        }
        return;
    }

    @Override
    public int describeContents()
    {
        // 0 states that no file descriptors are among the contents.
        return 0;
    }

    @Override
    public TrainCoachFieldListFragment.TrainCoachFieldListType getParcel()
    {
        return this.trainCoachFieldListType$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A new IdentityCollection per call, so identity sharing covers only this one parcel
        // write.
        TrainCoachFieldListFragment$TrainCoachFieldListType$$Parcelable.write(this.trainCoachFieldListType$$0, parcel, flags, new IdentityCollection());
        return;
    }
}
