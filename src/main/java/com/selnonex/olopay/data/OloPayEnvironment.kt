package com.selnonex.olopay.data

/**
 * The Olo Pay environment whose publishable key is used.
 */
enum class OloPayEnvironment {
    Production,
    Test,
}
