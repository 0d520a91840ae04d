/*
 * Turns a Play Billing subscription offer into a SubscriptionPlan, taking period, price, currency
 * and formatted price from the first paid phase and the trial period from the first free phase;
 * buildModule applies a declaration block to a new Koin module.
 */
package app.util2

import app.period.Period
import billingperiod.BillingPeriodParser
import com.android.billingclient.api.ProductDetails
import com.quarinix.domain.common.Price
import com.quarinix.domain.common.SubscriptionPlan
import java.math.BigDecimal
import java.util.Currency
import org.koin.core.module.Module

fun toSubscriptionPlan(details: ProductDetails, offer: ProductDetails.SubscriptionOfferDetails): SubscriptionPlan? {
    var paidPricingPhase: ProductDetails.PricingPhase? = null;
    var phases: List<ProductDetails.PricingPhase> = offer.pricingPhases.pricingPhaseList;

    // Phases are scanned in order; an offer whose phases are all free returns null below.
    var iterator = phases.iterator()
    while (iterator.hasNext()) {
        val element = iterator.next()
        if (element.priceAmountMicros > 0L) {
            paidPricingPhase = element
            break
        }
    }
    if (paidPricingPhase == null) return null

    var trialPricingPhase = offer.pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros == 0L };

    // Micros divide by one million, so 4990000 becomes 4.99; the division goes through a double,
    // so the BigDecimal holds that double's exact binary value.
    var price = BigDecimal(paidPricingPhase!!.priceAmountMicros / 1_000_000.0);
    var currency = Currency.getInstance(paidPricingPhase!!.priceCurrencyCode);

    // Trial stays null when no phase costs zero.
    val trial: Period? = trialPricingPhase?.billingPeriod?.let { BillingPeriodParser.parse(it) };

    return SubscriptionPlan(
        details.productId,
        BillingPeriodParser.parse(paidPricingPhase!!.billingPeriod),
        trial,
        Price(price, currency),
        paidPricingPhase!!.formattedPrice,
        offer.offerToken,
        offer.offerTags
    );
}

fun buildModule(moduleDeclaration: Module.() -> Unit): Module = Module(false).apply(moduleDeclaration)
