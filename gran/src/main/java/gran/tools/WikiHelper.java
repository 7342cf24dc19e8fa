/*
 * Package-private holder that keeps a fixed reference to one Wiki.
 */
package gran.tools;

final class WikiHelper {
  final Wiki wiki;
  
  WikiHelper(Wiki wiki) {
    this.wiki = wiki;
  }
}
