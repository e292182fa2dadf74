/*
 * Records every instance in a shared map once its UnicastRemoteObject constructor has exported it,
 * so unexportAll can later unexport all recorded objects at once.
 */
package atg.core.net;

import atg.core.util.WeakIdentityHashMap;

import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

/* 
 * Adds each object created to a static set so they can be unexported on shutdown.
 */
public class RegisteringUnicastRemoteObject extends UnicastRemoteObject {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/RegisteringUnicastRemoteObject.java#2 $$Change: 768621 $";

  static WeakIdentityHashMap<RegisteringUnicastRemoteObject,Boolean> sExportedMap = 
    new WeakIdentityHashMap<RegisteringUnicastRemoteObject,Boolean>();
  
  /**
   * Copies and clears the map under its lock, then force-unexports each object outside the lock;
   * ThreadDeath is rethrown and any other exception is counted. For example, three recorded
   * objects with one failing returns 1, and a second call then returns 0.
   */
  public static int unexportAll() {
    List<RegisteringUnicastRemoteObject> listToUnexport;
    synchronized (sExportedMap) {
      listToUnexport = new ArrayList(sExportedMap.keySet());
      sExportedMap.clear();
    }
    int failures = 0;
    for (RegisteringUnicastRemoteObject objCur : listToUnexport){
      try {
        UnicastRemoteObject.unexportObject(objCur,true);
      } catch (ThreadDeath e) {
        throw e;
      } catch (Exception e) {
        failures++;
      }
    }
    return failures; 
  }

  /**
   * The super call exports first, so an object whose export throws is never recorded.
   */
  protected RegisteringUnicastRemoteObject() throws RemoteException{
    super();
    synchronized(sExportedMap){
      sExportedMap.put(this,Boolean.TRUE);
    }
  }
  
  protected RegisteringUnicastRemoteObject(int port) throws RemoteException {
    super(port);
    synchronized(sExportedMap){
      sExportedMap.put(this,Boolean.TRUE);
    }
  }
  protected RegisteringUnicastRemoteObject(int port, RMIClientSocketFactory csf,
                   RMIServerSocketFactory ssf) throws RemoteException 
  {
    super(port,csf,ssf);
    synchronized(sExportedMap){
      sExportedMap.put(this,Boolean.TRUE);
    }
  }

}
