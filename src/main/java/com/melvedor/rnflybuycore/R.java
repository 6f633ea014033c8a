package com.melvedor.rnflybuycore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
