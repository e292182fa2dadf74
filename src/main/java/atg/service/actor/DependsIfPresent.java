package atg.service.actor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * FIELD access means JAXB fills id directly and skips setId while unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "depends-if-present")
public class DependsIfPresent {

	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/DependsIfPresent.java#2 $$Change: 791340 $";
	
	/**
	 * A required attribute, adapted by TrimStringAdapter, as in Depends. Only the XML type name
	 * differs.
	 */
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(TrimStringAdapter.class)
	protected String id;

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}
	
	/**
	 * The output matches Depends, so the two types cannot be told apart by toString alone.
	 */
	public String toString(){
		StringBuilder result = new StringBuilder();
		result.append("Id: ");
		result.append(getId());
		result.append("\n");
		return result.toString();
	}
	
}
