/*
 * Null-like tests and display helpers: a value counts as null when it is null, when its toString()
 * is "null", or when its text is empty.
 */
package gran.tools;

import java.io.Serializable;

public class Null implements Serializable {
   private static String magicNull = "null";
   
   public static boolean isNotNull(Object s) {
      if ((s == null)||(s.toString().equals(magicNull))||(s.toString().length() <=0)) {    
         return false;
      } else {
         return true;
      }         
   }
   
   public static boolean isNull(Object s) {
      return !isNotNull(s);
   }

  public static String stripNull(Object s) {
      // Null-like values become the HTML entity &nbsp;, whereas stripNullInput yields an empty
      // string.
      if (isNull(s))
         return "&nbsp;";
      else
         return s.toString();
   }
  
  public static String stripNullInput(Object s) {
      if (isNull(s))
         return new String("");
      else
         return s.toString();
  }
}
