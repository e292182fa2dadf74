package atg.core.net;

import java.net.MalformedURLException;
import java.net.URL;

//------------------------------------------------------------------------------

public class URLInfo implements java.io.Serializable {
  //--------------------------------------------------
  /**  Class version string. */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/net/URLInfo.java#2 $$Change: 768621 $"; // NOI18N

  static final long serialVersionUID = -2673585288245996277L;

  //----------------------------------------
  /**
   * Builds the URL, prefixing it with the server name when one is given.
   * The method is "post" when post data is present, otherwise "get".
   */

  URLInfo(String pServerName, String pURL, int pPauseMillis,
                 String pPostData, String pSessionId)
  throws MalformedURLException {

    if (pServerName != null) {
      if (pURL.startsWith("/"))
        pURL = "http://" + pServerName + pURL;
      else
        pURL = "http://" + pServerName + '/' + pURL;
    }
    // A malformed URL throws before any field is set.
    this.URLobject = new URL(pURL);
    // url holds the unescaped form, while URLobject keeps the escaped one.
    this.url = URLUtils.unescapeUrlString(pURL);
    this.postData = pPostData;
    // Any non-null postData, even an empty one, means "post".
    this.method = (this.postData == null)?"get":"post";
    this.pauseMillis = pPauseMillis;
    this.sessionId = pSessionId;
  }

  //---------------------------------------

  public URL URLobject;
  public String url;

  public String method;
  public int pauseMillis;
  public String sessionId;

  public String postData;
  
  // None of the fields are written or read during serialization.
  private void writeObject(java.io.ObjectOutputStream out)
       throws java.io.IOException{
  }

  /**
   * After deserialization every field keeps its default: null references and pauseMillis 0.
   */
  private void readObject(java.io.ObjectInputStream in) 
    throws java.io.IOException, java.lang.ClassNotFoundException {
  }



}
