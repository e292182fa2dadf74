/*
 * Holds the remote hosts and their RMI ports as two arrays read side by side, so entry i of each
 * describes one peer; both stay null until they are set.
 */
package atg.epub.remote;

import atg.nucleus.GenericService;

/**
 * The peers of this server in a publishing cluster: the hosts and RMI ports on which publishing
 * services are looked up. None are set by default: the services work locally.
 */
public class PublishingRMIService extends GenericService
{
  String[] mRemoteHosts;
  int[] mRemoteRMIPorts;

  public String[] getRemoteHosts() { return mRemoteHosts; }
  public void setRemoteHosts(String[] pRemoteHosts) { mRemoteHosts = pRemoteHosts; }

  /** The RMI port of each remote host, in the same order */
  public int[] getRemoteRMIPorts() { return mRemoteRMIPorts; }
  public void setRemoteRMIPorts(int[] pRemoteRMIPorts) { mRemoteRMIPorts = pRemoteRMIPorts; }
}
