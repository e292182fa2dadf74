package atg.service.actor;

import atg.core.util.StringUtils;
import atg.droplet.TagConversionException;
import atg.droplet.TagConverter;
import atg.nucleus.PropertyEditors;
import atg.nucleus.logging.ApplicationLogging;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.beans.PropertyEditor;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This class will set the input list for the JSP Actor.
 * Name will corresponds to the one of the actor chain name
 * and value will correspond to the actor chain value.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "input", propOrder = {
	"varActors",
    "tagConverter",
    "propertyEditor"
})
public class Input implements Actor
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/Input.java#2 $$Change: 791340 $";  


  private static final String ERROR_INPUT_CLASS_NULL = 
	    "atg.service.actor.Input.inputClassNull";

  private static final String ERROR_CONVERT_VALUE_EXPRESSION = 
      "atg.service.actor.Input.errorWhileConvertingValueExpression";

  private static final String ERROR_CONTAINS_BOTH_TAG_CONVERTER_AND_PROPERT_EDITOR = 
	      "atg.service.actor.Input.containsBothTagConverterAndPropertyEditor";

  // Context attribute that switches input evaluation on and off. When it holds Boolean.FALSE, act
  // still runs the var actors but evaluates nothing and stores nothing under the data key. If it
  // is absent, evaluation happens. If it is set, it must hold a Boolean or the cast in act fails.
  public static final String __ATG_ACTOR_CHAIN_INPUT_INCLUDE_DATA_FLAG__ =
		  "atg-service-actor-ActorChain-Input-Include-Data-Flag";

  // Context attribute where act stores the evaluated name/value pair. Every Input writes to this
  // one key, so each act replaces the previous pair. A caller must read it right after each act.
  public static final String __ATG_ACTOR_CHAIN_INPUT_DATA__ =
		  "atg-service-actor-ActorChain-Input-Data";

  // ---------------------------------------------------
  // PROPERTY: VarActors
  @XmlElement(name = "set-var")
  protected List<VarActor> varActors;
  
  // ---------------------------------------------------
  // PROPERTY: TagConverter
  @XmlElement(name = "tag-converter")
  protected ActorTagConverter tagConverter;

  // ---------------------------------------------------
  // PROPERTY: PropertyEditor
  @XmlElement(name = "property-editor")
  protected ActorPropertyEditor propertyEditor;
  

  // ---------------------------------------------------
  // PROPERTY: Name
  @XmlAttribute(required=true)
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String name;

  // ---------------------------------------------------
  // PROPERTY: Value
  @XmlAttribute
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String value;

  // ---------------------------------------------------
  // PROPERTY: ClassName
  @XmlAttribute(name = "class-name")
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String className;

  // ---------------------------------------------------
  // PROPERTY: Priority
  @XmlAttribute
  protected BigInteger priority;

  // ---------------------------------------------------
  // PROPERTY: Index
  @XmlAttribute
  protected BigInteger index;  
  
  // ---------------------------------------------------
  // PROPERTY: ArraySize
  @XmlAttribute(name = "array-size")
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String arraySize;

	/**
	 * This is used to get the Variable Actors List
	 * @return the list of var actors
	 */  
  public List<VarActor> getVarActors() {
    // Created lazily, so an instance bound from XML without set-var elements yields an empty list
    // rather than null. The returned list is the field itself, so additions to it persist.
    if (varActors == null) {
    	varActors = new ArrayList<VarActor>();
    }
    return this.varActors;
  }  

  /**
   * Get the instance of {@link ActorTagConverter}.
   * 
   * @return the value of tagConverter
   */
  public ActorTagConverter getTagConverter() {
    return tagConverter;
  }

  /**
   * Set the instance of {@link ActorTagConverter}
   * @param value
   *          the value to set to tagConverter
   */
  public void setTagConverter(ActorTagConverter value) {
    this.tagConverter = value;
  }

  /**
   * Get the instance {@link ActorPropertyEditor}
   * 
   * @return the value of propertyEditor
   */
  public ActorPropertyEditor getPropertyEditor() {
    return propertyEditor;
  }

  /**
   * Set the instance of {@link ActorPropertyEditor}
   * 
   * @param value
   *          the value to set to propertyEditor
   */
  public void setPropertyEditor(ActorPropertyEditor value) {
    this.propertyEditor = value;
  }

  /**
   * Get the name of the parameter to be added in the Servlet Request
   * @return
   * 		Name of the attribute to be added in the servlet Request.
   */
  public String getName() {
    return this.name;
  }

  /**
   * @param value
   */
  public void setName(String value) {
    this.name = value;
  }

  /**
   * Get the variable value that contains the expression to be replaced.
   * @return
   * 		The value that contains the expression to be replaced.
   */
  public String getValue() {
    return this.value;
  }

  /**
   * @param value
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Get the class name.
   * @return
   * 		Class name
   */
  public String getClassName() {
    return this.className;
  }

  /**
   * Set the class name.
   * @param value
   */
  public void setClassName(String value) {
    this.className = value;
  }

  
  /**
   * Get the size of array.
   * @return
   * size of array
   */  
  public String getArraySize() {
    return this.arraySize;
  }

  /**
   * Set the size of array.
   * @param value
   */
  public void setArraySize(String value) {
    this.arraySize = value;
  }
  
  /**
   * Get the priority, based on this priority the actor chain getting executed.
   * @return
   * The priority for the actor.
   */
  public BigInteger getPriority() {
	return priority;
  }

  /**
   * Set the index.
   * @param value
   */  
  public void setIndex(BigInteger value) {      
	    this.index = value;
  }
 
  /**
   * Get the index.
   * @return
   * The index for the actor.
   */
  public BigInteger getIndex() {
	return index;
  }

  /**
   * Set the priority.
   * @param value
   */
  public void setPriority(BigInteger value) {
	this.priority = value;
  }

  /**
   * This method evaluates the name and value of this input and
   * stores them in the actor context as input data.
   * 
   * @param pActorContext
   * 	        contains the actor context.
   * @param pModelMap
   *          contains the model map.
   */
  public void act(ActorContext pActorContext, ModelMap pModelMap) throws ActorException {

	  ApplicationLogging logging = ActorUtils.getActorChainService(pActorContext);

	  if (pActorContext == null || pModelMap == null) {
	    throw new ActorException(ResourceMessages.getString("atg.service.actor.actorContextOrModelMapNull"));
	  }
      if (logging != null && logging.isLoggingDebug()) {
        logging.logDebug("Executing method: act");
      }

	  // If there are any Var actors defined then execute these
	  // var elements and add the values.
	  if (getVarActors() != null && !getVarActors().isEmpty()) {
		  for (VarActor va : getVarActors()) {
			  va.act(pActorContext, pModelMap);
		  }
	  }
	  boolean includeinputdata=true;
	  Boolean contextincludeinputdata = (Boolean) pActorContext.getAttribute
        (__ATG_ACTOR_CHAIN_INPUT_INCLUDE_DATA_FLAG__);
	  if (contextincludeinputdata != null) {
	    	includeinputdata=contextincludeinputdata.booleanValue();
	  }
	  if (includeinputdata) {
		  DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
		  //evaluate the expression in the value
		  Object returnValue = getConvertedValueExpression(request, pActorContext, 
				pModelMap, getValue());
		  String attributeName = evaluateNameExpression(pActorContext, pModelMap, getName());

		  // A null converted value is stored as it is. The name is never null here, because
		  // evaluateNameExpression throws instead.
		  ELInputValues elinputvalues = new ELInputValues(attributeName,returnValue);
		  pActorContext.putAttribute(__ATG_ACTOR_CHAIN_INPUT_DATA__, elinputvalues);
	  }
  }
  /**
   * Helper method to get the class for 
   * {@link Input#getClassName()}. 
   * 
   * @return
   * 		The Class for the {@link Input#getClassName()}.
   * @throws ActorException
   */
  protected Class<?> getInputClass() throws ActorException {
	  // A blank class-name means no class-based conversion.
	  if (StringUtils.isBlank(getClassName())) {
		  return null;
	  }
	  Class<?> inputclass=null;
	  String inputclassname = getClassName();
	  // Class.forName cannot load primitive names such as "int", so a failed load falls back to
	  // the primitive table.
	  try {
		  inputclass= Class.forName(inputclassname);
	  }catch(ClassNotFoundException e) {
		  inputclass = resolvePrimitiveClassName(inputclassname);
	  }
	  // A class-name that resolves to nothing is an error rather than being ignored.
	  if (inputclass == null) {
		  throw new ActorException(ResourceMessages.getString(ERROR_INPUT_CLASS_NULL));  
	  }
	  return inputclass;
  }
  
  /**
   * 
   * This method evaluates the expression to a value based on the variables in the action paramters
   * Macros and VarElements. 
   * If a blank expression is passed then the value attribute is evaluated.
   * @param pActorContext
   * 		contains the action context.
   * @param pModelMap
   * 		contains the model map.
   * @param pExpression
   * 		contains the expression to be evaluated.
   * 
   * @return 
   * 	The evaluated expression value.
   * 
   */
  protected Object evaluateValueExpression(ActorContext pActorContext, 
	      ModelMap pModelMap, String pExpression) throws ActorException {

	    // A blank expression falls back to the value attribute, which is then passed to the
	    // evaluator as it is, even if it is also blank.
	    if (StringUtils.isBlank(pExpression)) {
		      pExpression = getValue();
		    }

	    return ActorUtils.evaluateExpression(pActorContext, pModelMap, pExpression);
  }
  
  /**
   * 
   * This method evaluates the expression evaluates to a value based on the variables in the action paramters
   * Macros and VarElements and the expression is null then the attribute value is evaluated as expression.
   * @param pActorContext
   * 		contains the action context.
   * @param pModelMap
   * 		contains the model map.
   * @param pExpression
   * 		contains the expression to be evaluated.
   * 
   * @return 
   * 	The evaluated expression value.
   * 
   */
  protected String evaluateNameExpression(ActorContext pActorContext, ModelMap pModelMap, 
		  String pExpression) throws ActorException {
	// If the attribute value itself have an EL expression in it and we are trying to resolve that
	// then that expression is evaluated.	
    if (StringUtils.isBlank(pExpression)) {
	      // A blank expression falls back to the name attribute.
	      pExpression = getName();
	    }

    Object returnvalue =  ActorUtils.evaluateExpression(pActorContext, pModelMap, pExpression);
    // The result becomes a parameter name, so null is rejected. Any other object is used through
    // toString().
    if (returnvalue != null) {
    	return returnvalue.toString();
    }
    else {
    	throw new ActorException("The name can't be null");
    }
  }

  /**
   * Helper method to get the converted value as expression.
   * 
   * @param pRequest
   * 		contains the http servlet request.
   * @param pActorContext
   * 		contains the action context.
   * @param pModelMap
   * 		contains the model map.
   * @param pExpression
   * 		If the variable in the jsp have an EL expression inside then
   * 	that expression is evaluated.
   * @return
   * 		contains the value after evaluation of the expression.
   * 	
   * @throws ActorException
   */
  protected Object getConvertedValueExpression(DynamoHttpServletRequest pRequest, 
	      ActorContext pActorContext, ModelMap pModelMap, String pExpression) 
	      		  throws ActorException {

	// This function evaluates the EL expression evaluates to a value based on the variables in the action paramters
	// Macros and VarElements
	  ApplicationLogging logging=ActorUtils.getActorChainService(pActorContext);
	  Object returnValue = evaluateValueExpression(pActorContext, pModelMap, pExpression);
	  // A null result is returned before the converter conflict check and before any conversion.
	  // So a null value never fails on a bad class-name or a double converter.
	  if (returnValue == null) {
		  if (logging != null && logging.isLoggingDebug()) {
			  logging.logDebug("Converted input value is ::" + returnValue); }
		  return returnValue;
	  } else {
		  if(logging != null && logging.isLoggingDebug()) {
			  logging.logDebug("Converted input value is ::" + returnValue); }
	  }
	  ActorTagConverter actortc=getTagConverter();
	  ActorPropertyEditor actorpe=getPropertyEditor();
	  // A tag converter and a property editor together are rejected. Otherwise precedence is tag
	  // converter, then property editor, then an editor found for class-name, and the first one
	  // present returns. class-name is only looked at when neither converter is configured.
	  if (actorpe!= null && actortc != null) {
          throw new ActorException(ResourceMessages.getString
	          (ERROR_CONTAINS_BOTH_TAG_CONVERTER_AND_PROPERT_EDITOR));		  
	  }	    
	  if (actortc!= null) {
		  //execute the Tag converter.
		  try {
			  TagConverter tco = actortc.getTagConverterInstance();
			  // Converters always receive toString() of the evaluated value, so a non-String
			  // result is stringified first (Integer 5 becomes "5").
			  return tco.convertStringToObject(pRequest, returnValue.toString(), 
					  actortc.getAttributesAsProperties());
		  } catch (SecurityException e) {
		         throw new ActorException(ResourceMessages.getString
			         (ERROR_CONVERT_VALUE_EXPRESSION), e);
		  } catch (IllegalArgumentException e) {
		        throw new ActorException(ResourceMessages.getString
		         (ERROR_CONVERT_VALUE_EXPRESSION), e);
		  } catch (TagConversionException e) {
			    throw new ActorException(ResourceMessages.getString
				     (ERROR_CONVERT_VALUE_EXPRESSION), e);
		  }
	  }
	  if (actorpe != null) {
		  //execute the Property Editor.
		  try {
			  PropertyEditor pe = actorpe.getPropertyEditorInstance();
			  pe.setAsText(returnValue.toString());
			  return pe.getValue();
		  } catch (SecurityException e) {
		         throw new ActorException(ResourceMessages.getString
			         (ERROR_CONVERT_VALUE_EXPRESSION), e);
		  } catch (IllegalArgumentException e) {
		        throw new ActorException(ResourceMessages.getString
		         (ERROR_CONVERT_VALUE_EXPRESSION), e);
		  }
	  }  
	  Class<?> inputclass=getInputClass();
	  if (inputclass!= null) {
		  // If no editor is registered for the class, the evaluated value is returned unconverted.
		  PropertyEditor editor = PropertyEditors.getPropertyEditor(inputclass);
		  if (editor != null) {
			  editor.setAsText(returnValue.toString());
			  return editor.getValue();
		  }
	  }
	  return returnValue;
  }

	// Inner class holding one evaluated name/value pair. It is what act stores under the data key.
	protected class ELInputValues {
		
		String mName;
		Object mValue;
		/**
		 * @return the mName
		 */
		public String getName() {
			return mName;
		}
		/**
		 * @param pName the mName to set
		 */
		public void setName(String pName) {
			mName = pName;
		}
		/**
		 * @return the mValue
		 */
		public Object getValue() {
			return mValue;
		}
		/**
		 * @param pValue the mValue to set
		 */
		public void setValue(Object pValue) {
			mValue = pValue;
		}
		
		public ELInputValues(String pName, Object pValue) {
			mName=pName;
			mValue=pValue;
		}
		
	}
	
	// Keyed by Class.getName(): "int" maps to int.class and "[I" maps to int[].class, and likewise
	// for the other seven primitives.
	private static final Map<String,Class<?>> primitiveClassByName=new HashMap<String,Class<?>>(16);
	
	static {
		Set<Class<?>> primitiveClasses = new HashSet<Class<?>>(16);
		
		primitiveClasses.addAll(Arrays.asList(new Class<?>[] {boolean.class, byte.class, char.class, double.class,
			          float.class, int.class, long.class, short.class,
			          boolean[].class, byte[].class, char[].class, double[].class,
			          float[].class, int[].class, long[].class, short[].class}));
		
		Iterator it=primitiveClasses.iterator();
		while (it.hasNext()) {
			Class<?> primitiveClass=(Class<?>)it.next();
			primitiveClassByName.put(primitiveClass.getName(), primitiveClass);
		}

	}
	
	 private static Class resolvePrimitiveClassName(String name) throws ActorException {
	    Class result = null;
	    // Most class names will be quite long, considering that they
	    // almost always consist of a package name as well.
	    if (name != null && name.length() <= 8) {
	      // Could be a primitive - likely.
	      result = primitiveClassByName.get(name);
	    }
	    return result;
	  }  
	
  /**
   * This method will return all the fields values in the Input class.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();

    result.append("Name: ");
    result.append(getName());
    result.append("\n");

    result.append("Value: ");
    result.append(getValue());
    result.append("\n");

    result.append("ClassName: ");
    result.append(getClassName());
    result.append("\n");

    result.append("Priority: ");
    result.append(getPriority());
    result.append("\n");
    
    result.append("Index: ");
    result.append(getIndex());
    result.append("\n");  
    
    result.append("ArraySize: ");
    result.append(getArraySize());
    result.append("\n");

    result.append("PropertyEditor: ");
    result.append(getPropertyEditor());
    result.append("\n");
    
    result.append("TagConverter: ");
    result.append(getTagConverter());
    result.append("\n");

    return result.toString();
  }

}
