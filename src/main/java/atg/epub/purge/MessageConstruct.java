/*
 * Holds the parts of a localized message so its text can be produced later in the reader's locale,
 * and compares messages by those parts.
 */
package atg.epub.purge;

import atg.core.util.ResourceUtils;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

/** A message kept unresolved: bundle, key, arguments and cause, resolved in a locale when shown */
public class MessageConstruct
{
  final String mResourceName;
  final String mLookupKey;
  final Object[] mMsgArgs;
  final Throwable mCause;

  public MessageConstruct(String pResourceName, String pLookupKey, Object[] pMsgArgs, Throwable pCause) {
    mResourceName = pResourceName;
    mLookupKey = pLookupKey;
    // The array is stored as given, not copied, so later changes by the caller show up in resolve
    // and equals.
    mMsgArgs = pMsgArgs;
    mCause = pCause;
  }

  /** The message in pLocale, followed by the cause if there is one */
  public String resolve(Locale pLocale) {
    String message = ResourceUtils.getMsgResource(mLookupKey, mResourceName,
                                                  ResourceUtils.getBundle(mResourceName, pLocale), mMsgArgs);
    // The cause is appended through its toString, after a colon and a space.
    return mCause == null ? message : message + ": " + mCause;
  }

  public boolean equals(Object pOther) {
    if (!(pOther instanceof MessageConstruct))
      return false;
    MessageConstruct other = (MessageConstruct) pOther;
    return Objects.equals(mResourceName, other.mResourceName) && Objects.equals(mLookupKey, other.mLookupKey)
      && Arrays.equals(mMsgArgs, other.mMsgArgs) && Objects.equals(mCause, other.mCause);
  }

  public int hashCode() {
    // Leaves out mCause, which still keeps the hash consistent with equals, since equal objects
    // agree on the other three parts.
    return Objects.hash(mResourceName, mLookupKey, Arrays.hashCode(mMsgArgs));
  }
}
