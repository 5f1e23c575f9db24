/*
 * Listener notified with the affected AddressEntity after an address is saved or deleted.
 */
package com.dravitec.callback;

import com.dravitec.entity.AddressEntity;

public interface AddressCallback{

	void onAddressSaved(AddressEntity item);

	void onAddressDeleted(AddressEntity item);
}
