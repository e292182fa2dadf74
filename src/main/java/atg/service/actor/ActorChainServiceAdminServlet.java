/*
 * Renders an HTML table for an ActorChainService admin page. The default chain id is computed from
 * the service's template. Each chain is then printed as a row with its id, its transaction
 * setting, and its actors' ids and class names, all escaped.
 */
package atg.service.actor;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The admin screen of an ActorChainService: its actor chains, the default
 * one marked, each with its transaction mode and its actors in definition
 * order.
 */
public class ActorChainServiceAdminServlet extends ServiceAdminServlet {

  public ActorChainServiceAdminServlet(Object pService, Nucleus pNucleus) {
    super(pService, pNucleus);
  }

  @Override
  protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse,
                            ServletOutputStream pOut) throws ServletException, IOException {
    ActorChainService service = (ActorChainService)mService;
    ActorTemplate template = service.getActorTemplate();
    String defaultId = null;
    try {
      // With no template, no chain is marked as default; a failure to compute the id becomes a
      // ServletException.
      defaultId = (template == null) ? null : template.computeDefaultActorChainId();
    }
    catch (ActorException e) {
      throw new ServletException(e);
    }
    pOut.println("<h2>Actor chains</h2>");
    pOut.println("<table border><tr><th>Id</th><th>Transaction</th><th>Actors</th></tr>");
    for (ActorChain chain : service.getActorChains()) {
      pOut.print("<tr><td>" + escape(chain.getId()) + (chain.getId().equals(defaultId) ? " (default)" : ""));
      pOut.print("</td><td>" + escape(chain.getTransaction()) + "</td><td>");
      for (Actor actor : chain.getActors()) {
        // Actors outside BaseAbstractActor have no id to show, so only their class name appears,
        // e.g. " (FormActor)".
        String id = (actor instanceof BaseAbstractActor) ? ((BaseAbstractActor)actor).getId() : null;
        pOut.print(escape(id) + " (" + actor.getClass().getSimpleName() + ")<br>");
      }
      pOut.println("</td></tr>");
    }
    pOut.println("</table>");
  }

  /** pText with its HTML specials escaped */
  static String escape(String pText) {
    // Ampersands are replaced first so that the entities added for < and > are not escaped again;
    // e.g. "a<b&c" becomes "a&lt;b&amp;c".
    return (pText == null) ? "" :
      pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
