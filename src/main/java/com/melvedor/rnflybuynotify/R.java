package com.melvedor.rnflybuynotify;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
