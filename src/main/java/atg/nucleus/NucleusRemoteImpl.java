package atg.nucleus;

import java.rmi.RemoteException;

/**
 * This class implements the NucleusRemote interface.
 */

public class NucleusRemoteImpl extends GenericRMIService implements NucleusRemote, Runnable {
	//-------------------------------------
	// class version string
	//-------------------------------------

	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/NucleusRemoteImpl.java#2 $$Change: 768621 $";

	//-------------------------------------
	// member variables
	//-------------------------------------

	static final long serialVersionUID = -6989646488440131411L;
	int mExitCode;

	public NucleusRemoteImpl() throws RemoteException {
		super();
	}

	// --------------------------------------------
	/**
	 * Resolves given serviceName and calls its stopService method.
	 */
	public void stopService(String pName) throws RemoteException {
		logInfo("Remote stopService called on " + pName);

		try {
			// A name that resolves to nothing leaves service null, so the next line throws and the
			// caller gets a RemoteException.
			ServiceListener service = (Service) getNucleus().resolveName(pName);
			service.stopService();
		} catch (Throwable th) {
			// Only the text of the failure reaches the client; the original exception is not
			// attached as a cause.
			throw new RemoteException(th.toString());
		}
	}

	// --------------------------------------------

	/**
	 * Stops Nucleus, then exits the JVM with the given exit code from a separate thread.
	 */
	public synchronized void stopNucleus(int pExitCode) throws RemoteException {
		logInfo("Remote stopNucleus called with exit code of " + pExitCode);

		// Failures while stopping Nucleus are ignored so the JVM still exits.
		try {
			getNucleus().stopService();
		} catch (Throwable th) {
		}

		mExitCode = pExitCode;

		// System.exit never returns, so it runs on another thread to let this remote call return
		// to the client. exit() locks the same object, so that thread waits until this method
		// returns, by which time mExitCode is set.
		new Thread(this).start();
	}

	// --------------------------------------------

	/**
	 * Removes the named component from Nucleus.
	 */
	public void removeComponent(String pName) throws RemoteException {
		logInfo("Remote removeComponent called on " + pName);
		getNucleus().removeElement(pName);
	}

	// --------------------------------------------

	/**
	 * Resolves given name.
	 */
	public boolean resolveComponent(String pName) throws RemoteException {
		logInfo("Remote resolveComponent called on " + pName);
		Object obj = getNucleus().resolveName(pName);

		// false when the name resolves to no component.
		return obj != null;
	}

	// --------------------------------------------

	/**
	 * Runs the exit method.
	 */

	public void run() {
		exit();
	}

	// --------------------------------------------

	/**
	 * Exits the JVM.
	 */

	synchronized void exit() {
		System.exit(mExitCode);
	}
}
