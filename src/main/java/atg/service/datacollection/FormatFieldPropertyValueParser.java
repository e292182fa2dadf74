package atg.service.datacollection;

import atg.core.util.StringUtils;
import atg.nucleus.PropertyValueParseException;
import atg.nucleus.PropertyValueParser;

/**
 * Transforms a string to a FormatField
 * Strings can be of the form %[variable]:[format]
 *
 */

public class FormatFieldPropertyValueParser
    implements PropertyValueParser
{

    //-------------------------------------
    // Constants
    //-------------------------------------

    /**
     * This is the IDE required Class Version String.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/service/datacollection/FormatFieldPropertyValueParser.java#2 $$Change: 768621 $";

    /**
     * These are the same syntax characters as in FormatFieldEditor, and this class applies the
     * same rules to them.
     */
    public static final char FORMAT_VARIABLE_INTRODUCER = '%';

    public static final char QUOTE_CHAR = '\'';

    public static final char FORMAT_STRING_INTRODUCER = ':';

    //-------------------------------------

    /**
     * parse a string and produce a FormatField instance.
     * format fields look like %var:format for format-field variables and
     * 'string' for quoted strings.
     */
    public Object parsePropertyValue(String pString, Class pType)
        throws PropertyValueParseException
    {
        // pType is not consulted; every accepted string yields a FormatField.
        if (pString == null)
        {
            throw new PropertyValueParseException("cannot parse a null String");
        }

        if (pString.length() == 0)
        {
            throw new PropertyValueParseException("cannot parse an empty String");
        }

        String value = null;
        FormatField ff = new FormatField();

        char first = pString.charAt(0);

        // handle the "simple", escaped string case, or print error
        if (first == QUOTE_CHAR)
        {
            // The last character is tested before the length, so a lone quote passes the first
            // test and fails the second. "''" fails as well, since a name needs at least one
            // character. Doubled quotes inside collapse: 'a''b' names a'b.
            if (pString.charAt(pString.length()-1) != QUOTE_CHAR ||
                    pString.length() < 3)
            {
                throw new PropertyValueParseException("bad string: " + pString);
            }

            String quoted = StringUtils.replace(pString.substring(1, pString.length()-1), "''", "'");

            ff.setType(FormatField.STRING_TYPE);
            ff.setName(quoted);

            return ff;
        }

        // The first colon separates name from format; later colons stay in the format.
        int splitIndex = pString.indexOf(FORMAT_STRING_INTRODUCER);


        // invalid string -- can't start or end with the format string introducer
        if (splitIndex==0 || splitIndex==pString.length()-1)
        {
            throw new PropertyValueParseException("invalid format field:" + pString);
        }

        // is this the case of just a property name, not a fully formed
        // format string.
        if (splitIndex == -1)
        {
            value = pString;
        }
        else
        {
            value = pString.substring(0, splitIndex);

            // A bad date pattern surfaces as IllegalArgumentException from SimpleDateFormat, not
            // as PropertyValueParseException.
            ff.setFormat(pString.substring(splitIndex+1) );
        }

        if (first == FORMAT_VARIABLE_INTRODUCER)
        {
            // its an "internal" variable
            ff.setName(value.substring(1)) ;
            // The '%' is dropped from the name, so "%x:y" yields variable x with format y.
            ff.setType(FormatField.VARIABLE_TYPE);
        }
        else
        {
            // its a regular old property value
            ff.setType(FormatField.PROPERTY_TYPE);
            ff.setName(value);
        }

        return ff;
    }



}
