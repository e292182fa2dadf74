package atg.purge.condition;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;

import java.util.ResourceBundle;

/**
 * 
 * Simple implementation of RelatedCondition
 * 
 */

public class SimpleRelatedCondition 
    implements RelatedCondition
{

  //----------------------------------------------------------------------------
  // CONSTANTS
  //----------------------------------------------------------------------------
  
  /**
   * revision info
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/purge/condition/SimpleRelatedCondition.java#2 $$Change: 791340 $";


    /**
     *  Name of properties resource bundle for localized messages
     */
    private static final String BUNDLE_NAME = "atg.purge.Resources";

    /**
     * Same bundle as AbstractPurgeCondition, loaded once per class and shared by all instances.
     */
    private static ResourceBundle sResourceBundle =
            LayeredResourceBundle.getBundle(BUNDLE_NAME);
		
  //----------------------------------------------------------------------------
  // PROPERTIES
  //----------------------------------------------------------------------------

	/**
	 * Whether this condition is used in filtering.
	 */
	boolean mEnabled;
	@Override
	public boolean
	isEnabled() {
		return mEnabled;
	}
	public void
	setEnabled(boolean pEnabled) {
		mEnabled = pEnabled;
	}
	
	/**
	 * Whether this condition is user-editable
	 */
	boolean mEditable;
	/**
	 * Nothing in this class reads the flag; it is only reported through isEditable.
	 */
	@Override
	public boolean
	isEditable() {
		return mEditable;
	}
	public void
	setEditable(boolean pEditable) {
		mEditable = pEditable;
	}

	/**
	 * The internal name of this condition.
	 */
	String mDefaultName;
	public String
	getDefaultName() {
		return mDefaultName;
	}
	public void
	setDefaultName(String pDefaultName) {
		mDefaultName = pDefaultName;
	}

	/**
	 * The resource bundle key for the display name of this condition.
	 */
	String mDisplayKey;
	public String
	getDisplayKey() {
		return mDisplayKey;
	}
	public void
	setDisplayKey(String pDisplayKey) {
		mDisplayKey = pDisplayKey;
	}
	
	String mParameterName;
  public String
  getParameterName() {
    return mParameterName;
  }

  public void
  setParameterName(String pParameterName) {
    // Name and value are independent strings; nothing here checks them for null or against each
    // other.
    mParameterName = pParameterName;
  }
  
  String mParameterValue;
  public String
  getParameterValue() {
    return mParameterValue;
  }

  public void
  setParameterValue(String pParameterValue) {
    mParameterValue = pParameterValue;
  }
	
	

	/**
	 * The display string to show in place of this condition, more user-readable.
	 */
	String mDisplayName;
	@Override
	public String
	getDisplayName() {
		// Resolved on the first call and cached, so later changes to displayKey or defaultName
		// have no effect once a name is stored.
		if (mDisplayName == null) {
			if (getDisplayKey() != null) {
				mDisplayName = ResourceUtils.getMsgResource(getDisplayKey(), BUNDLE_NAME, sResourceBundle);
			}
			// A missing or blank bundle value falls back to defaultName. If that is also null,
			// nothing is cached and the lookup repeats.
			mDisplayName = StringUtils.extractStringIfBlank(mDisplayName, getDefaultName());
		}

		return mDisplayName;
	}

  @Override
	public Object clone(){
	  SimpleRelatedCondition copy = null;
		
		try {
			// Shallow copy. All fields are booleans or immutable strings, so the copy shares
			// nothing mutable with the original.
			copy = (SimpleRelatedCondition)super.clone();
		}
		catch (CloneNotSupportedException e) {
		}
		
		return copy;
	}

}
