/*
 * Wraps a TrainCoachFragment.TrainCocahType so it can be written to and rebuilt from an Android
 * Parcel with Parceler. Both writeToParcel and CREATOR begin a fresh IdentityCollection and
 * delegate to the static write and read. The field order in the parcel is an int identity, the
 * coachEntity Parcelable, then the subject string, and read consumes them in exactly that order.
 * getParcel returns the wrapped instance.
 */
package com.dravitec.ui.fragment.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravitec.entity.CoachEntity;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TrainCoachFragment$TrainCocahType$$Parcelable
    implements Parcelable, ParcelWrapper<TrainCoachFragment.TrainCocahType>
{

    public static final Parcelable.Creator<TrainCoachFragment$TrainCocahType$$Parcelable> CREATOR = new Parcelable.Creator<TrainCoachFragment$TrainCocahType$$Parcelable>()
    {
        @Override
        public TrainCoachFragment$TrainCocahType$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each top-level read starts with an empty identity map.
            return new TrainCoachFragment$TrainCocahType$$Parcelable(TrainCoachFragment$TrainCocahType$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public TrainCoachFragment$TrainCocahType$$Parcelable[] newArray(int size)
        {
            return new TrainCoachFragment$TrainCocahType$$Parcelable[size];
        }
    };

    private TrainCoachFragment.TrainCocahType trainCocahType$$0;

    public TrainCoachFragment$TrainCocahType$$Parcelable(TrainCoachFragment.TrainCocahType type)
    {
        trainCocahType$$0 = type;
    }

    public static TrainCoachFragment.TrainCocahType read(Parcel parcel, IdentityCollection identityMap)
    {
        // This is the identity key written by write; a key already in the map is a back-reference
        // to an earlier instance.
        int identity = parcel.readInt();
        TrainCoachFragment.TrainCocahType type;
        if (!identityMap.containsKey(identity)) {
            // reserve an id before reading the members so instance loops can be detected
            int reservation = identityMap.reserve();
            // Argument evaluation order matters here: the coach is read before the subject,
            // matching write, and swapping them would misread the parcel.
            type = new TrainCoachFragment.TrainCocahType(((CoachEntity) parcel.readParcelable(TrainCoachFragment$TrainCocahType$$Parcelable.class.getClassLoader())), parcel.readString());
            identityMap.put(reservation, type);
            // The reserved slot and the written identity both point at the finished object.
            identityMap.put(identity, type);
        } else {
            // A still-reserved key means this object is referenced from inside its own
            // construction, which cannot be resolved, so reading stops with an exception.
            if (!identityMap.isReserved(identity)) {
                type = ((TrainCoachFragment.TrainCocahType) identityMap.get(identity));
            } else {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        }
        return type;
    }

    public static void write(TrainCoachFragment.TrainCocahType type, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // -1 marks an object not yet seen in this collection.
        int key = identityMap.getKey(type);
        if (key == -1) {
            parcel.writeInt(identityMap.put(type));
            parcel.writeParcelable(type.coachEntity, flags);
            // subject may be null; writeString records null and readString returns it as null.
            parcel.writeString(type.subject);
        } else {
            // A repeated instance costs only its key.
            parcel.writeInt(key);
        }
        return;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public TrainCoachFragment.TrainCocahType getParcel()
    {
        return this.trainCocahType$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        TrainCoachFragment$TrainCocahType$$Parcelable.write(this.trainCocahType$$0, parcel, flags, new IdentityCollection());
        return;
    }
}
