package com.selnotor.search.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers of the plugin and property files. A missing node or attribute gives null, and a
 * missing parent has no children.
 */
public class XMLHandler {

  /**
   * the first child element of node with the given name
   */
  public static Node getSubNode(Node node, String name) {
    return getSubNodeByNr(node, name, 0);
  }

  /**
   * the child childName of the child name of node
   */
  public static Node getSubNode(Node node, String name, String childName) {
    return getSubNode(getSubNode(node, name), childName);
  }

  public static int countNodes(Node node, String name) {
    int count = 0;
    while (getSubNodeByNr(node, name, count) != null) {
      count++;
    }
    return count;
  }

  /**
   * the child element of node with the given name, nr counted from 0
   */
  public static Node getSubNodeByNr(Node node, String name, int nr) {
    if (node == null) {
      return null;
    }
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
        if (nr == 0) {
          return child;
        }
        nr--;
      }
    }
    return null;
  }

  public static String getTagAttribute(Node node, String attribute) {
    if (node == null || !((Element) node).hasAttribute(attribute)) {
      return null;
    }
    return ((Element) node).getAttribute(attribute);
  }
}
