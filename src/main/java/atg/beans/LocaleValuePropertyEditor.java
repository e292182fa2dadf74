package atg.beans;

import atg.servlet.ServletUtil;

import java.util.Locale;

/**
 *  This PropertyEditor creates a dropdown of Locale display values but produces/consumes the localeCode value
 *  e.g. dropdown values for French (fr) and English (US) (en_US) are 'French' and 'English (United States)' etc..
 *  but corresponding values passed in and out are fr and en_US
 **/
public class LocaleValuePropertyEditor extends TaggedPropertyEditor {

    //-------------------------------------
    /**
     * Revision string for this file, public access.
     **/
    public static String CLASS_VERSION =
            "$Id: //product/DAS/version/10.2/Java/atg/beans/LocaleValuePropertyEditor.java#2 $$Change: 768621 $";
    //-------------------------------------

    private static final int LANG_FORMAT = 1;
    /**
     * These values are component counts after splitting on "_", as matched in getLocaleFromCode.
     */
    private static final int LANG_COUNTRY_FORMAT = 2;
    private static final int LANG_COUNTRY_VARIANT_FORMAT = 3;

    //--------------------------------------------------
    // constructors
    //--------------------------------------------------

    /**
     * Constructor for the property editor
     *
     * @param pTags       the list of locale codes; each is replaced by its display name for the
     *                    user's locale.  The format can be any of the following forms:
     *                    <p>
     *                    <ul>
     *                    <li>language
     *                    <li>language_country
     *                    <li>language_country_variant
     *                    </ul>
     *                    <p>
     *                    where language is the lowercase 2-character ISO code; country is the uppercase 2-character
     *                    ISO code;  and variant is a custom variant code.
     * @param pTagValues  the values corresponding to the tags
     */
    public LocaleValuePropertyEditor(String[] pTags, Object pTagValues) {
        // The superclass keeps the codes; convertTags then rewrites mTags in place. After that the
        // tags are display names while the tag values remain the codes.
        super(pTags, pTagValues);
        convertTags();
    }

    public LocaleValuePropertyEditor() {
        // Starts with no tags; setTags fills and converts them later.
        super(new String[]{});
    }

  /** 
   *  Sets the tags for the property editor, replacing each locale code
   *  with its display name for the user's locale
   *  @param pTags an array of locale codes
   **/
    @Override
    public void setTags(String[] pTags) {
        super.setTags(pTags);
        // Tags passed in must be codes; passing display names would have them parsed as codes.
        convertTags();
    }


    private void convertTags() {
        for (int i = 0; i < mTags.length; i++) {
          mTags[i] = getAsDisplayText(mTags[i]);
        }
    }

    private String getAsDisplayText(String pLocaleCode) {
        Locale locale = getLocaleFromCode(pLocaleCode);
        // Uses the user locale at conversion time; the names are not refreshed if that locale
        // changes later.
        return locale.getDisplayName(ServletUtil.getUserLocale());
    }

    private Locale getLocaleFromCode(String pLocaleCode) {
        // split drops trailing empty strings, so "en_" yields a single component.
        String[] components = pLocaleCode.split("_");
        Locale result;
        switch (components.length) {
            case LANG_FORMAT:
                result = new Locale(components[0]);
                break;
            case LANG_COUNTRY_FORMAT:
                result = new Locale(components[0], components[1]);
                break;
            case LANG_COUNTRY_VARIANT_FORMAT:
                result = new Locale(components[0], components[1], components[2]);
                break;
            // This branch covers four or more components: en_US_A_B gives variant A_B.
            default:
                // join all components after the country into the variant
                StringBuilder variants = new StringBuilder(components[2]);
                for (int i = LANG_COUNTRY_VARIANT_FORMAT; i < components.length; i++) {
                    variants.append("_").append(components[i]);
                }
                result = new Locale(components[0], components[1], variants.toString());
                break;
        }
        return result;
    }
}  //  END class LocaleValuePropertyEditor
