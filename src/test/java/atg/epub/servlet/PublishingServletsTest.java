/*
 * Tests the project and security servlets of the request pipeline and a droplet built on
 * BaseLockingDroplet. The pipeline servlets are resolved from Nucleus, and each test temporarily
 * swaps in a Probe as the next servlet and restores the real one in finally. The Probe records the
 * working development line and the security-check flag as the rest of the pipeline would see them.
 * Thread user and J2EE container state are set per test and cleared in stop, so they do not
 * outlast the class.
 */
package atg.epub.servlet;

import static org.junit.Assert.*;

import atg.adapter.secure.SecuredVersionRepositoryUtils;
import atg.epub.project.*;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.security.UserAuthority;
import atg.servlet.ByteArrayServletOutputStream;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.servlet.minimal.J2EEContainerBase;
import atg.servlet.minimal.J2EEContainerBaseSingleton;
import atg.servlet.pipeline.PipelineableServlet;
import atg.servlet.pipeline.PipelineableServletImpl;
import atg.versionmanager.DevelopmentLine;
import atg.versionmanager.WorkingContext;
import java.io.File;
import java.lang.reflect.Proxy;
import javax.servlet.GenericServlet;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The publishing servlets of the request pipeline, and a locking droplet a page would use */
public class PublishingServletsTest {
  static Nucleus sNucleus;
  static MutableRepository sRepository;

  /** Records the working line and the security check the rest of the pipeline sees */
  static class Probe extends PipelineableServletImpl {
    /**
     * The development line current on the thread while the probe ran, null if none was set.
     */
    DevelopmentLine mLine;
    boolean mChecked;
    /**
     * Reads the thread's state only and writes no response.
     */
    public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
      mLine = WorkingContext.getDevelopmentLine();
      mChecked = SecuredVersionRepositoryUtils.checkSecuredVersionRepositorySecurity();
    }
  }

  /** A page's droplet: renders the project named by projectId, or an error */
  public static class ProjectDroplet extends BaseLockingDroplet {
    public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws javax.servlet.ServletException, java.io.IOException {
      // The parameter named by CURRENT_PROJECT_ID is where render puts the project id; an unknown
      // id gives null and the error branch.
      Project project = getProject(pRequest.getParameter(CURRENT_PROJECT_ID.getName()));
      if (project == null) {
        renderError(pRequest, pResponse, "no project");
        return;
      }
      // The display name goes into ELEMENT before OUTPUT renders, so the open parameter prints it.
      pRequest.setParameter(ELEMENT, project.getDisplayName());
      pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] { new File("src/main/config"), new File("src/test/resources/atg/epub/config") });
    sRepository = (MutableRepository) sNucleus.resolveName("/atg/epub/PublishingRepository");
  }

  @AfterClass
  public static void stop() throws Exception {
    // Clears the thread user and the container singleton set by the tests before the Nucleus
    // stops.
    ThreadSecurityManager.clearThreadUser();
    J2EEContainerBaseSingleton.setJ2EEContainerBase(null);
    sNucleus.stopService();
  }

  static Project newProject(String pName) throws Exception {
    MutableRepositoryItem process = sRepository.createItem("process");
    sRepository.addItem(process);
    return ProjectConstants.getPersistentHomes().getProjectHome().createProjectForImport(
      ProjectConstants.getPersistentHomes().getProcessHome().findById(process.getRepositoryId()), pName, null, null);
  }

  /**
   * Replaces the current thread's user with one holding only the named persona from the
   * UserAuthority.
   */
  static void as(String pPersona) {
    User user = new User();
    user.addPersona(((UserAuthority) sNucleus.resolveName("/atg/dynamo/security/UserAuthority")).getPersona(pPersona));
    ThreadSecurityManager.setThreadUser(user);
  }

  static DynamoHttpServletRequest request(String pProjectId) {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    request.setParameter("project", pProjectId);
    return request;
  }

  @Test
  public void projectServletSetsTheProjectContextForAReaderAndRevertsIt() throws Exception {
    ProjectServlet servlet = (ProjectServlet) sNucleus.resolveName("/atg/epub/servlet/ProjectServlet");
    PublishingSecurityServlet security =
      (PublishingSecurityServlet) sNucleus.resolveName("/atg/epub/servlet/PublishingSecurityServlet");
    PipelineableServlet session =
      (PipelineableServlet) sNucleus.resolveName("/atg/dynamo/servlet/pipeline/SessionPipelineServlet");
    // Checks the pipeline order: session servlet, then ProjectServlet, then
    // PublishingSecurityServlet.
    assertSame(servlet, session.getNextServlet());
    assertSame(security, servlet.getNextServlet());
    Probe probe = new Probe();
    // The probe takes the security servlet's place and is swapped back in finally, even if an
    // assertion fails.
    servlet.setNextServlet(probe);
    try {
      Project project = newProject("context");
      as("epub-user");
      DynamoHttpServletRequest request = request(project.getId());
      servlet.service(request, new DynamoHttpServletResponse());
      // During the request the project's workspace is the working development line; the
      // post-request processors clear it again.
      assertSame(project.resolveWorkspace(), probe.mLine);
      ServletUtil.runPostRequestProcessors(request, new DynamoHttpServletResponse());
      assertNull(WorkingContext.getDevelopmentLine());

      // a user who may not read projects keeps the context as it is
      as("guest");
      servlet.service(request(project.getId()), new DynamoHttpServletResponse());
      // The guest's request leaves the line null, as cleared above, since the servlet sets no
      // project context for that user.
      assertNull(probe.mLine);
    }
    finally {
      servlet.setNextServlet(security);
    }
  }

  @Test
  public void securityChecksOnOnlyForAPersistentProfile() throws Exception {
    PublishingSecurityServlet security =
      (PublishingSecurityServlet) sNucleus.resolveName("/atg/epub/servlet/PublishingSecurityServlet");
    javax.servlet.Servlet next = security.getNextServlet();
    Probe probe = new Probe();
    security.setNextServlet(probe);
    // An array so the proxy's lambda can return the item; it is created but not yet added, so it
    // is not persistent.
    MutableRepositoryItem[] profile = { sRepository.createItem("processData") };
    // The proxy answers only getCurrentUserProfile and returns null for every other method.
    J2EEContainerBaseSingleton.setJ2EEContainerBase((J2EEContainerBase) Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class[] { J2EEContainerBase.class },
      (p, m, a) -> m.getName().equals("getCurrentUserProfile") ? profile[0] : null));
    try {
      security.service(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
      assertFalse(probe.mChecked);
      sRepository.addItem(profile[0]);
      security.service(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
      // Once the profile item is added to the repository, the security check is on for the rest of
      // the pipeline.
      assertTrue(probe.mChecked);
      // After service returns, the check is off again on this thread.
      assertFalse(SecuredVersionRepositoryUtils.checkSecuredVersionRepositorySecurity());
    }
    finally {
      J2EEContainerBaseSingleton.setJ2EEContainerBase(null);
      security.setNextServlet(next);
    }
  }

  @Test
  public void lockingDropletRendersItsOpenParameters() throws Exception {
    ProjectDroplet droplet = new ProjectDroplet();
    String id = newProject("locked").getId();
    // The expected text comes from the output servlet in render printing its own name and the
    // element parameter.
    assertEquals("output:locked;", render(droplet, id));
    // renderError passes its message as the element, so the error servlet prints "no project".
    assertEquals("error:no project;", render(droplet, "missing"));
  }

  /**
   * Sets the project id plus output and error open parameters, each a servlet printing
   * "name:element;", then renders into a byte buffer and returns its text.
   */
  static String render(BaseLockingDroplet pDroplet, String pProjectId) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    ByteArrayServletOutputStream out = new ByteArrayServletOutputStream();
    response.setOutputStream(out);
    request.setParameter("projectId", pProjectId);
    for (String name : new String[] { "output", "error" })
      request.setParameter(name, new GenericServlet() {
        public void service(ServletRequest pReq, ServletResponse pRes) throws java.io.IOException {
          pRes.getOutputStream().print(name + ":" + pReq.getParameter("element") + ";");
        }
      });
    // Pushes a parameter frame on the request before the droplet runs.
    request.pushFrame();
    pDroplet.service(request, response);
    return out.toString();
  }
}
