/*
 * Submits form values held in TestRequests' query map through FormTag.sendEvents to a PersonForm
 * handler resolved by name. addTags registers the fields in order: name, age, the hidden ids field
 * and then the save submit. Each test sets age itself before sending. sendEvents returns true when
 * the page may go on; a submission without the confirmation number returns false, sends an error
 * and leaves the handler untouched.
 */
package atg.droplet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.List;

import org.junit.Test;

/**
 * A form's submission reaches its form handler only with the session's
 * confirmation number; a value that cannot be set becomes a form exception
 * of the handler, and the other values and the handler still run.
 */
public class FormTagTest
{
  /** A form handler with a text, a number and a number array property */
  public static class PersonForm extends GenericFormHandler {
    String mName;
    int mAge;
    Integer[] mIds;
    /**
     * Set only by handleSave, so the tests can tell whether the submit reached the handler.
     */
    boolean mSaved;
    public void setName(String pName) { mName = pName; }
    public String getName() { return mName; }
    public void setAge(int pAge) { mAge = pAge; }
    public int getAge() { return mAge; }
    public void setIds(Integer[] pIds) { mIds = pIds; }
    public Integer[] getIds() { return mIds; }
    /**
     * The handle method for the save submit tag; returning true lets the request go on.
     */
    public boolean handleSave(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
      mSaved = true;
      return true;
    }
  }

  TestRequests mPage = new TestRequests();
  PersonForm mHandler = new PersonForm();
  FormTag mForm = new FormTag();

  void addTags() throws Exception {
    mPage.mComponents.put("/test/PersonForm", mHandler);
    mForm.addTag(null, "/test/PersonForm.name", "text", null, 0, null, null, null);
    mForm.addTag(null, "/test/PersonForm.age", "text", null, 0, null, null, null);
    // The hidden ids field parses its value with IntArrayTagConverter, so "[4, 2]" becomes the
    // Integer array 4, 2.
    mForm.addTag(null, "/test/PersonForm.ids", "hidden", null, 0, null, new IntArrayTagConverter(), null);
    mForm.addTag(null, "/test/PersonForm.save", "submit", null, 0, null, null, null);
    mPage.mQuery.put("/test/PersonForm.name", "Ann");
    mPage.mQuery.put("/test/PersonForm.ids", "[4, 2]");
    mPage.mQuery.put("/test/PersonForm.save", "Save");
  }

  @Test
  public void submissionWithoutTheSessionConfirmationNumberIsRefused() throws Exception {
    addTags();
    mPage.mQuery.put("/test/PersonForm.age", "7");
    assertFalse(mForm.sendEvents(mPage.mRequest, mPage.mResponse));
    // The refusal is HTTP status 409, recorded by the response proxy under "error", and neither
    // the setters nor the handler ran.
    assertEquals(409, mPage.mSent.get("error"));
    assertNull(mHandler.getName());
    assertFalse(mHandler.mSaved);

    // Sending the request's session confirmation number as _dynSessConf lets the same submission
    // through.
    mPage.mQuery.put("_dynSessConf", Long.toString(mPage.mRequest.getSessionConfirmationNumber()));
    assertTrue(mForm.sendEvents(mPage.mRequest, mPage.mResponse));
    assertEquals(7, mHandler.getAge());
    assertTrue(mHandler.mSaved);
  }

  @Test
  public void valueThatCannotBeSetBecomesAFormException() throws Exception {
    addTags();
    mForm.setRequiresSessionConfirmation(false);
    // "seven" cannot become an int; only that setter is skipped, while name, ids and the save
    // handler still run.
    mPage.mQuery.put("/test/PersonForm.age", "seven");
    assertTrue(mForm.sendEvents(mPage.mRequest, mPage.mResponse));
    assertEquals("Ann", mHandler.getName());
    assertArrayEquals(new Integer[] { 4, 2 }, mHandler.getIds());
    assertTrue(mHandler.mSaved);
    assertTrue(mHandler.getFormError());
    DropletFormException exc = (DropletFormException) mHandler.getFormExceptions().get(0);
    assertEquals("/test/PersonForm.age", exc.getPropertyPath());
    // The same exception object is also placed in the request attribute DropletExceptions.
    assertSame(exc, ((List) mPage.mRequest.getAttribute("DropletExceptions")).get(0));
  }
}
