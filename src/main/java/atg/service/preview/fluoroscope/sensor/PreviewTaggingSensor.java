/*
 * Turns a JSP page's explicit identifier into a sensor event. setExplicitIdentifier wraps the page
 * context and the identifier in an ExplicitIdentifierPreviewTaggingSensorEvent and passes it to
 * fireSensorEvent. The event classes take their request details from the page context's request
 * and build short and long text descriptions from its paths. enable and disable do nothing, and
 * the events are inner classes, so each one holds a reference to the sensor that created it.
 */
package atg.service.preview.fluoroscope.sensor;

import atg.service.fluoroscope.sensor.RequestSensor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * Contains explicit Preview tagging event.
 *
 */
public class PreviewTaggingSensor
  extends RequestSensor
{
  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/preview/fluoroscope/sensor/PreviewTaggingSensor.java#2 $$Change: 768621 $";


  /**
   * Sets explicit identifier for the current request.
   */
  public void setExplicitIdentifier(PageContext pPageContext,
                                    String pIdentifier)
  {
    // The same method covers both setting and clearing; the event's isEndEvent result, not an
    // argument here, decides which wording its descriptions use.
    fireSensorEvent(new ExplicitIdentifierPreviewTaggingSensorEvent(pPageContext,
                                                                    pIdentifier));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void enable()
  {
    // do nothing
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void disable()
  {
    // do nothing
  }

  /**
   * A preview tagging sensor event.
   */
  public abstract class PreviewTaggingSensorEvent
    extends RequestSensor.RequestSensorEvent
  {
    private static final long serialVersionUID = 3911598426790094378L;

    protected PreviewTaggingSensorEvent(PageContext pPageContext)
    {
      // getRequest returns a plain ServletRequest, so this cast requires the page to be serving an
      // HTTP request or the constructor throws ClassCastException.
      super((HttpServletRequest)pPageContext.getRequest());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getShortDescription()
    {
      return getRequestURI();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLongDescription()
    {
      return " Context path: " + getContextPath() + ", servlet path: " +
      getServletPath() + ", path info: " + getPathInfo() +
      ", path translated: " + getPathTranslated() + " request URI: " +
      getRequestURI();
    }
  }

  /**
   * Event fired when an explicit identifier is set or cleared.
   */
  public class ExplicitIdentifierPreviewTaggingSensorEvent
    extends PreviewTaggingSensorEvent
  {
    private static final long serialVersionUID = 3911598426790094378L;

    protected ExplicitIdentifierPreviewTaggingSensorEvent(PageContext pPageContext,
                                                          String pIdentifier)
    {
      super(pPageContext);
      mIdentifier = pIdentifier;
    }

    /** wrapped identifier */
    private String mIdentifier;

    /**
     * get identifier
     * @return the identifier
     */
    public String getIdentifier()
    {
      return mIdentifier;
    }

    /**
     * sets identifier
     * @param pIdentifier the identifier to set
     */
    public void setIdentifier(String pIdentifier)
    {
      mIdentifier = pIdentifier;
    }

    /**
     * {@inheritDoc}
     */
    public String getShortDescription()
    {
      // The URI is appended with no separator: identifier "abc" on "/a.jsp" as an end event gives
      // "setExplicitIdentifier abc)/a.jsp".
      return (isEndEvent() ?
              "setExplicitIdentifier " + mIdentifier + ")" :
              "clearExplicitIdentifier") + super.getShortDescription();
    }
    
    /**
     * {@inheritDoc}
     */
    public String getLongDescription()
    {
      // The identifier is printed even for a clear event, so a null identifier shows as "null".
      return (isEndEvent() ? "Set" : "Clear") + " Explicit Identifier " +
        mIdentifier + " " +  super.getLongDescription();
    }

    /**
     * {@inheritDoc}
     */
    public String getSymbol()
    {
      return "I";
    }

    /**
     * {@inheritDoc}
     */
    public String getCssColor()
    {
      return "Red";
    }

    /**
     * {@inheritDoc}
     */
    public String getEventTypeTitle()
    {
      // Uses the same isEndEvent test as the descriptions, so the title and the text always agree
      // on set versus clear.
      return (isEndEvent() ? "Set" : "Clear") + " Explicit Identifier. ";
    }
  }
}
