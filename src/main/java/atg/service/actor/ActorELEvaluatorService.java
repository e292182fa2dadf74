package atg.service.actor;

import atg.nucleus.GenericService;

import de.odysseus.el.ExpressionFactoryImpl;

import java.util.Properties;

import javax.el.ArrayELResolver;
import javax.el.BeanELResolver;
import javax.el.CompositeELResolver;
import javax.el.ELContext;
import javax.el.ELException;
import javax.el.ELResolver;
import javax.el.ExpressionFactory;
import javax.el.FunctionMapper;
import javax.el.ListELResolver;
import javax.el.MapELResolver;
import javax.el.PropertyNotFoundException;
import javax.el.ResourceBundleELResolver;
import javax.el.ValueExpression;
import javax.el.VariableMapper;

/**
 * <p>
 * Actors are driven by an expression language stack which provides a
 * consistent approach to accessing the Actor context, the model map,
 * the ActorContext attributes and more.
 * </p>
 * <p>
 * A class executed through an actor chain can evaluate an expression by
 * calling the {@link
 * atg.service.actor.ActorUtils#evaluateExpression(ActorContext, ModelMap, String)}
 * method, which delegates to this service.
 * </p>
 */
public class ActorELEvaluatorService extends GenericService implements
                                                            ActorELEvaluator {
  //----------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ActorELEvaluatorService.java#2 $$Change: 791340 $";

  //----------------------------------------
  // Constants
  //----------------------------------------
  /** Actor EL Wrapper **/
  protected static final String __ATG_ACTOR_EL_WRAPPER__ = 
    "atg-service-actor-ActorChainService-ELWrapper";
  
  //----------------------------------------
  // Resource Keys
  //----------------------------------------
  /** Keys **/
  private static final String ERROR_EVALUATING_EXPRESSION = 
    "atg.service.actor.ActorELEvaluatorService.ErrorEvaluatingExpression";
  
  /**
   * This method evaluates the passed in EL expression and attempts to cast it into
   * the class type provided in pClass (ie. String.class, etc.).
   * @param pActorContext The actor context
   * @param pModelMap The model map to use during the EL evaluation
   * @param pExpression The EL expression
   * @param pOutputClass The class to cast the result to
   * @return Object The expression's resulting object.
   * @throws ActorException Exceptions
   */
  public Object evaluateExpression(ActorContext pActorContext, ModelMap pModelMap, String pExpression, 
      Class<?> pOutputClass) 
    throws ActorException {
    //Create the return object
    Object returnValue = null;
    
    //See if the ExpressionFactoryWrapper is part of the actor context
    ExpressionFactoryWrapper expfw = (ExpressionFactoryWrapper)pActorContext.getAttribute(__ATG_ACTOR_EL_WRAPPER__);
    
    //see if an elexpressionfactory or elcontext exists, if not create both
    if(expfw == null) {
      // Built only once per actor context. The ELContext keeps the actor context and model map
      // from this first call, so later calls on the same actor context reuse those resolvers even
      // when they pass a different model map.
      expfw = new ExpressionFactoryWrapper(newExpressionFactoryInstance(), 
                                           newELContextInstance(pActorContext, pModelMap));
      // Stored under the wrapper key so that every later evaluation with this actor context shares
      // one factory, and with it one expression cache.
      pActorContext.putAttribute(__ATG_ACTOR_EL_WRAPPER__, expfw);
    }
    
    //recreate the expression factory or context if they're null
    if((expfw.getExpressionFactory() == null) || (expfw.getELContext() == null)) {
      // Runs only when a stored wrapper has lost its factory or context, which the setters allow.
      // The new wrapper is not put back into the actor context, so it serves this call only.
      expfw = new ExpressionFactoryWrapper(newExpressionFactoryInstance(), 
                                           newELContextInstance(pActorContext, pModelMap));
    }
    
    //Evaluate the expression
    returnValue = evaluateExpression(expfw.getExpressionFactory(), 
                                     expfw.getELContext(), pExpression, 
                                     pOutputClass);
                                   
    //return 
    return returnValue;
  }
  
  /**
   * This method evaluates the passed in EL expression and returns the generic Object result to the caller.
   * @param pActorContext The actor context
   * @param pModelMap The model map to use during the EL evaluation
   * @param pExpression The EL expression
   * @return Object The expression's resulting object.
   * @throws ActorException Exceptions
   */
  public Object evaluateExpression(ActorContext pActorContext, ModelMap pModelMap, String pExpression)
    throws ActorException {
    // A null output class makes the result come back as Object, with no type coercion.
    return evaluateExpression(pActorContext, pModelMap, pExpression, null);
  }
  
  /**
   * Creates the base ExpressionFactory instance used.
   * @return ExpressionFactory The expression factory instance.
   */
  protected ExpressionFactory newExpressionFactoryInstance() {
    //Create the properties
    Properties properties = new Properties();
    // These are JUEL factory properties. The parsed expression cache holds up to 5000 entries.
    properties.put("javax.el.cacheSize", "5000");
    // Allows expressions to call methods, such as bean.method(arg), and not just read properties.
    properties.put("javax.el.methodInvocations", true);
    // Allows expressions to call methods that take variable argument lists.
    properties.put("javax.el.varArgs", true);
    
    //Create the expression factory
    ExpressionFactory factory = new ExpressionFactoryImpl(properties);

    //return
    return factory;
  }
  
  /**
   * Creates an ELContext instance with all expected Resolvers.
   * @param pActorContext The actor context
   * @param pModelMap the model map
   * @return ELContext the context to be used during evaluation
   */
  protected ELContext newELContextInstance(ActorContext pActorContext, ModelMap pModelMap) {
    //Create the composite EL resolver
    final CompositeELResolver compositeELResolver = new CompositeELResolver();
    // Order matters. The composite asks each resolver in turn and stops at the first one that
    // marks the property resolved. The array, list, map and resource bundle resolvers only act on
    // a non-null base of their own type.
    compositeELResolver.add(new ArrayELResolver());
    compositeELResolver.add(new ListELResolver());
    compositeELResolver.add(new MapELResolver());
    compositeELResolver.add(new ResourceBundleELResolver());
    compositeELResolver.add(new ActorDynamoELResolver());
    compositeELResolver.add(new ActorImplicitObjectELResolver(pModelMap));
    // Placed before the attribute resolver but only acts on a non-null base, so top-level names
    // still pass through to the attribute resolver.
    compositeELResolver.add(new BeanELResolver());
    // Added last because it claims every top-level name that reaches it. An unknown name therefore
    // evaluates to null instead of raising PropertyNotFoundException.
    compositeELResolver.add(new AttributeELResolver(pActorContext));
    
    //Create the ELContext instance
    ELContext context = new ELContext() {
      /**
       * Return the composite EL resolver
       */
      @Override
      public ELResolver getELResolver() {
        // Every evaluation that uses this context shares the same resolver chain.
        return compositeELResolver;
      }

      /**
       * Return null
       */
      @Override
      public FunctionMapper getFunctionMapper() {
        // With no function mapper and no variable mapper, an expression that uses an EL function
        // or variable cannot be resolved.
        return null; // no functions for us
      }

      /**
       * Return null
       */
      @Override
      public VariableMapper getVariableMapper() {
        return null; // no variables for us
      }

    };

    //return
    return context;
  }
  
  /**
   * This method evaluates the passed in EL expression and attempts to cast it into
   * the class type provided in pClass (ie. String.class, etc.).
   * @param pExpressionFactory the EL expression factory
   * @param pELContext EL Context
   * @param pExpression The EL expression
   * @param pOutputClass The class to cast the result to
   * @return Object The expression's resulting object.
   * @throws ActorException Exceptions
   */
  protected Object evaluateExpression(ExpressionFactory pExpressionFactory,
                                      ELContext pELContext,
      String pExpression, Class<?> pOutputClass)
    throws ActorException {
    //Create the return object
    Object returnValue = null;

    //Create the value expression
    ValueExpression vexp = null;

    //If the expression factory exists get the value expression
    if(pExpressionFactory != null) {
      // Only reached when a factory exists. Without one, vexp stays null and the method returns
      // null without evaluating.
      if(pOutputClass == null) {
        // This call parses the expression. A syntax or function error raised here is outside the
        // try below, so it propagates as an ELException and not as an ActorException.
        vexp = pExpressionFactory.createValueExpression(pELContext, 
            pExpression, Object.class);
      }
      else {
        // EL coercion converts the result to this type when the value is read. For example, with
        // String.class a null result becomes "".
        vexp = pExpressionFactory.createValueExpression(pELContext, 
            pExpression, pOutputClass);
      }
    }

    //if there is an expression evaluate it
    if(vexp != null) {
      //evaluate the expression to acquire the return object
      try {
        // Coercion to the requested type happens here, so a failed conversion is caught below as
        // an ELException.
        returnValue = vexp.getValue(pELContext);
      }
      catch (PropertyNotFoundException e) {
        // PropertyNotFoundException is a subclass of ELException, so this catch has to stay before
        // the broader one or the code will not compile.
        String msg = ResourceMessages.getString(ERROR_EVALUATING_EXPRESSION, 
            new Object[]{pExpression});
        
        // The message carries the expression text, and the EL exception is kept as the cause.
        throw new ActorException(msg, e);
      }
      catch (ELException e) {
        // Covers coercion failures and errors thrown while resolving properties or invoking
        // methods.
        String msg = ResourceMessages.getString(ERROR_EVALUATING_EXPRESSION, 
            new Object[]{pExpression});
        
        throw new ActorException(msg, e);
      }
    }
    
    //return
    return returnValue;
  }

  /**
   * Holds the common EL structures.
   */
  protected class ExpressionFactoryWrapper {
    //----------------------------------------
    // Class members
    ExpressionFactory mExpressionFactory;
    ELContext mELContext;
    
    //----------------------------------------
    // Properties
    
    /**
     * Returns the mExpressionFactory.
     * @return ExpressionFactory the mExpressionFactory
     */
    public ExpressionFactory getExpressionFactory() {
      return mExpressionFactory;
    }
    
    /**
     * Sets the mExpressionFactory.
     * @param pExpressionFactory represents the mExpressionFactory to set
     */
    public void setExpressionFactory(ExpressionFactory pExpressionFactory) {
      mExpressionFactory = pExpressionFactory;
    }
    
    /**
     * Returns the mELContext.
     * @return ELContext the mELContext
     */
    public ELContext getELContext() {
      return mELContext;
    }
    
    /**
     * Sets the mELContext.
     * @param pELContext represents the mELContext to set
     */
    public void setELContext(ELContext pELContext) {
      this.mELContext = pELContext;
    }
    
    //----------------------------------------
    // Methods

    /**
     * Simple constructor.
     * @param pExpressionFactory represents the mExpressionFactory to set
     * @param pELContext represents the mELContext to set
     */
    public ExpressionFactoryWrapper(ExpressionFactory pExpressionFactory, ELContext pELContext) {
      // No null check is done here. The public evaluateExpression rebuilds the wrapper when either
      // part is null.
      mExpressionFactory = pExpressionFactory;
      mELContext = pELContext;
    }
  }
}
