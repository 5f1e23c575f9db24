/*
 * Callback that receives the ad entity of a tapped banner page.
 */
package com.dravitec.view.bannerview;

import com.dravitec.entity.AdEntity;

public interface OnAdClickListener {
	void onAdItemClick(AdEntity adEntity);
}
