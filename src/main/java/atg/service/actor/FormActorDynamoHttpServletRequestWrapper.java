package atg.service.actor;

import atg.core.util.StringUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.wrappers.DynamoHttpServletRequestWrapper;

/**
 * Request wrapper that resolves the parameters of a form actor, including
 * special input fields such as _dynSessConf.
 * 
 */
public class FormActorDynamoHttpServletRequestWrapper extends
		DynamoHttpServletRequestWrapper {

	/**
	 * CLASS_VERSION.
	 */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/FormActorDynamoHttpServletRequestWrapper.java#2 $$Change: 791340 $";

	private FormActor mFormActor = null;

	/**
	 * This method gets the actor.
	 * 
	 * @return mFormActor.
	 */
	public FormActor getFormActor() {
		return mFormActor;
	}

	/**
	 * This method sets the actor.
	 * 
	 * @param pFormActor
	 */
	public void setFormActor(FormActor pFormActor) {
		mFormActor = pFormActor;
	}

	/**
	 * Constructor for the FormActorDynamoHttpServletRequestWrapper.
	 * 
	 * @param request
	 * @param formActor
	 */
	public FormActorDynamoHttpServletRequestWrapper(
			DynamoHttpServletRequest request, FormActor formActor) {
		super(request);
		setFormActor(formActor);
	}

	/**
	 * This method gets the object parameter.
	 */
	@Override
	public Object getObjectParameter(String pName) {
		// Drops everything up to the first '.', so "_D:/x/Handler.login" becomes "login". A name
		// without a '.' is kept whole. The lookup goes through this class's getParameter.
		String name = pName.substring(pName.indexOf('.') + 1);
		
		String	value = getParameter(name);
		
		if (value != null) {
			return value;
		}
		
		if (pName.startsWith("_D:")) {
			name = pName.substring("_D:".length());
		}
		else if (pName.startsWith("_DSV:")) {
			name = pName.substring("_DSV:".length());
		}
		else {
			name =pName;
		}
		
		FormActor formActor = getFormActor();
		// If nothing matched, the name without its "_D:" or "_DSV:" prefix is compared with the
		// submit tag name "<name>.<handle>", which is answered with a single space.
		if (name.equals(formActor.getName() + '.' + formActor.getHandle())) {
			return " ";
		}

		return getWrappedRequest().getObjectParameter(pName);
	}

	/**
	 * This method gets the parameter.
	 */
	@Override
	public String getParameter(String pName) {
		// Get the parameter and the Dyn Name
		String name = pName;
		String value = null;

		if (StringUtils.isBlank(name))  {
			return null;
		}
		
		if (pName != null
				&& pName.equals("_dynSessConf")) {
			value = getWrappedRequest().getParameter(pName);
			if (value != null) {
				return value;
			}
		}
		// For prefixed names, the part after the first '.' is tried first, and the full prefixed
		// name is tried last.
		if (pName.startsWith("_D:") ||
		      pName.startsWith("_DSV:")) {
			name = pName.substring(pName.indexOf('.') + 1);
		}
		value = getWrappedRequest().getParameter(name);

		if (value != null) {
			return value;
		}

		if (pName.startsWith("_D:")) {
			name = pName.substring("_D:".length());
		}
		else if (pName.startsWith("_DSV:")) {
			name = pName.substring("_DSV:".length());
		}
		else {
			name =pName;
		}
		

		// A prefixed "_dynSessConf" is also read from the wrapped request under its bare name.
		if (name.equals("_dynSessConf")) {
			value = getWrappedRequest().getParameter(name);
			if (value != null) {
				return value;
			}
		}

		FormActor formActor = getFormActor();
		if (name.equals(formActor.getName() + '.' + formActor.getHandle())) {
			return " ";
		}

		return getWrappedRequest().getParameter(pName);
	}
}
