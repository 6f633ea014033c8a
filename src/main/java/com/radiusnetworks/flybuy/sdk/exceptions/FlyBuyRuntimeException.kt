/*
 * An unchecked exception of the SDK that carries only a message.
 */
package com.radiusnetworks.flybuy.sdk.exceptions

class FlyBuyRuntimeException(message: String) : RuntimeException(message)
