/*
 * Class loader that admits only classes whose names match a list of patterns, shared through one
 * lazily created instance. Loading is delegated to the loader of this class, and the result is
 * refused with ClassNotFoundException unless its name matches. The constructor seeds selected
 * java.lang classes, java.util, java.text, three java.sql date types and gran.secured. addImport
 * and the removal methods change the list at run time under the instance lock.
 */
package gran.tools;

import java.util.HashSet;
import java.util.Iterator;

public class ShellClassLoader extends ClassLoader {
    private static ClassLoader instance;    
    private HashSet classes = new HashSet();

    public static synchronized ClassLoader getInstance() {
       // Lazy creation runs under the class lock, so concurrent first calls get the same loader.
       if (instance == null)
          instance = new ShellClassLoader();
        return instance;
    }

    public synchronized void addImport(String classPattern) {
       classes.add(classPattern);
    }
    public synchronized void removeImport(String classPattern) {
       classes.remove(classPattern);
    }
    /**
     * Removes every pattern whose text starts with classPattern, e.g. "java." drops
     * "java.lang.String", "java.util." and the java.sql entries alike; matches are gathered first
     * because removing from a HashSet while iterating it throws ConcurrentModificationException.
     */
    public synchronized void removeAllImport(String classPattern) {
       HashSet toremove = new HashSet();
       Iterator i = classes.iterator();
       while (i.hasNext()) {
          Object o = i.next();
          if (o.toString().startsWith(classPattern)) {
             toremove.add(o);
          }
       }
       classes.removeAll(toremove);
    }


    /**
     * With the seeded list, "java.util.concurrent.Future" passes through the "java.util." prefix,
     * while "java.lang.Thread" fails because no java.lang entry ends with '.'.
     */
    public boolean classAllowed(String className) {
       Iterator i = classes.iterator();
       while (i.hasNext()) {
          // A pattern ending in '.' admits its package; any other names one class exactly.
          String pattern = i.next().toString();
          if (pattern.endsWith(".") ? className.startsWith(pattern) : className.equals(pattern)) {
             return true;
          }
       }
       return false;
    }

    public Class loadClass(String className)
        throws ClassNotFoundException {
       return loadClass(className, true);
    }

    /**
     * Loads the specified class and checks it against the allowed patterns.
     */
    public synchronized Class loadClass(String className,
                           boolean resolveIt)
        throws ClassNotFoundException {
       
       // The lookup goes to the loader that loaded ShellClassLoader itself; the pattern check is
       // made afterwards on the resulting class's name.
       Class c = getClass().getClassLoader().loadClass(className);

       if (!classAllowed(c.getName())) {
          throw new ClassNotFoundException(className);
       }
       return c;
    }
    
    protected ShellClassLoader()  {
        // Java
      classes.add("java.lang.Boolean");
      classes.add("java.lang.Byte");
      classes.add("java.lang.Character");
      classes.add("java.lang.Class");
      classes.add("java.lang.Comparable");
      classes.add("java.lang.Double");
      classes.add("java.lang.Float");
      classes.add("java.lang.Integer");
      classes.add("java.lang.Long");
      classes.add("java.lang.Math");
      classes.add("java.lang.Number");
      classes.add("java.lang.Object");
      classes.add("java.lang.Short");
      classes.add("java.lang.String");
      classes.add("java.lang.StrictMath");
      classes.add("java.lang.StringBuffer");

      classes.add("java.util.");
      classes.add("java.text.");

      classes.add("java.sql.Date");
      classes.add("java.sql.Time");
      classes.add("java.sql.Timestamp");

      // Gran
      classes.add("gran.secured.");

    } 
    
}
