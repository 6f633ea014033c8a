package com.melvedor.rnflybuypickup;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
