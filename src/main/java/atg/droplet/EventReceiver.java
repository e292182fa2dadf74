package atg.droplet;

import java.util.Properties;

/**
 * This interface is implemented by instances that contain elements that
 * extend beyond the primary tag (e.g. DropletEvents and DropletPages).  It gives
 * access to the event's name, property path, path names and dimensions, and
 * value converter.
 */
public interface EventReceiver {
  /**
   * As an interface field this version string is implicitly public, static and final. An
   * implementing class that declares its own CLASS_VERSION hides this one instead of replacing it.
   */
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/EventReceiver.java#2 $$Change: 768621 $";

  /**
   * @return the default value for this event
   */
  public String getDefault();

  /**
   * @return the submit value for this event
   */
  public String getSubmitValue();

  /**
   * @return the name for this event.  Equivalent to the submit button or link name.
   */
  public String getName();

  /**
   * @return an EL expression of the property
   */
  public String getPropertyPath();

  /**
   * @return an array of path names for the bean that this event's page references
   */
  public String[] getPathNames();
  
  /**
   * @param pPathValues an array of path names for the bean that this event's page references
   */
  public void setPathNames(String[] pPathValues);

  /**
   * @return an array of path array dimentions
   */
  public int[][] getPathDims();
  
  /**
   * @param pPathDims an array of path array dimentions
   */
  public void setPathDims(int[][] pPathDims);

  /**
   * @return the path to the component bean.  ${page path}.${property path}
   */
  public String getComponentPath();

  /**
   * @return true if the property associated with this event is of type image
   */
  public boolean isImage();

  /**
   * @return the converter associated with this event
   */
  public TagConverter getConverter();

  /**
   * @return the converter arguments associated with this event
   */
  public Properties getConverterArgs();
}
