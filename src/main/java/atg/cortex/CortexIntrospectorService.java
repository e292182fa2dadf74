package atg.cortex;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceAdminServlet;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Enumeration;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This service stores Cortex objects by JavaBean class.  If for a specific class, there exists no
 * Cortex object, then the Cortex object will be derived.  The Cortex Introspector will search
 * for any of the following:
 * <ol>
 * <li> The JavaBean class implements the CortexFactory interface.
 * <li> The JavaBean class name plus "Cortex" is the name of a Cortex class.
 * </ol>
 */

public class CortexIntrospectorService
  extends GenericService
  implements CortexIntrospector
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/cortex/CortexIntrospectorService.java#2 $$Change: 768621 $";


  /**
   * All lookups and the admin page share this one introspector, so its cache lasts as long as the
   * service does.
   */
  CortexIntrospectorImpl mIntrospector = new CortexIntrospectorImpl();

  
  /**
   * Gets the Cortex objects for a JavaBean class.
   *
   * @param pClass The JavaBean class for which to retrieve the Cortex object.
   */

  public Cortex getCortex( Class pClass )
  {
    return mIntrospector.getCortex( pClass );    
  }
  
  
  /**
   * Registers a Cortex object with this introspector for retrieval by
   * a call to <code>getCortex()</code>.
   *
   * @param pClass The JavaBean class for which to register the Cortex object.
   *
   * @param pCortex The Cortex object associated with the given JavaBean class.
   */

  public void registerCortex( Class pClass, Cortex pCortex )
  {
    mIntrospector.registerCortex( pClass, pCortex );
  }


  /**
   * Creates a new admin servlet for this service.
   */

  @Override
  protected Servlet createAdminServlet()
  {
    // A local class, so it can reach the service's nucleus and introspector through
    // CortexIntrospectorService.this.
    class AdminServlet extends ServiceAdminServlet
    {
      public static final String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/cortex/CortexIntrospectorService.java#2 $$Change: 768621 $";

      public AdminServlet( Object pService )
      {
        super( pService, CortexIntrospectorService.this.getNucleus() );
      }


      @Override
      protected void printAdmin( HttpServletRequest pRequest, 
                                 HttpServletResponse pResponse,
                                 ServletOutputStream pOut )
        throws ServletException, IOException
      {
        pOut.println( "<h2>Cached Cortex Objects</h2>" );
        pOut.println( "<table border>" );
        pOut.println( "<tr><th>Class</th><th>Cortex</th></tr>" );

        // This reads the live cache. The enumeration from Hashtable.keys() is not fail-fast, so
        // lookups made while the page renders do not abort the listing.
        Dictionary d = CortexIntrospectorService.this.mIntrospector.getCache();
        Enumeration e = d.keys();

        while ( e.hasMoreElements() )
        {
          Class cl = (Class) e.nextElement();
          Cortex c= (Cortex) d.get( cl );
          pOut.print( "<tr><td>" );
          // One row per cached class, with the bean class in the first column and its Cortex in
          // the second.
          pOut.print( formatObject( cl, pRequest ) );
          pOut.print( "</td><td>" );
          pOut.print( formatObject( c, pRequest ) );
          pOut.println( "</td></tr>" );
        }
        
        pOut.println( "</table>" );
      }
    }

    // A new servlet is built on each call, and it holds the service passed here.
    return new AdminServlet( this );
  }
  
}
