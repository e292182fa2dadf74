/*
 * Checks that a validator from JavaxValidatorFactoryImpl, configured with Checked as its default
 * groups and started with doStartService, applies Bean's Checked-group @NotNull when validate
 * names no groups, so a Bean with a null mName gives exactly one violation.
 */
package atg.service.validation;

import static org.junit.Assert.assertEquals;

import javax.validation.Validator;
import javax.validation.constraints.NotNull;
import org.junit.Test;

public class JavaxValidatorFactoryImplTest {

  public interface Checked {}

  public static class Bean {
    /**
     * The constraint belongs only to Checked. Without the configured default groups, validate
     * would use the Default group and report nothing.
     */
    @NotNull(groups = Checked.class)
    public String mName;
  }

  @Test
  public void aValidationNamingNoGroupsUsesTheConfiguredDefaultGroups() throws Exception {
    JavaxValidatorFactoryImpl factory = new JavaxValidatorFactoryImpl();
    factory.setDefaultGroups(new Class<?>[] { Checked.class });
    factory.doStartService();
    Validator validator = factory.getValidatorForOptions(factory.createOptions());
    assertEquals(1, validator.validate(new Bean()).size());
  }
}
