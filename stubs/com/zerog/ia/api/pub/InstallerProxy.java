/* Stand-in for InstallAnywhere's InstallerProxy (not available from Maven Central): the handle an
 * installer passes to a custom code action, here a plain map of installer variables. A variable
 * NAME is written $NAME$; names may be given to setVariable with or without the dollar signs. */
package com.zerog.ia.api.pub;

import java.util.HashMap;
import java.util.Map;

public class InstallerProxy {

    private final Map<String, Object> mVariables = new HashMap<String, Object>();

    /** Set variable name (e.g. "$NAME$" or "NAME") to value; a null value removes it. */
    public synchronized void setVariable(String name, Object value) {
        String key = bareName(name);
        if (value == null) {
            mVariables.remove(key);
        } else {
            mVariables.put(key, value);
        }
    }

    /**
     * Return text with each $NAME$ token of a set variable replaced by the variable's value.
     * Tokens of unset variables, and lone dollar signs, are left as they are.
     */
    public synchronized String substitute(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        int pos = 0;
        while (pos < text.length()) {
            int start = text.indexOf('$', pos);
            if (start < 0) {
                out.append(text, pos, text.length());
                break;
            }
            out.append(text, pos, start);
            int end = text.indexOf('$', start + 1);
            if (end > start + 1 && mVariables.containsKey(text.substring(start + 1, end))) {
                out.append(mVariables.get(text.substring(start + 1, end)));
                pos = end + 1;
            } else {
                // Not a known token: keep this '$' and look for a token starting at the next one.
                out.append('$');
                pos = start + 1;
            }
        }
        return out.toString();
    }

    private static String bareName(String name) {
        if (name.length() >= 2 && name.startsWith("$") && name.endsWith("$")) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }
}
