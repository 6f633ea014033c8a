/*
 * Checks that OloPayApiInitializer gets a publishable key per environment, keeps it in Storage and
 * applies it to Stripe's PaymentConfiguration. Setup comes in a callback form, driven by
 * setupAndWait, and a suspending form called through runBlocking. A stored key is used without
 * asking the server, and a failed fetch stores nothing, while the callback form still calls back
 * and the suspending form throws. The last test shows when ApplicationProvider runs its listeners.
 */
package com.selnonex.olopay

import android.app.Application
import android.content.pm.ProviderInfo
import com.mobile.daveshotchicken.AppTestBase
import com.selnonex.olopay.api.OloPayApiInitializer
import com.selnonex.olopay.bootstrap.ApplicationProvider
import com.selnonex.olopay.data.OloPayEnvironment
import com.selnonex.olopay.internal.data.Storage
import com.stripe.android.PaymentConfiguration
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class OloPayTest : AppTestBase() {
    private fun setupAndWait(environment: OloPayEnvironment) {
        val done = CountDownLatch(1)
        // The latch is released only by the callback, and a 10 second wait bounds the test if it
        // never comes.
        OloPayApiInitializer().setup(startApp(), environment) { done.countDown() }
        assertTrue("callback called", done.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun fetchesStoresAndAppliesTheKeyOfEachEnvironment() {
        setupAndWait(OloPayEnvironment.Production)
        assertEquals("pk_live_standin_production", Storage(app).getPublishableKey(OloPayEnvironment.Production))
        assertEquals("pk_live_standin_production", PaymentConfiguration.getInstance(app).publishableKey)

        // The suspending form, called after Production, replaces the key in PaymentConfiguration
        // with the Test one.
        runBlocking { OloPayApiInitializer().setup(app, OloPayEnvironment.Test) }
        assertEquals("pk_test_standin_test", Storage(app).getPublishableKey(OloPayEnvironment.Test))
        assertEquals("pk_test_standin_test", PaymentConfiguration.getInstance(app).publishableKey)
    }

    @Test
    fun storedKeyIsUsedWithoutAsking() {
        Storage(startApp()).setPublishableKey(OloPayEnvironment.Test, "pk_test_stored")
        // The server entry is removed so that only the stored key can supply the value.
        server.data.getAsJsonObject("olopay").remove("test")
        setupAndWait(OloPayEnvironment.Test)
        assertEquals("pk_test_stored", PaymentConfiguration.getInstance(app).publishableKey)
    }

    @Test
    fun failedFetchStoresNothingAndStillCallsBack() {
        server.data.getAsJsonObject("olopay").remove("production")
        setupAndWait(OloPayEnvironment.Production)
        assertNull(Storage(app).getPublishableKey(OloPayEnvironment.Production))
        // With no key applied, PaymentConfiguration.getInstance throws, and the suspending setup
        // throws IOException where the callback form only called back.
        assertThrows(IllegalStateException::class.java) { PaymentConfiguration.getInstance(app) }
        assertThrows(IOException::class.java) { runBlocking { OloPayApiInitializer().setup(app, OloPayEnvironment.Production) } }
    }

    @Test
    fun applicationProviderRunsListenersWhenTheApplicationIsKnown() {
        val app = startApp()
        // Resets the static appInstance to null by reflection so ApplicationProvider starts with
        // no application known.
        Class.forName("com.selnonex.olopay.bootstrap.ApplicationInstanceKt").getDeclaredField("appInstance")
            .apply { isAccessible = true }.set(null, null)
        var early: Application? = null
        ApplicationProvider.listen { early = it }
        assertNull(early)

        // attachInfo supplies the application and runs the listener that was waiting; a listener
        // added afterwards is called at once.
        ApplicationProvider().attachInfo(app, ProviderInfo())
        assertSame(app, early)
        var late: Application? = null
        ApplicationProvider.listen { late = it }
        assertSame(app, late)
        assertSame(app, ApplicationProvider.currentApplication)
    }
}
