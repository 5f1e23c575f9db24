/*
 * Parceler wrapper that carries WebUrlFragment.WebFragType, whose only state is webUrl, through a
 * Parcel. Writing emits an identity key and, the first time an instance is seen, the URL string.
 * Reading takes the key and, only for an unseen key, the string, then builds the object through
 * its one-argument constructor. The two sides must keep that order, or the string would be read as
 * the next key.
 */
package com.dravitec.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings({"unchecked","ConstantConditions"})
public class WebUrlFragment$WebFragType$$Parcelable implements Parcelable, ParcelWrapper<WebUrlFragment.WebFragType> {

    private WebUrlFragment.WebFragType webFragType$$0;

    public WebUrlFragment$WebFragType$$Parcelable(WebUrlFragment.WebFragType webFragType$$2) {
        webFragType$$0 = webFragType$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(webFragType$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(WebUrlFragment.WebFragType webFragType$$1, Parcel parcel$$3, int flags, IdentityCollection identity$$1) {
        int identityKey$$1 = identity$$1.getKey(webFragType$$1);
        if (identityKey$$1 != -1) {
            // The instance was already written in this pass, so only its key goes out and no URL
            // follows.
            parcel$$3.writeInt(identityKey$$1);
        } else {
            parcel$$3.writeInt(identity$$1.put(webFragType$$1));
            // Reads the package-private field directly, which works because this wrapper is in
            // WebUrlFragment's package.
            parcel$$3.writeString(webFragType$$1.webUrl);
        }
    }

    @Override
    public WebUrlFragment.WebFragType getParcel() {
        return webFragType$$0;
    }

    public static final Parcelable.Creator<WebUrlFragment$WebFragType$$Parcelable> CREATOR = new Parcelable.Creator<WebUrlFragment$WebFragType$$Parcelable>() {


        @Override
        public WebUrlFragment$WebFragType$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new WebUrlFragment$WebFragType$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public WebUrlFragment$WebFragType$$Parcelable[] newArray(int size) {
            return new WebUrlFragment$WebFragType$$Parcelable[size];
        }
    };

    public static WebUrlFragment.WebFragType read(Parcel parcel$$5, IdentityCollection identity$$2) {
        int key$$1 = parcel$$5.readInt();
        // A known key means the string was not written again, so nothing more is read for it.
        if (identity$$2.containsKey(key$$1)) {
            if (identity$$2.isReserved(key$$1)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (WebUrlFragment.WebFragType) identity$$2.get(key$$1);
        }
        WebUrlFragment.WebFragType webFragType$$3 = null;
        // Reserving the slot first means a recursive read of this same key during construction
        // fails with the loop error rather than returning a half-built object.
        int identity$$3 = identity$$2.reserve();
        // Must follow the key read, mirroring the order in write; a null URL written by
        // writeString comes back as null.
        String string$$1 = parcel$$5.readString();
        webFragType$$3 = new WebUrlFragment.WebFragType(
                    string$$1
        );
        identity$$2.put(identity$$3, webFragType$$3);

        identity$$2.put(key$$1, webFragType$$3);
        return webFragType$$3;
    }
}
