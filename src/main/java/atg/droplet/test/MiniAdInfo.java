/*
 * Holds one advertisement's image address, click-through address and section as bean properties.
 * MiniAdDroplet reads the fields directly to build a link wrapped around an image.
 */
package atg.droplet.test;

/**
 * A simple object for storing ad info
 */

public class MiniAdInfo
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/test/MiniAdInfo.java#2 $$Change: 768621 $";

  //-------------------------------------
  String imageURL;

  //-------------------------------------
  public String getImageURL() { return imageURL; }
  public void setImageURL(String pImageURL) { imageURL = pImageURL; }

  //-------------------------------------
  String clickURL;

  //-------------------------------------
  public String getClickURL() { return clickURL; }
  public void setClickURL(String pClickURL) { clickURL = pClickURL; }

  //-------------------------------------
  String section;

  //-------------------------------------
  public String getSection() { return section; }
  /**
   * A null section lets MiniAdDroplet show this ad for any requested section; otherwise the
   * section must match, ignoring case.
   */
  public void setSection(String pSection) { section = pSection; }
}
