/*
 * Returns servlet request parameters after passing each value through the inherited getValue, with
 * the encoding given at construction. The map, array and single-value getters all share that path.
 * buttonClicked and paramAvailable test only the raw parameter for emptiness.
 */
package gran.tools;

import gran.exception.GranException;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.ServletRequest;

public class RequestWrapper extends BaseWrapper {
   private ServletRequest req;

   public String getCharacterEncoding() {
      return req.getCharacterEncoding();
   }

   public boolean buttonClicked(String buttonName) {      
      // A button counts as clicked when the form sent a non-empty value under its name; the raw
      // value is tested, not the getValue result.
      return (!isEmpty(req.getParameter(buttonName)));
   }

   public boolean paramAvailable(String paramName) {
      return (!isEmpty(req.getParameter(paramName)));
   }

   public HashMap getParameterHash() throws GranException {
      HashMap map = new HashMap();
      Enumeration paramNames = req.getParameterNames();
      while (paramNames.hasMoreElements()) {
         String paramName = (String)paramNames.nextElement();
         // Each name maps to a String[], even when the parameter occurred once.
         String[] values = getParameterValues(paramName);
         map.put(paramName, values);
      }
      return map;
   }

   public String[] getParameterValues(String name) throws GranException {
      if (isNull(name)) return null;
      String[] vals = req.getParameterValues(name);
      if (vals == null) return null;
      for (int i = 0; i < vals.length; i++) { 
         // Elements are replaced in the array returned by the request, each converted in the same
         // mode as getParameter.
         vals[i] = getValue(vals[i], false, true);      
      }
      return vals;
   }

   public String getParameter(String name) throws GranException {
      return getValue(req.getParameter(name), false, true);
   }   

   public String getParameterAndFixLength(String name) throws GranException {
      return getValue(req.getParameter(name), true, true);
   }

   public String getParameter(String name, String defaultValue) throws GranException {
      String ret = getParameter(name);
      // The emptiness test runs on the converted value, so a value that getValue turns empty also
      // yields defaultValue.
      if (isEmpty(ret)) {
         return defaultValue;
      } else {
         return ret;
      }
   }   

   private final void initFields() {
      req = null;
   }

   public RequestWrapper(ServletRequest req, String encoding) {
      initFields();
      this.req = req;
      this.encoding = encoding;
   }
}
