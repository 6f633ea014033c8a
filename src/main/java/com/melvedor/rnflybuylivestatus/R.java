package com.melvedor.rnflybuylivestatus;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
