package atg.service.datacollection;

import atg.core.util.StringUtils;

import java.beans.PropertyEditorSupport;

/**
 * Transforms a string to a FormatField, and visa versa.
 * Strings can be of the form %[variable]:[format]
 *
 */

public class FormatFieldEditor extends PropertyEditorSupport {

    //-------------------------------------
    // Constants
    //-------------------------------------
    /**
     * This is the IDE required Class Version String.
     */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/datacollection/FormatFieldEditor.java#2 $$Change: 768621 $";

    public static final char FORMAT_VARIABLE_INTRODUCER = '%';

    public static final char QUOTE_CHAR = '\'';

    public static final char FORMAT_STRING_INTRODUCER = ':';

    //-------------------------------------
    public void setAsText(String pString)
            throws IllegalArgumentException {
        if (pString == null) {
            throw new IllegalArgumentException("cannot parse a null String");
        }

        if (pString.length() == 0) {
            throw new IllegalArgumentException("cannot parse an empty String");
        }

        String value = null;
        FormatField ff = new FormatField();

        char first = pString.charAt(0);

        // handle the "simple", escaped string case, or print error
        if (first == QUOTE_CHAR) {
            // A quoted field needs a closing quote and at least one character inside, so "''" is
            // rejected. Doubled quotes inside become one: 'it''s' gives the name it's.
            if ((pString.charAt(pString.length() - 1) != QUOTE_CHAR) || (pString.length() < 3)) {
                throw new IllegalArgumentException("bad string: " + pString);
            }

            String quoted = StringUtils.replace(pString.substring(1, pString.length() - 1), "''", "'");

            ff.setType(FormatField.STRING_TYPE);
            ff.setName(quoted);

            setValue(ff);
            return;
        }

        // Only the first colon splits, so the format may hold more: "%time:HH:mm:ss" gives name
        // time and format HH:mm:ss.
        int splitIndex = pString.indexOf(FORMAT_STRING_INTRODUCER);

        // invalid string -- can't start or end with the format string introducer
        if ((splitIndex == 0) || (splitIndex == pString.length() - 1)) {
            // A leading colon would leave no name, and a trailing one an empty format.
            throw new IllegalArgumentException("invalid format field:" + pString);
        }

        // is this the case of just a property name, not a fully formed
        // format string.
        if (splitIndex == -1) {
            value = pString;
        } else {
            value = pString.substring(0, splitIndex);

            // An invalid date pattern makes FormatField.setFormat throw IllegalArgumentException.
            ff.setFormat(pString.substring(splitIndex + 1));
        }

        if (first == FORMAT_VARIABLE_INTRODUCER) {
            // its an "internal" variable
            ff.setName(value.substring(1));
            ff.setType(FormatField.VARIABLE_TYPE);
        } else {
            // its a regular old property value
            ff.setType(FormatField.PROPERTY_TYPE);
            ff.setName(value);
        }

        setValue(ff);
    }

    //-------------------------------------
    public String getAsText() {
        Object obj = getValue();
        if (obj == null) {
            // No value yet reads as empty text, which setAsText itself rejects.
            return "";
        }
        return obj.toString();
    }
}
