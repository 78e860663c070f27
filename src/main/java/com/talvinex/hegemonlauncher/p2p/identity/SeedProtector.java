/*
 * Two-way contract over byte arrays: one method wraps a seed, the other reverses it.
 */
package com.talvinex.hegemonlauncher.p2p.identity;

public interface SeedProtector {

  /**
   * Înfășoară secretul.
   */
  public abstract byte[] protect(byte[] seedplainatext);

  /**
   * Operația inversă.
   */
  public abstract byte[] unprotect(byte[] protectedseed);
}
