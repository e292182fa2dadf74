/*
 * Supplies this server's name, falling back lazily to the local host name, which is cached after
 * the first lookup.
 */
package atg.service;

import atg.nucleus.GenericService;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The name of this server, as recorded in messages it sends: the configured
 * serverName, else the host name.
 */
public class ServerName extends GenericService {

  String mServerName;

  public void setServerName(String pServerName) {
    mServerName = pServerName;
  }

  public synchronized String getServerName() {
    if (mServerName == null) {
      try {
        mServerName = InetAddress.getLocalHost().getHostName();
      }
      catch (UnknownHostException exc) {
        // A host name that cannot be resolved leaves "localhost" cached, so later calls don't
        // retry the lookup.
        mServerName = "localhost";
      }
    }
    return mServerName;
  }
}
