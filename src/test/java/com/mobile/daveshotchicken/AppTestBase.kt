package com.mobile.daveshotchicken

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.facebook.soloader.SoLoader
import com.google.gson.JsonParser
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.room.database.PickupDatabase
import com.radiusnetworks.flybuy.sdk.livestatus.LiveStatusManager
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import com.radiusnetworks.flybuy.sdk.notify.beacon.BeaconMonitor
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase
import com.radiusnetworks.flybuy.sdk.pickup.PickupManager
import com.radiusnetworks.flybuy.sdk.util.SingletonHolder
import com.stripe.android.PaymentConfiguration
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.PickupApiServer

/**
 * Starts the app in its host (Robolectric) against the stand-ins in stubs/, and puts the
 * process-wide state of the SDKs back after each test, since Robolectric keeps statics across tests.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Robolectric leaves the manifest's content providers (WorkManager's start-up among them) to the test. */
    @Before
    fun installContentProviders() {
        server.data = defaultData()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    fun grantLocationAndNotifications() = shadowOf(app).grantPermissions(
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        android.Manifest.permission.POST_NOTIFICATIONS,
    )

    /** Puts the device at the point; geofences it enters fire. */
    fun moveDeviceTo(latitude: Double, longitude: Double) {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
    }

    /** Runs the main looper until the condition holds; background work goes on meanwhile. */
    fun waitFor(what: String, timeoutMillis: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    @After
    fun resetProcessState() {
        NotifyDatabase.getInstance(app).close()
        PickupDatabase.getInstance(app).close()
        val instance = SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }
        listOf(NotifyManager, PickupManager, LiveStatusManager, NotifyDatabase, PickupDatabase).forEach { instance.set(it, null) }
        fun replace(owner: Any, field: String, value: Any?) =
            owner.javaClass.getDeclaredField(field).apply { isAccessible = true }.set(owner, value)
        replace(FlyBuyCore.config, "current", MutableLiveData<Any>())
        replace(FlyBuyCore.orders, "open", MutableLiveData<Any>())
        (FlyBuyCore.notifications.javaClass.getDeclaredField("handlers").apply { isAccessible = true }
            .get(FlyBuyCore.notifications) as MutableList<*>).clear()
        BeaconMonitor::class.java.getDeclaredField("scanCallback").apply { isAccessible = true }.set(null, null)
        val workManager = Class.forName("androidx.work.impl.WorkManagerImpl")
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            workManager.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        PaymentConfiguration.clearInstance()
    }

    companion object {
        lateinit var server: PickupApiServer

        fun defaultData() = JsonParser.parseString(Files.readString(Paths.get("stubs/pickup-api.json"))).asJsonObject

        @JvmStatic
        @BeforeClass
        fun startStandIns() {
            // ApplicationInfo.nativeLibraryDir is null under Robolectric: SoLoader.init must not look.
            SoLoader.setInTestMode()
            server = PickupApiServer(defaultData())
        }

        @JvmStatic
        @AfterClass
        fun stopStandIns() = server.stop()
    }
}
