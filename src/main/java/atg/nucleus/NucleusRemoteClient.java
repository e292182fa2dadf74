package atg.nucleus;

import java.io.IOException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 * This class supplies a main routine that looks up a NucleusRemote object over RMI
 * and invokes one of its methods from the command line.
 */

public class NucleusRemoteClient {
	//-------------------------------------
	// class version string
	//-------------------------------------

	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/NucleusRemoteClient.java#2 $$Change: 768621 $";

	// ---------------------------------------
	// static methods
	// ---------------------------------------

	/**
	 * Resolves the NucleusRemote serviceName specified on the command line, invoking the method specified by command.
	 */

	public static void main(String[] pArgs) throws RemoteException, NotBoundException, IOException {
		// every command needs the RMI URL, the command and its argument
		if (pArgs.length < 3) {
			System.err.println("usage: NucleusRemoteClient <RMIURL> <stop|exit|remove|resolve> <name|exit-code>");
			System.exit(1);
		}

		// Naming.lookup throws NotBoundException when nothing is bound at the URL, and the cast
		// fails if the bound object is not a NucleusRemote.
		NucleusRemote nr = (NucleusRemote) Naming.lookup(pArgs[0]);
		String command = pArgs[1];

		if (command.equals("stop")) {
			nr.stopService(pArgs[2]);
		} else if (command.equals("exit")) {
			// A non-numeric exit code throws NumberFormatException here, so stopNucleus is never
			// called.
			nr.stopNucleus(Integer.parseInt(pArgs[2]));
		} else if (command.equals("remove"))
			nr.removeComponent(pArgs[2]);
		else if (command.equals("resolve"))
			nr.resolveComponent(pArgs[2]);
		else {
			// Any command other than the four listed ends with exit status 1.
			System.err.println("bad command");
			System.exit(1);
		}
	}
}
