package atg.service.actor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * FIELD access means JAXB fills the id field directly, so setId is not called while unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "depends")
public class Depends {

	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/Depends.java#2 $$Change: 791340 $";
	
	/**
	 * The id must be present in the XML and passes through TrimStringAdapter before it is stored.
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
	 * Ends with a newline so that several entries print one per line when joined.
	 */
	public String toString(){
		StringBuilder result = new StringBuilder();
		result.append("Id: ");
		result.append(getId());
		result.append("\n");
		return result.toString();
	}
}
