/*
 * Holds filter values as a map from FvalueBean property name to value. The map is filled either by
 * reading every property of a SOAP bean by reflection or from stored Fvalue rows, and getSOAP
 * turns it back into a bean by writing each mapped property. Both directions take their property
 * list from properties(), so map keys and bean property names line up.
 */
package gran.secured;

import com.vallalio.soap.bean.FvalueBean;

import gran.exception.GranException;
import gran.model.Fvalue;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The values of a filter: one key and value for each set property of FvalueBean, the key being
 * the property's name.
 */
public class SecuredFValueBean {

    /**
     * Holds only the properties that carried a value. A key is absent, not mapped to null, when
     * the bean property was unset.
     */
    private HashMap values = new HashMap();
    protected String sessionId;

    /** From the properties of the bean that are set. */
    public SecuredFValueBean(FvalueBean map, String sessionId) throws GranException {
        this.sessionId = sessionId;
        try {
            PropertyDescriptor[] p = properties();
            for (int i = 0; i < p.length; i++) {
                // Each getter is invoked with no arguments. Any reflection failure, including a
                // property with no getter, ends in a GranException wrapping the cause.
                Object value = p[i].getReadMethod().invoke(map, new Object[0]);
                // Null results are left out, so containsKey in getSOAP later separates set
                // properties from unset ones.
                if (value != null)
                    values.put(p[i].getName(), value);
            }
        } catch (Exception e) {
            throw new GranException(e);
        }
    }

    /** From stored Fvalue rows. */
    public SecuredFValueBean(List fvalues, String sessionId) {
        this.sessionId = sessionId;
        for (Iterator it = fvalues.iterator(); it.hasNext();) {
            Fvalue v = (Fvalue) it.next();
            // Keys are used as stored, and a later row with the same key replaces an earlier one.
            // Keys that name no FvalueBean property stay in the map but are skipped by getSOAP.
            values.put(v.getKey(), v.getValue());
        }
    }

    /** Key to value. */
    public Map getValues() {
        // Returns the live map, not a copy, so changes made by the caller alter what getSOAP later
        // writes.
        return values;
    }

    public FvalueBean getSOAP() throws GranException {
        FvalueBean bean = new FvalueBean();
        try {
            PropertyDescriptor[] p = properties();
            for (int i = 0; i < p.length; i++)
                if (values.containsKey(p[i].getName()))
                    p[i].getWriteMethod().invoke(bean, new Object[] { values.get(p[i].getName()) });
        } catch (Exception e) {
            throw new GranException(e);
        }
        return bean;
    }

    private static PropertyDescriptor[] properties() throws Exception {
        // Stopping introspection at Object leaves getClass out, so only FvalueBean's own bean
        // properties are listed.
        return Introspector.getBeanInfo(FvalueBean.class, Object.class).getPropertyDescriptors();
    }
}
