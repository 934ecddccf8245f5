package com.fenreria.sdk;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import java.util.ArrayDeque;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Html calls handleTag on the first unknown tag. From then on this object takes over as the SAX
 * content handler and forwards every event to the platform's handler, except the elements the
 * filter claims.
 */
public class HtmlTagHandler implements Html.TagHandler, ContentHandler {

  public final ElementFilter filter;

  public HtmlTagHandler(ElementFilter filter) {
    this.filter = filter;
  }

  /**
   * Called for the start and end of every element. Returning true for a start tag keeps the
   * platform from handling that element.
   */
  public interface ElementFilter {

    boolean handleElement(boolean opening, String xmlTag, Editable output, Attributes atts);
  }

  /**
   * Converts a string containing HTML elements into a Spanned object, like
   * Html.fromHtml does, but passes the start and end tags to a filter before they're
   * handled by the platform, which can keep the platform from handling them.
   *
   * @param html The string containing the HTML.
   * @param eFilter The callback for the start and end of elements.
   * @return The styled text.
   */
  public static Spanned fromHtml(String html, ElementFilter eFilter) {
    return Html.fromHtml(html, null, new HtmlTagHandler(eFilter));
  }

  /**
   * Holds one entry per open element. True means the filter took the start tag, so the matching
   * end tag is held back from the delegate too.
   */
  public final ArrayDeque<Boolean> openTags = new ArrayDeque<>();

  public Editable output;

  public ContentHandler delegate;

  @Override
  public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    // Only the first call swaps handlers. Later calls come through the delegate for unknown tags
    // and change nothing.
    if (delegate == null) {
      this.output = output;
      delegate = xmlReader.getContentHandler();
      xmlReader.setContentHandler(this);
      // This seed entry stands for the element whose start the platform saw before the swap. Its
      // end tag pops FALSE, so that end still reaches the delegate.
      openTags.addLast(Boolean.FALSE);
    }
  }

  @Override
  public void setDocumentLocator(Locator locator) {
    delegate.setDocumentLocator(locator);
  }

  @Override
  public void startDocument() throws SAXException {
    delegate.startDocument();
  }

  @Override
  public void endDocument() throws SAXException {
    delegate.endDocument();
  }

  @Override
  public void startPrefixMapping(String prefix, String uri) throws SAXException {
    delegate.startPrefixMapping(prefix, uri);
  }

  @Override
  public void endPrefixMapping(String prefix) throws SAXException {
    delegate.endPrefixMapping(prefix);
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes atts)
      throws SAXException {
    // The filter sees each start tag before the platform does, and its answer decides whether the
    // platform gets the tag at all.
    boolean shouldOmit = filter.handleElement(true, localName, output, atts);
    openTags.addLast(shouldOmit);
    if (!shouldOmit) {
      delegate.startElement(uri, localName, qName, atts);
    }
  }

  @Override
  public void endElement(String aUri, String aLocalName, String aQName) throws SAXException {
    boolean wasOpenOmist = openTags.removeLast();
    if (!wasOpenOmist) {
      delegate.endElement(aUri, aLocalName, aQName);
    }
    // The filter sees the end tag after the platform has handled it. Attributes are null here and
    // the return value is ignored.
    filter.handleElement(false, aLocalName, output, null);
  }

  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
    delegate.characters(ch, start, length);
  }

  @Override
  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    delegate.ignorableWhitespace(ch, start, length);
  }

  @Override
  public void processingInstruction(String target, String data) throws SAXException {
    delegate.processingInstruction(target, data);
  }

  @Override
  public void skippedEntity(String name) throws SAXException {
    delegate.skippedEntity(name);
  }

  public static String getAttributeValue(Attributes attrs, String name) {
    for (int i = 0, len = attrs.getLength(); i < len; i++) {
      // Compares local names only, case-sensitively. Returns null when no attribute matches.
      if (name.equals(attrs.getLocalName(i))) {
        return attrs.getValue(i);
      }
    }
    return null;
  }

}
