package atg.core.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * This class implements a facility to test whether two host names
 * are the same or not. While this seems simple, there is a number
 * of tricks to consider especially when the two hosts are both
 * local to the machne where this test is performed.
 */
public class LocalHostTest {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/LocalHostTest.java#2 $$Change: 768621 $";

    /**
     * Tells whether the host specified by pHostName resolves to this host or not.
     * The basic idea is to check whether this host is returned as an address
     * as a result to resolving the name to an address or not.
     * @param pHostName the host name to test
     * @return whether the host name points to this host or not.
     * @throws UnknownHostException if the host name cannot be resolved to an
     * address.
     */
    public boolean isLocalHost(String pHostName)
      throws UnknownHostException {
        // A single attempt means no retry and no sleep.
        return isLocalHost(pHostName, 1);
    }

    /**
     * Tells whether the host specified by pHostName resolves to this host or not.
     * The basic idea is to check whether this host is returned as an address
     * as a result to resolving the name to an address or not.
     * @param pHostName the host name to test
     * @param pMaxAttempts the maximum number of attempts to perform to resolve
     * host unknowns (see getHostInetAddresses()).
     * @return whether the host name points to this host or not.
     * @throws UnknownHostException if the host name cannot be resolved to an
     * address.
     */
    public boolean isLocalHost(String pHostName, int pMaxAttempts)
      throws UnknownHostException {

        //  First do the trivial check
        if ("localhost".equalsIgnoreCase(pHostName))
            return true;

        // This lookup can throw UnknownHostException itself, independently of pHostName.
        InetAddress localhost = InetAddress.getLocalHost();
        if(localhost.getHostName().equalsIgnoreCase(pHostName))
            return true;

        // Get the InetAddresses that correspond to the host name.
        InetAddress[] addresses = getHostInetAddresses(pHostName, pMaxAttempts);
        
        // The addresses are null only when pMaxAttempts is zero or less, because then no lookup is
        // made. In that case the result is false.
        if (addresses != null) {
            // See if any of the InetAddresses correspond to
            // one of our NetworkInterfaces
            for (InetAddress ia : addresses) {
                NetworkInterface ni = null;
                try {
                    // The result is null when no local interface has this address. A
                    // SocketException for one address skips that address instead of failing the
                    // whole check.
                    ni = NetworkInterface.getByInetAddress(ia);
                } catch (SocketException se) {
                    continue;
                }
                if (ni != null) {
                    // We found it
                    return true;
                }
            }            
        }

        return false;
    }

    /**
     * tells whether a particular host name points to the same host as
     * the specified other host name.
     * To determine this, the method checks all the possible IP addresses
     * of each host name. If there is at least one overlap, then the 
     * two host names point to the same host.
     * @param pHostA the first host name 
     * @param pHostB the second host name
     * @return whether the two host names point to the same host
     * @exception UnknownHostException if pHostA or pHostB cannot be resolved
     */
    public boolean areHostsTheSame(String pHostA, String pHostB)
      throws UnknownHostException {

        return areHostsTheSame(pHostA, pHostB, 1);
    }

    /**
     * tells whether a particular host name points to the same host as
     * the specified other host name.
     * To determine this, the method checks all the possible IP addresses
     * of each host name. If there is at least one overlap, then the 
     * two host names point to the same host.
     * @param pHostA the first host name 
     * @param pHostB the second host name
     * @param pMaxAttempts the maximum number of attemps to perform to resolve
     * the host names (see getHostInetAddresses())
     * @return whether the two host names point to the same host
     * @exception UnknownHostException if pHostA or pHostB cannot be resolved
     */
    public boolean areHostsTheSame(String pHostA, String pHostB, int pMaxAttempts) throws UnknownHostException {

        // Names that are equal ignoring case return true without any lookup.
        boolean areTheSame = pHostA.equalsIgnoreCase(pHostB);
        
        if(areTheSame) {
            return true;
        }

        // Two names that both resolve to this machine count as the same host even if their address
        // sets differ, for example "localhost" and the machine's own name.
        if(isLocalHost(pHostA, pMaxAttempts) && isLocalHost(pHostB, pMaxAttempts)) {
            return true;
        }

        // Each name can take up to pMaxAttempts lookups. With 3 attempts failing, that is two
        // 3-second sleeps, or 6 seconds per name.
        InetAddress[] hostAAddrs = getHostInetAddresses(pHostA, pMaxAttempts);
        InetAddress[] hostBAddrs = getHostInetAddresses(pHostB, pMaxAttempts);

        if(hostAAddrs != null && hostBAddrs != null) {
            // The address sets are intersected, so one shared IP address is enough for the hosts
            // to count as the same.
            Set aaddrs = new HashSet(Arrays.asList(hostAAddrs));
            Set baddrs = new HashSet(Arrays.asList(hostBAddrs));
            aaddrs.retainAll(baddrs);
            return aaddrs.size() > 0;
        } else {
            return false;
        }
    }

    public static void main(String[] args) {
        LocalHostTest ht = new LocalHostTest();
        for(String arg : args) {
            try {
                // Each argument gets 3 attempts, so an unresolvable name takes about 6 seconds
                // before its line prints.
                System.out.println("--> Host " + arg  +
                                   " is localhost? " + ht.isLocalHost(arg, 3));
            } catch(UnknownHostException uke) {
                System.out.println("Unknown host: " + uke.getMessage());
            }
        }
    }

    /**
     * Get all InetAddresses corresponding to a single host name or IP address.
     * This will attempt up to the max number of attempts to resolve the
     * name. After each failed attempt except the last, the method
     * sleeps for 3 seconds.
     * @param pHostName the hostname or IP address
     * @param pMaxAttempts the maximum number of attempts to perform to resolve
     * the name
     * 
     * @return an array of InetAddress objects corresponding to the IP addresses
     *        associated with the hostname or IP address. This value may be null.
     */
    InetAddress[] getHostInetAddresses(String pHostName, int pMaxAttempts) 
         throws UnknownHostException {

        UnknownHostException unknownHostException = null;
        // The loop counts attempts down and returns on the first success. When pMaxAttempts is
        // zero or less, nothing is tried and null is returned.
        for(int attempts = pMaxAttempts; attempts > 0; attempts--) {
            try {
                return InetAddress.getAllByName(pHostName);
            }catch(UnknownHostException uke) {
                unknownHostException = uke;
            }
            // There is no sleep after the final attempt, so n attempts wait at most (n - 1) × 3
            // seconds.
            if(attempts > 1) {
                try {
                    Thread.sleep(3000);
                }catch(InterruptedException ie) {}
            }

        }

        // Only the last failure is rethrown.
        if(unknownHostException != null) {
            throw unknownHostException;
        }
        return null;
    }

}
