/*
 * Numeric ids for bindable properties; the mapper turns them back into names.
 */
package org.zalmenex.goentrance;

public class BR {
  public static final int _all = 0;

  public static final int actTitle = 1;
}
