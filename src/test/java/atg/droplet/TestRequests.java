/*
 * Builds a DynamoHttpServletRequest and response over dynamic proxies of the servlet container's
 * interfaces, backed by plain maps that the tests read and write. The request resolves component
 * names from mComponents, parameters come from mQuery, session attributes live in mSession, and
 * redirects and errors sent by the response land in mSent. service runs a droplet into a fresh
 * output buffer inside a pushed frame. oparam makes servlets whose output shows which parameters
 * the droplet set.
 */
package atg.droplet;

import atg.servlet.ByteArrayServletOutputStream;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.GenericServlet;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * What the page engine does for a droplet: a request with parameters and
 * oparams, a response whose output and redirects are kept, and components
 * the request resolves by name.
 */
class TestRequests
{
  /** Query parameters of the container's request */
  final Map<String, String> mQuery = new HashMap<String, String>();
  /** Components the request resolves */
  final Map<String, Object> mComponents = new HashMap<String, Object>();
  /** The session's attributes */
  final Map<String, Object> mSession = new HashMap<String, Object>();
  /** What the container's response was asked to do: redirect or error */
  final Map<String, Object> mSent = new HashMap<String, Object>();

  final DynamoHttpServletRequest mRequest;
  final DynamoHttpServletResponse mResponse = new DynamoHttpServletResponse();

  TestRequests()
  {
    // resolveName is overridden so names are looked up only in mComponents; an unknown name gives
    // null, whatever pCreate is.
    mRequest = new DynamoHttpServletRequest() {
      @Override
      public Object resolveName(String pName, boolean pCreate) {
        return mComponents.get(pName);
      }
    };
    final HttpSession session = (HttpSession) proxy(HttpSession.class, mSession, null);
    // The session proxy is passed to the request proxy, so getSession returns it for any argument.
    mRequest.setRequest((HttpServletRequest) proxy(HttpServletRequest.class, mQuery, session));
    mResponse.setResponse((HttpServletResponse) proxy(HttpServletResponse.class, mSent, null));
    mRequest.setResponse(mResponse);
  }

  /** A stand-in for a container object: attributes or parameters from pValues */
  static Object proxy(Class<?> pType, final Map pValues, final HttpSession pSession)
  {
    // One handler serves all three interfaces by method name; any method not named below returns
    // false if it returns boolean, and null otherwise.
    return Proxy.newProxyInstance(TestRequests.class.getClassLoader(), new Class<?>[] { pType },
      (p, m, a) -> {
        switch (m.getName()) {
          case "getParameter": case "getAttribute": return pValues.get(a[0]);
          case "getParameterValues":
            // The single value of a name is wrapped in a one-element array; an absent name gives
            // null.
            return pValues.containsKey(a[0]) ? new String[] { (String) pValues.get(a[0]) } : null;
          case "setAttribute": pValues.put(a[0], a[1]); return null;
          case "getSession": return pSession;
          // Redirects and errors are stored under the fixed keys redirect and error, which the
          // tests read from mSent.
          case "sendRedirect": pValues.put("redirect", a[0]); return null;
          case "sendError": pValues.put("error", a[0]); return null;
          // hashCode and equals are answered by identity, because the default branch would return
          // null where an int or boolean is needed.
          case "hashCode": return System.identityHashCode(p);
          case "equals": return p == a[0];
          default: return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }
      });
  }

  /**
   * Services pDroplet in a frame of its own, as the page engine does, and
   * returns what it wrote.
   */
  String service(atg.servlet.DynamoServlet pDroplet) throws Exception
  {
    // A new buffer for each call means the returned text holds only this droplet's output.
    ByteArrayServletOutputStream out = new ByteArrayServletOutputStream();
    mResponse.setOutputStream(out);
    // The droplet runs in its own parameter frame; popFrame in finally restores the caller's frame
    // even if service throws, so parameters the droplet set do not leak into the next call.
    mRequest.pushFrame();
    try {
      pDroplet.service(mRequest, mResponse);
    }
    finally {
      mRequest.popFrame();
    }
    return out.toString();
  }

  /** An oparam that writes pText, with each {name} replaced by that parameter. */
  static GenericServlet oparam(final String pText)
  {
    return new GenericServlet() {
      @Override
      public void service(ServletRequest pReq, ServletResponse pRes) throws IOException {
        String text = pText;
        int open;
        // Replaces the leftmost {name} on each pass: "item={item}" with item set to a becomes
        // "item=a". A parameter that is not set prints as null.
        while ((open = text.indexOf('{')) >= 0) {
          int close = text.indexOf('}', open);
          text = text.substring(0, open) + pReq.getParameter(text.substring(open + 1, close)) +
            text.substring(close + 1);
        }
        // The ";" ends each rendering, so several renderings read as, for example, "tea;coffee;".
        pRes.getOutputStream().print(text + ";");
      }
    };
  }
}
