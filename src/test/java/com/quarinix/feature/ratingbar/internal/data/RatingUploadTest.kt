/*
 * Posts a rating of 4 through PostRatingLambda, RatingRepository and RatingApi over the fixture's
 * HTTP client, then checks both the Success response and that the fixture server recorded that
 * single rating on the fixture account. The empty Constants object compiles only because Constants
 * has no abstract members, so every member keeps its default.
 */
package com.quarinix.feature.ratingbar.internal.data

import android.app.Application
import app.flow6.Constants
import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import com.quarinix.scanner.data.network.WebApiFixture
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatingUploadTest {

    @Test
    fun chosenRatingIsPostedToTheAccount() = runBlocking {
        WebApiFixture().use { f ->
            val repository = RatingRepository(RatingApi(f.client()), object : Constants {})

            val response = PostRatingLambda(repository, 4)()

            assertTrue(response is ApiResponse.Success)
            assertEquals(listOf(4), f.server.account(f.accounts.getAccount().accountId).ratings)
        }
    }
}
