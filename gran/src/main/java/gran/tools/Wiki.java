/*
 * Turns wiki-style text into HTML through an inner HTML renderer whose passes each read and
 * rewrite the shared wiki2html string in turn. The renderer's constructor seeds wiki2html with the
 * raw text. toHTML then runs horizontal rules, quote colouring, [img] tags, URI links, e-mail
 * links, bullet lists and task numbers in that fixed order. The link passes call inParseZone, so
 * text already wrapped in an <a> or <img> by an earlier pass is not linked again. The finished
 * string stays in wiki2html and is returned by later calls without re-rendering.
 */
package gran.tools;

import gran.cache.TaskCacheItem;
import gran.cache.TaskCacheManager;
import gran.exception.GranException;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Converts Wiki text to HTML   
 */
public class Wiki {
  private static transient Logger log = new Logger("Wiki");  
  /**
   * Source text, "" when constructed with null.
   */
  private String wiki;
  /**
   * Null until toHTML first runs; afterwards it holds each pass's output in turn and finally the
   * rendered HTML.
   */
  private String wiki2html;
  /**
   * Base prefixed to task links, "" when constructed with null.
   */
  private String url;

  public String toHTML() throws GranException {

    log.call("toHTML");

    // A non-null value means a render has already run, since the HTML constructor sets it to the
    // non-null source text.
    if (wiki2html != null)
      return wiki2html;

    HTML html = new HTML();
    
    html.parseHorizonalRules();
    html.parseDocumentPostings();
    // Images are built before URI links so the URL inside a fresh <img src> sits in a zone
    // inParseZone rejects; URI links run before e-mail addresses for the same reason with mailto:
    // links.
    html.parseImgLinks();
    html.parseURILinks();
    html.parseMailtoLinks();
    html.parseBulletLists();
    html.parseTaskNumber(url);
    
    return wiki2html;
  }

  private final void initFields() {
    wiki2html = null;
  }

  public Wiki(String wiki, String url) {
    initFields();
    this.wiki = wiki == null ? "" : wiki;
    this.url = url == null ? "" : url;
  }

  //////////////////////////////////////////////////
  // HTML rendering implementation
  private class HTML {
    private String line;
    private StringTokenizer st;
    private StringBuffer bList;

    final Wiki wiki;
    
    private HTML() {
      wiki = Wiki.this;
      
      // Every pass starts from this copy; this is the only place the raw text enters the pipeline.
      wiki.wiki2html = wiki.wiki;
    }

    /**
     * Converts bullet ("* ") and numbered ("# ") lists, nested by leading spaces.
     */
    private final void parseBulletLists() {
      log.call("parseBulletLists");

      // With returnDelims true, each '\n' and '\r' comes back as its own token, so lines and line
      // breaks are handled separately and the breaks are copied through.
      st = new StringTokenizer(wiki.wiki2html, "\n\r", true);
      bList = new StringBuffer();

      if (!st.hasMoreTokens())
        return;

      line = st.nextToken();
      // Starting at the empty prefix, "* a\n * b\n* c" renders as
      // "<ul><li>a\n<ul><li>b\n</li></ul></li><li>c</li></ul>": a line indented one more space
      // nests inside the previous item.
      addBulletItem("");

      wiki.wiki2html = bList.toString();
    }

    /**
     * Handles lines at one nesting depth, where prefix is that many spaces; a line starting with
     * prefix plus "* " or "# " opens a <ul> or <ol> that lasts while lines keep the same sign.
     * Only the top call, with the empty prefix, loops over the whole text and copies non-list
     * tokens verbatim. Nested calls return as soon as the current line is not a list line at their
     * depth, leaving it for the caller.
     */
    private final void addBulletItem(String prefix) {
      do {
        String tag = null, sign = null;
        if (line != null && line.startsWith(new StringBuffer().append(prefix).append("* ").toString())) {
          tag = "ul";
          sign = "* ";
        }
        if (line != null && line.startsWith(new StringBuffer().append(prefix).append("# ").toString())) {
          tag = "ol";
          sign = "# ";
        }

        if (tag != null) {
          bList.append(new StringBuffer("<").append(tag).append('>').toString()); // <ul>
          while (line != null && line.startsWith(new StringBuffer().append(prefix).append(sign).toString()))
            addBulletLine(prefix);
          bList.append(new StringBuffer("</").append(tag).append('>').toString()); // </ul>
        } else if (prefix.length() == 0 && line != null) {
          bList.append(line);
          if (st.hasMoreTokens())
            line = st.nextToken();
          else
            line = null;
        }
      } while(prefix.length() == 0 && line != null);

    } // end addBulletItem

    /**
     * Emits one <li> holding the text after prefix and the two-character sign, copies the line
     * break that follows (\r, \n or \r\n), then recurses one space deeper so indented lines become
     * a nested list before </li> closes the item. Running out of tokens sets line to null, which
     * ends every enclosing loop.
     */
    private final void addBulletLine(String prefix) {
      bList.append("<li>");
      bList.append(line.substring(prefix.length()+2));

      try {
        line = st.nextToken();
        if (line != null && line.equals("\r")) {
          bList.append(line);
          line = st.nextToken();
          if (line != null && line.equals("\n")) {
            bList.append(line);
            line = st.nextToken();
          }
        } else if (line != null && line.equals("\n")) {
          bList.append(line);
          line = st.nextToken();
        }
      } catch(NoSuchElementException e) {
        line = null;
      }

      addBulletItem(new StringBuffer().append(prefix).append(' ').toString());
      bList.append("</li>");
    }

    /**   
     * Transfers from SGML-style 'begin' and 'end' signs to XML tags 'beginTag' and 'endTag'
     */
    private final void signs2tags(StringBuffer sb, String beginSign, String endSign, String beginTag, String endTag) {
      int offset = 0;
      int begin = 0;
      int end = 0;

      while (begin != -1 && end != -1) {
        begin = sb.toString().indexOf(beginSign, offset);

        if (begin != -1) {
          end = sb.toString().indexOf(endSign, begin + beginSign.length());

          if (end != -1) {
            end += beginTag.length() - beginSign.length();

            sb.replace(begin, begin + beginSign.length(), beginTag);
            sb.replace(end, end + endSign.length(), endTag);

            offset = end - endSign.length() + endTag.length();
          }
        } // if (begin ...
      } // while
    } // signs2tags

    private final void parseHorizonalRules() {
      log.call("parseHorizonalRules");

      StringTokenizer st = new StringTokenizer(wiki.wiki2html, "\n\r", true);
      StringBuffer sb = new StringBuffer();

      while (st.hasMoreTokens()) {
        String line = st.nextToken();

        // Only a line made of exactly three hyphens, with no spaces, becomes a rule; line-break
        // tokens are appended unchanged.
        if (line.equals("---"))
          line = "<hr>";

        sb.append(line);
      }

      wiki.wiki2html = sb.toString();

    } // parseHorizonalRules

    private final void parseDocumentPostings() {
      log.call("parseDocumentPostings");

      StringTokenizer st = new StringTokenizer(wiki.wiki2html, "\n\r", true);
      StringBuffer rez = new StringBuffer();
      while (st.hasMoreTokens()) {
        String line = st.nextToken();

        int tmpIndex, offset = 0;
        boolean d = true;
        // Counts "&gt;" marks chained from the line start: each must begin within four characters
        // of where the previous one ended, the first within the first four, and d flips once per
        // mark. For "&gt; &gt; hi" the marks sit at 0 and 5, so the depth is two, d ends true and
        // the line is green; one mark gives the brown style.
        while ((tmpIndex = line.indexOf("&gt;", offset)) != -1 && tmpIndex < offset + 4) {
          d = !d;
          offset = tmpIndex + 4;
        }

        if (offset != 0) {
          // quoted line (starts with "&gt;"), colour depends on quote depth
          if (!d) {
            line = new StringBuffer("<span style=\"margin: 0px; padding: 0px; border: ").
            append("none; color: rgb(136, 68, 0);\">").append(line).append("</span>").toString();
          } else {
            line = new StringBuffer("<span style=\"margin: 0px; padding: 0px; border: ").
            append("none; color: rgb(0, 102, 0);\">").append(line).append("</span>").toString();
          }
        }

        rez.append(line);
      }

      wiki.wiki2html = rez.toString();
    } // parseDocumentPostings

    private final void parseURILinks() {
      log.call("parseURILinks");
      StringBuffer sb = new StringBuffer(wiki.wiki2html);
      sb.insert(0, ' ');

      String[] begins = {
        "http://",
        "ftp://",
        "https://",
        "ftps://",
        "file://",
        "mailto:",
        "news:",
        " www.", // www. don't move down - using in next strings!
        "\nwww.",
        "\twww."
      };

      char[] ends = {
        ' ',
        '\n',
        '\r',
        '\t',
        ',',
        '!',
        ';',
        '"',
        '(',
        ')',
        '<',
        '>',
        '[',
        ']',
        '{',
        '}'
      };

      for (int i=0; i<begins.length; i++) {
        int offset = 0;
        int begin = 0;

        while (begin != -1) {
          // The prefix is found case-insensitively because a lowercased copy is searched, but the
          // replaced text keeps its original case.
          begin = sb.toString().toLowerCase().indexOf(begins[i], offset);

          if (begin != -1) {
            int end = sb.length();
            // The link ends at the earliest terminator after the prefix, or at the end of the
            // buffer; a trailing '.' is not a terminator and stays in the link.
            for (int j=0; j<ends.length; j++) {
              int i2 = sb.toString().indexOf(ends[j], begin+begins[i].length());
              if (i2 != -1)
                end = Math.min(end, i2);
            }

            // A bare prefix with nothing after it, or a match inside an existing link or image, is
            // skipped and the search moves on.
            if (begin + begins[i].length() != end && inParseZone(sb, begin)) {
              String link = sb.substring(begin, end);
              String hiperLink = new StringBuffer("<a href=\"").append(link).append("\">").append(link).append("</a>").toString();  // <a href="..."></a>
              if (i >= 7) { // www., \nwww., \twww.
                hiperLink = new StringBuffer().append(begins[i].charAt(0)).append("<a href=\"http://").append(link.substring(1)).append("\">").append(link.substring(1)).append("</a>").toString();  // <a href="..."></a>
              }
              sb.replace(begin, end, hiperLink);

              // Continuing after the inserted anchor keeps its own href from being matched again
              // by the same prefix.
              offset = begin + hiperLink.length();
            } else {
              offset += begins[i].length();
            }

          }
        }
      }

      sb.delete(0, 1); // first space

      wiki.wiki2html = sb.toString();
    }

    private final void parseMailtoLinks() {
      log.call("parseMailtoLinks");

      // Unlike the URI terminators, '&' and '/' also end an address, so it stops before an entity
      // or a path.
      char[] ends = { ' ', '\n', '\r', '\t', ',', '!', ';', '"', '(', ')', '<', '>', '[', ']', '{', '}', '&', '/'};
      StringBuffer sb = new StringBuffer(wiki.wiki2html);

      int offset = 0;
      int index;

      // begin
      while ((index = sb.toString().indexOf('@', offset)) != -1) {

        if (inParseZone(sb, index)) {
          // end
          int end = sb.length();
          for (int i=0; i<ends.length; i++) {
            int t = sb.toString().indexOf(ends[i], index);
            if (t != -1) {
              end = Math.min(end, t);
            }
          }

          int dot = sb.toString().lastIndexOf('.', end);
          if (dot < end - 5 || dot >= end - 2 || dot == index+1) {
            offset = index+1;
            continue;
          }

          // begin
          int begin = -1;
          // The start is the last terminator before '@', or -1 at the start of the text; if it
          // sits right before '@' the local part is empty and that '@' is skipped.
          for (int i=0; i<ends.length; i++) {
            int t = sb.toString().lastIndexOf(ends[i], index);
            if (t != -1) {
              begin = Math.max(begin, t);
            }
          }

          if (begin == index-1) {
            offset = index + 1;
            continue;
          }

          // link
          String link = sb.substring(begin+1, end);
          String hiperLink = new StringBuffer("<a href=\"mailto:").append(link).append("\">").append(link).append("</a>").toString();
          sb.replace(begin+1, end, hiperLink);

          offset = end - link.length() + hiperLink.length();
        }
        offset = index + 1;
      }

      wiki.wiki2html = sb.toString();
    }

    // #123 -> <a href="{url}/jsp/SwitchAction.jsp?QUICK_GO=123">#123</a>
    private final void parseTaskNumber(String url) {
      log.call("parseTaskNumber");

      StringBuffer sb = new StringBuffer(wiki.wiki2html);
      int offset = 0;
      int index = 0;
      while ((index = sb.toString().indexOf("#", offset)) != -1) {

        // Parses ever longer digit runs after '#' until parseInt or substring throws; i is then
        // one past the last good length, so index to index+i spans '#' and the digits. For "#12
        // x", "1" and "12" parse, "12 " fails at i = 3, and "#12" is replaced.
        int number = 0;
        for (int i=1; ; i++) {
          try {
            number = Integer.parseInt(sb.substring(index+1, index+1+i));
          } catch (Exception e) {
            // recognized number
            TaskCacheItem tci = null;
            try {
              // Zero, including a '#' with no digits, is never looked up, and a lookup error
              // counts as no task, so only numbers of known tasks are linked.
              if (number != 0)
                tci = TaskCacheManager.getInstance().findByNumber(String.valueOf(number));
            } catch (GranException e1) {
              tci = null;
            }

            // A '#' right after '&', as in a numeric character reference, is left alone.
            if (tci != null && (index == 0 || sb.charAt(index-1) != '&') && inParseZone(sb, index)) {
              // <a></a>
              String link = new StringBuffer("<a href=\"").
                append(url).
                append("/jsp/SwitchAction.jsp?QUICK_GO=").
                append(number).
                append("\">#").
                append(number).
                append("</a>").toString();

              sb.replace(index, index + i, link);

              offset = index + link.length();
            } else {
              offset = index + 1; // goto next "#"
            }

            break;
          }
        } // parse number
      }

      wiki.wiki2html = sb.toString();
    }
    
    // not inside <a></a>, <img >
    private final boolean inParseZone(StringBuffer sb, int index) {
      int i1;
      // <a
      if ((i1 = sb.toString().lastIndexOf("<a", index)) != -1) {
        int i2 = sb.toString().indexOf("</a", i1);

        log.assertVal(i2 != -1, "!!! \"<a\" found, but \"</a\" not found!");
        if (i2 >= index) { // </a> after event
          return false;
        }
      }

      // <img
      if ((i1 = sb.toString().lastIndexOf("<img", index)) != -1) {
        int i2 = sb.toString().indexOf(">", i1);

        log.assertVal(i2 != -1, "!!! \"<img\" found, but \">\" not found!");
        if (i2 >= index) { // > after event
          return false;
        }
      }

      return true;
    }

    // "[img http://files.example/jsp/files/pict.gif]"
    // "<img src="http://files.example/jsp/files/pict.gif">"
    private final void parseImgLinks() {
      log.call("parseImgLinks");

      StringBuffer sb = new StringBuffer(wiki.wiki2html);
      String startStr = "[img ";
      String finishStr = "]";

      int offset = 0;
      int begin = 0;

      while (begin != -1) {
        // The "[img " opener is found case-insensitively, and the closing ']' is searched from
        // just after it.
        begin = sb.toString().toLowerCase().indexOf(startStr, offset);

        if (begin != -1) {
          int end = sb.toString().indexOf(finishStr, begin+startStr.length());

          // An empty "[img ]" is left as text and skipped.
          if (begin + startStr.length() != end) {
            String link = sb.substring(begin+startStr.length(), end);
            String imgTag = new StringBuffer("<img src=\"").append(link).append("\">").toString(); // <img src="...">

            // The whole bracketed form, closing ']' included, is replaced, so "[img a.gif]"
            // becomes <img src="a.gif">.
            sb.replace(begin, end+finishStr.length(), imgTag);

            offset = begin + imgTag.length();
          } else {
            offset += startStr.length() + finishStr.length();
          }
        }
      }

      wiki.wiki2html = sb.toString();

    } // parseImgLinks
  }
}
