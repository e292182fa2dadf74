package atg.service.filter.bean;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A {@link atg.service.filter.bean.PropertyCustomizer} implementation that allows property paths to be expressed using bean syntax
 * and single-quotes to escape reserved characters.
 * 
 * The following table gives usage examples:
 * 
 * Property path string Behaviour
 * <hr/>
 * <pre> <code>foo </code></pre> Gets the value of the foo property of the given source object
 * <hr/>
 * <pre> <code>foo.bar </code></pre> Gets the value of the foo property of the given source object and then gets the value of the
 * bar property of the value of foo
 * <hr/>
 * <pre> <code>'foo.bar' </code></pre> Looks for a property called foo.bar on the given source object.
 * <hr/>
 * <pre> <code>foo.'bar.baz' </code></pre> Gets the value of the foo property of the given source object and then gets the value of the
 * bar.baz property of the value of foo
 * <hr/>
 */
public class DottedPropertyNamePropertyCustomizer extends GenericService implements PropertyCustomizer {

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/DottedPropertyNamePropertyCustomizer.java#2 $$Change: 791340 $";

    /** Serialization classid for this class */
    public static final long serialVersionUID = CLASS_VERSION.hashCode();

    /**
     * Get the value of a dotted property name. No additional attributes are required.
     * 
     * @see atg.service.filter.bean.PropertyCustomizer#getPropertyValue(java.lang.Object, java.lang.String, java.util.Map)
     */
    @Override
    public Object getPropertyValue(Object pSourceObject, String pPropertyName, Map<String, String> pAttributes) throws BeanFilterException {
        return getPropertyValue(pSourceObject, pPropertyName);
    }

    // -------------------------------------
    /**
     * Get the value of a dotted property name. No additional attributes are required. See the PropertyCustomizer and
     * DottedPropertyNamePropertyCustomizer Javadoc comments for more information.
     * 
     * @param pSourceObject
     *            The source object to get the property from.
     * @param pPropertyName
     *            The bean syntax property path to retrieve from the source object.
     * @return The property value.
     * @throws BeanFilterException
     */
    public static Object getPropertyValue(Object pSourceObject, String pPropertyName) throws BeanFilterException {
        final char SINGLE_QUOTE = '\'';
        final char DOT = '.';
        List<String> keys = new ArrayList<String>(10);
        boolean inQuotes = false;
        StringBuilder token = new StringBuilder(20);

        // Split the propertyName path into individual name components.
        // Dots inside single quotes are kept as part of the name; empty tokens are skipped.
        int len = pPropertyName.length();
        // pPropertyName must not be null, because its length is read first. Quotes toggle quoting
        // and are dropped from names, and they can sit mid-token, so a'b.c'd yields the single
        // name ab.cd. A quote left open keeps the rest as one name: foo.'bar.baz gives foo and
        // bar.baz.
        for (int i = 0; i < len; i++) {
            char ch = pPropertyName.charAt(i);
            switch (ch) {
                case SINGLE_QUOTE: {
                    if (inQuotes) {
                        inQuotes = false;
                        break;
                    }
                    inQuotes = true;
                    break;
                }
                case DOT: {
                    if (inQuotes) {
                        token.append(ch);
                        break;
                    }
                    // Skipping empty tokens makes leading, trailing and repeated dots harmless, so
                    // .a..b. gives a and b.
                    if (token.length() > 0) {
                        keys.add(token.toString());
                    }
                    token = new StringBuilder(20);
                    break;
                }
                default: {
                    token.append(ch);
                    break;
                }
            }
        }
        if (token.length() > 0) {
            keys.add(token.toString());
        }
        
        // An empty path, or one made only of dots or quotes, returns null without reading the
        // source object.
        if (keys.size() == 0) {
            return null;
        }

        Object value = pSourceObject;
        // Each name is read from the previous value. For example, foo.'bar.baz' reads foo, then
        // the property named bar.baz on that result.
        for (String key : keys) {
            try {
                value = DynamicBeans.getPropertyValue(value, key);
            } catch (PropertyNotFoundException e) {
                // A missing name anywhere in the path fails the whole lookup with a
                // BeanFilterException.
                throw new BeanFilterException(e);
            }
        }
        return value;
    }

}
