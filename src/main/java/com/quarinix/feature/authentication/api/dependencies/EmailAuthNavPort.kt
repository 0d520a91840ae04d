/*
 * Lets the host app turn email authentication outcomes and legal links into navigation events.
 */
package com.quarinix.feature.authentication.api.dependencies

import app.events.Event
import com.quarinix.feature.authentication.api.EmailAuthScreenParams

interface EmailAuthNavPort {
    fun emailAuthDoneRoute(source: EmailAuthScreenParams.Source): Event
    fun openPrivacyPolicyRoute(): Event
    fun openTermsOfServiceRoute(): Event
}
