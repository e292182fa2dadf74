package atg.rview;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A class that allows dynamic detection of the supported data types
 * for a database. For more information on the fields in this class, please
 * see the JDBC documentation for {@link java.sql.DatabaseMetaData getTypeInfo}
 */
public class TypeInfo {
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/rview/TypeInfo.java#2 $$Change: 768621 $";  
       
    /**
     * The field names follow the DatabaseMetaData.getTypeInfo column names.
     */
    String mTYPE_NAME;
    
    /**
     * Get the name of the type.
     */
    public String getTYPE_NAME () { return mTYPE_NAME; }
    
    int mDATA_TYPE;
    
    /**
     * Get the type's JDBC type
     */
    public int getDATA_TYPE () { return mDATA_TYPE; }
    
    /**
     * Sets the name of the type.
     */
    public void setTYPE_NAME (String val) { mTYPE_NAME = val; }
    
    /**
     * Sets the type's JDBC type
     */
    public void setDATA_TYPE (int val) { mDATA_TYPE = val; }
    
    /**
     * Returns a list of the all types that are supported by the current database. 
     * @param pConnection the connection to test.
     */
    public static TypeInfo[] getTypeInfoList (Connection pConnection) throws SQLException {
        DatabaseMetaData dmd = pConnection.getMetaData ();
        // Column 1 of getTypeInfo is TYPE_NAME and column 2 is DATA_TYPE, a java.sql.Types code.
        ResultSet rs = dmd.getTypeInfo ();
        Vector v = new Vector();
        while (rs.next ()) {
            TypeInfo ti = new TypeInfo ();
            ti.setTYPE_NAME (rs.getString (1));
            ti.setDATA_TYPE (rs.getInt (2));
            v.addElement (ti);
        }

        // Entries keep the order the driver returned them in. A driver with no types gives an
        // empty array, not null.
        TypeInfo[] ret = new TypeInfo[v.size ()];
        v.copyInto (ret);
        return ret;
    }

    /**
     * Return a string representation for debugging purpose.
     */
    public String toString () {
        // Example output: "TypeInfo(TYPE_NAME: VARCHAR  DATA_TYPE: 12  )". A null name prints as
        // "null".
        StringBuffer buf = new StringBuffer ();
        buf.append ("TypeInfo");
        buf.append ('(');
        
        buf.append ("TYPE_NAME: ");
        buf.append (mTYPE_NAME);
        buf.append ("  ");
        
        buf.append ("DATA_TYPE: ");
        buf.append (mDATA_TYPE);
        buf.append ("  ");
        
        buf.append (')');        
        return buf.toString ();
    }
}
