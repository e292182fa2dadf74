/*
 * Builds HttpServletRequest and HttpServletResponse objects with java.lang.reflect.Proxy. They
 * answer only the methods the servlet tests need, and every other method falls back to none.
 * dynamo then wraps the pair in a linked Dynamo request and response.
 */
package atg.servlet;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Plain container requests and responses for the servlet tests */
class TestHttp {

  /** Default value of a proxied method that has no answer */
  static Object none(Class<?> pType) {
    // A proxied method with a primitive return type cannot return null without failing on
    // unboxing, so booleans get false and int and long get -1.
    if (pType == boolean.class) return false;
    if (pType == int.class) return -1;
    if (pType == long.class) return -1L;
    return null;
  }

  /** A GET of pPath (servlet path) with the given headers and parameters */
  static HttpServletRequest get(String pPath, Map<String, String> pHeaders, Map<String, String> pParams) {
    // Each request gets its own attribute map, held by the handler below.
    Map<String, Object> attributes = new HashMap<>();
    return (HttpServletRequest) Proxy.newProxyInstance(
      HttpServletRequest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
      (proxy, m, args) -> {
        switch (m.getName()) {
          case "getMethod": return "GET";
          case "getRequestURI": case "getServletPath": return pPath;
          case "getContextPath": return "";
          // Headers are looked up in the given map by the exact name asked for.
          case "getHeader": return pHeaders.get(args[0]);
          case "getParameter": return pParams.get(args[0]);
          case "getParameterValues":
            // A single-value array when the parameter is present, null when it is absent.
            return pParams.containsKey(args[0]) ? new String[] { pParams.get(args[0]) } : null;
          case "getAttribute": return attributes.get(args[0]);
          case "setAttribute": attributes.put((String) args[0], args[1]); return null;
          case "removeAttribute": attributes.remove(args[0]); return null;
          // The enumeration is over the live key set of this request's attributes.
          case "getAttributeNames": return Collections.enumeration(attributes.keySet());
          default: return none(m.getReturnType());
        }
      });
  }

  /** A response whose body goes to pBody and whose status goes to pStatus[0] */
  static HttpServletResponse response(ByteArrayOutputStream pBody, int[] pStatus) {
    ServletOutputStream out = new ServletOutputStream() {
        // Only the single-byte write is overridden, and the stream's other write methods reach the
        // body through it.
        public void write(int b) { pBody.write(b); }
      };
    return (HttpServletResponse) Proxy.newProxyInstance(
      HttpServletResponse.class.getClassLoader(), new Class[] { HttpServletResponse.class },
      (proxy, m, args) -> {
        switch (m.getName()) {
          case "getOutputStream": return out;
          case "getCharacterEncoding": return "ISO-8859-1";
          // URLs come back unchanged, with nothing added.
          case "encodeURL": case "encodeRedirectURL": return args[0];
          // Both methods record their first argument as the status, and any message given to
          // sendError is ignored.
          case "sendError": case "setStatus": pStatus[0] = (Integer) args[0]; return null;
          default: return none(m.getReturnType());
        }
      });
  }

  /** A Dynamo request and response over pRequest and pResponse, as the pipeline head makes them */
  static DynamoHttpServletRequest dynamo(HttpServletRequest pRequest, HttpServletResponse pResponse) {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    // Each side is linked to the other, so request.getResponse and the response's request work as
    // the tests use them.
    request.setRequest(pRequest);
    response.setResponse(pResponse);
    request.setResponse(response);
    response.setRequest(request);
    return request;
  }
}
