package com.selnonex.olopay.bootstrap

import android.app.Application
import android.content.Context
import com.selnonex.olopay.internal.providers.BaseProvider
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * This helper provider is used to resolve the running Application instance
 */
internal open class ApplicationProvider : BaseProvider() {
	override fun onCreate(): Boolean {
		context?.let {
			if (it is Application) {
				// cache context
				setAppInstance(it)
			}
		}
		return true
	}
	
	companion object {
		/**
		 * Holds listeners registered before an Application is cached; a concurrent queue lets
		 * listen be called from any thread.
		 */
		internal val applicationListeners: ConcurrentLinkedQueue<(application: Application) -> Unit> = ConcurrentLinkedQueue()
		
		@JvmStatic
		@get:Throws(
			ClassNotFoundException::class,
			IllegalAccessException::class,
			NoSuchMethodException::class,
			InvocationTargetException::class
		)
		/**
		 * The cached instance wins; reflection runs only when nothing is cached, and it can throw
		 * the listed exceptions.
		 */
		val currentApplication: Application?
			get() = getAppInstance() ?: getApplication()
		
		/**
		 * Invokes the listener with the Application instance, or queues it until the instance is available
		 */
		@JvmStatic
		fun listen(listener: (Application) -> Unit) {
			getAppInstance()?.let {
				listener(it)
			} ?: applicationListeners.add(listener)
		}
		
		/**
		 * Resolves the current Application instance by using reflection and caches it
		 */
		@Throws(
			ClassNotFoundException::class,
			IllegalAccessException::class,
			NoSuchMethodException::class,
			InvocationTargetException::class
		)
		private fun getApplication(): Application? {
			var application: Application? = null
			val activityThreadClass = Class.forName("android.app.ActivityThread")
			// currentApplication is static, so it is invoked with a null receiver.
			val method = activityThreadClass.getDeclaredMethod("currentApplication")
			val result = method.invoke(null)
			if (result is Application) {
				application = result
			}
			
			if (application != null) {
				setAppInstance(application)
			}
			// Returns the cache rather than the local, so a null reflection result still yields
			// any instance cached meanwhile.
			return getAppInstance()
		}
	}
}
