/*
 * Holds one product's name, id, category, image address, description and price as string bean
 * properties. MiniProductView reads the fields directly to group products by category, filter them
 * and render them.
 */
package atg.droplet.test;

/**
 * A simple object for storing product info
 */

public class MiniProductInfo
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/test/MiniProductInfo.java#2 $$Change: 768621 $";

  /**
   * The name is used for both the pattern's substring search and the exact, case-insensitive
   * product lookup in MiniProductView.
   */
  String name;
  String productId;
  String category;
  String imageURL;
  String description;
  /**
   * Price is plain text and is printed after a literal dollar sign, so it gets no numeric
   * formatting or check.
   */
  String price;

  public String getImageURL() { return imageURL; }
  public void   setImageURL(String pImageURL) { imageURL = pImageURL; }

  public String getName() { return name; }
  public void   setName(String pName) { name = pName; }

  public String getCategory() { return category; }
  public void   setCategory(String pCategory) { category = pCategory; }

  public String getProductId() { return productId; }
  public void   setProductId(String pProductId) { productId = pProductId; }
  
  public String getDescription() { return description; }
  public void   setDescription(String pDescription) { 
    description = pDescription; 
  }  

  public String getPrice() { return price; }
  public void   setPrice(String pPrice) { price = pPrice; }  
}
