package com.selnonex.olopay.data

/**
 * Describes an SDK that wraps this one; set on IOloPayApiInitializer.sdkWrapperInfo.
 */
class SdkWrapperInfo
