/*
 * Holds two raw identifiers, 2131755008 and 2131755009, as mutable static ints.
 */
package com.lzy.client.adg;

public final class R$raw {
  public static int keep = 2131755008;
  
  public static int zeus_keep_res_live = 2131755009;

  private R$raw() {}
}
