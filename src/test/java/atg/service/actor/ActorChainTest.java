/*
 * Starts a Nucleus over the main configuration plus a test layer and sends requests through the
 * pipeline head, using stub request, response, session and context proxies made by stub. get sends
 * a GET, collects the body as ISO-8859-1 and records the status in sStatus. Runner, which the test
 * layer maps to /actor, runs the chain named by the chain parameter and leaves the model and any
 * ActorException in static fields for the tests to read. Greeter, ProfileForm, Person and Scores
 * are the beans that the chains and the model tests use. Because results pass through static
 * fields, the tests must not run concurrently.
 */
package atg.service.actor;

import static org.junit.Assert.*;

import atg.droplet.GenericFormHandler;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.service.filter.bean.BeanFilterService;
import atg.servlet.pipeline.PipelineableServletImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Actor chains run in requests through the pipeline of src/main/config. No
 * code of the tree calls a chain over HTTP, so the test layer maps /actor to
 * Runner, which runs /test/actor/Chains (its definition file beside it in the
 * layer) as the chain's callers do: a context
 * from the default context factory, a model from the default model map
 * factory, the chain id from the request.
 */
public class ActorChainTest {

  /** Runs the chain named by the parameter chain, keeping the model it fills */
  public static class Runner extends PipelineableServletImpl {
    /**
     * These are static so a test can read them after get returns; each call to service replaces
     * both, so they hold only the last request's results.
     */
    static ModelMap sModel;
    static ActorException sError;
    @Override
    public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
      ActorChainService chains = (ActorChainService)pRequest.resolveName("/test/actor/Chains");
      // A fresh context and model are made per request. When there is no chain parameter the id is
      // null, and the first test expects the default chain to run.
      ActorContext context = DefaultActorContextFactory.getInstance().createActorContext();
      sModel = DefaultModelMapFactory.getInstance().createModelMap();
      sError = null;
      ActorUtils.putActorChainId(context, pRequest.getParameter("chain"));
      // An ActorException is kept rather than rethrown, so the response status stays as it is and
      // the test can check the message.
      try {
        chains.act(context, sModel);
      }
      catch (ActorException e) {
        sError = e;
      }
    }
  }

  public static class Greeter extends GenericService {
    public String greet(String pWho) {
      // For Ann this gives Hello Ann, 9 characters long, which is the value the first test expects
      // at greeting.length.
      return "Hello " + pWho;
    }
  }

  public static class ProfileForm extends GenericFormHandler {
    private String mNickname;
    private boolean mSaved;
    public String getNickname() { return mNickname; }
    public void setNickname(String pNickname) { mNickname = pNickname; }
    public boolean isSaved() { return mSaved; }
    public boolean handleSave(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
      // The form is saved only when the nickname bound from the request is Ann; returning true
      // lets request handling carry on.
      mSaved = "Ann".equals(mNickname);
      return true;
    }
  }

  static Nucleus sNucleus;
  static Servlet sHead;
  static PrintStream sStdout;

  @SuppressWarnings("unchecked")
  static <T> T stub(Class<T> pType, InvocationHandler pHandler) {
    // The unchecked cast holds because the proxy implements exactly pType.
    return (T)Proxy.newProxyInstance(ActorChainTest.class.getClassLoader(), new Class[] { pType }, pHandler);
  }

  /** The web app's context: its dispatcher writes the page of src/main/webapp, as the container's JSP writer would */
  static ServletContext sContext = stub(ServletContext.class, (p, m, a) -> {
      switch (m.getName()) {
        // getContext returns this same context for any path, so cross-context lookups end up here.
        case "getContext": return p;
        case "getRequestDispatcher":
          // The dispatcher writes the named file under src/main/webapp to the response's writer as
          // ISO-8859-1 text, and flushes so the text reaches the body before the call returns.
          return stub(RequestDispatcher.class, (d, dm, da) -> {
              java.io.PrintWriter out = ((HttpServletResponse)da[1]).getWriter();
              out.print(new String(Files.readAllBytes(new File("src/main/webapp", (String)a[0]).toPath()), "ISO-8859-1"));
              out.flush();
              return null;
            });
        default: return null;
      }
    });

  @BeforeClass
  public static void start() throws Exception {
    sStdout = System.out;
    // Output is swallowed before the Nucleus starts and restored in stop.
    System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/service/actor/config") });
    // This is the pipeline head, through which get sends every request.
    sHead = (Servlet)sNucleus.resolveName("/atg/dynamo/servlet/pipeline/DynamoHandler");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
    System.setOut(sStdout);
  }

  /** A session of the container */
  static HttpSession session(String pId) {
    // The attributes last as long as the stub does, so a value set before get, such as the
    // confirmation number, is visible to the pipeline.
    Map<String, Object> attributes = new HashMap<String, Object>();
    return stub(HttpSession.class, (p, m, a) -> {
        switch (m.getName()) {
          case "getId": return pId;
          case "getServletContext": return sContext;
          case "getMaxInactiveInterval": return 1800;
          case "getAttribute": return attributes.get(a[0]);
          case "getAttributeNames": return Collections.enumeration(attributes.keySet());
          case "setAttribute": attributes.put((String)a[0], a[1]); return null;
          // Identity hashCode and equals make each stub session distinct and usable as a map key.
          case "hashCode": return System.identityHashCode(p);
          case "equals": return p == a[0];
          // Unhandled boolean methods answer false and all others null; a handler returning null
          // for another primitive type would throw, so only the handled methods of that kind may
          // be called.
          default: return m.getReturnType() == boolean.class ? false : null;
        }
      });
  }

  /** The status of the last request: the one sent with an error, else 200 */
  static int sStatus;

  /**
   * Sends a GET of pPath with pParams in pSession through the pipeline head.
   * @return the body of the response
   */
  static String get(String pPath, HttpSession pSession, Map<String, String> pParams) throws Exception {
    // These attributes live for this one request only.
    Map<String, Object> attributes = new HashMap<String, Object>();
    HttpServletRequest req = stub(HttpServletRequest.class, (p, m, a) -> {
        switch (m.getName()) {
          case "getMethod": return "GET";
          // Path info is the whole path and the context and servlet paths are empty, so the
          // pipeline routes on the full path, such as /actor or a /nucleus path.
          case "getRequestURI": case "getPathInfo": return pPath;
          case "getRequestURL": return new StringBuffer("http://localhost" + pPath);
          case "getContextPath": case "getServletPath": return "";
          case "getRemoteAddr": return "127.0.0.1";
          // The requested session id is pSession's own and is reported valid and from a cookie, so
          // the pipeline works with pSession.
          case "getRequestedSessionId": return pSession.getId();
          case "isRequestedSessionIdValid": case "isRequestedSessionIdFromCookie": return true;
          case "getSession": return pSession;
          case "getParameter": return pParams.get(a[0]);
          case "getParameterNames": return Collections.enumeration(pParams.keySet());
          case "getHeaderNames": return Collections.emptyEnumeration();
          case "getAttribute": return attributes.get(a[0]);
          case "setAttribute": attributes.put((String)a[0], a[1]); return null;
          case "removeAttribute": attributes.remove(a[0]); return null;
          case "getAttributeNames": return Collections.enumeration(attributes.keySet());
          default: return m.getReturnType() == boolean.class ? false : null;
        }
      });
    // The status is reset before each request, and only sendError changes it.
    sStatus = 200;
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    ServletOutputStream out = new ServletOutputStream() {
        public void write(int b) { body.write(b); }
      };
    HttpServletResponse res = stub(HttpServletResponse.class, (p, m, a) -> {
        switch (m.getName()) {
          case "getOutputStream": return out;
          // Once sendError has recorded a status, isCommitted reports true for the rest of the
          // request.
          case "sendError": sStatus = (Integer)a[0]; return null;
          case "getCharacterEncoding": return "ISO-8859-1";
          case "isCommitted": return sStatus != 200;
          default: return m.getReturnType() == boolean.class ? false : null;
        }
      });
    sHead.service(req, res);
    return body.toString("ISO-8859-1");
  }

  static Map<String, String> params(String... pNamesAndValues) {
    Map<String, String> params = new HashMap<String, String>();
    // The arguments are read as name and value pairs; an odd count throws
    // ArrayIndexOutOfBoundsException on the last name.
    for (int i = 0; i < pNamesAndValues.length; i += 2)
      params.put(pNamesAndValues[i], pNamesAndValues[i + 1]);
    return params;
  }

  //-------------------------------------

  @Test
  public void theDefaultChainFillsTheModelFromEveryKindOfActor() throws Exception {
    HttpSession session = session("A1");
    // The stored confirmation number 42 matches the _dynSessConf parameter, so the request passes
    // the check and the chain runs.
    session.setAttribute(DynamoHttpServletRequest.SESSION_CONFIRMATION_NUMBER_ATTRIBUTE, 42L);
    get("/actor", session, params("who", "Ann", "_dynSessConf", "42"));
    assertEquals(200, sStatus);
    assertNull(Runner.sError);
    ModelMap model = Runner.sModel;
    // With no chain parameter the default chain fills the greeting, its length of 9, known, the
    // form's saved flag, the footer and the page written by the context's dispatcher.
    assertEquals("Hello Ann", model.getSubValue("greeting.text"));
    assertEquals(9L, ((Number)model.getSubValue("greeting.length")).longValue());
    assertEquals(Boolean.TRUE, model.get("known"));
    assertEquals(Boolean.TRUE, model.getSubValue("profile.saved"));
    assertEquals("done", model.get("footer"));
    // The page has to match index.html exactly, read with the same charset that the dispatcher
    // uses.
    assertEquals(new String(Files.readAllBytes(new File("src/main/webapp/index.html").toPath()), "ISO-8859-1"),
                 model.get("page"));
  }

  @Test
  public void aWrongSessionConfirmationNumberGetsAConflictAndAnUnknownChainAnError() throws Exception {
    HttpSession session = session("A2");
    // A parameter of 41 against the stored 42 gets status 409; the test then expects no kept error
    // and an empty model.
    session.setAttribute(DynamoHttpServletRequest.SESSION_CONFIRMATION_NUMBER_ATTRIBUTE, 42L);
    get("/actor", session, params("who", "Ann", "_dynSessConf", "41"));
    assertEquals(409, sStatus);
    assertNull(Runner.sError);
    assertTrue(Runner.sModel.isEmpty());
    get("/actor", session, params("chain", "nothing"));
    // An unknown chain id reaches act, and Runner keeps the resulting ActorException, whose
    // message names the id and the chain service's path.
    assertEquals("No actor chain nothing in /test/actor/Chains", Runner.sError.getMessage());
  }

  @Test
  public void theAdminScreensListTheChainsAndTheBeanFilters() throws Exception {
    String chains = get("/nucleus/test/actor/Chains", session("A3"), params());
    // The admin page for the chain service shows the default profile chain, its transaction
    // setting and its first actor with the actor's type.
    assertTrue(chains, chains.contains("<td>profile (default)</td><td>TX_REQUIRED</td><td>greeter (ComponentActor)<br>"));
    assertTrue(chains, chains.contains("<td>footer</td>"));
    String filters = get("/nucleus/atg/dynamo/service/filter/bean/BeanFilterService", session("A4"), params());
    // The admin page for the filter service lists the filter registered for the Model interface.
    assertTrue(filters, filters.contains("<tr><td>atg.service.actor.Model:</td><td>atg.service.actor.ModelBeanFilter</td></tr>"));
  }

  /** The source of a model bean */
  public static class Person {
    public String getName() { return "Ann"; }
  }

  @Test
  public void aModelIsFilteredIntoAPlainMapByTheFilterOfItsClassHierarchy() throws Exception {
    BeanFilterService filters = (BeanFilterService)sNucleus.resolveName("/atg/dynamo/service/filter/bean/BeanFilterService");
    ModelBeanImpl bean = new ModelBeanImpl(new Person());
    // ModelBeanImpl wraps a Person and also takes extra entries through put; the filter folds both
    // the bean's properties and those entries into one HashMap.
    bean.put("age", 30);
    // registered for the interface Model, without a filter id: found for a ModelBeanImpl and any id
    Object plain = filters.applyFilter(bean, "summary", null);
    assertEquals(HashMap.class, plain.getClass());
    assertEquals("Ann", ((Map)plain).get("name"));
    assertEquals(30, ((Map)plain).get("age"));
    // no filter for a String: it is given back as it is
    assertSame("text", filters.applyFilter("text", null));
  }

  /** The source of a model bean with an array of primitives */
  public static class Scores {
    public int[] getPoints() { return new int[] { 3, 5 }; }
  }

  @Test
  public void aModelReadsPrimitiveArraysAndReplacesTheElementsOfAList() throws Exception {
    ModelMap model = new ModelMapImpl(new HashMap<String, Object>());
    model.put("scores", new Scores());
    // getSubValue indexes into the int array from getPoints, so index 1 gives 5.
    assertEquals(5, model.getSubValue("scores.points[1]"));
    // Reading 4 back means the model keeps the written value itself, since getPoints returns a new
    // array of 3 and 5 on every call and Scores has no setter.
    model.putSubValue("scores.points[0]", 4);
    assertEquals(4, model.getSubValue("scores.points[0]"));
    // rows[0].name makes rows a list whose first element holds name; putting rows[0] then replaces
    // that whole element with the string Bob.
    model.putSubValue("rows[0].name", "Ann");
    model.putSubValue("rows[0]", "Bob");
    assertEquals("Bob", model.getSubValue("rows[0]"));
  }

  @Test
  public void aChainServiceIsValidatedWhenItLoadsAndTheMessagesAreLoggedForIt() throws Exception {
    ActorChainValidationService validation =
      (ActorChainValidationService)sNucleus.resolveName("/atg/dynamo/service/actor/ActorChainValidationService");
    ActorChainService broken = (ActorChainService)sNucleus.resolveName("/test/actor/BrokenChains");
    // The validation service knows BrokenChains, which the test layer defines with chains that
    // fail validation.
    assertTrue(validation.getActorChainServices().contains(broken));
    java.util.List<String> logged = new java.util.ArrayList<String>();
    // The listener sees only messages logged after it is added, and warnings must be enabled for
    // the missing-default warning to appear.
    broken.addLogListener(e -> logged.add(e.getMessage()));
    broken.setLoggingWarning(true);
    // loading the definition file again validates it again
    broken.initializeActorTemplate();
    // Reloading validates every chain and logs one message per problem: a warning for the missing
    // default chain, then errors for an unknown component, for an unknown method on a known
    // component, and for a nested chain service that does not exist, each naming the chain and the
    // actor.
    assertEquals(java.util.Arrays.asList(
      "WARNING chain missing: No actor chain is the default chain missing",
      "ERROR chain broken, actor nobody: No component /test/actor/NoSuch",
      "ERROR chain broken, actor greeter: No method wave in /test/actor/Greeter",
      "ERROR chain broken, actor nested: No component /test/actor/NoChains"), logged);
  }
}
