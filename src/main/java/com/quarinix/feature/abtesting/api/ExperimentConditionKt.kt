@file:JvmName("ExperimentConditionKt")

package com.quarinix.feature.abtesting.api

import app.experiment.ExperimentStorage
import org.koin.core.context.GlobalContext
import preference.ExperimentVariant

/**
 * Only a first launch starts it; otherwise it is disabled through Koin's GlobalContext, which must
 * already be started.
 */
internal suspend inline fun ExperimentVariant.startExperimentOnFirstLaunch(
    isFirstLaunch: Boolean,
) {
    if (isFirstLaunch) {
        start()
    } else {
        // Not a first launch: the experiment is stored as disabled
        GlobalContext.get().get<ExperimentStorage>().disableExperiment(key.tag)
    }
}
