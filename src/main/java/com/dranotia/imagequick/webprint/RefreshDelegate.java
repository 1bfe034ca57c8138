package com.dranotia.imagequick.webprint;

/**
 * RefreshDelegate provides an interface to a generic refresh functionality.
 */
public interface RefreshDelegate
{
  /**
   * The meaning of the returned flag is left to implementations.
   */
  public boolean refresh();
}
