/*
 * Checks that a pricing experiment, decoded from remote-config JSON into PricingExperimentConfig,
 * turns into product pricing through PricingExperimentMapper. filterPlans and pickDefaultPlan then
 * apply that pricing to a fixed list of store plans, once for a user who can take a trial and once
 * for one who cannot. A second test round-trips the config through kotlinx.serialization and shows
 * that JSON without its product list fails to decode.
 */
package com.quarinix.feature.abtesting.internal.remote.pricing

import app.period.Period
import app.period.PeriodUnit
import com.quarinix.domain.common.Price
import com.quarinix.domain.common.SubscriptionPlan
import com.quarinix.domain.common.filterPlans
import com.quarinix.domain.common.pickDefaultPlan
import java.math.BigDecimal
import java.util.Currency
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import pricing.experiment.PricingExperimentVariant

class PricingPlansTest {
    private val product = "com.quarinix.scanner.subs.unlimited"

    /**
     * All plans share the product, the price and the formatted price. They differ in period
     * length, in a 3-day trial when trial is true, and in the offer token "offer-<tag>" that the
     * assertions use to tell them apart. The tag comes first in the tag list, followed by any
     * extra tags.
     */
    private fun plan(tag: String, unit: PeriodUnit, trial: Boolean = false, vararg tags: String) = SubscriptionPlan(
        product, Period(1, unit), if (trial) Period(3, PeriodUnit.DAY) else null,
        Price(BigDecimal("4.99"), Currency.getInstance("EUR")), "4,99 €", "offer-$tag", listOf(tag, *tags),
    )

    /**
     * The plans are listed out of period order (year, week, week, month), so the sorted result
     * below comes from filterPlans and not from this list. Only week-trial has a trial.
     */
    private val storePlans = listOf(
        plan("year", PeriodUnit.YEAR),
        plan("week-trial", PeriodUnit.WEEK, true, "base"),
        plan("week", PeriodUnit.WEEK),
        plan("month", PeriodUnit.MONTH),
    )

    @Test
    fun remoteConfigVariantPicksTheOfferedPlansAndTheDefault() {
        // The config offers week-trial, with week as its alternative and marked as default, and
        // then year; month is left out.
        val raw = """{"name":"!spring","products":[{"productId":"$product","plans":[
            {"planTag":"week-trial","alternativePlanTag":"week","isDefault":true},{"planTag":"year"}]}]}"""
        val config = Json.decodeFromString(PricingExperimentConfig.serializer(), raw)
        // The stored name is "!spring", but toTag is expected to give "spring", without the
        // leading mark.
        assertEquals("spring", PricingExperimentMapper.toTag(PricingExperimentVariant(raw, config)))
        val pricing = PricingExperimentMapper.toProducts(config)

        // The month plan is not offered; plans come sorted by length.
        assertEquals(listOf("offer-week-trial", "offer-year"), storePlans.filterPlans(pricing, true).map { it.offerToken })
        // When a trial is allowed, the default is the plan marked isDefault, week-trial.
        assertEquals("offer-week-trial", storePlans.pickDefaultPlan(pricing, true).offerToken)
        // Without a trial the alternative tag stands in.
        assertEquals(listOf("offer-week", "offer-year"), storePlans.filterPlans(pricing, false).map { it.offerToken })
        // Without a trial, the default moves to week, the alternative of the default entry.
        assertEquals("offer-week", storePlans.pickDefaultPlan(pricing, false).offerToken)
    }

    @Test
    fun configRoundTripsAndMissingFieldsAreRejected() {
        // The config is built in code with the second PlanConfig left at its defaults, so the
        // round trip also covers those defaults.
        val config = PricingExperimentConfig(
            "local", listOf(PricingExperimentConfig.ProductConfig(product, listOf(
                PricingExperimentConfig.PlanConfig("week-trial", "week", true), PricingExperimentConfig.PlanConfig("year"),
            ))),
        )
        val json = Json.encodeToString(PricingExperimentConfig.serializer(), config)
        assertEquals(config, Json.decodeFromString(PricingExperimentConfig.serializer(), json))
        // The JSON has no "products" field, so decoding throws; runCatching turns the exception
        // into null, which assertNull checks.
        assertNull(runCatching { Json.decodeFromString(PricingExperimentConfig.serializer(), """{"name":"x"}""") }.getOrNull())
    }
}
