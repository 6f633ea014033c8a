package com.mobile.daveshotchicken

import android.app.Activity

/**
 * The launcher activity; notification taps open the app through it.
 */
class MainActivity : Activity()
