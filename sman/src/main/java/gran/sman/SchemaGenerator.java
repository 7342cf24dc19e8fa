package gran.sman;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Preprocesses an SQL script: lines starting with '#' are directives (#define, #include, #ifdef,
 * #ifndef, #endif and the XML import), other lines have their %NAME% placeholders replaced and are
 * cut into statements at ';'.
 */
public class SchemaGenerator{


  /**
	* This method looks for input, output and data file names,
	* define placeholders and creates an output file
	*/
  public static void main(String[] args) throws Exception{
	String in = "";
	String out = "";
	SchemaGenerator cmd = new SchemaGenerator();
	// args[2] is read before the options are scanned, so fewer than three arguments throw
	// ArrayIndexOutOfBoundsException here.
	cmd.putPlaceHolder("DATA",args[2]);

	for (int i=0; i<args.length; i++) {
	  // The match ignores case and only checks the prefix, so "-SCRIPT" and "-scriptfile" are both
	  // taken as the input option.
	  if(args[i].toLowerCase().startsWith("-script")) {
		if (i != (args.length-1))
		 in = args[i+1];
		 else {cmd.usage(); System.exit(0);}
	  }else
	   if(args[i].toLowerCase().startsWith("-out")){
		 if (i != (args.length-1))
		 out = args[i+1];
		 else {cmd.usage(); System.exit(0);}
	   }else
		//all the other arguments are placeholders and put to run-time storage
		 {
		  int index = 0;
		  // A NAME=value argument becomes placeholder %NAME%, e.g. "DB=x" gives %DB% = "x".
		  if ((index = args[i].indexOf("="))!=-1) {
			  // An '=' in first or last place (empty name or empty value) prints usage and ends
			  // the JVM.
			  if((index==0) || (args[i].length() == index+1))
			   {cmd.usage(); System.exit(0);}
			  else
                cmd.putPlaceHolder(new StringBuffer("%").append(args[i].substring(0,index)).append('%').toString(),args[i].substring(index+1));
		  } else
			 cmd.definitions.add(new StringBuffer("%").append(args[i]).append('%').toString());
		  //add placeholders in format %DB2% and %MSSQL%
	 }
  }
  // If -script was not given, in is still "" here.
  cmd.parseFile(in);
  try {
	 PrintStream ps = new PrintStream (new FileOutputStream(out));
	 // Leading and trailing whitespace of the whole script is trimmed before it is written.
	 ps.println(cmd.outBuffer.toString().trim());
	 ps.close();
	}catch(IOException ioe){
	 System.out.println(new StringBuffer("File writing error :").append(ioe.getMessage()).toString());
	 cmd.errorlog += new StringBuffer("\nFile writing error :").append(ioe.getMessage()).toString();
	}
  }


  /**
   * Static, so it applies to every instance. When true, the file named by the XML directive is
   * opened as given instead of relative to the script's directory. This class never sets it back
   * to false.
   */
  public static boolean sman = false;

  public StringBuffer outBuffer;
  public Collection outCollection;
  /**
   * Names seen by #ifdef and #ifndef, stored with their percent signs, e.g. "%DB2%".
   */
  public Collection definitions;    // storage for references
  /**
   * One Boolean per open #ifdef or #ifndef, innermost first.
   */
  private LinkedList stateStack;           // stack for conditional compilation
  /**
   * Maps "%NAME%" to its replacement text.
   */
  public HashMap placeholders;
  public String errorlog;




  /**
	* This method looks for output and data file names,
	* define placeholders and creates an output file
	*/
  public static void getInitScript(String[] args) throws Exception{
	sman = true;
	String in = "";
	String out = "";
	SchemaGenerator cmd = new SchemaGenerator();
	// With fewer than three arguments only usage is printed and nothing is parsed or written.
	if (3 > args.length)
	  cmd.usage();
	else{
	  cmd.putPlaceHolder("DATA",args[2]);
	  for (int i=0; i<args.length; i++) {
		if(args[i].toLowerCase().startsWith("-script")) {
		  if (i != (args.length-1))
		  in = args[i+1];
		  else {cmd.usage(); System.exit(0);}
		}else
		 if(args[i].toLowerCase().startsWith("-out")){
		  if (i != (args.length-1))
		  out = args[i+1];
		  else {cmd.usage(); System.exit(0);}
		 }else
		  //all the other arguments are placeholders and put to run-time storage
		 {
		  int index = 0;
		  if ((index = args[i].indexOf("="))!=-1) {
			  if((index==0) || (args[i].length() == index+1))
			   {cmd.usage(); System.exit(0);}
			  else
                cmd.putPlaceHolder(new StringBuffer("%").append(args[i].substring(0,index)).append('%').toString(),args[i].substring(index+1));
		  } else
			 cmd.definitions.add(new StringBuffer("%").append(args[i]).append('%').toString());
		  //add placeholders in format %DB2% and %MSSQL%
		}
	  }
	  cmd.parseFile(in);
	  try {
		PrintStream ps = new PrintStream (new FileOutputStream(out));
		ps.println(cmd.outBuffer.toString().trim());
		ps.close();
	  }catch(IOException ioe){
		System.out.println(new StringBuffer("File writing error :").append(ioe.getMessage()).toString());
		cmd.errorlog += new StringBuffer("\nFile writing error :").append(ioe.getMessage()).toString();
	  }
	}
  }

  /**
	* This method parses the given file with the data file and key
	* as placeholders and returns the generated script
	*/
  public static String getQueryList(String filename,String data,String key) throws Exception
  {
	sman = true;
	SchemaGenerator cmd = new SchemaGenerator();
	// The key is added as "%key%", so the script must test it as #ifdef %key%.
	cmd.putPlaceHolder("%DATA%",data);
	cmd.definitions.add(new StringBuffer("%").append(key).append('%').toString());
	cmd.parseFile(filename);
	return cmd.outBuffer.toString().trim();
  }


  /**
   * Uses this instance's state, so calling it again adds to the earlier placeholders, definitions
   * and collected statements.
   */
  public Collection getQueryCollection(String filename,String data,String key) throws Exception
  {
	sman = true;
	putPlaceHolder("%DATA%",data);
	definitions.add(new StringBuffer("%").append(key).append('%').toString());
	parseFile(filename);
	return outCollection;
  }

  public void usage(){
	System.out.println("Usage:  java gran.sman.SchemaGenerator -script inFile -out outFile DATA=dataFile key [key...]");
	System.out.println("\nwhere:");
	System.out.println("\tinFile - name of an input file");
	System.out.println("\toutFile - name of an output file");
	System.out.println("\toutFile - name of an output file");
	System.out.println("\tdataFile - name of file with initial data");
	System.out.println("\tkey - additional identifers");
	System.out.println("\nExample:");
	System.out.println("\njava gran.sman.SchemaGenerator -script script.sql -out out.sql DATA=data.xml DB2\n");
  }

  /**
	* This method creates absolute path to current file
	* reads the file line by line and calls dedicate methods
	* for processing directives #define, #include, etc.
	*/
  public void parseFile(String filename) throws Exception{
	try {
	   File currentFile = new File(filename);
	   String fileName = currentFile.getAbsolutePath();
	   // Directory part including its trailing separator, e.g. "/a/b/x.sql" gives "/a/b/".
	   // Includes and XML files are resolved against it.
	   String absolutePath = fileName.substring(0, fileName.lastIndexOf(currentFile.getName()));
	   FileInputStream fis = new FileInputStream(filename);
	   BufferedReader br = new BufferedReader(new InputStreamReader(fis));
	   try {
	   String lineString;
	   String temp;
	   temp = new String("");
	   while((lineString = br.readLine()) != null){
		 //look for processing instructions
		 if(lineString.indexOf('#') == 0) {  //# always first
		   // Directives count only with '#' in the first column. #define and #include are ignored
		   // inside a disabled block.
		   if(lineString.indexOf(vocab.DEFINE) == 0 && parsingEnabled())
			parseDefine(lineString);
		   if(lineString.indexOf(vocab.INCLUDE) == 0 && parsingEnabled())
			parseInclude(absolutePath,lineString);
		   // Conditionals are handled even inside a disabled block so that nested #ifdef and
		   // #endif stay paired.
		   if(lineString.indexOf(vocab.IFDEF) == 0)
			parseIfdef(lineString);
		   if(lineString.indexOf(vocab.IFNDEF) == 0)
			parseIfndef(lineString);
		   if(lineString.indexOf(vocab.ENDIF) == 0)
			parseEndif();
		   // Placeholders in the directive line are substituted before the file name is taken from
		   // it.
		   if(lineString.indexOf(vocab.PARSEXML) == 0)
			 xml2sql(processPlaceholders(lineString), absolutePath);
		 } else {
		  if(parsingEnabled()) {
			lineString = processPlaceholders(lineString);
			// Only with %MSSQL% defined, and only a line that is exactly "go" in any case, with no
			// surrounding spaces.
			if(definitions.contains("%MSSQL%") && lineString.toLowerCase().equals("go")){
			 //MS SQL batch separator is passed on as a line of its own
			 addLine(lineString);
			}else{
			 //normal SQL line
			 if(lineString.indexOf(";")!=-1){
			  // Lines are joined with no separator until one holds ';', and text after the first
			  // ';' is dropped. For example, "CREATE TABLE t (" then "id INT);" gives "CREATE
			  // TABLE t (id INT)".
			  addLine(new StringBuffer(temp).append(lineString.substring(0,lineString.indexOf(";"))).toString());
			  temp = new String("");
			 }else
			  temp = new StringBuffer(temp).append(lineString).toString();
			}
		 }
		}
	  }
	  // Text still in temp at end of file, with no closing ';', is not written. temp is local, so
	  // a statement cannot run across an #include.
	   } finally {
	  br.close();
	   }
	}catch(IOException ioe) {
		System.out.println(new StringBuffer("File error: ").append(ioe).toString());
		// Read errors, including a missing file, are printed, logged and rethrown.
		errorlog += new StringBuffer("\nFile error: ").append(ioe).toString();
		throw ioe;
	}
  }

  private final void addLine(String line){
	// The buffer always gets a ';' terminator. The collection holds the bare statement and never a
	// "go" separator.
	outBuffer.append(new StringBuffer(line).append(";\n").toString());
	if (!line.trim().toLowerCase().equals("go"))
	  outCollection.add(line);
  }

  /**
	* method checks conditional compilation state
	*/
  private final boolean parsingEnabled(){
	// Parsing is on only when every enclosing condition is true. Outside any block it is always
	// on.
	if(stateStack.isEmpty()) return true;
	boolean p = true;
	for(Iterator vi = stateStack.iterator(); vi.hasNext();)
	  p &= ((Boolean)vi.next()).booleanValue();
	return p;
  }

	/**
	  * Replaces every placeholder of the line with its value,
	  * or with an empty string if the placeholder is not defined.
	  */
	private final String processPlaceholders(String line) throws Exception{
	   StringBuffer pline = new StringBuffer(line);
	   // Each occurrence found is replaced in order, so a placeholder used twice is listed twice
	   // and replaced twice.
	   Iterator i = getPlaceholders(pline.toString()).iterator();
			while( i.hasNext()) {
				String temp = "";
				String placeholder = (String) i.next();
				if(placeholders.containsKey(placeholder))
					temp = ((String) placeholders.get(placeholder)).trim() ;
				// Replaces the first remaining occurrence. Earlier ones were already replaced.
				int start = pline.toString().indexOf(placeholder);
				int end = start + placeholder.length();
				pline.replace(start,end,temp);
			}
		return pline.toString();
	}

	   /**
	   * The method getPlaceholders() uses "super - split"
	   * and called from processPlaceholders() to get placeholders.
	   */
	   private final Collection getPlaceholders(String inputString) throws Exception{
		Collection result = new ArrayList();
		int indexBegin = -1;
		int indexEnd  = -1;

		// Pairs '%' signs left to right, e.g. "a %X% b %Y%" gives [%X%, %Y%], and "%%" is itself a
		// placeholder.
		indexBegin = inputString.indexOf("%");
		while(-1 != indexBegin){
		   indexEnd = inputString.indexOf("%",(indexBegin+1));
		   if ( -1 != indexEnd ){
			result.add(inputString.substring(indexBegin,(indexEnd + 1)));
			indexBegin = inputString.indexOf("%",(indexEnd+1));
		   }else{
		   // An odd number of '%' on a line, such as a literal percent in a LIKE pattern, fails
		   // the whole parse.
		   throw new Exception("Invalid placeholder");
		   }
		}
	   return result;
	  }

  /**
	* this method is used to put new placeholder
	* and a value. For instance:
	* The string "#define %OS% Linux" puts into "placeholders" collection
	* %OS% = Linux. A directive with a name only, such as "#define %MSSQL%",
	* adds the name to "definitions" with an empty value.
	*/
  private final void parseDefine(String inputLine){
	StringTokenizer st = new StringTokenizer(inputLine);
	// With three or more tokens the rest of the line is the value, with single spaces and one
	// trailing space, e.g. "#define %OS% Red Hat" gives "Red Hat ". A valued define is not added
	// to definitions.
	if(2<st.countTokens()) {
	  st.nextToken();  //omit #define from processing
	  String variable = st.nextToken();
	  String value = "";
	  while(st.hasMoreTokens()) //get the rest of line
		value = new StringBuffer(value).append(st.nextToken()).append(' ').toString();
	  placeholders.put(variable,value);
	}else if(2==st.countTokens()) {
	  st.nextToken();
	  String variable = st.nextToken();
	  // A bare define is both a definition and a placeholder that expands to "".
	  definitions.add(variable);
	  placeholders.put(variable,""); //Example for such place holder is %MSSQL%
	}else if(1 == st.countTokens( )) {
	  System.out.println("Not enough parameters in #define directive");
	  errorlog += new StringBuffer("\nNot enough parameters in #define directive").toString();
	}
  }

  /**
   * This method is for processing #include directive
   * in format #include "filename.sql"; the named file is
   * parsed relative to the directory of the current file.
   */
   private final void parseInclude(String absolutePath,String inputLine) throws Exception{
	StringTokenizer st = new StringTokenizer(inputLine);
	// Exactly two tokens, so the file name cannot contain whitespace.
	if(2==st.countTokens( )) {
	  st.nextToken();  //omit #include
	  StringBuffer sb = new StringBuffer(st.nextToken());
	  // The first and last characters are removed without checking that they are quotes. A
	  // one-character token throws here.
	  sb.deleteCharAt(0); //omit " quotes
	  sb.deleteCharAt(sb.length() - 1);
	  // The included file shares this instance's placeholders, definitions, condition stack and
	  // output.
	  parseFile(new StringBuffer(absolutePath).append(sb.toString()).toString());
	}else {
	  System.out.println("Incorrect format of #include directive");
	  errorlog += new StringBuffer("\nIncorrect format of #include directive").toString();
	}
  }

  /**
	* This method checks processing instruction #ifdef
	* and decides whether to process the part of the file
	* if a certain flag is set on.
	*/
  private final void parseIfdef(String inputLine){
	String expr = inputLine.substring(vocab.IFDEF.length()).trim();
	// Pushed even inside a disabled block. parsingEnabled ANDs the whole stack.
	stateStack.addFirst(new Boolean(evalExpr(expr)));
  }

  /**
	* This method checks processing instruction #ifndef
	* and decides whether to process the part of the file.
	*/
  private final void parseIfndef(String inputLine){
	String expr = inputLine.substring(vocab.IFNDEF.length()).trim();
	// True only when none of the listed names is defined.
	stateStack.addFirst(new Boolean(!evalExpr(expr)));
  }

  /*
   * This method is for processing ending conditional compilation
   */
  private final void parseEndif(){
	// An #endif with no open block throws NoSuchElementException.
	stateStack.removeFirst();
  }

  /**
	* This private method looks for the corresponding placeholder
	* in definitions collection.
	*/
  private final boolean evalExpr(String expr){
	// Any whitespace-separated token that is in definitions makes it true, so "%A% || %B%" and
	// "%A% %B%" both mean OR. Names are compared literally, with their percent signs.
	StringTokenizer st = new StringTokenizer(expr);
	while(st.hasMoreTokens()){
	  String d = st.nextToken();
	  if("||".equals(d))
	  	continue;
	  if(definitions.contains(d))
	    return true;
	}
	return false;
  }

  public static String replace(String inputLineString)
  {
	// Escapes a value for an SQL literal, e.g. it's\x becomes it''s\\x. Neither step adds the
	// other's character, so the order does not change the result.
	return doubleBackslashes(doubleQuotes(inputLineString));
  }

  /*
   * quotes are doubled
   */
  private final static String doubleQuotes(String inputLine){
	String resLine = "";
	int index = 0;
	if (inputLine.indexOf("'")== -1)
	return inputLine;
	else {
	  while ((index = inputLine.indexOf("'"))!= -1){
		resLine += inputLine.substring(0,index) + "''";
		// A quote in last place has already been doubled into resLine, and nothing follows it.
		if (index==(inputLine.length()-1))
		return resLine;
		inputLine = inputLine.substring(index+1);
	  }
	  resLine += inputLine;
	}
	return resLine;
  }

  /*
	* backslashes are doubled
	*/
  private final static String doubleBackslashes(String inputLine){
	String resLine = "";
	int index = 0;
	if (inputLine.indexOf("\\")== -1)
	return inputLine;
	else {
	  while ((index = inputLine.indexOf("\\"))!= -1){
		resLine += inputLine.substring(0,index) + "\\\\";
		if (index==(inputLine.length()-1))
		return resLine;
		inputLine = inputLine.substring(index+1);
	  }
	  resLine += inputLine;
	}
	return resLine;
  }

  /**
	* This method puts a new placeholder
	* and a value pair to placeholders collection
	*/
  private final void putPlaceHolder(String variableStr,String valueStr) {
	placeholders.put(variableStr,valueStr);
  }

/**
  * Initialises the buffers and collections
  */
  private final void initFields(){
	outBuffer    = new StringBuffer("");
	outCollection = new ArrayList();
	definitions    = new ArrayList();
	stateStack   = new LinkedList();
	placeholders = new HashMap();
  }

   public SchemaGenerator()
   {
	initFields();
	errorlog = new String("");
   }

  /**
	* Converts the XML data file named in the directive
	* into SQL lines and adds them to the output
	*/
  public void xml2sql(String insql, String absolutePath) throws Exception {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    // Entities that point outside the data file are not loaded.
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    XMLReader xReader = factory.newSAXParser().getXMLReader();
	ExportData eds = new ExportData(placeholders,definitions);
	xReader.setContentHandler(eds);
    // Everything after the first space of the directive. A directive with no space throws
    // StringIndexOutOfBoundsException.
    String filename = insql.substring(insql.indexOf(" ")).trim();
    if(!sman)
    filename = new StringBuffer(absolutePath).append(filename).toString();

	try{
	  if(!  (new File(filename)).exists() ) {
	     System.out.println(new StringBuffer("File not found : ").append(filename).toString());
		 errorlog += new StringBuffer("\nFile not found : ").append(filename).toString();
		 throw new FileNotFoundException(filename);
	  }
      xReader.parse(new InputSource(filename));
	  for (Iterator indices = eds.lines.iterator();indices.hasNext();) {
		   String value = (String) indices.next();
		   addLine(value);
	  }
    }catch (Exception e) {
      errorlog += new StringBuffer().append('\n').append(e.getMessage()).toString();
	  // The thrown message carries the whole error log, not just this error.
	  throw new Exception(errorlog);
    }
   }
}
