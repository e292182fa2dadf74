package atg.purge.condition;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;

import java.util.ResourceBundle;

/**
 * The base implementation for <code>PurgeCondition</code>.
 *
 * @see PurgeCondition
 */
public abstract class AbstractPurgeCondition
	implements PurgeCondition
{
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/purge/condition/AbstractPurgeCondition.java#2 $$Change: 791340 $";

	/**
	 *  Name of properties resource bundle for localized messages
	 */
	private static final String BUNDLE_NAME = "atg.purge.Resources";

	/**
	 * Loaded once per class and shared by all conditions.
	 */
	private static ResourceBundle sResourceBundle =
			LayeredResourceBundle.getBundle(BUNDLE_NAME);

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
			// nothing is cached and the lookup repeats on the next call.
			mDisplayName = StringUtils.extractStringIfBlank(mDisplayName, getDefaultName());
		}

		return mDisplayName;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy. Subclasses holding child conditions must copy them, as PurgeGroupCondition
		// does.
		return super.clone();
	}
}
