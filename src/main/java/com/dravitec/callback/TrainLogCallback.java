/*
 * Listener for added, updated and removed TrainLogEntity items; update and removal also pass an
 * int id.
 */
package com.dravitec.callback;

import com.dravitec.entity.TrainLogEntity;

public interface TrainLogCallback{

	void onTrainLogAdded(TrainLogEntity item);

	void onTrainLogUpdated(int id, TrainLogEntity item);
	
	void onTrainLogRemoved(int id, TrainLogEntity item);
}
