package com.mobile.daveshotchicken

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.facebook.soloader.SoLoader
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.room.database.PickupDatabase
import com.radiusnetworks.flybuy.sdk.livestatus.LiveStatusManager
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import com.radiusnetworks.flybuy.sdk.notify.beacon.BeaconMonitor
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase
import com.radiusnetworks.flybuy.sdk.pickup.PickupManager
import com.radiusnetworks.flybuy.sdk.util.SingletonHolder
import com.stripe.android.PaymentConfiguration
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.PrintStream
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import standin.PickupApiServer
import standin.ShadowLocationServices

/**
 * Starts the app in its host (Robolectric) against the stand-ins in stubs/, once a test has set
 * the data they serve, and puts the SDKs' process-wide state back after each test, since
 * Robolectric keeps statics across tests.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
abstract class AppTestBase {
    private var started = false
    val app: Application get() = RuntimeEnvironment.getApplication()
    val notificationManager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun serveDefaultData() {
        watch(javaClass.simpleName)
        server.reset(PickupApiServer.load(DATA))
    }

    /**
     * Creates the Application, then the manifest's content providers, which Robolectric leaves to
     * the test; as on a device, each is attached to the Application.
     */
    fun startApp(): Application {
        started = true
        // As on a device, the app's process is named after its package (WorkManager runs work only there).
        app.applicationInfo.processName = app.packageName
        // The device is online: WorkManager runs network-bound work only on a validated internet network.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!.forEach {
            (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(app, it)
        }
        return app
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
    fun <T> waitFor(what: String, timeoutMillis: Long = 20_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.takeUnless { it == false }?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    fun posted(id: Int): Notification? = shadowOf(notificationManager).getNotification(id)

    @After
    fun resetProcessState() {
        if (!started) return
        // Lets the start-up fetches land in this test's app, not in the next test's start.
        waitFor("the start-up fetches") { server.failWith != 0 || FlyBuyCore.orders.open.value != null }
        val settle = System.currentTimeMillis() + 200
        waitFor("in-flight work") { System.currentTimeMillis() > settle }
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
        androidx.startup.AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        PaymentConfiguration.clearInstance()
        ShadowLocationServices.reset()
    }

    companion object {
        val DATA: String = System.getProperty("pickup.api.data", "stubs/pickup-api.json")
        lateinit var server: PickupApiServer

        /** The texts of a notification's views, by view id name. */
        fun viewTexts(views: RemoteViews, context: Context): Map<String, String> {
            val root = views.apply(context, FrameLayout(context))
            val texts = mutableMapOf<String, String>()
            fun walk(view: View) {
                if (view is TextView && view.id != View.NO_ID) {
                    texts[context.resources.getResourceEntryName(view.id)] =
                        if (view.visibility == View.VISIBLE) view.text.toString() else "(hidden) ${view.text}"
                }
                if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
            }
            walk(root)
            return texts
        }

        @JvmStatic
        @BeforeClass
        fun startStandIns() {
            // ApplicationInfo.nativeLibraryDir is null under Robolectric: SoLoader.init must not look.
            SoLoader.setInTestMode()
            server = PickupApiServer(PickupApiServer.load(DATA))
        }

        @JvmStatic
        @AfterClass
        fun stopStandIns() {
            watch(null)
            server.stop()
        }

        private val watchdog = Executors.newSingleThreadScheduledExecutor { Thread(it, "test-watchdog").apply { isDaemon = true } }
        private var stuck: ScheduledFuture<*>? = null

        /**
         * Until the next test starts, a test of [testClass] (with its clean-up) may run for three
         * minutes; past that it hangs, and the run ends with where each busy thread stands, so
         * that CI shows it instead of waiting out its time.
         */
        private fun watch(testClass: String?) {
            stuck?.cancel(false)
            stuck = testClass?.let { name ->
                watchdog.schedule({
                    // Test output goes to files; this goes to the console.
                    val console = PrintStream(FileOutputStream(FileDescriptor.err), true)
                    console.println("A test of $name hangs; the threads stand at:")
                    Thread.getAllStackTraces().entries.sortedBy { it.key.name.contains("Main Thread") }.forEach { (thread, frames) ->
                        if (frames.none { f -> listOf("com.", "androidx.", "kotlinx.", "android.").any { f.className.startsWith(it) } }) return@forEach
                        console.println("\"${thread.name}\" ${thread.state}")
                        frames.take(if (thread.name.contains("Main Thread")) 30 else 8).forEach { console.println("    at $it") }
                    }
                    Runtime.getRuntime().halt(3)
                }, 180, TimeUnit.SECONDS)
            }
        }
    }
}
