/*
 * Builds the choice list of the workflow expression editor from the deployment targets that the
 * PWS client tool reports. On initialization the INVALID_TOKEN construct gets its localized
 * description and expression class, and then the list is rebuilt. With no targets, the list holds
 * only an invalid-token entry. Otherwise a blank first choice comes before one token per target,
 * valued by the map key or by the target name, depending on the client's setting.
 */
package atg.ui.workflow.expression;

import atg.deployment.common.Constants;
import atg.ui.common.DevApp;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionUtils;
import atg.ui.expreditor.InvalidTokenExpression;
import atg.ui.expreditor.TokenConstruct;
import atg.ui.expreditor.TokenExpression;
import atg.ui.pws.model.PWSClient;

import java.util.Iterator;
import java.util.Map;

public class DeploymentTargetChoiceExpression extends ChoiceExpression
implements Constants {

  static public String CLASS_VERSION =
  "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/ui/workflow/expression/DeploymentTargetChoiceExpression.java#2 $$Change: 768693 $";
  static public String DEPLOYMENT_SERVER_PATH = "/atg/epub/DeploymentServer";

  /**
   * Placeholder construct whose expression becomes the only choice when no deployment targets are
   * reported.
   */
  public TokenConstruct INVALID_TOKEN = new TokenConstruct();


  /**
   * Called upon expression creation to initialize the expression.
   */
  public void initialize() {
    super.initialize();

    // This must run before refreshTargetChoices, which can build its only element from this
    // construct.
    INVALID_TOKEN.setDescription(
      ExpressionUtils.getExpressionResourceBundle().getString("noMatchingItem"));
    INVALID_TOKEN.setExpressionClass(InvalidTokenExpression.class);

    refreshTargetChoices();
  }


  /**
   * Rebuild the choice list based on the deployment targets reported by the PWS client.
   */
  protected void refreshTargetChoices() {
    PWSClient pwsClient = (PWSClient)DevApp.getGlobalApp().getProjectModel().getTool("pwsClient");
    Map targetMap = pwsClient.getDeploymentTargets();

    // A null map and an empty map are handled the same way, so the list is never left without an
    // element.
    if((null == targetMap) || (0 == targetMap.size())) {
      setElements(new Expression[] { INVALID_TOKEN.createExpression(getContext()) });
    }
    else {
      // One slot more than the target count holds the blank leading choice; for example, two
      // targets give an array of length 3, with targets at indexes 1 and 2.
      TokenExpression[] elements = new TokenExpression[targetMap.size() + 1];
      TokenConstruct token = new TokenConstruct("");
      token.setDescription("              ");
      elements[0] = (TokenExpression) token.createExpression(getContext());

      // if we are going to store targetID in the workflow
      // (rather than the targetName) the map key is used as
      // the value for each token.
      boolean getByID = pwsClient.getQueryWorkflowTargetByID();

      int i = 0;
      Iterator iter = targetMap.entrySet().iterator();
      while(iter.hasNext()) {
        Map.Entry entry = (Map.Entry)iter.next();
        // The token value varies, but the label always uses the map value, which must be a String
        // for the cast below.
        if(getByID)
          token = new TokenConstruct(entry.getKey());
        else
          token = new TokenConstruct(entry.getValue());
      
        token.setDescription((String)entry.getValue());
        elements[i+1] = (TokenExpression) token.createExpression(getContext());
        i++;
      }
      setElements(elements);
    }
  }


}
