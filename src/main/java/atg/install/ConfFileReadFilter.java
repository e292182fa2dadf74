/*
 * Accepts a configuration line unless its lowercase form contains a fixed substring; isDone never
 * ends reading.
 */
package atg.install;

public class ConfFileReadFilter implements FileReadFilter {
  
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/install/ConfFileReadFilter.java#2 $$Change: 768621 $";

  public void init() { }

  public boolean accept(String line) {
    return (-1 == line.toLowerCase().indexOf("dynmao"));
  }

  public boolean isDone() {
    return false;
  }
}
