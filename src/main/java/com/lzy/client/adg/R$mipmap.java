/*
 * Gives mipmap image names int identifiers as mutable public static fields. The values rise in
 * declaration order but skip numbers, as from 2131623945 to 2131623948 and from 2131623955 to
 * 2131624051, so the offset between two fields carries no meaning.
 */
package com.lzy.client.adg;

public final class R$mipmap {
  public static int bx_ic_launcher = 2131623945;
  
  public static int ic_arr_left_c = 2131623948;
  
  public static int ic_bx_center_card_bg = 2131623949;
  
  public static int ic_bx_center_click = 2131623950;
  
  public static int ic_bx_center_left = 2131623951;
  
  public static int ic_bx_center_money = 2131623952;
  
  public static int ic_bx_center_right = 2131623953;
  
  public static int ic_bx_center_tab = 2131623954;
  
  public static int ic_bx_center_top_bg = 2131623955;
  
  public static int image_arrow_down = 2131624051;
  
  public static int image_arrow_right = 2131624052;
  
  public static int launcher = 2131624059;
  
  public static int live_loading = 2131624060;
  
  public static int live_loading_cancel = 2131624061;
  
  public static int sigmob_logo = 2131624075;
  
  public static int windmill_icon = 2131624082;

  private R$mipmap() {}
}
