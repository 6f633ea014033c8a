package com.mobile.daveshotchicken

import com.facebook.react.bridge.Promise
import java.lang.reflect.Proxy

/** Records how a React Native promise was settled: "resolve" or "reject", with the arguments. */
class TestPromise {
    @Volatile
    var settled: Pair<String, List<Any?>>? = null

    val promise: Promise = Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
        settled = method.name to (args?.toList() ?: emptyList())
        null
    } as Promise
}
