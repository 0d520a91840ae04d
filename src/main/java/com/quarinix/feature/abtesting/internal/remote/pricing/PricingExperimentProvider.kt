/*
 * Chooses the active pricing plan configuration and exposes it as a list of products through the
 * ExperimentVariant interface. loadPlans calls resolveVariant with fixed keys. resolveVariant
 * combines three inputs: a variant pointer from remote config, the variant recorded in the
 * experiment data store, and started/enabled flags. It picks, in order, a forced remote variant, a
 * newly started remote variant, the stored variant, or a fallback. Starting or forcing a variant
 * writes the started flag and raw values through ExperimentStorage, so later calls find it as the
 * stored variant.
 */
package com.quarinix.feature.abtesting.internal.remote.pricing

import app.analytics.EventLogger
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.quarinix.domain.common.subscription.Product
import com.quarinix.feature.abtesting.api.RemoteConfig
import app.experiment.ExperimentStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import app.util2.LogUtils.logDebugWithTag
import preference.ExperimentVariant
import preference.PreferenceKey
import pricing.experiment.PricingExperimentVariant
import app.support.invokeAndGet
import app.support.invokeOrDefault
import app.support.logExperimentStarted
import app.support.logForcedVariant

public class PricingExperimentProvider(
    key: PreferenceKey,
    private val remoteConfig: RemoteConfig,
    private val experimentStorage: ExperimentStorage,
) : ExperimentVariant {

    /**
     * The default is the built-in local config mapped to products, so the key reports the same
     * three-plan product used as the last fallback.
     */
    public override val key: PreferenceKey =
        key.copy(defaultValue = PricingExperimentMapper.toProducts(defaultConfig))

    public override suspend fun getValue(): List<Product> = loadPlans()

    public override fun set(value: Any) {
        // Setting a value has no effect for this experiment.
    }

    /**
     * Emits one value and completes; it does not follow later remote or storage changes.
     */
    public override fun asFlow(): Flow<List<Product>> = flow {
        emit(getValue())
    }

    /**
     * experimentKey names the remote pointer and the stored keys; defaultVariantKey is a remote
     * config key holding fallback JSON; localVariantKey is the variant name used when none is
     * stored under experimentKey; localConfig is the last resort.
     */
    internal suspend fun resolveVariant(
        experimentKey: String,
        defaultVariantKey: String,
        localVariantKey: String,
        localConfig: PricingExperimentConfig,
    ): PricingExperimentVariant {
        // The remote value names the active variant when it starts with "$".
        val expName = remoteConfig.getString(experimentKey)
            ?.takeIf { it.startsWith("$") }
            ?.substring(1)
        // Example: remote value "$pricing_b" gives expName "pricing_b", whose own remote string
        // must decode as a config. A value without "$", or undecodable JSON, leaves remoteVariant
        // null.
        val remoteVariant = parseStoredVariant(expName)
        // Two-step lookup: the experiment's stored raw value holds a variant name, and that name's
        // stored raw value holds the config JSON, matching the two storeRawValue writes below.
        val storedVariantKey = experimentStorage.dataStore.invokeAndGet(
            stringPreferencesKey("exp_${experimentKey}_raw_value"),
        )
        // A stored string that fails to decode yields null, the same as nothing stored.
        val storedVariant = experimentStorage.dataStore
            .invokeAndGet(
                stringPreferencesKey("exp_${storedVariantKey ?: localVariantKey}_raw_value"),
            )
            ?.let { variantKey ->
                decodeConfig(variantKey)?.let { config ->
                    PricingExperimentVariant(config = config, rawValue = variantKey)
                }
            }

        if (remoteVariant != null) {
            val variantName = PricingExperimentMapper.toTag(remoteVariant)
            // A name starting with "!" forces the variant even if another one was already started.
            if (remoteVariant.config.name.startsWith("!") && remoteVariant != storedVariant) {
                experimentStorage.markStarted(experimentKey)
                // Stores the tag without "!" under experimentKey and the raw JSON under that tag,
                // the shape the storedVariant lookup reads back.
                experimentStorage.storeRawValue(experimentKey, variantName)
                experimentStorage.storeRawValue(variantName, remoteVariant.rawValue)
                logForcedVariant(key.tag, variantName)
                logDebugWithTag(key.tag, "Apply forced experiment variant $variantName")
                return remoteVariant
            }

            // An unforced remote variant is applied only once: after the started flag is set,
            // later calls fall through to the stored variant even if remote config changes.
            val isExperimentStarted = experimentStorage.dataStore.invokeOrDefault(
                booleanPreferencesKey("exp_${experimentKey}_is_started"),
                false,
            )
            if (!isExperimentStarted) {
                // Enabled defaults to true, so a missing flag lets the experiment start.
                val experimentIsEnabled = experimentStorage.dataStore.invokeOrDefault(
                    booleanPreferencesKey("exp_${experimentKey}_is_enabled"),
                    true,
                )
                if (experimentIsEnabled) {
                    experimentStorage.markStarted(experimentKey)
                    experimentStorage.storeRawValue(experimentKey, variantName)
                    experimentStorage.storeRawValue(variantName, remoteVariant.rawValue)
                    logExperimentStarted(experimentKey, variantName)
                    logDebugWithTag(key.tag, "Start experiment $variantName")
                    return remoteVariant
                }
            }
        }

        // Reached when there is no valid remote variant, or it was not forced and the experiment
        // is already started or disabled.
        if (storedVariant != null) {
            logDebugWithTag(key.tag, "Experiment already started with ${PricingExperimentMapper.toTag(storedVariant)}")
            return storedVariant
        }

        // Fallback order: the JSON under defaultVariantKey in remote config, otherwise localConfig
        // encoded to JSON so the variant still carries a raw value.
        val fallbackVariant = parseStoredVariant(defaultVariantKey)
            ?: PricingExperimentVariant(
                rawValue = encodeConfig(localConfig)!!,
                config = localConfig,
            )
        logDebugWithTag(
            key.tag,
            "No valid variant for experiment $expName, apply fallback ${PricingExperimentMapper.toTag(fallbackVariant)}",
        )
        return fallbackVariant
    }

    internal suspend fun loadPlans(): List<Product> {
        val experiment = resolveVariant(
            experimentKey = "exp_pricing_plan_ongoing_android",
            defaultVariantKey = "pricing_plan_default_android",
            localVariantKey = "pricing_plan_local_android",
            localConfig = defaultConfig,
        )
        // Logs the resolved tag under this key's tag on every load.
        EventLogger.onMessage(this.key.tag, PricingExperimentMapper.toTag(experiment))
        return PricingExperimentMapper.toProducts(experiment.config)
    }

    private fun parseStoredVariant(variantKey: String?): PricingExperimentVariant? {
        // A null key, a missing remote string or JSON that does not decode all give null, which
        // callers treat as no variant.
        val rawVariant = variantKey?.let(remoteConfig::getString) ?: return null
        val config = decodeConfig(rawVariant) ?: return null
        return PricingExperimentVariant(rawValue = rawVariant, config = config)
    }


    internal companion object {
        /**
         * One product with three plans; the weekly trial is the default, with base-plan-week as
         * its alternative.
         */
        val defaultConfig = PricingExperimentConfig(
            name = "pricing_plan_local_android",
            productConfigs = listOf(
                PricingExperimentConfig.ProductConfig(
                    productId = "com.quarinix.scanner.subs.unlimited",
                    plans = listOf(
                        PricingExperimentConfig.PlanConfig(
                            planTag = "base-week-trial",
                            alternativePlanTag = "base-plan-week",
                            isDefault = true,
                        ),
                        PricingExperimentConfig.PlanConfig(
                            planTag = "base-plan-month",
                        ),
                        PricingExperimentConfig.PlanConfig(
                            planTag = "base-plan-year",
                        ),
                    ),
                ),
            ),
        )
    }
}

/**
 * Uses the default Json configuration, so unknown keys in remote JSON make decoding fail;
 * runCatching turns any exception into null.
 */
private fun decodeConfig(rawValue: String): PricingExperimentConfig? =
    runCatching { Json.decodeFromString(PricingExperimentConfig.serializer(), rawValue) }.getOrNull()

private fun encodeConfig(config: PricingExperimentConfig): String? =
    runCatching { Json.encodeToString(PricingExperimentConfig.serializer(), config) }.getOrNull()
