package atg.droplet;

import java.awt.event.ActionListener;

/**
 * <p>
 * This is the interface that must be implemented by any customizer for a droplet.
 * The customizer is given the droplet invocation through setInvocation()
 * so that it can interrogate it.
**/
public interface DropletCustomizer {

	/**
	 * Interface fields are implicitly public static final, so this string is a compile-time
	 * constant that may be copied into classes that reference it; those classes keep the old text
	 * until recompiled.
	 */
	public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/DropletCustomizer.java#2 $$Change: 768621 $";


  /**
   * Set the invocation object that this customizer will be interrogating to
   * extract input parameters and set output ports.
   */
  public void setInvocation (DropletInvocation pInvocation);


  /**
   * Return false if anything is missing that must be gathered from the user
   * in order to complete the task.
   */
  public boolean isComplete ();


  /**
   * Add a listener to send customizer changed events to
   */
  public void addActionListener (ActionListener pListener);


  /**
   * Remove a listener from this ActionListener list
   */
  public void removeActionListener (ActionListener pListener);

}  // end of DropletCustomizer interface
