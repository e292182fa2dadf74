/*
 * Exercises the droplets through TestRequests, which services each droplet in its own frame and
 * returns what its oparams wrote. Each oparam writes its text with every {name} replaced by that
 * request parameter, followed by ";". Parameters set on mRequest stay for the later calls of the
 * same test. mQuery plays the container's query string, and mComponents supplies components by
 * name.
 */
package atg.droplet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.droplet.test.HelloWorld;
import atg.droplet.test.MiniAdDroplet;
import atg.droplet.test.MiniAdInfo;
import atg.droplet.test.MiniProductInfo;
import atg.droplet.test.MiniProductView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/**
 * The droplets render their oparams for the parameters they are given, and
 * their error oparams for an empty or missing value.
 */
public class DropletsTest
{
  /**
   * JUnit makes a new instance for each test method, so every test starts with fresh maps and a
   * fresh request.
   */
  TestRequests mPage = new TestRequests();

  @Test
  public void getFirstItemRendersTheFirstItemOrError() throws Exception {
    // "{item}" is filled from the parameter the droplet sets before rendering output, so the list
    // a, b gives "item=a;".
    mPage.mRequest.setParameter("output", TestRequests.oparam("item={item}"));
    mPage.mRequest.setParameter("error", TestRequests.oparam("error"));
    GetFirstItem droplet = new GetFirstItem();
    mPage.mRequest.setParameter("array", Arrays.asList("a", "b"));
    assertEquals("item=a;", mPage.service(droplet));
    mPage.mRequest.setParameter("array", new ArrayList<String>());
    // An empty list and a missing array both render the error oparam.
    assertEquals("error;", mPage.service(droplet));
    mPage.mRequest.setParameter("array", null);
    assertEquals("error;", mPage.service(droplet));
  }

  @Test
  public void isEmptyAndIsNullRenderTrueOrFalse() throws Exception {
    mPage.mRequest.setParameter("true", TestRequests.oparam("true"));
    mPage.mRequest.setParameter("false", TestRequests.oparam("false"));
    IsEmpty isEmpty = new IsEmpty();
    IsNull isNull = new IsNull();
    // Null, the empty string, an empty list, an empty map and a zero-length primitive array all
    // count as empty.
    for (Object empty : new Object[] { null, "", new ArrayList<String>(), new HashMap<String, String>(), new int[0] }) {
      mPage.mRequest.setParameter("value", empty);
      assertEquals("IsEmpty of " + empty, "true;", mPage.service(isEmpty));
    }
    mPage.mRequest.setParameter("value", new String[] { "x" });
    assertEquals("false;", mPage.service(isEmpty));
    // A one-element array is neither empty nor null.
    assertEquals("false;", mPage.service(isNull));
    mPage.mRequest.setParameter("value", null);
    assertEquals("true;", mPage.service(isNull));
  }

  @Test
  public void miniAdDropletRotatesTheAdsOfASectionPerSession() throws Exception {
    MiniAdDroplet droplet = new MiniAdDroplet();
    // After the third ad is moved into section tea, the tea section has two ads, and coffee's ad
    // never applies to it.
    droplet.setAds(new MiniAdInfo[] { ad("tea"), ad("coffee"), ad("tea2") });
    droplet.getAds()[2].setSection("tea");
    droplet.setDefaultAd(ad("default"));
    mPage.mQuery.put("section", "tea");
    // The first request for a section shows its first ad as a link around the image, ending with
    // CRLF; the next shows the second ad, and the third wraps back to the first.
    assertEquals("<a href=\"/click/tea\"><img src=\"/img/tea\"></a>\r\n", mPage.service(droplet));
    assertTrue(mPage.service(droplet).contains("/img/tea2"));
    // The quote after "tea" separates the first ad's image from tea2's.
    assertTrue(mPage.service(droplet).contains("/img/tea\""));
    mPage.mQuery.put("section", "shoes");
    // A section with no ads falls back to the default ad.
    assertTrue(mPage.service(droplet).contains("/img/default"));
  }

  static MiniAdInfo ad(String pName) {
    MiniAdInfo ad = new MiniAdInfo();
    ad.setImageURL("/img/" + pName);
    ad.setClickURL("/click/" + pName);
    ad.setSection(pName);
    return ad;
  }

  @Test
  public void miniProductViewListsCategoriesProductsOrError() throws Exception {
    MiniProductView droplet = new MiniProductView();
    droplet.setProducts(new MiniProductInfo[] {
      product("Green Tea", "tea"), product("Black Tea", "tea"), product("Espresso", "coffee") });
    // needsTable is false, and the expected strings below contain only the oparams' text.
    mPage.mQuery.put("needsTable", "false");
    mPage.mRequest.setParameter("outputCategory", TestRequests.oparam("{category}"));
    mPage.mRequest.setParameter("outputProduct", TestRequests.oparam("{productInfo}"));
    mPage.mRequest.setParameter("outputError", TestRequests.oparam("{errorInfo}"));
    // With neither category nor product asked for, each category is rendered once, in the order
    // the products first give it: tea, then coffee.
    assertEquals("tea;coffee;", mPage.service(droplet));

    mPage.mRequest.setParameter("outputProduct", TestRequests.oparam("{productURL}"));
    // The category matches regardless of case, so TEA finds both tea products. Each productURL is
    // a link carrying the URL-encoded name after the text null.
    mPage.mQuery.put("category", "TEA");
    assertEquals("<a href=\"null?product=Green+Tea\">Green Tea</a>;" +
                 "<a href=\"null?product=Black+Tea\">Black Tea</a>;", mPage.service(droplet));
    mPage.mQuery.remove("category");
    mPage.mQuery.put("product", "Latte");
    // A product name with no match renders outputError with its errorInfo text.
    assertEquals("No products matching product Latte;", mPage.service(droplet));
  }

  static MiniProductInfo product(String pName, String pCategory) {
    MiniProductInfo product = new MiniProductInfo();
    product.setName(pName);
    product.setCategory(pCategory);
    product.setPrice("1.00");
    return product;
  }

  @Test
  public void helloWorldTakesTheFormAndRedirectsOnGoodbye() throws Exception {
    HelloWorld hello = new HelloWorld();
    mPage.mComponents.put("/test/HelloWorld", hello);
    FormTag form = new FormTag();
    // Session confirmation is off, so the submission needs no _dynSessConf parameter.
    form.setRequiresSessionConfirmation(false);
    form.addTag(null, "/test/HelloWorld.message", "text", null, 0, null, null, null);
    form.addTag(null, "/test/HelloWorld.submit", "submit", null, 0, null, null, null);
    // The form tag sets message from the query and then runs the submit property: "stay" lets the
    // page go on (true), while "goodbye" redirects to goodbye.jhtml and returns false.
    mPage.mQuery.put("/test/HelloWorld.message", "bonjour");
    mPage.mQuery.put("/test/HelloWorld.submit", "stay");
    assertTrue(form.sendEvents(mPage.mRequest, mPage.mResponse));
    assertEquals("bonjour", hello.getMessage());
    mPage.mQuery.put("/test/HelloWorld.submit", "goodbye");
    assertFalse(form.sendEvents(mPage.mRequest, mPage.mResponse));
    assertEquals("goodbye.jhtml", mPage.mSent.get("redirect"));
  }
}
